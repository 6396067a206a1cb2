/*
 * Builds the shop tab: a horizontal row of featured shops from a fixed list, a paged vertical list
 * of gifts, and a search box that suggests gift guide ids. Paging data flows from the
 * activity-scoped ShopViewModel into GiftAdapter through submitData, and the adapter's load state
 * drives the pull-to-refresh spinner and the footer row. Suggestions come from a blocking search
 * call that SearchSuggestionFilter runs on the filter's worker thread. Choosing a suggestion or a
 * featured shop goes through openGiftGuide, which navigates and logs a select-content event. The
 * filter reads binding, so binding must be set in onCreateView before any typing can reach it.
 */
package com.brivato.feature.shop

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import b4.LoadState
import b4.LoadStateAdapter
import b4.PagingData
import b4.PagingDataAdapter
import com.brivato.elfdroid.ElfDroidApplication
import com.brivato.elfdroid.models.http.v1.FeaturedShopModel
import com.brivato.elfdroid.models.http.v1.GiftGuideModel
import com.brivato.elfdroid.models.http.v1.GiftWrapper
import com.brivato.feature.clicktracking.ClickStreamDataObject
import com.brivato.util.FileUtils
import com.brivato.util.ViewUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import api.ApiClient
import i6.StringEqualityUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import tracking.ClickStreamTracker
import v5.LayoutIds
import v5.UserSession
import w5.FeaturedShopItemBinding
import w5.GiftItemBinding
import w5.ShopBinding

/**
 * Elf Shop Tab
 */
@AndroidEntryPoint
class ShopFragment : Fragment() {

    // --- Private Properties ----------------------------------------------------------------------

    private lateinit var binding: ShopBinding

    // gifts view model
    private val giftViewModel: ShopViewModel by activityViewModels()

    // featured shops
    private val featuredShopAdapter = FeaturedShopAdapter(FeaturedShops.featuredShops, this)

    // gift adapter
    private lateinit var giftAdapter: GiftAdapter

    /**
     * Lazy, so requireActivity runs only on first use in onCreateView, when an activity is
     * attached; evaluating it while the fragment is being constructed would throw.
     */
    private val searchAutoCompleteAdapter: SearchSuggestionAdapter by lazy {
        SearchSuggestionAdapter(this, requireActivity())
    }

    // --- Overridden ------------------------------------------------------------------------------

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Logged in onAttach, so the screen view is counted once per attach, not again each time
        // the view is recreated.
        ElfFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "shop")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "ShopFragment")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reassigned on every view creation; the lateinit binding is read later by
        // SearchSuggestionFilter for the threshold and by the refresh collector below.
        binding = ShopBinding.inflate(inflater, container, false)

        // popular shops
        binding.content.recyclerViewFeaturedShops.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = featuredShopAdapter
        }

        // load gift and collect updates
        giftAdapter = GiftAdapter(
            GiftGuideModel(BuildConfig.DEFAULT_GIFT_GUIDE_ID),
            GiftDiffCallback()
        )

        binding.content.recyclerViewGifts.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // withLoadStateFooter wraps giftAdapter together with the footer, so the footer row
            // follows the gifts; its retry re-runs the failed page load through giftAdapter.retry.
            adapter = giftAdapter.withLoadStateFooter(
                footer = FooterAdapter(giftAdapter::retry)
            )
        }
        // Tied to the view lifecycle, so collection stops when the view is destroyed;
        // collectLatest drops an unfinished submitData when newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            giftViewModel.gifts.collectLatest { value: PagingData<GiftWrapper> -> giftAdapter.submitData(value)  }
        }
        // The spinner shows only while a full refresh is loading; appended pages report their
        // progress through the footer instead.
        viewLifecycleOwner.lifecycleScope.launch { giftAdapter.loadStateFlow.collectLatest { binding.content.layoutRefresh.root.isRefreshing = it.refresh is LoadState.Loading } }

        // action bar
        binding.content.autoCompleteTextViewSearch.setAdapter(searchAutoCompleteAdapter)
        // The chosen suggestion string becomes the gift guide id, and the current search text is
        // passed as the title.
        binding.content.autoCompleteTextViewSearch.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            // show gift guide
            val value: String = parent!!.getItemAtPosition(position) as String
            openGiftGuide(
                this,
                value,
                binding.content.autoCompleteTextViewSearch.text?.toString()
            )

        }

        return binding.root
    }

    /**
     * performFiltering runs on the Filter's background thread, which is why it may call the API
     * synchronously; publishResults then runs on the UI thread.
     */
    private class SearchSuggestionFilter(private val fragment: ShopFragment, private val adapter: SearchSuggestionAdapter) : Filter() {

        /**
         * The latest constraint that passed the threshold; publishResults ignores any result whose
         * constraint differs, so a slow response for "ca" cannot replace suggestions already
         * requested for "cak".
         */
        private var lastQuery : CharSequence? = null

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val suggestions = mutableListOf<String>()
            return FilterResults().apply {
                // update suggestions
                if (!TextUtils.isEmpty(constraint) && constraint!!.length >= fragment.binding.content.autoCompleteTextViewSearch.threshold) {
                    lastQuery = constraint

                    try {
                        // Blocking call. An unsuccessful status leaves the list empty, and a
                        // thrown error is passed to showError, so both cases publish zero
                        // suggestions.
                        val response = ApiClient.getApi().search(constraint.toString(), null).execute()
                        if (response.isSuccessful) {
                            suggestions.addAll(response.body()!!)
                        }
                    } catch (t: Throwable) {
                        ElfDroidApplication.showError(t)
                    }

                    // update results
                    values = suggestions
                    // Values are set even when empty; a count of 0 makes publishResults invalidate
                    // rather than refill the list.
                    count = suggestions.size
                }
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A null constraint publishes nothing and leaves the current suggestions in place.
            val query = constraint ?: return
            if (!StringEqualityUtils.areEqual(this.lastQuery, query)) {
                return
            }

            // update results
            adapter.setNotifyOnChange(false)
            // Change notification is turned off above, so clear and addAll do not each redraw the
            // dropdown; a single notification follows below.
            adapter.clear()

            // With results the list is refilled and marked changed; with none it stays cleared and
            // is marked invalid, telling the dropdown that its data is gone.
            if (results!!.count > 0) {

                // add values
                @Suppress("UNCHECKED_CAST")
                adapter.addAll(results.values as List<String>)
                adapter.notifyDataSetChanged()
            }
            else {
                adapter.notifyDataSetInvalidated()
            }
        }
    }

    private class SearchSuggestionAdapter(private val fragment: ShopFragment, context: Context) : ArrayAdapter<String?>(context, android.R.layout.simple_list_item_1) {

        /**
         * Created once and reused so that lastQuery survives from one keystroke to the next.
         */
        private var filter : SearchSuggestionFilter? = null

        override fun getFilter(): Filter {
            if (filter == null) {
                filter = SearchSuggestionFilter(fragment, this)
            }
            return filter!!
        }
    }

    // --- Private #Gifts --------------------------------------------------------------------------
    private class FooterAdapter (private val retry: () -> Unit) : LoadStateAdapter<FooterViewHolder>() {
        /**
         * A footer row appears only while loading or after an error; NotLoading shows no footer.
         */
        override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
            return loadState is LoadState.Loading || loadState is LoadState.Error
        }

        override fun onBindViewHolder(holder: FooterViewHolder, loadState: LoadState) {
            // The row's look for the given state and its retry action are set up by
            // StatusFragment.buildFooterView.
            StatusFragment.buildFooterView(holder.itemView, loadState, retry)
        }

        override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): FooterViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(LayoutIds.loadStateFooter, parent, false)
            return FooterViewHolder(view)
        }
    }

    private class FooterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        init {
            requireNotNull(view) { "View cannot be null" }
        }
    }

    private class GiftViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Gifts count as the same item when their gift ids match, and as unchanged only when the
     * wrappers are equal, so an edited gift keeps its row and is only rebound.
     */
    private class GiftDiffCallback : DiffUtil.ItemCallback<GiftWrapper>() {
        override fun areItemsTheSame(oldItem: GiftWrapper, newItem: GiftWrapper): Boolean {
            return oldItem.gift.giftId == newItem.gift.giftId
        }

        override fun areContentsTheSame(oldItem: GiftWrapper, newItem: GiftWrapper): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Inner, so the share and wish actions can reach this@ShopFragment and the click listener can
     * call requireActivity.
     */
    private inner class GiftAdapter constructor(
        private val model: GiftGuideModel,
        diffCallback: GiftDiffCallback
    ) : PagingDataAdapter<GiftWrapper, RecyclerView.ViewHolder>(diffCallback) {

        // --- Overridden ----------------------------------------------------------------------------

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.giftItem, parent, false)
            return GiftViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // getItem returns null for placeholder positions whose page has not loaded yet.
            val gift = getItem(position)

            // skip items that are not loaded
            if (gift == null) {
                // Nothing is bound for a placeholder; the row is bound again once its page arrives
                // and the adapter reports the change.
                return
            }

            // click listener for item
            ViewUtils.setOnClick(holder.itemView, GiftClickListener(gift))

            // bind item views
            val binding = GiftItemBinding.bind(holder.itemView)

            // set gift photo
            Picasso.get()
                .load(gift.gift.imageUri())
                .into(binding.imageViewGift)

            // get gift info
            with (binding) {
                // tag
                FileUtils.bindLabel(gift.gift, binding.layoutLabel.textViewLabel)

                // share
                ViewUtils.setOnClick(
                    binding.cardViewShare,
                    ShareGiftAction(this@ShopFragment, gift)
                )

                // set merchant name
                binding.textViewMerchant.text = gift.gift.merchant

                // set gift title
                binding.textViewTitle.text = gift.gift.title

                // set wish count
                binding.textViewWishCount.text = gift.wishCount()

                // set price if available
                if (gift.gift.price != null) {
                    // Both branches set the text, so a recycled row never shows the previous
                    // gift's price.
                    binding.textViewPrice.text = gift.gift.priceToUi()
                } else {
                    // The empty string clears the price for gifts that have none.
                    binding.textViewPrice.text = ""
                }

                // wish button
                ViewUtils.setOnClick(
                    binding.materialButtonWish,
                    GiftNavigationAction(this@ShopFragment, gift, model)
                )
            }
        }

        // --- Inner Classes -------------------------------------------------------------------------

        // action that will be performed when this gift is clicked
        private inner class GiftClickListener(val gift: GiftWrapper) : () -> Unit {

            // --- Overridden --------------------------------------------------------------------------

            override fun invoke() {

                // links
                val url = gift.gift.url()

                // track this event
                val analytics = FirebaseAnalytics.getInstance(requireActivity())
                // A view_buy event records the source tab, the link and the gift title; the
                // click-stream record then ties the click to this adapter's gift guide id and the
                // current user.
                val bundle = Bundle()
                bundle.putString("source", "shop")
                bundle.putString("url", url)
                bundle.putString("title", gift.gift.title)
                analytics.logEvent("view_buy", bundle)

                // track click
                ClickStreamTracker.track(
                    ClickStreamDataObject(
                        type = "Gift",
                        itemId = gift.gift.id(),
                        giftGuideId = model.giftGuideId,
                        url = url,
                        userId = UserSession.getInstance().getUserId()
                    )
                )

                // open url
                ViewUtils.openUrl(activity, url, "You don't have any browser")
            }
        }
    }

    // --- Private #Popular Shops ------------------------------------------------------------------

    private class FeaturedShopAdapter(private val items: List<FeaturedShopModel>, private val fragment: ShopFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // --- Overridden ------------------------------------------------------------------------

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.featuredShopItem, parent, false)
            return FeaturedShopViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Featured shops come from a fixed list, so positions index it directly and
            // getItemCount returns its size.
            val model = items[position]
            val binding = FeaturedShopItemBinding.bind(holder.itemView)
            Picasso.get()
                .load(model.imgUrl)
                .into(binding.imageViewShop)

            // add click listener
            binding.imageViewShop.contentDescription = model.title
            // Opens the shop's default gift guide, with the id turned into a string and the shop
            // title used as the title.
            ViewUtils.setOnClick(holder.itemView) { openGiftGuide(fragment, model.defaultGiftGuideId.toString(), model.title) }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    private class FeaturedShopViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // --- Private Statics -------------------------------------------------------------------------
    companion object {

        // open gift guide
        @JvmStatic
        private fun openGiftGuide(fragment: Fragment, giftGuideId: String, title: String?) {
            // Navigation runs before the analytics call, so if it throws, no select-content event
            // is logged.
            fragment.findNavController().navigate(
                ToGiftGuide.args(
                FeedFragment.DEFAULT_FEED_UUID,
                giftGuideId,
                title,
                emptyArray(),
                false,
                null)
            )

            // log open gift guide click
            ElfFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT) {
                // Search suggestions and featured shops both log the content type gift_guide, with
                // the guide id as the item id.
                param(FirebaseAnalytics.Param.CONTENT_TYPE, "gift_guide")
                param(FirebaseAnalytics.Param.ITEM_ID, giftGuideId)
            }
        }
    }
}
