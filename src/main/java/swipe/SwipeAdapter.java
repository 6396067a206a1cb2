package swipe;

import androidx.recyclerview.widget.RecyclerView;

import dragdrop.DragDropManager;

/**
 * An adapter whose rows can be swiped open to their actions and dragged to a new place.
 */
public interface SwipeAdapter<VH extends RecyclerView.ViewHolder> extends DragDropManager.Draggable {
    void onSwipeStateChanged(int position, int swipedDirection, boolean menuOpened);

    void onSwipeClosed(int position);

    boolean isSwipeable(VH holder, int position, int side, int swipeDirection);

    SwipeProvider getSwipeProvider(VH holder, int position);
}
