/*
 * Shows paged users in a list, labelling each row with the name and, when present, the birthday.
 * Taps are reported through the onClick callback.
 */
package w7

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.brivato.elfdroid.models.http.v1.UserModel
import q8.UserRowHolder

/** Users with their birthday when known; a tap picks one. */
class UserAdapter(
    diffCallback: DiffUtil.ItemCallback<UserModel>,
    private val onClick: (UserModel) -> Unit
) : PagingDataAdapter<UserModel, UserRowHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserRowHolder = UserRowHolder.create(parent)

    override fun onBindViewHolder(holder: UserRowHolder, position: Int) {
        // getItem is null for a slot not yet loaded, and the row then keeps its earlier contents.
        val user = getItem(position) ?: return
        holder.bind(user)
        // Set after holder.bind so this text is what shows. A null or blank birthday is dropped,
        // so "Ann" with "3 May" gives "Ann · 3 May", and with a blank birthday just "Ann".
        holder.name.text = listOfNotNull(user.buildName(), user.birthday()?.takeIf { it.isNotBlank() }).joinToString(" · ")
        holder.itemView.setOnClickListener { onClick(user) }
    }
}
