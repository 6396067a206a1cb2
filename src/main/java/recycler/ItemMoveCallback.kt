/*
 * Lets rows be dragged up and down and reports each finished drag once. onMove keeps the first
 * start position and the latest target while the rows move. clearView reports them and resets them
 * when the row is let go. Swiping is off.
 */
package recycler

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drags rows of [adapter] up and down (long press). The rows move as the finger moves; once the
 * row is dropped, [onItemMoved] tells where it went from and to.
 */
abstract class ItemMoveCallback(private val adapter: RecyclerView.Adapter<*>) : ItemTouchHelper.Callback() {
    /**
     * Start of the drag in progress, or NO_POSITION between drags.
     */
    private var fromPosition = RecyclerView.NO_POSITION
    private var toPosition = RecyclerView.NO_POSITION

    abstract fun onItemMoved(fromPosition: Int, toPosition: Int)

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // A row without an adapter position refuses the move.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        // Only the first move of a drag sets the start. For example, moves 2→3, 3→4 and 4→5 keep 2
        // here and end with 5, so the drop reports (2, 5).
        if (fromPosition == RecyclerView.NO_POSITION) fromPosition = from
        toPosition = to
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val from = fromPosition
        val to = toPosition
        fromPosition = RecyclerView.NO_POSITION
        toPosition = RecyclerView.NO_POSITION
        // Reset before reporting; a drop where the row began, such as 2→3→2, reports nothing.
        if (from != RecyclerView.NO_POSITION && from != to) onItemMoved(from, to)
    }
}
