/*
 * Binds paged users to rows with a name and a checkbox. The box reflects whether the user's id is
 * in the shared selectedUserIds. Changes go to onChecked with the button and the current adapter
 * position, leaving updates to the collection to the caller.
 */
package invitefriends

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
import com.brivato.elfdroid.models.http.v1.UserModel

/** People to invite, each with a box ticked while their id is among the selected ones. */
class InviteUserAdapter(
    userContract: DiffUtil.ItemCallback<UserModel>,
    private val selectedUserIds: Collection<String>,
    private val onChecked: (UserModel, Boolean, CompoundButton, Int) -> Unit
) : PagingDataAdapter<UserModel, InviteUserAdapter.Holder>(userContract) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.textViewUserName)
        val check: CheckBox = view.findViewById(R.id.checkBoxUser)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_invite_user, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = getItem(position) ?: return
        // Null name parts are dropped, so a missing last name leaves no trailing space.
        holder.name.text = listOfNotNull(user.firstName, user.lastName).joinToString(" ")
        // Clearing the listener first keeps the restored state of a reused row from firing the
        // previous user's callback.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = user.userId in selectedUserIds
        holder.check.setOnCheckedChangeListener { button, isChecked -> onChecked(user, isChecked, button, holder.bindingAdapterPosition) }
        // Tapping anywhere on the row toggles the box, which fires the listener above.
        holder.itemView.setOnClickListener { holder.check.toggle() }
    }
}
