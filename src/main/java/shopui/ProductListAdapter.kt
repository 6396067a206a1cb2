/*
 * Binds paged search products to the same gift_item cards as the gift list: image, label,
 * merchant, title, wish count and price. Taps on the card or its wish button go to onClick with
 * the product and its position at tap time.
 */
package shopui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.models.http.v1.ProductWrapper
import com.brivato.util.FileUtils
import com.brivato.util.ViewUtils
import com.squareup.picasso.Picasso
import v5.LayoutIds
import w5.GiftItemBinding

/** The products found for a search as cards; a tap hands the product and its position to [onClick]. */
class ProductListAdapter(
    private val searchText: String,
    diffCallback: DiffUtil.ItemCallback<ProductWrapper>,
    private val onClick: (ProductWrapper, Int) -> Unit
) : PagingDataAdapter<ProductWrapper, ProductListAdapter.Holder>(diffCallback) {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(LayoutIds.giftItem, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val wrapper = getItem(position) ?: return
        /**
         * Each bind builds the binding over the existing view; the card was inflated once in
         * onCreateViewHolder.
         */
        val binding = GiftItemBinding.bind(holder.itemView)
        /**
         * Picasso cancels an earlier load into the same view, so a recycled card does not show the
         * previous product's image.
         */
        Picasso.get().load(wrapper.product.imageUri()).into(binding.imageViewGift)
        FileUtils.bindLabel(wrapper.product, binding.layoutLabel.textViewLabel)
        binding.textViewMerchant.text = wrapper.product.merchant
        binding.textViewTitle.text = wrapper.product.title
        binding.textViewWishCount.text = wrapper.wishCount()
        /**
         * A product without a price gets an empty price, so the previous product's price does not
         * remain.
         */
        binding.textViewPrice.text = if (wrapper.product.price != null) wrapper.product.priceToUi() else ""
        /**
         * The share card is hidden on every bind in this list.
         */
        binding.cardViewShare.visibility = View.GONE
        ViewUtils.setOnClick(binding.materialButtonWish) { onClick(wrapper, holder.bindingAdapterPosition) }
        /**
         * The position is read when tapped rather than when bound, so it follows later moves; it
         * is NO_POSITION if the row is gone.
         */
        ViewUtils.setOnClick(holder.itemView) { onClick(wrapper, holder.bindingAdapterPosition) }
    }
}
