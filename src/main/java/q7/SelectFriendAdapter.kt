/*
 * Shows paged friends as user rows and reports the tapped friend; UserRowHolder builds each row
 * and fills it from the friend's user.
 */
package q7

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.brivato.elfdroid.models.http.v1.UserWrapper
import q8.UserRowHolder

/** Friends to write to; a tap picks one. */
class SelectFriendAdapter(
    diffCallback: DiffUtil.ItemCallback<UserWrapper>,
    private val onClick: (UserWrapper) -> Unit
) : PagingDataAdapter<UserWrapper, UserRowHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserRowHolder = UserRowHolder.create(parent)

    override fun onBindViewHolder(holder: UserRowHolder, position: Int) {
        // An item not loaded yet leaves the row as it is.
        val friend = getItem(position) ?: return
        holder.bind(friend.user)
        // The listener is set again on each bind, so a recycled row reports the friend it now
        // shows.
        holder.itemView.setOnClickListener { onClick(friend) }
    }
}
