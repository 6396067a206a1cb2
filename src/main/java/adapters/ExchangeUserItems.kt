package adapters

import androidx.recyclerview.widget.DiffUtil
import com.brivato.elfdroid.models.http.v1.UserModel

/** Rows of people are the same row when they are the same user. */
object ExchangeUserItems : DiffUtil.ItemCallback<UserModel>() {
    override fun areItemsTheSame(oldItem: UserModel, newItem: UserModel): Boolean = oldItem.userId == newItem.userId

    override fun areContentsTheSame(oldItem: UserModel, newItem: UserModel): Boolean = oldItem == newItem
}
