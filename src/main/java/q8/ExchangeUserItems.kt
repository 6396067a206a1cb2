package q8

import androidx.recyclerview.widget.DiffUtil
import com.brivato.elfdroid.models.http.v1.UserModel

/** Users are the same row when their ids match. */
object ExchangeUserItems : DiffUtil.ItemCallback<UserModel>() {
    override fun areItemsTheSame(oldItem: UserModel, newItem: UserModel): Boolean = oldItem.userId == newItem.userId

    override fun areContentsTheSame(oldItem: UserModel, newItem: UserModel): Boolean = oldItem == newItem
}
