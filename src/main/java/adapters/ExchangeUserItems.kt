package adapters

import androidx.recyclerview.widget.DiffUtil
import com.brivato.elfdroid.models.http.v1.UserModel

/** People in lists of users: the same person by id, unchanged by equality. */
object ExchangeUserItems : DiffUtil.ItemCallback<UserModel>() {
    override fun areItemsTheSame(oldItem: UserModel, newItem: UserModel): Boolean = oldItem.userId == newItem.userId

    override fun areContentsTheSame(oldItem: UserModel, newItem: UserModel): Boolean = oldItem == newItem
}
