/*
 * Binds paged gifts of a gift guide to gift_item cards showing image, label, merchant, title, wish
 * count and price. Taps on the card or its wish button go to onClick with the gift and its current
 * position.
 */
package shopui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.models.http.v1.GiftWrapper
import com.brivato.util.FileUtils
import com.brivato.util.ViewUtils
import com.squareup.picasso.Picasso
import v5.LayoutIds
import w5.GiftItemBinding

/** The gifts of a gift guide as cards; a tap hands the gift and its position to [onClick]. */
class GiftListAdapter(
    private val giftGuideId: String,
    diffCallback: DiffUtil.ItemCallback<GiftWrapper>,
    private val onClick: (GiftWrapper, Int) -> Unit
) : PagingDataAdapter<GiftWrapper, GiftListAdapter.Holder>(diffCallback) {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(LayoutIds.giftItem, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val wrapper = getItem(position) ?: return
        /**
         * The binding is made from the recycled view on each bind; nothing is inflated here.
         */
        val binding = GiftItemBinding.bind(holder.itemView)
        /**
         * Picasso cancels an earlier load into the same view, so a recycled card does not end up
         * with the previous gift's image.
         */
        Picasso.get().load(wrapper.gift.imageUri()).into(binding.imageViewGift)
        FileUtils.bindLabel(wrapper.gift, binding.layoutLabel.textViewLabel)
        binding.textViewMerchant.text = wrapper.gift.merchant
        binding.textViewTitle.text = wrapper.gift.title
        binding.textViewWishCount.text = wrapper.wishCount()
        /**
         * A gift without a price shows an empty price rather than the text left from an earlier
         * gift.
         */
        binding.textViewPrice.text = if (wrapper.gift.price != null) wrapper.gift.priceToUi() else ""
        /**
         * The share card stays hidden in this list, and is set on every bind.
         */
        binding.cardViewShare.visibility = View.GONE
        ViewUtils.setOnClick(binding.materialButtonWish) { onClick(wrapper, holder.bindingAdapterPosition) }
        /**
         * The position is read at tap time, so it follows moves; it can be NO_POSITION if the row
         * was just removed.
         */
        ViewUtils.setOnClick(holder.itemView) { onClick(wrapper, holder.bindingAdapterPosition) }
    }
}
