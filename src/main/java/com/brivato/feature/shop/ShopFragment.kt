/*
 * Runs the shop screen: a landing view with guide rows, brands and a trending row, a gift-guide
 * detail view, and a paged product search, switched with two ViewFlippers. Data comes from the
 * activity-scoped ShopActivityViewModel. Its loading event triggers the landing draw after
 * loadShop, and its paging flows feed PagingDataAdapters through coroutine jobs that are cancelled
 * before each replacement. A non-null toolbar navigation icon marks guide or search mode, and the
 * view model's parentGuides stack records where back navigation returns. Child dialogs answer
 * through result listeners registered in onCreate, and one-shot Bundle arguments are removed once
 * consumed.
 */
package com.brivato.feature.shop

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.Filter
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.GiftGuideItemBinding
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.ElfDroidApplication
import com.brivato.elfdroid.feature.shop.ChangeGiftGuideCultureFragment
import com.brivato.elfdroid.models.GiftGuideWrapper
import com.brivato.elfdroid.models.http.v1.FeaturedShopModel
import com.brivato.elfdroid.models.http.v1.GiftGuideModel
import com.brivato.elfdroid.models.http.v1.GiftWrapper
import com.brivato.elfdroid.models.http.v1.ProductWrapper
import com.brivato.feature.clicktracking.ClickStreamDataObject
import com.brivato.feature.closingprompt.ClosingPromptFragment
import com.brivato.feature.wishlist.CreateOrEditWishlistFragment
import com.brivato.util.AppUrls
import com.brivato.util.ClickUtils
import com.brivato.util.FileUtils
import com.brivato.util.Resource
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso
import i6.DialogHelper
import helpers.ErrorLogger
import i6.KeyboardUtils
import helpers.SimpleTextWatcher
import com.brivato.util.ViewUtils
import api.ApiClient
import databinding.ItemGiftGuideButtonBinding
import databinding.ItemGiftGuideCardBinding
import databinding.ShopBinding
import i6.StringEqualityUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import localization.LocalizedStrings
import q8.AdapterRetryHandler
import tracking.ClickStreamTracker
import v5.AppResourceIds
import res.ColorIds
import v5.LayoutIds
import v5.StringIds
import v5.UserSession
import v5.ViewIds
import w5.FeaturedShopItemBinding
import w5.GiftItemBinding
import shopui.GiftListAdapter
import shopui.ProductListAdapter
import shopui.ShopActivityViewModel

/**
 * binding is assigned in onViewCreated, so every method here that touches views, including the
 * public setExchangeArguments and search, needs the view to exist first.
 */
class ShopFragment : Fragment(LayoutIds.fragmentShop) {

    /**
     * Enabled from construction and toggled by onHiddenChanged; while enabled it consumes the back
     * press and picks one of three outcomes: pop a child-fragment entry, step back through guide
     * or search navigation, or ask the host to go home.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Captured before popping: popBackStack is asynchronous, and this count tells whether
            // the entry being popped is the last one.
            val backStackCount = childFragmentManager.backStackEntryCount
            // Let the child manager have a chance to pop any stack entries before taking action.
            if (backStackCount > 0) {
                try {
                    childFragmentManager.popBackStack()
                } catch (ex: Exception) {
                    ErrorLogger.log(ex)
                }
                // When the last child entry goes, the bottom navigation is shown again unless an
                // exchange id is still in the arguments; showBanner's click removes that id.
                // Example: one open dialog entry and no exchange id gives backStackCount 1, so the
                // bar is restored.
                if (backStackCount == 1) {
                    val callerId: String? = arguments?.getString("exchangeId")
                    if (callerId == null) {
                        viewModel.bottomNavigationVisible().value = Resource(true)
                    }
                }
            } else if (binding.toolbar.navigationIcon != null) {
                // A non-null navigation icon means a guide or search is shown; onBackNavigation
                // walks back through the parentGuides stack.
                onBackNavigation()
            } else {
                // On the landing view there is nothing to undo here, so the host is asked to
                // navigate home.
                viewModel.navigateHome().value = Resource(Unit)
            }
        }
    }

    /**
     * Maps a gender card's view id to a pair of gift guide id and title for the market. GB and CA
     * have their own ids, while US, null and any other market code share the same set. An id other
     * than the three cards yields null, which the click listener in onViewCreated ignores.
     * Example: market null with the kids card falls to the else branch and returns the same pair
     * as US.
     */
    private fun pickGenderCategory(market: String?, id: Int): Pair<String, String>? {
        when (market) {
            "US" -> when (id) {
                ViewIds.materialCardViewShopWomens -> return Pair("4", "Women")
                ViewIds.materialCardViewShopMens -> return Pair("369", "Men")
                ViewIds.materialCardViewShopKids -> return Pair("65", "Kids")
                else -> return null
            }
            "GB" -> when (id) {
                ViewIds.materialCardViewShopWomens -> return Pair("145", "Women")
                ViewIds.materialCardViewShopMens -> return Pair("146", "Men")
                ViewIds.materialCardViewShopKids -> return Pair("68", "Kids")
                else -> return null
            }
            "CA" -> when (id) {
                ViewIds.materialCardViewShopWomens -> return Pair("154", "Women")
                ViewIds.materialCardViewShopMens -> return Pair("153", "Men")
                ViewIds.materialCardViewShopKids -> return Pair("155", "Kids")
                else -> return null
            }
            else -> when (id) {
                ViewIds.materialCardViewShopWomens -> return Pair("4", "Women")
                ViewIds.materialCardViewShopMens -> return Pair("369", "Men")
                ViewIds.materialCardViewShopKids -> return Pair("65", "Kids")
                else -> return null
            }
        }
    }

    /**
     * Detached around the programmatic clear in openGiftGuide so resetting the field does not fire
     * it. After each edit it refreshes the recent-search dropdown and shows a word or character
     * counter near the limits.
     */
    private val searchTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            // Show recent searches when the input is empty.
            onSearchTextChanged()
            if (editable != null) {
                val value: Editable = editable
                // Words are counted by splitting the trimmed text on single spaces, so a run of
                // spaces adds empty entries. Example: "red  wool hat" splits into 4 parts, not 3.
                val count = value.trim().split(" ").size
                // From 90 characters on, the length counter wins. Example: eight words in 40
                // characters shows "8 / 10 words"; a 95-character text shows "95 / 100" whatever
                // its word count; seven short words hide the counter. The 10-word figure matches
                // the limit enforced in onSearchSubmitted.
                if (count >= 8 && value.length < 90) {
                    binding.content.textViewWordCount.text = "$count / 10 words"
                    ViewUtils.show(binding.content.textViewWordCount)
                } else if (value.length >= 90) {
                    binding.content.textViewWordCount.text = "${value.length} / 100"
                    ViewUtils.show(binding.content.textViewWordCount)
                } else {
                    ViewUtils.hide(binding.content.textViewWordCount)
                }
            } else {
                ViewUtils.hide(binding.content.textViewWordCount)
            }
        }
    }

    /**
     * Assigned in onViewCreated. This class and the nested FollowStateHandler and
     * SearchSuggestionFilter all read it.
     */
    private lateinit var binding: ShopBinding
    /**
     * Scoped to the host activity, so loaded data, the market, filters and the parentGuides stack
     * survive this fragment's view being recreated.
     */
    private val viewModel: ShopActivityViewModel by activityViewModels()
    /**
     * Replaced on each showGuides call. The gift grid's span lookup reads this field at layout
     * time, so it measures whichever adapter is current.
     */
    private lateinit var giftAdapter: GiftListAdapter
    /**
     * Replaced on each onSearchSubmitted call; read by onProductRefresh and the search grid's span
     * lookup.
     */
    private lateinit var productAdapter: ProductListAdapter
    /**
     * Collection jobs for the guide, search and trending paging flows. Each is cancelled before
     * its replacement starts, so an old flow cannot keep submitting pages, and the isInitialized
     * checks cover the first call, when no job exists yet.
     */
    private lateinit var jobFilterGifts: Job
    private lateinit var jobFilterProducts: Job
    private lateinit var jobTrendingOnline: Job

    /**
     * Fills the ideas row with one card per guide and wires the left and right arrow cards that
     * page through it; an empty list hides the whole section. The arrows step by a fraction of the
     * row's content width. They are enabled or disabled by their own prediction of the scroll
     * outcome and by the scroll listener, which reconciles them with the real position.
     */
    private fun showFeaturedGuides(guides: List<GiftGuideModel>) {
        val currentGuides = guides
        // Ensure that there are some.
        if (currentGuides.isEmpty()) {
            binding.content.layoutIdeasForYourWishlist.visibility = View.GONE
            return
        }

        // Left arrow: disables itself before scrolling when the step would reach the start, and
        // re-enables the right arrow, since moving left leaves room on the right.
        ClickUtils.setDebouncedAction(binding.content.cardViewIdeasLeft) {
            // If scrolling left will hit the end or beyond, disable the button.
            val currentGuides = guides
            // The step is the content width divided by the guide count, plus one pixel. Example: a
            // 1200 px row with 4 guides gives 1200 / 4 + 1 = 301 px. The list is non-empty here
            // because the method returned earlier on an empty one.
            val scrollSize = binding.content.linearLayoutIdeas.width / currentGuides.size + 1
            // If the offset is at most one step, this scroll reaches the start, so the arrow is
            // disabled ahead of time. Example: scrollX 250 with a 301 px step disables it; scrollX
            // 602 keeps it enabled.
            if (scrollSize >= binding.content.horizontalScrollViewIdeas.scrollX) {
                binding.content.cardViewIdeasLeft.isClickable = false
                binding.content.cardViewIdeasLeft.setCardBackgroundColor(ContextCompat.getColor(
                    requireContext(), ColorIds.buttonDisabled))
                binding.content.cardViewIdeasLeft.setCardElevation(0.0f)
            }
            binding.content.horizontalScrollViewIdeas.smoothScrollBy(-scrollSize, 0)
            binding.content.cardViewIdeasRight.setCardBackgroundColor(ContextCompat.getColor(
                requireContext(), ColorIds.buttonEnabled))
            binding.content.cardViewIdeasRight.setCardElevation(8.0f)
            binding.content.cardViewIdeasRight.isClickable = true
        }
        // The list starts at the left edge.
        binding.content.cardViewIdeasLeft.isClickable = false
        // Right arrow mirrors the left: it disables itself when the scroll would reach the end and
        // re-enables the left arrow.
        ClickUtils.setDebouncedAction(binding.content.cardViewIdeasRight) {
            // If scrolling right will end beyond the right edge, disable the button.
            val currentGuides = guides
            val scrollSize = binding.content.linearLayoutIdeas.width / currentGuides.size + 1
            // Predicts the viewport's right edge after the scroll. Example: a 600 px viewport at
            // scrollX 301 with a 301 px step ends at 1202, which reaches a 1200 px row, so the
            // right arrow is disabled.
            val endPosition = binding.content.horizontalScrollViewIdeas.width +
                binding.content.horizontalScrollViewIdeas.scrollX + scrollSize
            if (endPosition >= binding.content.linearLayoutIdeas.width) {
                binding.content.cardViewIdeasRight.isClickable = false
                binding.content.cardViewIdeasRight.setCardBackgroundColor(ContextCompat.getColor(
                    requireContext(), ColorIds.buttonDisabled))
                binding.content.cardViewIdeasRight.setCardElevation(0.0f)
            }
            binding.content.horizontalScrollViewIdeas.smoothScrollBy(scrollSize, 0)
            binding.content.cardViewIdeasLeft.setCardBackgroundColor(ContextCompat.getColor(
                requireContext(), ColorIds.buttonEnabled))
            binding.content.cardViewIdeasLeft.setCardElevation(8.0f)
            binding.content.cardViewIdeasLeft.isClickable = true
        }

        // Keeps the arrows in step with scrolls from any source, such as a fling, using
        // canScrollHorizontally with -1 for left and 1 for right. Each branch only touches an
        // arrow whose clickable state actually changes.
        binding.content.horizontalScrollViewIdeas.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            // Enable scroll buttons based on position.
            if (binding.content.horizontalScrollViewIdeas.canScrollHorizontally(-1)) {
                if (!binding.content.cardViewIdeasLeft.isClickable) {
                    binding.content.cardViewIdeasLeft.isClickable = true
                    binding.content.cardViewIdeasLeft.setCardBackgroundColor(ContextCompat.getColor(
                        requireContext(), ColorIds.buttonEnabled))
                    binding.content.cardViewIdeasLeft.setCardElevation(8.0f)
                }
            } else if (binding.content.cardViewIdeasLeft.isClickable) {
                binding.content.cardViewIdeasLeft.isClickable = false
                binding.content.cardViewIdeasLeft.setCardBackgroundColor(ContextCompat.getColor(
                    requireContext(), ColorIds.buttonDisabled))
            }
            if (binding.content.horizontalScrollViewIdeas.canScrollHorizontally(1)) {
                if (!binding.content.cardViewIdeasRight.isClickable) {
                    binding.content.cardViewIdeasRight.isClickable = true
                    binding.content.cardViewIdeasRight.setCardBackgroundColor(ContextCompat.getColor(
                        requireContext(), ColorIds.buttonEnabled))
                    binding.content.cardViewIdeasRight.setCardElevation(8.0f)
                }
            } else if (binding.content.cardViewIdeasRight.isClickable) {
                binding.content.cardViewIdeasRight.isClickable = false
                binding.content.cardViewIdeasRight.setCardBackgroundColor(ContextCompat.getColor(
                    requireContext(), ColorIds.buttonDisabled))
            }
        }

        // Add the guides.
        if (binding.content.linearLayoutIdeas.childCount > 0) {
            // Cleared first so calling this again after a reload or market change replaces the
            // cards instead of appending to them.
            binding.content.linearLayoutIdeas.removeAllViews()
        }
        val inflater = LayoutInflater.from(context)
        for (gz in currentGuides) {
            // Inflated without attaching, so the row supplies the layout params; the card is added
            // explicitly once its click action and content are set.
            val v = inflater.inflate(LayoutIds.itemGiftGuideCard, binding.content.linearLayoutIdeas, false)

            ClickUtils.setDebouncedAction(v) {
                // Opening with the title also highlights a top-level guide button that has the
                // same text.
                openGiftGuide(gz.giftGuideId, gz.title)
            }

            val r = ItemGiftGuideCardBinding.bind(v)
            // Picasso loads the image asynchronously into the card.
            Picasso.get().load(gz.imageUri()).into(r.imageViewGiftGuide)
            r.textViewGiftGuideTitle.text = gz.title
            binding.content.linearLayoutIdeas.addView(v)
        }
        // The empty case hid the section above; here it becomes visible once the cards are in
        // place.
        binding.content.layoutIdeasForYourWishlist.visibility = View.VISIBLE
    }

    /**
     * Same arrow-and-card row as showFeaturedGuides, applied to the top guides section, but with
     * no empty-list early return and no change to the section's visibility.
     */
    private fun showTopGuides(guides: List<GiftGuideModel>) {
        val currentGuides = guides

        ClickUtils.setDebouncedAction(binding.content.cardViewTopGuidesLeft) {
            val currentGuides = guides
            // If scrolling left will hit the end or beyond, disable the button.
            val scrollSize = binding.content.linearLayoutTopGuides.width / currentGuides.size + 1
            if (scrollSize >= binding.content.horizontalScrollViewTopGuides.scrollX) {
                binding.content.cardViewTopGuidesLeft.isClickable = false
                binding.content.cardViewTopGuidesLeft.setCardBackgroundColor(ContextCompat.getColor(
                    requireContext(), ColorIds.buttonDisabled))
                binding.content.cardViewTopGuidesLeft.setCardElevation(0.0f)
            }
            binding.content.horizontalScrollViewTopGuides.smoothScrollBy(-scrollSize, 0)
            binding.content.cardViewTopGuidesRight.setCardBackgroundColor(ContextCompat.getColor(
                requireContext(), ColorIds.buttonEnabled))
            binding.content.cardViewTopGuidesRight.setCardElevation(8.0f)
            binding.content.cardViewTopGuidesRight.isClickable = true
        }
        // The list starts at the left edge.
        binding.content.cardViewTopGuidesLeft.isClickable = false
        ClickUtils.setDebouncedAction(binding.content.cardViewTopGuidesRight) {
            // If scrolling right will end beyond the right edge, disable the button.
            val currentGuides = guides
            // coerceAtLeast(1) keeps the divisor above zero. Example: a 900 px row with 3 guides
            // gives a 301 px step.
            val scrollSize = binding.content.linearLayoutTopGuides.width / currentGuides.size.coerceAtLeast(1) + 1
            val endPosition = binding.content.horizontalScrollViewTopGuides.width +
                binding.content.horizontalScrollViewTopGuides.scrollX + scrollSize
            if (endPosition >= binding.content.linearLayoutTopGuides.width) {
                binding.content.cardViewTopGuidesRight.isClickable = false
                binding.content.cardViewTopGuidesRight.setCardBackgroundColor(ContextCompat.getColor(
                    requireContext(), ColorIds.buttonDisabled))
                binding.content.cardViewTopGuidesRight.setCardElevation(0.0f)
            }
            binding.content.horizontalScrollViewTopGuides.smoothScrollBy(scrollSize, 0)
            binding.content.cardViewTopGuidesLeft.setCardBackgroundColor(ContextCompat.getColor(
                requireContext(), ColorIds.buttonEnabled))
            binding.content.cardViewTopGuidesLeft.setCardElevation(8.0f)
            binding.content.cardViewTopGuidesLeft.isClickable = true
        }

        // Same reconciliation as in showFeaturedGuides, for the top guides arrows.
        binding.content.horizontalScrollViewTopGuides.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            // Enable scroll buttons based on position.
            if (binding.content.horizontalScrollViewTopGuides.canScrollHorizontally(-1)) {
                if (!binding.content.cardViewTopGuidesLeft.isClickable) {
                    binding.content.cardViewTopGuidesLeft.isClickable = true
                    binding.content.cardViewTopGuidesLeft.setCardBackgroundColor(ContextCompat.getColor(
                        requireContext(), ColorIds.buttonEnabled))
                    binding.content.cardViewTopGuidesLeft.setCardElevation(8.0f)
                }
            } else if (binding.content.cardViewTopGuidesLeft.isClickable) {
                binding.content.cardViewTopGuidesLeft.isClickable = false
                binding.content.cardViewTopGuidesLeft.setCardBackgroundColor(ContextCompat.getColor(
                    requireContext(), ColorIds.buttonDisabled))
            }
            if (binding.content.horizontalScrollViewTopGuides.canScrollHorizontally(1)) {
                if (!binding.content.cardViewTopGuidesRight.isClickable) {
                    binding.content.cardViewTopGuidesRight.isClickable = true
                    binding.content.cardViewTopGuidesRight.setCardBackgroundColor(ContextCompat.getColor(
                        requireContext(), ColorIds.buttonEnabled))
                    binding.content.cardViewTopGuidesRight.setCardElevation(8.0f)
                }
            } else if (binding.content.cardViewTopGuidesRight.isClickable) {
                binding.content.cardViewTopGuidesRight.isClickable = false
                binding.content.cardViewTopGuidesRight.setCardBackgroundColor(ContextCompat.getColor(
                    requireContext(), ColorIds.buttonDisabled))
            }
        }

        // Add the guides.
        if (binding.content.linearLayoutTopGuides.childCount > 0) {
            // Earlier cards are removed so repeated loads do not duplicate them.
            binding.content.linearLayoutTopGuides.removeAllViews()
        }
        val inflater = LayoutInflater.from(context)
        for (gz in currentGuides) {
            val v = inflater.inflate(LayoutIds.itemGiftGuideCard, binding.content.linearLayoutTopGuides, false)

            ClickUtils.setDebouncedAction(v) {
                openGiftGuide(gz.giftGuideId, gz.title)
            }

            val r = ItemGiftGuideCardBinding.bind(v)
            Picasso.get().load(gz.imageUri()).into(r.imageViewGiftGuide)
            r.textViewGiftGuideTitle.text = gz.title
            binding.content.linearLayoutTopGuides.addView(v)
        }
    }

    /**
     * Rebuilds a row of text buttons, one per guide, for either the top-level row or the
     * shop-by-price row. Existing children are removed first so a reload replaces them, and each
     * button opens its guide with its title.
     */
    private fun addGuideButtons(guides: List<GiftGuideModel>, parent: ViewGroup) {
        if (parent.childCount > 0) {
            parent.removeAllViews()
        }
        val inflater = LayoutInflater.from(context)
        for (gz in guides) {
            val v = inflater.inflate(LayoutIds.itemGiftGuideButton, parent, false)

            ClickUtils.setDebouncedAction(v) {
                openGiftGuide(gz.giftGuideId, gz.title)
            }

            val r = ItemGiftGuideButtonBinding.bind(v)
            r.textViewGiftGuideTitle.text = gz.title
            parent.addView(v)
        }
    }

    /**
     * Shows the landing trending row as paged gifts for one guide. Each call creates a new
     * GiftAdapter, wraps it in a load-state footer whose retry calls the adapter's retry, and
     * feeds it from the view model's trendingGifts flow.
     */
    private fun loadGiftsForGuide(guide: GiftGuideModel) {
        val diff = GiftDiffCallback()
        val adapter = GiftAdapter(guide, diff)
        binding.content.recyclerViewTrendingOnline.adapter =
            adapter.withLoadStateFooter(AdapterRetryHandler(adapter::retry))
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest { }
        }
        // Stops the previous trending collection so the old flow no longer submits pages to the
        // adapter being replaced.
        if (::jobTrendingOnline.isInitialized) {
            jobTrendingOnline.cancel()
        }
        // collectLatest abandons work on an older PagingData as soon as a newer one arrives. The
        // job is tied to the view lifecycle, so it ends when the view is destroyed.
        jobTrendingOnline = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.trendingGifts(guide.giftGuideId).collectLatest {
                adapter.submitData(it)
            }
        }
    }

    /**
     * Leaves guide or search mode. The back callback and the Shop title click both check the
     * cleared navigation icon, and opening "all" clears the input and shows the brands landing
     * view.
     */
    private fun clearSearchMode() {
        binding.toolbar.navigationIcon = null
        ViewUtils.show(binding.content.textViewTitle)
        openGiftGuide("all")
    }

    /**
     * Shows the exchange banner with HTML text from the textResId argument, defaulting to
     * shopExchangeBanner. Bundle.getInt and getBoolean return their defaults for missing keys and
     * for keys that newInstance stored as null.
     */
    private fun showBanner() {
        // Set the click handler.
        val args = requireArguments()
        val banner = binding.textViewBanner
        // A tap dismisses the banner and navigates away, through view-model events.
        ClickUtils.setDebouncedAction(banner) {
            binding.textViewBanner.visibility = View.GONE
            // Clear the exchange so that the banner won't be shown next time.
            args.remove("exchangeId")
            // backToExchanges defaults to true when missing or null, so only an explicit false
            // goes home. Removing exchangeId above also lets the back callback restore the bottom
            // navigation later.
            if (args.getBoolean("backToExchanges", true)) {
                viewModel.navigateToExchanges().value = Resource(Unit)
            } else {
                viewModel.navigateHome().value = Resource(Unit)
            }
        }
        // Flag 0 is HtmlCompat's legacy parsing mode.
        binding.textViewBanner.text = HtmlCompat.fromHtml(getString(
            args.getInt("textResId", StringIds.shopExchangeBanner)), 0)
        binding.textViewBanner.visibility = View.VISIBLE
    }

    /**
     * Only the shopBrands id does anything; other ids, such as shopResults, leave the views
     * unchanged. With shopBrands it hides the brands heading and list when they are visible but
     * the view model has no featured shops, and shows them when they are hidden and shops exist. A
     * null featuredShops value leaves them as they are.
     */
    private fun updateBrandsVisibility(resourceId: Int) {
        if (AppResourceIds.shopBrands == resourceId) {
            if (binding.content.textViewWishFromYourFavoriteBrands.visibility == View.VISIBLE &&
                viewModel.featuredShops().value != null) {
                val featuredShops = viewModel.featuredShops().value!!.peekContent()

                if (featuredShops.isNullOrEmpty()) {
                    binding.content.textViewWishFromYourFavoriteBrands.visibility = View.GONE
                    binding.content.recyclerViewShopByBrands.visibility = View.GONE
                    return
                }
            }
            if (binding.content.textViewWishFromYourFavoriteBrands.visibility != View.VISIBLE &&
                viewModel.featuredShops().value != null) {
                val featuredShops = viewModel.featuredShops().value!!.peekContent()

                if (!featuredShops.isNullOrEmpty()) {
                    binding.content.textViewWishFromYourFavoriteBrands.visibility = View.VISIBLE
                    binding.content.recyclerViewShopByBrands.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Checks the top-level guide button whose text equals the title and unchecks the rest. Null
     * matches no button, so onSearchSubmitted passes it to uncheck all of them during a text
     * search.
     */
    private fun highlightGuideTitle(giftGuideTitle: String?) {
        val cnt = binding.content.linearLayoutTopLevelGuides.childCount
        for (i in 0 until cnt) {
            val container = binding.content.linearLayoutTopLevelGuides.getChildAt(i)
            val ct = container.findViewById<CheckedTextView>(ViewIds.checkedTextViewGuide)
            ct.isChecked = (giftGuideTitle == ct.text)
        }
    }

    /**
     * Offers recent search terms in the dropdown, but only when the field is empty and the view
     * model has recent terms. It runs on focus, on click and after every text change.
     */
    private fun onSearchTextChanged() {
        val text = binding.content.editTextSearch.text
        if (!text.isNullOrEmpty()) {
            // Don't suggest when there is other content.
            return
        }

        val lastTerms = viewModel.recentSearchTerms().value
        if (lastTerms.isNullOrEmpty()) {
            return
        }

        @Suppress("UNCHECKED_CAST")
        val adapter = binding.content.editTextSearch.adapter as ArrayAdapter<String>
        // Notifications are paused so clear and addAll do not each refresh the list; a single
        // notifyDataSetChanged follows.
        adapter.setNotifyOnChange(false)
        adapter.clear()
        // take(3) keeps the first three entries; with five stored terms the last two are not
        // offered.
        adapter.addAll(viewModel.recentSearchTerms().value!!.take(3))
        adapter.notifyDataSetChanged()
        // Showing the dropdown is deferred by 100 ms, and any exception it throws is logged
        // instead of propagated.
        binding.content.editTextSearch.postDelayed({
            try {
                binding.content.editTextSearch.showDropDown()
            } catch (ex: Exception) {
                ErrorLogger.log(ex)
            }
        }, 100L)
    }

    /**
     * Hides the child-guide bar and clears its AppBarLayout scroll flags so it no longer scrolls
     * away with the app bar; showGuides sets SCROLL_FLAG_SCROLL again for guides with children.
     * The early return makes repeated calls no-ops.
     */
    private fun hideTitleBarScroll() {
        // Don't loop in place.
        if (View.GONE == binding.content.recyclerViewChildGuides.visibility) return

        // Hide unneeded stuff.
        binding.content.recyclerViewChildGuides.visibility = View.GONE
        // Clear the scroll allowance.
        val layoutParams: AppBarLayout.LayoutParams =
            binding.content.recyclerViewChildGuides.layoutParams as AppBarLayout.LayoutParams
        layoutParams.scrollFlags = 0
        // Reassigning the layout params is what makes the changed flags take effect.
        binding.content.recyclerViewChildGuides.layoutParams = layoutParams
    }

    /**
     * Applies a market chosen in the culture dialog. The current market defaults to "US" when
     * unset, so choosing US then is a no-op. Otherwise it leaves guide mode, returns the shop
     * flipper to child 0, expands the app bar, scrolls the four horizontal rows and the page to
     * the start, and switches the view model's market.
     */
    private fun onMarketChanged(market: String?) {
        val currentMarket = viewModel.market().value?.peekContent() ?: "US"
        if (currentMarket == market) {
            // Don't reset on no-ops.
            return
        }
        // Reset to top and brands.
        binding.toolbar.navigationIcon = null
        ViewUtils.setDisplayedChild(binding.viewFlipperShop, 0)
        binding.content.appBarLayout.setExpanded(true)
        binding.content.textViewTitle.alpha = 1.0f
        binding.content.textViewTitle.visibility = View.VISIBLE
        binding.content.horizontalScrollViewIdeas.scrollTo(0, 0)
        binding.content.horizontalScrollViewTopLevelGuides.scrollTo(0, 0)
        binding.content.horizontalScrollViewShopByPrice.scrollTo(0, 0)
        binding.content.horizontalScrollViewTopGuides.scrollTo(0, 0)
        binding.content.nestedScrollViewShop.scrollTo(0, 0)
        viewModel.changeMarket(market)
    }

    /**
     * Public entry point for showing a guide, also called by the nested adapters and actions.
     * "all" shows the brands landing view, "new_arrivals" shows a locally built guide without
     * loading it, and any other id is loaded through the view model and shown by
     * GuideLoadCallback. A non-null parentGiftGuide is pushed onto parentGuides for back
     * navigation; onBackNavigation passes none, so going back does not push again.
     */
    fun openGiftGuide(
        giftGuideId: String?, giftGuideTitle: String? = null,
        parentGiftGuide: GiftGuideModel? = null) {
        // Close the keyboard.
        KeyboardUtils.hideKeyboard(activity)
        // Expand the app bar.
        binding.content.appBarLayout.setExpanded(true)

        // Highlight the title of the page.
        if (giftGuideTitle != null) {
            // A given title is highlighted directly. With no title and an id other than "all",
            // highlighting waits for GuideLoadCallback.
            highlightGuideTitle(giftGuideTitle)
        } else if ("all" == giftGuideId) {
            // Pull the "All" label if it is configured in the CMS,
            // else default to "All".
            val allLabel = LocalizedStrings.getString(
                "ShopLanding", "ShopPageLayout", "GiftGuideMenu",
                "landing-option-label")
            highlightGuideTitle(allLabel ?: "All")
        }

        // Clear input.
        binding.content.editTextSearch.removeTextChangedListener(searchTextWatcher)
        // The watcher is detached while clearing so the empty text does not open the recent-search
        // dropdown; the counter is hidden by hand instead.
        binding.content.editTextSearch.setText("")
        ViewUtils.hide(binding.content.textViewWordCount)
        binding.content.editTextSearch.addTextChangedListener(searchTextWatcher)

        if ("all" == giftGuideId) {
            showBrandsAndReset()
        } else if ("new_arrivals" == giftGuideId) {
            binding.toolbar.setNavigationIcon(AppResourceIds.icBack)
            ViewUtils.hide(binding.content.textViewTitle)
            // Craft a guide wrapper.
            val allLabel = LocalizedStrings.getString(
                "ShopLanding", "ShopPageLayout", "GiftGuideMenu",
                "new-arrivals-option-label")
            // The title comes from the CMS label, falling back to "New Arrivals"; showGuides later
            // hides the follow control for this id.
            val newArrivalsGuide = GiftGuideModel(giftGuideId, null, allLabel ?: "New Arrivals")
            showGuides(GiftGuideWrapper(newArrivalsGuide, null, null))
        } else {
            // Set the back arrow.
            binding.toolbar.setNavigationIcon(AppResourceIds.icBack)
            // Hide the title bar when not on brands.
            ViewUtils.hide(binding.content.textViewTitle)

            if (parentGiftGuide != null) {
                // Pushed before the load starts, so back returns to this parent even if the child
                // never finishes loading.
                viewModel.parentGuides().addLast(parentGiftGuide)
            }
            // The id must be non-null here; !! throws otherwise. Each call adds a new observer,
            // tied to the view lifecycle, on the returned LiveData.
            viewModel.loadGiftGuide(giftGuideId!!)
                .observe(viewLifecycleOwner, Observer(GuideLoadCallback(giftGuideTitle, this)))

            updateBrandsVisibility(AppResourceIds.shopResults)
            // Content child 0 is shown until the guide arrives; showGuides then switches to child
            // 2.
            ViewUtils.setDisplayedChild(binding.content.viewFlipperContent, 0)
        }
    }

    /**
     * Landing state for "all": reconciles brand visibility, hides the child-guide bar, scrolls to
     * the top and shows content child 1.
     */
    private fun showBrandsAndReset() {
        updateBrandsVisibility(AppResourceIds.shopBrands)

        // Clear the scroll allowance.
        hideTitleBarScroll()

        // Go to the top.
        binding.content.nestedScrollViewShop.scrollTo(0, 0)
        // Show the brands view.
        ViewUtils.setDisplayedChild(binding.content.viewFlipperContent, 1)
    }

    /**
     * Renders a loaded guide in content child 2 and switches the shop flipper to child 1. Guides
     * with children get the scrolling child-guide bar, leaf guides get the copy-to-wishlist
     * action, and every guide except "new_arrivals" gets a follow toggle. Gifts are paged into a
     * two-column grid from giftGuideGifts, replacing any earlier collection job.
     */
    private fun showGuides(wrapper: GiftGuideWrapper) {
        // Set up elements.
        binding.content.layoutGiftGuide.swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh re-runs the gift adapter's paging load; the load-state collector
            // below stops the spinner.
            onGuideRefresh()
        }

        // Set up parent nav, unless it's a leaf.
        if (wrapper.childGuides.isNullOrEmpty()) {
            hideTitleBarScroll()
        } else {
            // Set up the guide title bar.
            binding.content.recyclerViewChildGuides.layoutManager =
                LinearLayoutManager(context,
                    RecyclerView.HORIZONTAL, false)
            // Each child item opens its guide with this wrapper's guide as parent, which feeds the
            // back stack.
            binding.content.recyclerViewChildGuides.adapter = GiftGuideAdapter(wrapper, this)
            // Allow the title bar to scroll away.
            val layoutParams = binding.content.recyclerViewChildGuides.layoutParams as AppBarLayout.LayoutParams
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            binding.content.recyclerViewChildGuides.layoutParams = layoutParams
            binding.content.recyclerViewChildGuides.visibility = View.VISIBLE
        }

        // Set the title and description.
        binding.content.layoutGiftGuide.textViewGiftGuideTitle.text = wrapper.giftGuide.title
        if (!wrapper.giftGuide.description.isNullOrBlank()) {
            binding.content.layoutGiftGuide.textViewGiftGuideDescription.text = wrapper.giftGuide.description
            binding.content.layoutGiftGuide.textViewGiftGuideDescription.visibility = View.VISIBLE
        } else {
            binding.content.layoutGiftGuide.textViewGiftGuideDescription.visibility = View.GONE
        }

        // Set up share.
        ClickUtils.setDebouncedAction(binding.content.layoutGiftGuide.textViewShareGiftGuide) {
            // Close the keyboard.
            KeyboardUtils.hideKeyboard(activity)
            // The share link is the site base URL plus the guide path and fixed tracking
            // parameters.
            val url = AppUrls.baseUrl + "/shop/gift-guides/" + wrapper.giftGuide.giftGuideId +
                "/?utm_source=android&utm_medium=app&utm_campaign=giftguideshare"
            ViewUtils.share(context, "Share via", url)
        }

        // A parent gift guide can't be copied.
        if (!wrapper.childGuides.isNullOrEmpty()) {
            binding.content.layoutGiftGuide.textViewCopyGiftGuide.visibility = View.GONE
        } else {
            ClickUtils.setDebouncedAction(binding.content.layoutGiftGuide.textViewCopyGiftGuide,
                WishlistDialogAction(wrapper, this))
            binding.content.layoutGiftGuide.textViewCopyGiftGuide.visibility = View.VISIBLE
        }

        // Set up follow.
        if ("new_arrivals" == wrapper.giftGuide.giftGuideId) {
            binding.content.layoutGiftGuide.textSwitcherFavOrFavorited.visibility = View.GONE
        } else {
            ClickUtils.setDebouncedAction(binding.content.layoutGiftGuide.textSwitcherFavOrFavorited) {
                // The progress dialog opened here is hidden by FollowStateHandler when the toggle
                // result arrives.
                DialogHelper.showProgress(context)

                viewModel.toggleFollow(wrapper.giftGuide.giftGuideId, wrapper.isFollowing)
                    .observe(viewLifecycleOwner, Observer(FollowStateHandler(this, wrapper)))
            }

            // isFollowing is nullable; null shows the not-following child 0, the same as false.
            if (true == wrapper.isFollowing) {
                ViewUtils.setDisplayedChild(binding.content.layoutGiftGuide.textSwitcherFavOrFavorited, 1)
            } else {
                ViewUtils.setDisplayedChild(binding.content.layoutGiftGuide.textSwitcherFavOrFavorited, 0)
            }
            binding.content.layoutGiftGuide.textSwitcherFavOrFavorited.visibility = View.VISIBLE
        }

        FileUtils.setupAffiliateDisclosure(requireContext(),
            binding.content.layoutGiftGuide.textViewAffiliateDisclosure)

        // Set up the grid for the gifts; the load state footer spans both columns.
        val grid = GridLayoutManager(context, 2)
        // Positions inside the adapter's items take one column; the position after them is the
        // footer added by withLoadStateFooter and spans both. Example: with 5 gifts loaded,
        // positions 0 to 4 span 1 and position 5 spans 2.
        grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position < giftAdapter.itemCount) 1 else 2
            }
        }
        binding.content.layoutGiftGuide.recyclerViewGifts.layoutManager = grid

        val giftGuideId = wrapper.giftGuide.giftGuideId
        val diff = GiftDiffCallback()
        // Opens a gift through the view model's openShopItem event with tracking extras. shop-rank
        // is the 1-based position, so the first gift reports 1.
        val callback = { gift: GiftWrapper, position: Int ->
            // Make sure that the keyboard isn't in the way.
            KeyboardUtils.hideKeyboard(activity)

            val openItem = viewModel.openShopItem()
            val gift1 = gift.gift
            val bundle = bundleOf(
                "ua_device" to "mobile",
                "elf_app" to "android",
                "elf_version" to "2024.1218.23",
                "market" to (viewModel.market().value?.peekContent() ?: "US"),
                "shop-guide" to wrapper.giftGuide.giftGuideId,
                "shop-item" to gift.gift.oldGiftId,
                "shop-rank" to (position + 1)
            )
            openItem.value = Resource(Pair(gift1, bundle))
        }
        giftAdapter = GiftListAdapter(giftGuideId, diff, callback)
        binding.content.layoutGiftGuide.recyclerViewGifts.adapter =
            giftAdapter.withLoadStateFooter(AdapterRetryHandler(giftAdapter::retry))
        viewLifecycleOwner.lifecycleScope.launch {
            giftAdapter.loadStateFlow.collectLatest { loadState ->
                if (loadState.refresh !is LoadState.Loading) {
                    // Any refresh state other than Loading, whether finished or failed, ends the
                    // pull-to-refresh spinner.
                    binding.content.layoutGiftGuide.swipeRefreshLayout.isRefreshing = false
                }
            }
        }

        if (::jobFilterGifts.isInitialized) {
            jobFilterGifts.cancel()
        }
        jobFilterGifts = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.giftGuideGifts(wrapper.giftGuide.giftGuideId).collectLatest {
                giftAdapter.submitData(it)
            }
        }

        updateBrandsVisibility(AppResourceIds.shopResults)

        // Show the gift guide.
        ViewUtils.setDisplayedChild(binding.content.viewFlipperContent, 2)

        // The outer flipper moves to child 1, where the content sits; onMarketChanged returns it
        // to child 0.
        ViewUtils.setDisplayedChild(binding.viewFlipperShop, 1)
    }

    private fun onGuideRefresh() {
        giftAdapter.refresh()
    }

    private fun onProductRefresh() {
        productAdapter.refresh()
    }

    /**
     * Runs a free-text search from the field. More than ten words, or blank text when
     * checkEmptyInput is set, keep the focus in the field and search nothing. Otherwise it enters
     * search mode, asks the view model to search, replaces the product adapter and its job, and
     * shows content child 0 until the searchHits observer shows the results.
     */
    private fun onSearchSubmitted(checkEmptyInput: Boolean = false) {
        binding.content.editTextSearch.dismissDropDown()

        // If a search is being done, then there is no need for the child guides.
        hideTitleBarScroll()

        // Too many words keep the focus on the input instead of searching.
        val text = binding.content.editTextSearch.text.trim().toString()
        // Example: "big red wool hat for dad and mum to share" is 10 words and passes; one more
        // word blocks it.
        val count = text.split(" ").size
        if (count > 10) {
            binding.content.editTextSearch.requestFocus()
            return
        }

        // The search button and the editor action pass true. Suggestions, filter results, the
        // public search and re-runs after a reload pass false, so an empty search can go through
        // from those.
        if (checkEmptyInput && text.isEmpty()) {
            binding.content.editTextSearch.requestFocus()
            return
        }

        // Close the keyboard.
        KeyboardUtils.hideKeyboard(activity)

        // Set the back arrow.
        binding.toolbar.setNavigationIcon(AppResourceIds.icBack)

        // Hide the title.
        ViewUtils.hide(binding.content.textViewTitle)

        // Query the back end.
        viewModel.search(text)
        // No top-level guide stays checked during a text search.
        highlightGuideTitle(null)

        // Set up the progress indicator.
        binding.content.layoutSearchResults.swipeRefreshLayout.setOnRefreshListener {
            onProductRefresh()
        }

        // Set up filters.
        FileUtils.setupAffiliateDisclosure(requireContext(),
            binding.content.layoutSearchResults.textViewAffiliateDisclosure)
        // The filter dialog is seeded from the view model's current market, filter values and
        // selections. Its result comes back through the "ShopFilterDialogFragment" listener
        // registered in onCreate, which calls onFilterResult.
        ClickUtils.setDebouncedAction(binding.content.layoutSearchResults.textViewShopFilter) {
            val market = viewModel.market().value?.peekContent() ?: "US"
            val minPrice = viewModel.priceFilter()
            val maxPrice = viewModel.merchantsFilter()
            val brands = viewModel.brandFilters().value?.peekContent()
            val categories = viewModel.categoryFilters().value?.peekContent()

            ShopFilterDialogFragment.newInstance(market, minPrice, maxPrice, brands, categories)
                .show(childFragmentManager,
                    "ShopFilterDialogFragment")
        }

        // Set up the grid for the search results; the load state footer spans both columns.
        val grid = GridLayoutManager(context, 2)
        grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position < productAdapter.itemCount) 1 else 2
            }
        }

        binding.content.layoutSearchResults.recyclerViewProducts.layoutManager = grid
        // Hook up the new adapter.
        val diff = ProductDiffCallback()
        // Uses the same openShopItem event as guide gifts, adding the search text, hit count and
        // current filters to the extras. A searchHits value must exist by the time a product is
        // clicked.
        val callback = { product: ProductWrapper, position: Int ->
            // Make sure that the keyboard isn't in the way.
            KeyboardUtils.hideKeyboard(activity)

            val openItem = viewModel.openShopItem()
            val product1 = product.product
            val bundle = bundleOf(
                "ua_device" to "mobile",
                "elf_app" to "android",
                "elf_version" to "2024.1218.23",
                "market" to (viewModel.market().value?.peekContent() ?: "US"),
                "shop-search" to text,
                "shop-item" to product.product.id(),
                "shop-rank" to (position + 1),
                "shop-hits" to viewModel.searchHits().value!!.peekContent(),
                "shop-price" to viewModel.priceFilter(),
                "shop-merchant" to viewModel.merchantsFilter()
            )
            openItem.value = Resource(Pair(product1, bundle))
        }
        productAdapter = ProductListAdapter(text, diff, callback)
        binding.content.layoutSearchResults.recyclerViewProducts.adapter =
            productAdapter.withLoadStateFooter(AdapterRetryHandler(productAdapter::retry))
        viewLifecycleOwner.lifecycleScope.launch {
            productAdapter.loadStateFlow.collectLatest { loadState ->
                if (loadState.refresh !is LoadState.Loading) {
                    binding.content.layoutSearchResults.swipeRefreshLayout.isRefreshing = false
                }
            }
        }

        if (::jobFilterProducts.isInitialized) {
            jobFilterProducts.cancel()
        }
        // Handed to searchProducts so the search flow can post a guide id; the observer then opens
        // that guide in place of the results.
        val giftGuideRequest = MutableLiveData<Resource<String>>()
        giftGuideRequest.observe(viewLifecycleOwner) {
            // Go to the associated gift guide.
            val gg = it.getContentIfNotHandled()
            if (gg != null) {
                openGiftGuide(gg)
            }
        }

        // Replaces the product collection, submitting each new PagingData to the adapter created
        // above.
        jobFilterProducts = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.searchProducts(giftGuideRequest, text).collectLatest {
                productAdapter.submitData(it)
            }
        }

        updateBrandsVisibility(AppResourceIds.shopResults)
        // Content child 0 stays until the searchHits observer in onCreate shows the results child
        // 3 with a title.
        ViewUtils.setDisplayedChild(binding.content.viewFlipperContent, 0)
        ViewUtils.setDisplayedChild(binding.viewFlipperShop, 1)
    }

    /**
     * Registers what must outlive the view: the back callback, the child dialog result listeners
     * and the view-model observers. Then it starts loading the shop data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With this fragment as owner, the callback is only active while the fragment is started
        // and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Listen for market changes from the change culture dialog.
        childFragmentManager.setFragmentResultListener("ChangeGiftGuideCultureFragment", this) {
            // The market chooser is shown through childFragmentManager under this same string as
            // its tag.
            _, bundle ->
            onMarketResult(bundle)
        }

        childFragmentManager.setFragmentResultListener("ShopByDialogFragment", this) {
            // A guide picked in the shop-by dialog arrives as an id and a title.
            _, bundle ->
            openGiftGuide(bundle.getString("giftGuideId"),
                bundle.getString("giftGuideTitle"))
        }

        childFragmentManager.setFragmentResultListener("ShopFilterDialogFragment", this) {
            _, bundle ->
            onFilterResult(bundle)
        }

        // Show a prompt when a wishlist was created.
        childFragmentManager.setFragmentResultListener("CreateOrEditWishlist", this) { _, bundle ->
            val rb = ClosingPromptFragment.newInstance(
                "keyWishlistCreated", "Alright, it’s created!",
                null, "check it out",
                "close", true, bundle.getString("wishlistId"),
                AppResourceIds.icWishlistCreated
            )
            // The prompt is created with "keyWishlistCreated", the key the next listener waits on,
            // and with the wishlist id from the creation result.
            rb.show(childFragmentManager, "ClosingPromptFragment")
        }

        // Listen for the prompt's closure.
        childFragmentManager.setFragmentResultListener("keyWishlistCreated", this) { _, bundle ->
            val mutation = bundle.getBoolean("result")
            // A true result hides the bottom navigation and asks the host to edit the wishlist
            // from the returned JSON, so the json entry must be present.
            if (mutation) {
                viewModel.bottomNavigationVisible().value = Resource(false)
                viewModel.editWishlist().value = Resource(bundle.getString("json")!!)
            }
        }

        // A non-null false event signals that loading has finished. The landing sections are then
        // drawn from the view model's values, each read with !!, so all of them must be set by
        // then. Finally one-shot arguments or existing search text decide which view opens.
        viewModel.loading().observe(this) {
            val loading = it.getContentIfNotHandled()
            if (loading != null) {
                // Stop any active spinner.
                binding.content.swipeRefreshLayoutShop.isRefreshing = loading

                if (!loading) {
                    // Draw the UI only after loading is complete.
                    applyMarketLabel()

                    val featuredGuides = viewModel.wishlistIdeaGuides().value!!.peekContent()
                    if (featuredGuides != null) {
                        showFeaturedGuides(featuredGuides)
                    }

                    val footerGuides = viewModel.topLevelGuides().value!!.peekContent()
                    if (footerGuides != null) {
                        addGuideButtons(footerGuides, binding.content.linearLayoutTopLevelGuides)
                    }

                    val seasonalGuides = viewModel.priceGuides().value!!.peekContent()
                    if (seasonalGuides != null) {
                        addGuideButtons(seasonalGuides, binding.content.linearLayoutShopByPrice)
                    }

                    // Highlight the active setting after the menu is created.
                    val allLabel = LocalizedStrings.getString(
                        "ShopLanding", "ShopPageLayout", "GiftGuideMenu",
                        "landing-option-label")
                    highlightGuideTitle(allLabel ?: "All")

                    // Show brands.
                    val featuredShops = viewModel.featuredShops().value!!.peekContent()
                    if (featuredShops != null) {
                        showBrands(featuredShops)
                    }

                    // Show top guides.
                    val topGuides = viewModel.topGuides().value!!.peekContent()
                    if (topGuides != null) {
                        showTopGuides(topGuides)
                    }

                    // Show the trending online guide on landing.
                    val landingGuide = viewModel.trendingOnlineGuide().value!!.peekContent()
                    if (landingGuide != null) {
                        loadGiftsForGuide(landingGuide)
                    }

                    // Blank search text means a fresh landing; otherwise a search typed before the
                    // reload runs again with the current filters.
                    if (ViewUtils.isBlank(binding.content.editTextSearch.text.toString())) {
                        val bundle = requireArguments()
                        val giftGuideId = bundle.getString("giftGuideId")
                        val searchTerm = bundle.getString("searchTerm")
                        // "all" counts as no id, because the landing view already shows "all".
                        if (giftGuideId != null && "all" != giftGuideId) {
                            // Clear the argument so that it is only used once.
                            bundle.remove("giftGuideId")

                            openGiftGuide(giftGuideId)
                        } else if (searchTerm != null) {
                            // Removed for the same reason, so a later reload shows the landing
                            // view instead of repeating the search.
                            bundle.remove("searchTerm")

                            // Setting the text fires the watcher before the search is submitted.
                            binding.content.editTextSearch.setText(searchTerm)
                            onSearchSubmitted()
                        } else {
                            // Show the "all" brands view.
                            updateBrandsVisibility(AppResourceIds.shopBrands)
                            // Example: with no arguments set, the brands landing view shows in
                            // content child 1 inside shop child 1.
                            hideTitleBarScroll()
                            ViewUtils.setDisplayedChild(binding.content.viewFlipperContent, 1)
                            ViewUtils.setDisplayedChild(binding.viewFlipperShop, 1)
                        }
                    } else {
                        // The search text still exists, so run the search again.
                        onSearchSubmitted()
                    }
                }
            }
        }

        // Show the result count.
        viewModel.searchHits().observe(this) {
            // Each new hit count titles the results with the field's current text and switches the
            // content to the results child 3.
            val hits = it.getContentIfNotHandled()
            if (hits != null) {
                updateBrandsVisibility(AppResourceIds.shopResults)

                binding.content.layoutSearchResults.textViewResults.text =
                    "Results for " + binding.content.editTextSearch.text
                ViewUtils.setDisplayedChild(binding.content.viewFlipperContent, 3)
            }
        }

        // Load all of the view model data.
        viewModel.loadShop()
    }

    /**
     * Shows a country label for the current market: CA and GB have their own labels, and US or any
     * other code shows "USA". A null market leaves the label hidden.
     */
    private fun applyMarketLabel() {
        val market = viewModel.market().value?.peekContent()
        if (market != null) {
            val label = when (market) {
                "CA" -> "Canada"
                "GB" -> "UK"
                else -> // US is the default
                    "USA"
            }
            binding.content.textViewMarket.text = label
            binding.content.textViewMarket.visibility = View.VISIBLE
        }
    }

    /**
     * Shows brand logos through FeaturedShopAdapter under the CMS heading, or "Shop by Brands"
     * when the CMS has none; an empty list hides the section.
     */
    private fun showBrands(featuredShops: List<FeaturedShopModel>) {
        if (featuredShops.isEmpty()) {
            binding.content.layoutShopByBrands.visibility = View.GONE
            return
        }
        val brandLabel = LocalizedStrings.getString("ShopLanding", "MerchantsSection", "section-title")
        binding.content.textViewWishFromYourFavoriteBrands.text = brandLabel ?: "Shop by Brands"
        binding.content.recyclerViewShopByBrands.adapter = FeaturedShopAdapter(featuredShops, this)
        binding.content.layoutShopByBrands.visibility = View.VISIBLE
    }

    /**
     * A missing market entry passes null, which never equals the defaulted current market, so it
     * still triggers a reset.
     */
    private fun onMarketResult(args: Bundle) {
        val market = args.getString("market")
        onMarketChanged(market)
    }

    /**
     * The filter dialog returns either a guide to open, which takes precedence, or price and
     * merchant filter strings that are stored before the search runs again with the field's
     * current text.
     */
    private fun onFilterResult(args: Bundle) {
        val giftGuideId = args.getString("giftGuideId")
        if (giftGuideId != null) {
            openGiftGuide(giftGuideId, args.getString("giftGuideTitle"))
            return
        }
        viewModel.setPriceFilter(args.getString("price"))
        viewModel.setMerchantsFilter(args.getString("merchants"))
        onSearchSubmitted()
    }

    /**
     * A hidden instance stops intercepting back presses, and showing it again re-enables the
     * callback.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Enable the back handler when on top of the stack.
        backPressedCallback.isEnabled = !hidden
    }

    /**
     * Binds views and wires the inputs: toolbar back, the Shop title, the search field with its
     * suggestion adapter and editor action, the search button, favourites, write-in wish, the
     * market chooser, pull-to-refresh and the three gender cards. CMS strings replace the default
     * texts only when present.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ShopBinding.bind(view)

        // Hide the banner unless an exchange is set.
        val callerId = requireArguments().getString("exchangeId")
        if (callerId == null) {
            binding.textViewBanner.visibility = View.GONE
        } else {
            showBanner()
        }

        // A debounced listener ignores rapid repeat taps, so one tap steps back one level.
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                KeyboardUtils.hideKeyboard(v)
                onBackNavigation()
            }
        })

        // Clicking the "Shop" title leaves search mode.
        val shopText = ArrayList<View>().apply {
            // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains
            // "Shop", ignoring case. The first match is taken and used only if it is a TextView.
            binding.toolbar.findViewsWithText(this, "Shop", View.FIND_VIEWS_WITH_TEXT)
        }.firstOrNull()
        val shopButton = shopText as? TextView
        if (shopButton != null) {
            ClickUtils.setDebouncedAction(shopButton) {
                // Acts only in guide or search mode. The parent stack is emptied so a later back
                // press cannot return to a stale parent.
                if (binding.toolbar.navigationIcon != null) {
                    viewModel.parentGuides().clear()
                    clearSearchMode()
                }
            }
        }

        // Set the hint text from the CMS.
        val searchHint = LocalizedStrings.getString(
            "ShopLanding", "ShopPageLayout",
            "ShopSearchBar", "placeholder-text")
        if (searchHint != null) {
            binding.content.editTextSearch.hint = searchHint
        }

        // Show recent searches when the field is focused or clicked.
        binding.content.editTextSearch.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                onSearchTextChanged()
            }
        }
        binding.content.editTextSearch.setOnClickListener {
            onSearchTextChanged()
        }

        // Input filters constrain both typed and programmatically set text.
        binding.content.editTextSearch.filters = AppUrls.inputFilters()
        binding.content.editTextSearch.addTextChangedListener(searchTextWatcher)

        // The adapter's filter fetches remote suggestions as the user types; onSearchTextChanged
        // fills the same adapter with recent terms when the field is empty.
        binding.content.editTextSearch.setAdapter(SearchSuggestionAdapter(this,
            requireContext()))
        binding.content.editTextSearch.setOnItemClickListener { parent, itemView, position, id ->
            onSuggestionClicked()
        }
        binding.content.editTextSearch.setOnEditorActionListener { v, actionId, event -> onEditorAction(actionId) }
        val searchButton = binding.content.imageViewSearch
        ClickUtils.setDebouncedAction(searchButton) {
            // Clear the filters.
            viewModel.brandFilters().value = null
            viewModel.categoryFilters().value = null
            onSearchSubmitted(true)
        }

        // Set up followed guides.
        val followListsLabel = LocalizedStrings.getString(
            "ShopLanding", "ShopPageLayout",
            "WriteInWishSection", "favorite-guides-button-label-mobile")
        if (followListsLabel != null) {
            binding.content.textViewFavoritedGiftGuides.text = followListsLabel
        }
        ClickUtils.setDebouncedAction(binding.content.textViewFavoritedGiftGuides) {
            // Make sure that the keyboard isn't in the way.
            KeyboardUtils.hideKeyboard(activity)
            // Both buttons raise view-model events for the host, hiding the bottom navigation
            // first.
            viewModel.bottomNavigationVisible().value = Resource(false)
            viewModel.showFavoritedGuides().value = Resource(true)
        }

        // Set up wish creation.
        val wishLabel = LocalizedStrings.getString(
            "ShopLanding", "ShopPageLayout", "WriteInWishSection",
            "create-wish-cta-button-text-mobile")
        if (wishLabel != null) {
            binding.content.textViewWriteInAWish.text = wishLabel
        }

        ClickUtils.setDebouncedAction(binding.content.textViewWriteInAWish) {
            // Make sure that the keyboard isn't in the way.
            KeyboardUtils.hideKeyboard(activity)
            viewModel.bottomNavigationVisible().value = Resource(false)
            viewModel.writeInWish().value = Resource(Unit)
        }

        // Clicking on the country opens a chooser.
        ClickUtils.setDebouncedAction(binding.content.textViewMarket) {
            // Make sure that the keyboard isn't in the way.
            KeyboardUtils.hideKeyboard(activity)
            // The chosen market returns through the "ChangeGiftGuideCultureFragment" result
            // listener and onMarketResult.
            val cultureChooser = ChangeGiftGuideCultureFragment.newInstance()
            cultureChooser.show(childFragmentManager,
                "ChangeGiftGuideCultureFragment")
        }

        binding.content.swipeRefreshLayoutShop.setOnRefreshListener {
            // Pulling down reloads everything; the loading observer redraws the landing sections
            // and stops this spinner.
            viewModel.loadShop()
        }

        // Set up gifts by gender category.
        FileUtils.setupAffiliateDisclosure(requireContext(), binding.content.textViewAffiliateDisclosure)
        // One listener serves all three gender cards. The clicked view's id selects the guide for
        // the current market, and a null market uses the default branch of pickGenderCategory.
        val categoryButtonListener = object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                val market = viewModel.market().value?.peekContent()

                // Look for gift IDs supported by the API.
                val genderCategory = pickGenderCategory(market, v.id)

                if (genderCategory != null) {
                    openGiftGuide(genderCategory.first, genderCategory.second)
                }
            }
        }
        ClickUtils.setDebouncedClick(binding.content.materialCardViewShopWomens, categoryButtonListener)
        ClickUtils.setDebouncedClick(binding.content.materialCardViewShopMens, categoryButtonListener)
        ClickUtils.setDebouncedClick(binding.content.materialCardViewShopKids, categoryButtonListener)
    }

    /**
     * Pops the most recent parent guide and reopens it without pushing it again. Example: from the
     * landing, opening guide A and then child B from A's bar pushes A; back reopens A and empties
     * the stack; one more back clears search mode and shows "all".
     */
    private fun onBackNavigation() {
        // Return to the parent guide, or to the start when there is none.
        val parentGuide = viewModel.parentGuides().removeLastOrNull()
        if (parentGuide == null) {
            clearSearchMode()
        } else {
            openGiftGuide(parentGuide.giftGuideId, parentGuide.title)
        }
    }

    /**
     * Picking a suggestion puts its text into the field before this listener runs, so the search
     * uses it, with brand and category filters cleared.
     */
    private fun onSuggestionClicked() {
        // Clear the filters.
        viewModel.brandFilters().value = null
        viewModel.categoryFilters().value = null
        onSearchSubmitted()
    }

    /**
     * Handles only editor action id 3, clearing brand and category filters and submitting with the
     * empty-input check. Other ids return false so the default handling runs.
     */
    private fun onEditorAction(id: Int): Boolean {
        if (3 == id) {
            // Clear the filters.
            viewModel.brandFilters().value = null
            viewModel.categoryFilters().value = null
            onSearchSubmitted(true)
            // Consume the action.
            return true
        }
        return false
    }

    /**
     * Stores the exchange arguments and shows the banner at once. A null textResId or
     * backToExchanges keeps any earlier value, or the defaults read in showBanner. The view must
     * exist, because showBanner uses binding.
     */
    fun setExchangeArguments(
        exchangeId: String, textResId: Int?, backToExchanges: Boolean?) {
        // Update the exchange arguments.
        val args = requireArguments()
        args.putString("exchangeId", exchangeId)
        if (textResId != null) {
            args.putInt("textResId", textResId)
        }
        if (backToExchanges != null) {
            args.putBoolean("backToExchanges", backToExchanges)
        }

        showBanner()
    }

    /**
     * Runs a search for the given term as if typed, without the empty-input check; filters already
     * in the view model stay in effect.
     */
    fun search(searchTerm: String) {
        binding.content.editTextSearch.setText(searchTerm)
        onSearchSubmitted()
    }

    /**
     * Adapter for the child-guide bar. showGuides only creates it when childGuides is non-empty,
     * so the !! reads find a list.
     */
    class GiftGuideAdapter(private val guideWrapper: GiftGuideWrapper, private val fragment: ShopFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            val model = guideWrapper.childGuides!!.get(i)

            val itemBinding = GiftGuideItemBinding.bind(holder.itemView)
            Picasso.get().load(model.imageUri()).into(itemBinding.imageView)
            itemBinding.titleView.setText(model.title)
            // Opening a child passes the wrapper's guide as parent, pushing it for back
            // navigation.
            ViewUtils.setOnClick(holder.itemView) { fragment.openGiftGuide(model.giftGuideId, model.title, guideWrapper.giftGuide) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return GiftGuideViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.giftGuideItem, parent, false))
        }

        override fun getItemCount(): Int {
            return guideWrapper.childGuides!!.size
        }

        class GiftGuideViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * Click action for the copy control: opens the wishlist dialog prefilled to copy this guide,
     * tagged "CreateOrEditWishlist" on the child manager, the key onCreate listens on for the
     * created result.
     */
    class WishlistDialogAction(private val guideWrapper: GiftGuideWrapper, private val fragment: ShopFragment) : Function0<Unit> {

        override fun invoke() {
            CreateOrEditWishlistFragment.create(copyGiftGuideId = guideWrapper.giftGuide.giftGuideId, copyTitle = guideWrapper.giftGuide.title).show(fragment.getChildFragmentManager(), "CreateOrEditWishlist")
        }
    }

    /**
     * Observer for the follow toggle's result. It hides the progress dialog opened by the click.
     * When the data is true it emits a follow event and flips the wrapper's isFollowing and the
     * switcher; false or null data leaves the state unchanged.
     */
    class FollowStateHandler(private val fragment: ShopFragment, private val wrapper: GiftGuideWrapper) : Function1<Resource<Boolean>, Unit> {

        private fun handleFollowResult(resource: Resource<Boolean>) {
            DialogHelper.hideProgress()
            val following = resource.data
            if (following != null) {
                if (following) {
                    fragment.viewModel.getFollowEvents().setValue(Resource(Unit))
                }
                if (following) {
                    // Toggle the follow state and show the matching button state
                    val position: Int
                    // Example: isFollowing null or false becomes true and shows child 1; true
                    // becomes false and shows child 0.
                    if (wrapper.isFollowing == true) {
                        wrapper.isFollowing = false
                        position = 0
                    } else {
                        wrapper.isFollowing = true
                        position = 1
                    }
                    ViewUtils.setDisplayedChild(fragment.binding.content.layoutGiftGuide.textSwitcherFavOrFavorited, position)
                }
            }
        }

        override fun invoke(resource: Resource<Boolean>) {
            handleFollowResult(resource)
        }
    }

    /**
     * Items match by gift id, so a reloaded gift whose fields changed is reported as a change
     * rather than a removal and an insertion; contents compare with the wrapper's equals.
     */
    class GiftDiffCallback : DiffUtil.ItemCallback<GiftWrapper>() {

        override fun areItemsTheSame(oldItem: GiftWrapper, newItem: GiftWrapper): Boolean {
            return oldItem.gift.id() == newItem.gift.id()
        }

        override fun areContentsTheSame(oldItem: GiftWrapper, newItem: GiftWrapper): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Observer for a guide load; a null data value is ignored. guideId holds the title that was
     * passed to openGiftGuide, and when it is null the loaded guide's own title is highlighted
     * before the guide is shown.
     */
    class GuideLoadCallback(private val guideId: String?, private val fragment: ShopFragment) : Function1<Resource<GiftGuideWrapper>, Unit> {

        private fun handleGuideLoaded(resource: Resource<GiftGuideWrapper>) {
            val guide = resource.data
            if (guide != null) {
                if (guideId == null) {
                    fragment.highlightGuideTitle(guide.giftGuide.title)
                }
                fragment.showGuides(guide)
            }
        }

        override fun invoke(resource: Resource<GiftGuideWrapper>) {
            handleGuideLoaded(resource)
        }
    }

    class GiftRetryReference(private val target: GiftListAdapter) : Function0<Unit> {

        private fun retryLoad() {
            target.retry()
        }

        override fun invoke() {
            retryLoad()
        }
    }

    /**
     * Same identity-by-id, contents-by-equals rule as GiftDiffCallback, for search products.
     */
    class ProductDiffCallback : DiffUtil.ItemCallback<ProductWrapper>() {

        override fun areItemsTheSame(oldItem: ProductWrapper, newItem: ProductWrapper): Boolean {
            return oldItem.product.id() == newItem.product.id()
        }

        override fun areContentsTheSame(oldItem: ProductWrapper, newItem: ProductWrapper): Boolean {
            return oldItem == newItem
        }
    }

    class ProductRetryReference(private val target: ProductListAdapter) : Function0<Unit> {

        private fun retryLoad() {
            target.retry()
        }

        override fun invoke() {
            retryLoad()
        }
    }

    class RefreshCollector(private val fragment: ShopFragment) : suspend (CombinedLoadStates) -> Unit {

        override suspend fun invoke(loadStates: CombinedLoadStates) {
            fragment.binding.content.layoutSearchResults.swipeRefreshLayout.setRefreshing(loadStates.refresh is LoadState.Loading)
        }
    }

    class ProductListCollector(private val fragment: ShopFragment) : suspend (PagingData<ProductWrapper>) -> Unit {

        override suspend fun invoke(pagingData: PagingData<ProductWrapper>) {
            fragment.productAdapter.submitData(pagingData)
        }
    }

    class ItemRetryReference(private val target: GiftAdapter) : Function0<Unit> {

        private fun retryLoad() {
            target.retry()
        }

        override fun invoke() {
            retryLoad()
        }
    }

    class ItemFlowCollector(private val adapter: GiftAdapter) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            adapter.loadStateFlow.collectLatest(FlowSink())
        }
    }

    private class FlowSink : suspend (CombinedLoadStates) -> Unit {

        // Load states are only collected here; nothing is done with them.
        override suspend fun invoke(loadStates: CombinedLoadStates) {
        }
    }

    class ItemCollector(private val adapter: GiftAdapter) : suspend (PagingData<GiftWrapper>) -> Unit {

        override suspend fun invoke(pagingData: PagingData<GiftWrapper>) {
            adapter.submitData(pagingData)
        }
    }

    /**
     * Hides the keyboard, then shares a fixed message that contains the gift's URL.
     */
    class ShareGiftAction(private val fragment: ShopFragment, private val wrapper: GiftWrapper) : Function0<Unit> {

        override fun invoke() {
            KeyboardUtils.hideKeyboard(fragment.getActivity())
            ViewUtils.share(fragment.getContext(), null, "Look what I found at Giftnook! " + wrapper.gift.url + " via @giftnook")
        }
    }

    /**
     * Posts the gift to openShopItem with the same tracking extras as the guide grid's callback,
     * except the rank.
     */
    class GiftNavigationAction(private val fragment: ShopFragment, private val wrapper: GiftWrapper, private val model: GiftGuideModel) : Function0<Unit> {

        private fun openGiftDetails() {
            val extras = bundleOf("ua_device" to "mobile", "elf_app" to "android", "elf_version" to "2024.1218.23", "market" to (fragment.viewModel.market().getValue()?.peekData() ?: "US"), "shop-guide" to model.giftGuideId, "shop-item" to wrapper.gift.oldGiftId)
            val resourceEvents = fragment.viewModel.openShopItem()
            resourceEvents.setValue(Resource(Pair(wrapper.gift, extras)))
        }

        override fun invoke() {
            openGiftDetails()
        }
    }

    /**
     * Fetches suggestions for the search field. performFiltering runs on the Filter's worker
     * thread, so the blocking execute call stays off the UI thread; publishResults runs on the UI
     * thread.
     */
    private class SearchSuggestionFilter(private val fragment: ShopFragment, private val adapter: SearchSuggestionAdapter) : Filter() {

        /**
         * The last query sent for fetching; results that arrive for any other query are dropped.
         */
        private var lastQuery : CharSequence? = null

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val suggestions = mutableListOf<String>()
            return FilterResults().apply {
                // update suggestions
                if (!TextUtils.isEmpty(constraint) && constraint!!.length >= fragment.binding.content.editTextSearch.threshold) {
                    lastQuery = constraint

                    try {
                        val response = ApiClient.getApi().getSearchSuggestions(constraint.toString(), null).execute()
                        if (response.isSuccessful) {
                            suggestions.addAll(response.body()!!)
                        }
                    } catch (t: Throwable) {
                        ElfDroidApplication.showError(t)
                    }

                    // update results
                    values = suggestions
                    count = suggestions.size
                }
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            val query = constraint ?: return
            // Stale results are dropped. Example: typing "ca" then "cat" sets lastQuery to "cat",
            // so results for "ca" published later are ignored.
            if (!StringEqualityUtils.areEqual(this.lastQuery, query)) {
                return
            }

            // update results
            adapter.setNotifyOnChange(false)
            adapter.clear()

            // With zero results the adapter is invalidated instead of notified, leaving the
            // dropdown nothing to show.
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

    /**
     * ArrayAdapter on Android's simple one-line layout. Its filter is created once and reused, so
     * lastQuery persists between keystrokes.
     */
    private class SearchSuggestionAdapter(private val fragment: ShopFragment, context: Context) : ArrayAdapter<String?>(context, android.R.layout.simple_list_item_1) {

        private var filter : SearchSuggestionFilter? = null

        override fun getFilter(): Filter {
            if (filter == null) {
                filter = SearchSuggestionFilter(fragment, this)
            }
            return filter!!
        }
    }

    private class GiftViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Paging adapter for the landing trending row; model is the guide the gifts came from,
     * recorded with clicks. The item body opens the gift's URL, the share card shares it, and the
     * wish button posts it to the view model.
     */
    inner class GiftAdapter constructor(
        private val model: GiftGuideModel,
        diffCallback: GiftDiffCallback
    ) : PagingDataAdapter<GiftWrapper, RecyclerView.ViewHolder>(diffCallback) {

        // --- Overridden ----------------------------------------------------------------------------

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.giftItem, parent, false)
            return GiftViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val gift = getItem(position)

            // skip items that are not loaded
            if (gift == null) {
                // Placeholders that are not yet loaded come back as null and are left unbound.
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
                    // priceToUi formats the price for display; with no price the text is emptied
                    // so a recycled view does not keep the previous gift's price.
                    binding.textViewPrice.text = gift.gift.priceToUi()
                } else {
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
                // Logs a "view_buy" analytics event with the source, URL and title, then records a
                // click-stream entry with the guide as parent, and only then opens the URL,
                // passing a message for when no browser is available.
                val bundle = Bundle()
                bundle.putString("source", "shop")
                bundle.putString("url", url)
                bundle.putString("title", gift.gift.title)
                analytics.logEvent("view_buy", bundle)

                // track click
                ClickStreamTracker.track(
                    ClickStreamDataObject(
                        entityType = "Gift",
                        entityId = gift.gift.id(),
                        entityParentId = model.giftGuideId,
                        targetUrl = url,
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

        /**
         * Each logo gets the shop title as its content description and opens the shop's default
         * guide, as text, with that title.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = items[position]
            val binding = FeaturedShopItemBinding.bind(holder.itemView)
            Picasso.get()
                .load(model.imgUrl)
                .into(binding.imageViewShop)

            // add click listener
            binding.imageViewShop.contentDescription = model.title
            ViewUtils.setOnClick(holder.itemView) { fragment.openGiftGuide(model.defaultGiftGuideId.toString(), model.title) }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    private class FeaturedShopViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * Builds the fragment with all arguments in one Bundle, storing null for unset ones;
         * getString reads those as null, and getInt and getBoolean fall back to their defaults.
         * giftGuideId and searchTerm are consumed once after the first load, and a non-null
         * exchangeId turns on the banner.
         */
        fun newInstance(
            giftGuideId: String? = null,
            searchTerm: String? = null,
            exchangeId: String? = null,
            textResId: Int? = null,
            backToExchanges: Boolean? = null
        ): ShopFragment =
            ShopFragment().apply {
                arguments = bundleOf(
                    "giftGuideId" to giftGuideId,
                    "searchTerm" to searchTerm,
                    "exchangeId" to exchangeId,
                    "textResId" to textResId,
                    "backToExchanges" to backToExchanges
                )
            }
    }
}
