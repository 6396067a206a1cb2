/*
 * A RecyclerView adapter showing one checkbox per group, with the ids of checked groups kept in
 * selectedGroupIds.
 */
package e6

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.feature.wishlist.Group

/** Groups to share a wish list with, any number checked. */
class GroupAdapter(context: Context?, private val groups: MutableList<Group?>, selected: Array<String>?) :
    RecyclerView.Adapter<GroupAdapter.Holder>() {
    /**
     * Starts as a copy of the ids passed in, or empty when null. Checking and unchecking edit this
     * set, so duplicate ids collapse.
     */
    val selectedGroupIds: MutableSet<String> = selected.orEmpty().toMutableSet()

    class Holder(val box: CheckBox) : RecyclerView.ViewHolder(box)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.filter_store_item, parent, false) as CheckBox)

    override fun getItemCount() = groups.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val group = groups[position] ?: return
        // The listener is cleared before isChecked is set, so restoring a recycled box does not
        // run the previous row's listener and alter the set.
        holder.box.setOnCheckedChangeListener(null)
        holder.box.text = group.name
        holder.box.isChecked = group.groupId in selectedGroupIds
        holder.box.setOnCheckedChangeListener { _, checked ->
            if (checked) selectedGroupIds.add(group.groupId) else selectedGroupIds.remove(group.groupId)
        }
    }
}
