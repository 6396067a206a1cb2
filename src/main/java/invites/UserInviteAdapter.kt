/*
 * Binds paged users into rows with a name, a checkbox and a send icon. Each checkbox change and
 * each send tap goes back through the two constructor callbacks, together with the row's current
 * adapter position. Whether a box starts ticked is worked out at bind time from deselectAll and
 * excludedUserIds. The adapter keeps no record of later ticks, so the caller must track them and
 * update those inputs. setDeselectAll only changes the flag: rows already on screen keep their
 * boxes until they are bound again.
 */
package invites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.onClick

/**
 * People of a group: each is ticked unless left out (in [excludedUserIds]) or all were deselected.
 * The send icon beside a person invites just them.
 */
class UserInviteAdapter(
    private val excludedUserIds: Collection<String>,
    userContract: DiffUtil.ItemCallback<UserModel>,
    private val checkListener: (UserModel, Boolean, CompoundButton, Int) -> Unit,
    private val resend: (UserModel, ImageView, Int) -> Unit
) : PagingDataAdapter<UserModel, UserInviteAdapter.Holder>(userContract) {
    /**
     * When true, every row binds unticked, whatever excludedUserIds holds.
     */
    private var deselectAll = false

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.textViewUserName)
        val check: CheckBox = view.findViewById(R.id.checkBoxUser)
        val resend: ImageView = view.findViewById(R.id.imageViewResend)
    }

    fun setDeselectAll(deselect: Boolean) {
        deselectAll = deselect
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_invite_user, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = getItem(position) ?: return
        holder.name.text = listOfNotNull(user.firstName, user.lastName).joinToString(" ")
        // The old listener must come off before isChecked is set. A recycled holder still carries
        // the previous user's listener, and setting the state would report a change for that user.
        holder.check.setOnCheckedChangeListener(null)
        // Example: with deselectAll false and excludedUserIds = {"u2"}, user u1 binds ticked and
        // u2 binds unticked.
        holder.check.isChecked = !deselectAll && user.userId !in excludedUserIds
        // bindingAdapterPosition is read when the box changes, not when the row is bound, so it
        // follows any moves made since binding.
        holder.check.setOnCheckedChangeListener { button, isChecked -> checkListener(user, isChecked, button, holder.bindingAdapterPosition) }
        // Tapping anywhere on the row toggles the box, which fires the listener above.
        holder.itemView.setOnClickListener { holder.check.toggle() }
        holder.resend.visibility = View.VISIBLE
        // The icon carries the user's id as its tag, and the same icon view is handed to resend.
        holder.resend.tag = user.userId
        holder.resend.onClick { resend(user, holder.resend, holder.bindingAdapterPosition) }
    }
}
