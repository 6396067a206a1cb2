/*
 * Binds paged people of an exchange to rows with their name and a plural restriction count. A tap
 * on the row passes the person to onSelect, and a tap on the edit text passes them to onEdit.
 */
package s6

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.UserWithRestrictions
import com.brivato.util.onClick

/** People of an exchange with their restriction count: a tap selects the person, "edit" opens their restrictions. */
class ExchangeUserAdapter(
    diffCallback: DiffUtil.ItemCallback<UserWithRestrictions>,
    private val onSelect: (UserModel) -> Unit,
    private val onEdit: (UserModel) -> Unit
) : PagingDataAdapter<UserWithRestrictions, ExchangeUserAdapter.Holder>(diffCallback) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.textViewUserName)
        val restrictions: TextView = view.findViewById(R.id.textViewRestrictions)
        val edit: TextView = view.findViewById(R.id.textViewEditRestrictions)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_restrictions, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // An item not loaded yet is skipped.
        val item = getItem(position) ?: return
        holder.name.text = item.user.buildName()
        // The count picks the plural form and is also put into the text: 1 takes the "one" form,
        // and 0 or 3 take whatever form the locale gives those numbers.
        holder.restrictions.text = holder.itemView.resources.getQuantityString(
            R.plurals.restriction_count, item.restrictions, item.restrictions
        )
        // Both listeners are set again on every bind, so a recycled row acts on the person it now
        // shows.
        holder.itemView.onClick { onSelect(item.user) }
        holder.edit.onClick { onEdit(item.user) }
    }
}
