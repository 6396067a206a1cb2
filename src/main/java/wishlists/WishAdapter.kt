package wishlists

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.WishModel
import com.brivato.util.onClick
import com.squareup.picasso.Picasso
import databinding.ItemWishlistWishBinding

/** My wishes as rows: image, title, how many are still wished for, "I got this" and the shop link. */
class WishAdapter(
    diffCallback: DiffUtil.ItemCallback<WishModel>,
    private val onWishClick: (WishModel) -> Unit,
    private val onIGotThisClick: (WishModel) -> Unit,
    private val onLinkClick: (WishModel) -> Unit
) : PagingDataAdapter<WishModel, WishAdapter.Holder>(diffCallback) {

    class Holder(val binding: ItemWishlistWishBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemWishlistWishBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val wish = getItem(position) ?: return
        holder.binding.textViewTitle.text = wish.title
        /**
         * The number shown is what is still wanted: a quantity of 3 with 2 purchased puts 1 into
         * the text.
         */
        holder.binding.textViewQuantity.text =
            holder.itemView.resources.getString(R.string.wish_quantity_needed, wish.quantity - wish.quantityPurchased)
        /**
         * The link text is hidden when the url is null, empty or only spaces, so onLinkClick can
         * only be reached for wishes that have a link.
         */
        holder.binding.textViewLink.visibility = if (wish.url.isNullOrBlank()) View.GONE else View.VISIBLE
        Picasso.get().load(wish.imageUriOrDefault()).into(holder.binding.imageViewWish)
        /**
         * All three listeners are set again on each bind, replacing those of whatever wish the
         * recycled holder showed before.
         */
        holder.itemView.onClick { onWishClick(wish) }
        holder.binding.buttonIGotThis.onClick { onIGotThisClick(wish) }
        holder.binding.textViewLink.onClick { onLinkClick(wish) }
    }
}
