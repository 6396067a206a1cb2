/*
 * Binds paged family links to shared user rows. Each row shows the linked person, switches to them
 * on a tap and offers a remove button. The holder comes from UserRowHolder.create, so the row
 * layout is defined there.
 */
package y6

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.ChildAccountModel
import q8.UserRowHolder

/** Linked accounts: a tap switches to the account, the button removes the link. */
class FamilyManagerAdapter(
    diffCallback: DiffUtil.ItemCallback<ChildAccountModel>,
    private val onRemove: (ChildAccountModel) -> Unit,
    private val onSwitch: (ChildAccountModel) -> Unit
) : PagingDataAdapter<ChildAccountModel, UserRowHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserRowHolder = UserRowHolder.create(parent)

    override fun onBindViewHolder(holder: UserRowHolder, position: Int) {
        val link = getItem(position) ?: return
        // A link shows its child when it has one, else its parent, so the same row serves both
        // directions of a link.
        holder.bind(link.child ?: link.parent)
        holder.itemView.setOnClickListener { onSwitch(link) }
        // Visibility, text and listener are set on every bind, so a recycled holder always shows
        // the remove button for its current link.
        holder.action.visibility = View.VISIBLE
        holder.action.setText(R.string.removeLinkedAccount)
        holder.action.setOnClickListener { onRemove(link) }
    }
}
