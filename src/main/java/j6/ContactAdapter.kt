/*
 * Binds paged contacts into rows with a name, an email and a checkbox. The adapter keeps its own
 * set of ticked contacts, so a row shows its tick again when it is rebound after scrolling away.
 * On each tick change the set is updated first; then onChecked gets the contact, the new state,
 * the button and the row's current position.
 */
package j6

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R

/** Contacts with a box to tick each one for an invitation. */
class ContactAdapter(
    diffCallback: DiffUtil.ItemCallback<ContactItem>,
    private val onChecked: (ContactItem, Boolean, CompoundButton, Int) -> Unit
) : PagingDataAdapter<ContactItem, ContactAdapter.Holder>(diffCallback) {
    /**
     * Ticked contacts are matched by ContactItem equality, which for this data class means same
     * first name and email. Two entries with identical name and email therefore share one tick
     * state.
     */
    private val checked = HashSet<ContactItem>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.textViewContactName)
        val email: TextView = view.findViewById(R.id.textViewContactEmail)
        val check: CheckBox = view.findViewById(R.id.checkBoxContact)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position) ?: return
        holder.name.text = item.firstName
        holder.email.text = item.email
        // Clearing the listener first means restoring the saved state is neither reported to
        // onChecked nor written back into checked.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = item in checked
        holder.check.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) checked.add(item) else checked.remove(item)
            onChecked(item, isChecked, button, holder.bindingAdapterPosition)
        }
        // A tap anywhere on the row toggles the box, which runs the listener above.
        holder.itemView.setOnClickListener { holder.check.toggle() }
    }
}
