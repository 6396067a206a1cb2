package wrapper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Releases what DragDropManager.wrapAdapter handed out. It hands out the adapter itself, so there
 * is nothing to undo beyond detaching it from its list.
 */
public final class AdapterWrappers {
    private AdapterWrappers() {
    }

    public static void releaseAll(RecyclerView.Adapter adapter) {
    }
}
