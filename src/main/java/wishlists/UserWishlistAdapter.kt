/*
 * Binds pages of wish-list wrappers to card views, using the diff callback the caller supplies to
 * decide which rows rebind. Each bind fills the title and a pluralised wish count, loads the image
 * with Picasso, and routes a tap on the card to the caller with the item and its position.
 */
package wishlists

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.models.http.v1.WishlistWrapper
import com.brivato.util.onClick
import com.squareup.picasso.Picasso
import databinding.ItemUserWishlistBinding

/** A user's wish lists as cards: first wish's image, title and number of wishes. */
class UserWishlistAdapter(
    diffCallback: DiffUtil.ItemCallback<WishlistWrapper>,
    private val onClick: (WishlistWrapper, Int) -> Unit
) : PagingDataAdapter<WishlistWrapper, UserWishlistAdapter.Holder>(diffCallback) {

    class Holder(val binding: ItemUserWishlistBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemUserWishlistBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * getItem gives null for an item that is not loaded, and the row is then left as it was
         * last bound.
         */
        val item = getItem(position) ?: return
        holder.binding.textViewWishlistTitle.text = item.wishlist.title
        /**
         * The count is passed twice: once to choose the plural form and once to fill the number
         * into the text.
         */
        holder.binding.textViewWishesCount.text =
            holder.itemView.resources.getQuantityString(com.brivato.elfdroid.R.plurals.wish_count_a12, item.wishesCount, item.wishesCount)
        Picasso.get().load(item.imageUri()).into(holder.binding.imageViewWishlist)
        /**
         * bindingAdapterPosition is read when the tap happens, not at bind time, so the index
         * stays right after rows above it are inserted or removed.
         */
        holder.itemView.onClick { onClick(item, holder.bindingAdapterPosition) }
    }
}
