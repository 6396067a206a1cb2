/*
 * Shows a full-screen filter dialog where the shopper picks a price range and stores, or opens a
 * gift guide, and reports the choice back as a fragment result keyed "ShopFilterDialogFragment".
 * newInstance packs the market, the current price and merchants, and the aggregations and gift
 * guides as JSON into the arguments, and onCreate unpacks them. onViewCreated builds one radio
 * button per price bucket and one checkbox per merchant bucket, tagging each with the value it
 * stands for, and then re-checks the tags chosen earlier. onPriceTagClicked keeps only one price
 * checked by tracking selectedPriceTag, and the apply button turns the checked tags into the
 * "price" and "merchants" strings.
 */
package com.brivato.feature.shop

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.GiftGuideModel
import com.brivato.elfdroid.models.http.v1.MoneyModel
import com.brivato.elfdroid.models.http.v1.ProductSearchResultAggregationModel
import com.brivato.util.AppUrls
import com.brivato.util.onClick
import com.squareup.picasso.Picasso
import utils.JsonHelper
import helpers.collapse
import helpers.expand
import v5.LayoutIds
import bindings.GiftGuideItemBinding
import bindings.ShopFilterDialogBinding

class ShopFilterDialogFragment : AppCompatDialogFragment(LayoutIds.SHOP_FILTER_DIALOG) {
    private lateinit var binding: ShopFilterDialogBinding
    /**
     * Derived from the market in onCreate and used as the prefix of every price label, so it must
     * be set before onViewCreated runs.
     */
    private lateinit var currency: String

    private var market: String? = null
    private var price: String? = null
    private var merchants: String? = null

    private var aggregations: List<ProductSearchResultAggregationModel>? = null
    /**
     * Tag of the price button checked last, set by the pre-selection or by onPriceTagClicked, so
     * the previous button can be found and unchecked.
     */
    private var selectedPriceTag: Any? = null

    private var giftGuides: List<GiftGuideModel>? = null

    companion object {
        /**
         * Null price, merchants, aggregations or giftGuides leave their key out of the bundle, so
         * onCreate reads them back as null.
         */
        fun newInstance(
            market: String,
            price: String?,
            merchants: String?,
            aggregations: List<ProductSearchResultAggregationModel>?,
            giftGuides: List<GiftGuideModel>?
        ): ShopFilterDialogFragment {
            val fragment = ShopFilterDialogFragment()

            val data = Bundle()
            data.putString("market", market)
            if (price != null) {
                data.putString("price", price)
            }
            if (merchants != null) {
                data.putString("merchants", merchants)
            }
            if (aggregations != null) {
                // Lists go into the bundle as JSON strings and are decoded in onCreate with the
                // matching type from AppUrls.
                data.putString("aggregations", JsonHelper.converter.toJson(aggregations))
            }
            if (giftGuides != null) {
                data.putString("giftGuides", JsonHelper.converter.toJson(giftGuides))
            }
            fragment.arguments = data

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()

        market = arguments.getString("market")
        price = arguments.getString("price")
        merchants = arguments.getString("merchants")

        val aggregations = arguments.getString("aggregations")
        this.aggregations = JsonHelper.converter.fromJson(aggregations, AppUrls.aggregationsType())

        val giftGuides = arguments.getString("giftGuides")
        this.giftGuides = JsonHelper.converter.fromJson(giftGuides, AppUrls.giftGuidesType())

        // Runs in onCreate, which comes before onViewCreated, so the lateinit currency is ready
        // when the price labels are built.
        currency = MoneyModel.marketToCurrency(market)
    }

    override fun onResume() {
        super.onResume()

        // Set dialog size
        dialog?.window?.apply {
            // Done in onResume because the dialog and its window exist by then; it stretches the
            // window to fill the screen both ways.
            val params = this.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            this.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ShopFilterDialogBinding.bind(view)

        binding.imageViewClose.onClick {
            dismiss()
        }
        binding.textViewReset.onClick {
            // Both keys are sent as null so the receiver drops its price and merchant filters.
            setFragmentResult("ShopFilterDialogFragment", bundleOf("price" to null, "merchants" to null))
            dismiss()
        }
        setupExpandToggle(binding.textViewPriceRange, binding.linearLayoutPriceRanges, binding.imageViewPriceRange)
        if (aggregations.isNullOrEmpty()) {
            // Hide store section if theres no stores
            binding.textViewStoresTitle.visibility = View.GONE
            binding.textViewStores.visibility = View.GONE
            binding.linearLayoutStores.visibility = View.GONE
        } else {
            setupExpandToggle(binding.textViewStores, binding.linearLayoutStores, binding.imageViewStore )
            val inflater = LayoutInflater.from(context)
            aggregations!!.forEach {
                // Only "merchant" and "price" aggregations produce rows; any other property is
                // skipped.
                when (it.property) {
                    "merchant" -> {
                        it.buckets.forEach { bucket ->
                            val item = inflater.inflate(LayoutIds.FILTER_STORE_ITEM, binding.linearLayoutStores, false) as CheckBox
                            // The bucket value is both label and tag, so findViewWithTag can
                            // re-check it and getSelectedStores can read it back.
                            val property = bucket["value"] as String
                            item.text = property
                            item.tag = property
                            binding.linearLayoutStores.addView(item)
                        }
                    }

                    "price" -> {
                        // One debounced listener is shared by every price button.
                        val listener = object : DebouncingOnClickListener() {
                            override fun doClick(view: View?) {
                                onPriceTagClicked(view)
                            }
                        }
                        it.buckets.forEach { bucket ->
                            val item = inflater.inflate(LayoutIds.FILTER_PRICE_ITEM, binding.linearLayoutPriceRanges, false) as RadioButton
                            item.onClick(listener)
                            val fromAmount = (bucket["minValue"] as Double?)?.toInt()
                            val toAmount = (bucket["maxValue"] as Double?)?.toInt()
                            // Bounds are truncated to Int, so 19.99 becomes 19. With currency "$":
                            // no min and max 50 gives "Less than $50" and tag "0,50", min 100 and
                            // no max gives "$100+" and tag "100", and 50 to 100 gives "$50-$100"
                            // and tag "50,100".
                            item.text = when {
                                fromAmount == null -> "Less than $currency$toAmount"
                                toAmount == null -> "$currency$fromAmount+"
                                else -> "$currency$fromAmount-$currency$toAmount"
                            }
                            // We combine both min and max into comma delimited tag
                            item.tag = if (fromAmount == null ) "0,$toAmount" else if (toAmount == null) "$fromAmount" else "$fromAmount,$toAmount"
                            binding.linearLayoutPriceRanges.addView(item)
                        }
                    }
                }
            }
            // Pre-select what was already chosen
            if (price != null) {
                // The saved price must equal a tag string exactly; if none matches, nothing is
                // checked and selectedPriceTag stays null.
                val selectedView = binding.linearLayoutPriceRanges.findViewWithTag<RadioButton>(price)
                if (selectedView != null) {
                    selectedView.isChecked = true
                    selectedPriceTag = selectedView.tag
                }
            }
            // Merchants is a comma-separated list of tags; names with no matching checkbox are
            // ignored.
            merchants?.split(",")?.forEach {
                binding.linearLayoutStores.findViewWithTag<CheckBox>(it)?.isChecked = true
            }
        }
        // The gift guide section is shown or hidden on its own, whatever the aggregations hold.
        if (giftGuides.isNullOrEmpty()) {
            binding.layoutGiftGuidesSection.visibility = View.GONE
        } else {
            setupExpandToggle(binding.textViewGiftGuides, binding.linearLayoutGiftGuides, binding.imageViewGiftGuides)
            val inflater = LayoutInflater.from(context)
            giftGuides!!.forEach {
                val itemView = inflater.inflate(LayoutIds.GIFT_GUIDE_ITEM, binding.linearLayoutGiftGuides, false)
                val itemBinding = GiftGuideItemBinding.bind(itemView)
                itemBinding.root.onClick {
                    // A gift guide tap returns its id and title instead of price and merchants,
                    // and closes the dialog.
                    setFragmentResult("ShopFilterDialogFragment", bundleOf("giftGuideId" to it.giftGuideId, "giftGuideTitle" to it.title))
                    dismiss()
                }
                itemBinding.titleView.text = it.title
                Picasso.get().load(it.imageUri()).into(itemBinding.imageView)
                binding.linearLayoutGiftGuides.addView(itemView)
            }
        }
        binding.buttonApplyFilters.onClick {
            // Each value is null when nothing is checked, the same as a reset.
            setFragmentResult("ShopFilterDialogFragment", bundleOf("price" to getSelectedPrice(), "merchants" to getSelectedStores()))
            dismiss()
        }
    }

    private fun setupExpandToggle(viewToTap: View, viewToCollapseOrExpand: ViewGroup, viewToAnimate: View) {
        viewToTap.onClick {
            // Visibility decides the direction: the arrow turns to 180 degrees while collapsing
            // and back to 0 while expanding.
            if (viewToCollapseOrExpand.isVisible) {
                ObjectAnimator.ofFloat(viewToAnimate, "rotation", 180f).start()
                viewToCollapseOrExpand.collapse()
            } else {
                ObjectAnimator.ofFloat(viewToAnimate, "rotation", 0f).start()
                viewToCollapseOrExpand.expand()
            }
        }
    }

    private fun getSelectedPrice(): String? {
        // Every child added to this layout is a price RadioButton with a String tag; the first
        // checked one wins.
        for (index in 0 until binding.linearLayoutPriceRanges.childCount) {
            val button = binding.linearLayoutPriceRanges[index] as RadioButton
            if (button.isChecked) {
                return button.tag as String
            }
        }
        return null
    }

    private fun onPriceTagClicked(view: View?) {
        // Clear any other selected stuffs
        if (selectedPriceTag != view!!.tag) {
            // Unchecks the button picked before, so a tap on a new range leaves only that range
            // checked.
            val currentlySelected = binding.linearLayoutPriceRanges.findViewWithTag<RadioButton>(selectedPriceTag)
            currentlySelected?.isChecked = false
        }
        // Stored after the uncheck, so the next tap compares against this button.
        selectedPriceTag = view.tag
    }

    private fun getSelectedStores(): String? {
        // A hash set drops duplicate tags but gives no order, so checked "A" and "B" may join as
        // "A,B" or "B,A".
        val set = hashSetOf<String>()
        for (index in 0 until binding.linearLayoutStores.childCount) {
            val box = binding.linearLayoutStores[index] as CheckBox
            if (box.isChecked) {
                set.add(box.tag as String)
            }
        }
        // Null rather than an empty string when no store is checked.
        return if (set.isEmpty()) {
            null
        } else {
            TextUtils.join(",", set)
        }
    }
}
