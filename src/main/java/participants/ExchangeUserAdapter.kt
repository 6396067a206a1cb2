/*
 * Binds paged UserModel rows with initials, a name and a check box, and reports box changes
 * through onToggle. Whether a box is ticked is worked out again on every bind: from selectedUserId
 * in single-pick mode, or from the items given at construction otherwise. The adapter itself never
 * changes either source, so a tick survives scrolling only if the host updates them.
 */
package participants

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.UserModel

/**
 * People of an exchange with a check box each. With [selectedUserId] one person is picked at a
 * time; without it the boxes of [items] start ticked. [onToggle] gets the person, the new state,
 * the box and the row.
 */
class ExchangeUserAdapter(
    @LayoutRes private val itemLayoutId: Int,
    items: List<UserModel>,
    private val selectedUserId: MutableLiveData<String?>?,
    userContract: DiffUtil.ItemCallback<UserModel>,
    private val onToggle: (UserModel, Boolean, CompoundButton, Int) -> Unit
) : PagingDataAdapter<UserModel, ExchangeUserAdapter.Holder>(userContract) {

    /**
     * Used only when selectedUserId is null. A row is ticked when its userId matches any entry.
     */
    private val checked = items

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val initials: TextView = view.findViewById(R.id.textViewUserInitials)
        val name: TextView = view.findViewById(R.id.textViewUserName)
        val check: CompoundButton = view.findViewById(R.id.checkBoxUser)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = getItem(position) ?: return
        holder.initials.text = user.firstNameLetter()
        holder.name.text = user.buildName()
        // The old listener is removed before isChecked is set, so the bind's own change neither
        // reaches onToggle nor a listener left from the row's previous user.
        holder.check.setOnCheckedChangeListener(null)
        // The tag carries the row's userId alongside the box passed to onToggle.
        holder.check.tag = user.userId
        holder.check.isChecked = if (selectedUserId != null) {
            selectedUserId.value == user.userId
        } else {
            checked.any { it.userId == user.userId }
        }
        holder.check.setOnCheckedChangeListener { button, isChecked ->
            if (selectedUserId != null && !isChecked) {
                button.isChecked = true
                return@setOnCheckedChangeListener
            }
            // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is being
            // removed when the change happens.
            onToggle(user, isChecked, button, holder.bindingAdapterPosition)
        }
        // A tap anywhere on the row toggles the box and so goes through the same listener and
        // rules.
        holder.itemView.setOnClickListener { holder.check.toggle() }
    }
}
