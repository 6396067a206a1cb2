package q8

import androidx.recyclerview.widget.DiffUtil
import com.brivato.elfdroid.models.http.v1.UserWrapper

/** Friend rows are the same row when their users' ids match. */
object FriendComparator : DiffUtil.ItemCallback<UserWrapper>() {
    override fun areItemsTheSame(oldItem: UserWrapper, newItem: UserWrapper): Boolean = oldItem.user.userId == newItem.user.userId

    override fun areContentsTheSame(oldItem: UserWrapper, newItem: UserWrapper): Boolean = oldItem == newItem
}
