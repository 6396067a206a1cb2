/*
 * Binds a paged list of blocked users to UserRowHolder rows, handing a tapped row's user to onOpen
 * and the button's user to onUnblock.
 */
package accounts

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.UserModel
import q8.UserRowHolder

/** Blocked users: a tap opens the user, the button unblocks them. */
class BlockedAccountsAdapter(
    diffCallback: DiffUtil.ItemCallback<UserModel>,
    private val onOpen: (UserModel) -> Unit,
    private val onUnblock: (UserModel) -> Unit
) : PagingDataAdapter<UserModel, UserRowHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserRowHolder = UserRowHolder.create(parent)

    override fun onBindViewHolder(holder: UserRowHolder, position: Int) {
        // A null item leaves the row as it was last bound.
        val user = getItem(position) ?: return
        holder.bind(user)
        holder.itemView.setOnClickListener { onOpen(user) }
        // Set on every bind, so a recycled holder shows the unblock button and its listeners reach
        // this row's user.
        holder.action.visibility = View.VISIBLE
        holder.action.setText(R.string.blocked_accounts_unblock)
        holder.action.setOnClickListener { onUnblock(user) }
    }
}
