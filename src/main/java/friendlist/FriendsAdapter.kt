/*
 * Binds a user's paged friends into shared user rows, with a follow toggle and a wish-request
 * button. Each tap hands the row's wrapper to a constructor callback.
 */
package friendlist

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.UserWrapper
import q8.UserRowHolder
import v5.UserSession

/** Someone's friends: follow or unfollow each, and ask the ones I follow for a wish. */
class FriendsAdapter(
    diffCallback: DiffUtil.ItemCallback<UserWrapper>,
    private val onClick: (UserWrapper) -> Unit,
    private val onFollow: (UserWrapper) -> Unit,
    private val onPoke: (UserWrapper) -> Unit
) : PagingDataAdapter<UserWrapper, UserRowHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserRowHolder = UserRowHolder.create(parent)

    override fun onBindViewHolder(holder: UserRowHolder, position: Int) {
        val friend = getItem(position) ?: return
        // The row position is stored on the wrapper that the callbacks receive.
        friend.position = position
        holder.bind(friend.user)
        holder.itemView.setOnClickListener { onClick(friend) }
        val me = friend.user.userId == UserSession.getInstance().userId
        // My own row in the list gets no follow button.
        holder.action.visibility = if (me) View.GONE else View.VISIBLE
        holder.action.setText(if (friend.following) R.string.profile_following else R.string.profile_follow)
        holder.action.setOnClickListener { onFollow(friend) }
        holder.secondary.visibility = if (friend.following && !friend.poked) View.VISIBLE else View.GONE
        holder.secondary.setText(R.string.profile_request_wish)
        holder.secondary.setOnClickListener { onPoke(friend) }
    }
}
