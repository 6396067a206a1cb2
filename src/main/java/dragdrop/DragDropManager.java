/*
 * Installs an ItemTouchHelper on a RecyclerView so rows can be dragged to new places but never
 * swiped. wrapAdapter records the adapter, and drags are allowed only when it implements
 * Draggable. During a drag, dragFrom and dragTo track the start and current positions and only the
 * views shift. On release the adapter gets one onItemMoved call. release detaches the helper and
 * forgets the adapter.
 */
package dragdrop;

import android.graphics.drawable.NinePatchDrawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reorders a list's rows by dragging them. The drag starts on a long press (or, in edit mode, on
 * any press that is held); when the row is dropped the adapter hears the move once, with the
 * row's first and last position.
 */
public class DragDropManager {
    /** An adapter whose rows can be moved. */
    public interface Draggable {
        /**
         * Asked on each step of a drag with the row's current position and the target position;
         * returning false keeps the row where it is.
         */
        boolean canDropItem(int draggingPosition, int dropPosition);

        /**
         * Called once per drag with the start and final positions. The adapter must reorder its
         * own data, since only views moved before this.
         */
        void onItemMoved(int fromPosition, int toPosition);
    }

    private RecyclerView.Adapter<?> adapter;
    private ItemTouchHelper touchHelper;
    private boolean dragOnLongPress = true;
    private boolean dragOnTouch;
    private int longPressTimeout = 500;
    private int dragStartAnimationDuration;
    private float draggingItemAlpha = 1f;
    private float draggingItemScale = 1f;
    private NinePatchDrawable shadowDrawable;
    private int dragFrom = RecyclerView.NO_POSITION;
    private int dragTo = RecyclerView.NO_POSITION;

    /** The adapter to give the list; rows move in place, so it is the adapter itself. */
    public RecyclerView.Adapter wrapAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return adapter;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        // Each call makes a new helper and leaves any earlier one attached; release detaches only
        // the current one.
        touchHelper = new ItemTouchHelper(new Callback());
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public void release() {
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
            touchHelper = null;
        }
        adapter = null;
    }

    /** Drops a row being dragged where it is now. */
    public void cancelDrag() {
        dragFrom = RecyclerView.NO_POSITION;
        dragTo = RecyclerView.NO_POSITION;
    }

    public void setLongPressTimeout(int timeout) {
        longPressTimeout = timeout;
    }

    public void setDragOnLongPress(boolean dragOnLongPress) {
        this.dragOnLongPress = dragOnLongPress;
    }

    public boolean isDragOnLongPress() {
        return dragOnLongPress;
    }

    public void setDragOnTouch(boolean dragOnTouch) {
        this.dragOnTouch = dragOnTouch;
    }

    public void setDragStartAnimationDuration(int duration) {
        dragStartAnimationDuration = duration;
    }

    public void setDraggingItemAlpha(float alpha) {
        draggingItemAlpha = alpha;
    }

    public void setDraggingItemScale(float scale) {
        draggingItemScale = scale;
    }

    public void setShadowDrawable(NinePatchDrawable drawable) {
        shadowDrawable = drawable;
    }

    private class Callback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            if (!(adapter instanceof Draggable)) {
                return 0;
            }
            // Rows move up and down in any list, and a grid also lets them move sideways; the
            // swipe flags are zero.
            int directions = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                directions |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(directions, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Either flag turns on the helper's long-press start; with both false, no drag can
            // begin from a press.
            return dragOnLongPress || dragOnTouch;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            // from is the row's current position after earlier steps. Example: dragging row 2 down
            // steps 2→3, 3→4, 4→5, so dragTo ends at 5 and the adapter later hears onItemMoved(2,
            // 5) once.
            if (dragFrom == RecyclerView.NO_POSITION || !((Draggable) adapter).canDropItem(from, to)) {
                return false;
            }
            dragTo = to;
            // Only the views move here; the adapter's data keeps its old order until onItemMoved.
            adapter.notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                // dragTo starts equal to dragFrom, so a drop back in place reports nothing.
                dragFrom = viewHolder.getAdapterPosition();
                dragTo = dragFrom;
                viewHolder.itemView.animate().alpha(draggingItemAlpha).scaleX(draggingItemScale)
                        .scaleY(draggingItemScale).setDuration(dragStartAnimationDuration);
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(dragStartAnimationDuration);
            // The positions are copied and reset before the adapter is called, so the next drag
            // starts clean whatever onItemMoved does.
            int from = dragFrom;
            int to = dragTo;
            cancelDrag();
            // No call is made when the drag was cancelled, never started, or ended where it began.
            if (adapter instanceof Draggable && from != RecyclerView.NO_POSITION && to != RecyclerView.NO_POSITION && from != to) {
                ((Draggable) adapter).onItemMoved(from, to);
            }
        }
    }
}
