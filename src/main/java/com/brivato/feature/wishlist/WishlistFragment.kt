/*
 * Shows one wishlist and a paged, searchable, reorderable list of its wishes, and routes results
 * from its dialogs to the shared activity view model. onCreate registers every fragment-result
 * listener and LiveData observer, then seeds the view model with the wishlist id from the
 * arguments. onViewCreated wires the toolbar, search box, buttons, adapter and drag handling, then
 * starts the first load. loadWishes owns the one paging collection that feeds the adapter, and it
 * is restarted on search, on pull-to-refresh of the empty layout and on reload requests. The
 * shared view model is how this screen asks the activity to navigate or update other screens.
 */
package com.brivato.feature.wishlist

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import v5.AppResourceIds
import v5.LayoutIds
import app.PluralIds
import v5.UserSession
import v5.ViewIds
import androidx.paging.LoadState
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.EntitySortModel
import com.brivato.elfdroid.models.http.v1.WishModel
import com.brivato.elfdroid.models.http.v1.WishlistModel
import com.brivato.feature.clicktracking.ClickStreamDataObject
import com.brivato.feature.closingprompt.ClosingPromptFragment
import com.brivato.feature.giftsireceived.notes.AddEditNotesDialogFragment
import com.brivato.util.Resource
import com.brivato.util.onClick
import com.google.firebase.analytics.FirebaseAnalytics
import databinding.WishlistBinding
import i6.DialogHelper
import helpers.ErrorLogger
import i6.KeyboardUtils
import com.brivato.util.ViewUtils.openUrl
import helpers.showState
import helpers.underline
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONObject
import q8.AdapterRetryHandler
import recycler.ItemMoveCallback
import tracking.ClickStreamTracker
import wishlists.WishAdapter
import wishlists.WishlistHeaderHolder
import wishlists.WishlistStateViewModel
import wishlists.WishlistViewModel

/**
 * The binding is assigned in onViewCreated, so every callback that touches it must run after that
 * point.
 */
class WishlistFragment : Fragment(LayoutIds.fragmentWishlist) {

    private lateinit var binding: WishlistBinding
    private lateinit var wishAdapter: WishAdapter

    private val wishViewModel: WishlistViewModel by viewModels()
    private val sharedViewModel: WishlistStateViewModel by activityViewModels()

    /**
     * Holds the paging collection started by loadWishes so that the next call can cancel it before
     * starting another.
     */
    private var jobFilterWishes: Job? = null

    /**
     * Cancels the previous collection first, so two paging streams never call submitData on the
     * same adapter. A blank query pairs the search with the total wish count, and any other text
     * pairs it with the filtered count. collectLatest abandons an unfinished submitData when a new
     * PagingData arrives. Because the job runs in the view lifecycle scope, it stops when the view
     * is destroyed.
     */
    private fun loadWishes() {
        jobFilterWishes?.cancel()
        val filterText = binding.layoutContent.editTextSearch.text.toString()
        val countLiveData =
            if (filterText.isBlank()) wishViewModel.wishCount() else wishViewModel.filteredWishCount()
        jobFilterWishes = viewLifecycleOwner.lifecycleScope.launch {
            wishViewModel.searchWishes(
                countLiveData,
                filterText
            ).collectLatest {
                wishAdapter.submitData(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The edit or create dialog reports through this key. A refresh flag reloads the wishlist
        // and a delete flag leaves the screen. Any other result shows the creation prompt for the
        // returned wishlistId.
        childFragmentManager.setFragmentResultListener(
            "CreateOrEditWishlist",
            this
        ) { _, result ->
            if (result.getBoolean("refresh")) {
                wishViewModel.refresh()
            } else if (result.getBoolean("delete")) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            } else {
                // The prompt's first argument, keyWishlistCreated, is the request key handled by
                // the next listener.
                val fragment = ClosingPromptFragment.newInstance(
                    "keyWishlistCreated",
                    "Alright, it’s created!",
                    null,
                    "check it out",
                    "close",
                    true,
                    result.getString("wishlistId"),
                    AppResourceIds.wishlistCreated
                )
                fragment.show(childFragmentManager, "ClosingPromptFragment")
            }
        }

        childFragmentManager.setFragmentResultListener(
            "keyWishlistCreated",
            this
        ) { _, result ->
            if (result.getBoolean("result")) {
                // Forwards the prompt's json to the activity only when the prompt reports true.
                // The json extra must then be present, or the !! throws.
                sharedViewModel.wishlistCreated().setValue(Resource(result.getString("json")!!))
            }
        }

        // If the result is true, the exchanges are loaded behind a progress dialog. No exchanges
        // leads straight to the notes dialog, and one or more opens the exchange chooser with the
        // same json. If the result is false, the notes dialog opens at once.
        childFragmentManager.setFragmentResultListener(
            "keyIGotThis",
            this
        ) { _, result ->
            if (result.getBoolean("result")) {
                DialogHelper.showProgress(context)
                // A new observer is added each time this result arrives. It is tied to the view
                // lifecycle, so the result must come while the view exists.
                wishViewModel.exchanges().observe(viewLifecycleOwner) {
                    DialogHelper.hideProgress()
                    it.data?.let { exchanges ->
                        if (exchanges.isEmpty()) {
                            showAddNotes(result)
                        } else {
                            val fragment =
                                ExchangeChooserDialogFragment.newInstance(result.getString("json")!!)
                            fragment.show(childFragmentManager, "ExchangeChooserDialogFragment")
                        }
                    }
                }
            } else {
                showAddNotes(result)
            }
        }

        // The chooser returns an exchangeId. When it is null or blank the flow falls back to the
        // notes dialog. Otherwise the wish details are parsed from the json, the bottom navigation
        // is hidden, and the id and arguments are passed to the activity.
        childFragmentManager.setFragmentResultListener(
            "ExchangeChooserDialogFragment",
            this
        ) { _, result ->
            val exchangeId = result.getString("exchangeId")
            if (exchangeId.isNullOrBlank()) {
                showAddNotes(result)
            } else {
                sharedViewModel.navigationVisible().setValue(Resource(false))
                val jsonObject = JSONObject(result.getString("json")!!)
                val args = bundleOf(
                    "wishId" to jsonObject.optString("wishId"),
                    "quantity" to jsonObject.optInt("quantity"),
                    "imageUrl" to jsonObject.optString("imageUrl")
                )
                sharedViewModel.exchangeSelected().setValue(Resource(Pair(exchangeId, args)))
            }
        }

        // This key alone is read from the parent fragment manager, so whatever sends it must set
        // its result there and not on this fragment's child manager.
        parentFragmentManager.setFragmentResultListener(
            "keyGiftsIReceived",
            this
        ) { _, result ->
            if (result.getBoolean("result")) {
                sharedViewModel.wishesChanged().setValue(Resource(Unit))
                sharedViewModel.navigationVisible().setValue(Resource(false))
                // Requires the wishlist id to be set already, which onCreate does at its end.
                sharedViewModel.giftsReceived().setValue(Resource(wishViewModel.wishlistId().value!!))
            }
        }

        // Any result from the notes dialog counts as done, with no flag checked. It marks the
        // wishes as changed and opens the received gifts for this wishlist.
        childFragmentManager.setFragmentResultListener(
            "AddEditNotesDialogFragment",
            this
        ) { _, _ ->
            sharedViewModel.wishesChanged().setValue(Resource(Unit))
            sharedViewModel.navigationVisible().setValue(Resource(false))
            sharedViewModel.giftsReceived().setValue(Resource(wishViewModel.wishlistId().value!!))
        }

        // These observers use the fragment lifecycle, and LiveData only delivers to an owner once
        // it is started. Started comes after onViewCreated, so the binding is set by the time they
        // run.
        wishViewModel.wishlist().observe(this) {
            it.data?.let { wishlist ->
                bindWishlist(wishlist)
            }
        }

        // A positive total sets the plural label and picks states 0 and 1. A total of zero
        // switches the outer view state to 2.
        wishViewModel.wishCount().observe(this) {
            it.data?.let { count ->
                if (count > 0) {
                    binding.layoutContent.textViewWishCount.text =
                        resources.getQuantityString(PluralIds.wishCount, count, count)
                    binding.layoutContent.layoutResults.showState(0)
                    binding.viewState.showState(1)
                } else {
                    binding.viewState.showState(2)
                }
            }
        }

        // The label is always updated, so "0 wishes" shows for an empty search. Switching to the
        // empty-results state is posted to the recycler view's message queue, so it runs after the
        // work already queued on the UI thread.
        wishViewModel.filteredWishCount().observe(this) {
            it.data?.let { itemCount ->
                binding.layoutContent.textViewWishCount.text =
                    resources.getQuantityString(PluralIds.wishCount, itemCount, itemCount)
                if (itemCount > 0) {
                    binding.layoutContent.layoutResults.showState(0)
                } else {
                    binding.layoutContent.recyclerViewWishes.post {
                        binding.layoutContent.layoutResults.showState(1)
                    }
                }
            }
        }

        sharedViewModel.reloadRequested().observe(this) {
            if (it.data != null) {
                loadWishes()
            }
        }

        // Runs last, after all observers are registered. newInstance is what puts the id into the
        // arguments.
        wishViewModel.wishlistId().setValue(requireArguments().getString("wishlistId"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = WishlistBinding.bind(view)

        // The debouncing listener ignores fast repeated taps, so back is not dispatched twice. The
        // keyboard is hidden before leaving.
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View?) {
                KeyboardUtils.hideKeyboard(activity)
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        })

        // The edit item is only shown once bindWishlist has run. Returning false lets other menu
        // items fall through to default handling.
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == ViewIds.actionEditWishlist) {
                CreateOrEditWishlistFragment.create(wishViewModel.wishlistId().value)
                    .show(childFragmentManager, "CreateOrEditWishlist")
                return@setOnMenuItemClickListener true
            }
            return@setOnMenuItemClickListener false
        }

        // Only the keyboard search action is consumed. Other actions return false so the text
        // field handles them itself.
        binding.layoutContent.editTextSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    hideKeyboardAndReload()
                    return true
                }
                return false
            }

        })

        binding.layoutContent.imageViewSearch.onClick {
            hideKeyboardAndReload()
        }

        binding.layoutContent.buttonAddItems.onClick {
            wishViewModel.addItems(wishViewModel.wishlistId().value!!)
            sharedViewModel.addItemsRequested().setValue(Resource(Unit))
        }

        binding.layoutContent.textViewShareWishlist.onClick {
            wishViewModel.shareWishlist(requireContext())
        }

        // Reads title and description from the loaded wishlist, so this throws if tapped before
        // the wishlist data has arrived.
        binding.layoutContent.textViewCopyWishlist.onClick {
            val wishlistId = wishViewModel.wishlistId().value
            val title = wishViewModel.wishlist().value!!.peekData()!!.title
            val description = wishViewModel.wishlist().value!!.peekData()!!.description
            CreateOrEditWishlistFragment.create(
                copyWishlistId = wishlistId,
                copyTitle = title,
                copyDescription = description
            ).show(childFragmentManager, "CreateOrEditWishlist")
        }

        // Pull-to-refresh reloads both the wishlist header data and the paged wishes.
        binding.layoutContent.swipeRefreshLayout.setOnRefreshListener {
            wishViewModel.refresh()
            wishAdapter.refresh()
        }

        binding.layoutContent.recyclerViewWishes.layoutManager = LinearLayoutManager(context)

        val diffCallback = WishDiffCallback()
        // A wish tap hides the keyboard and the bottom navigation before asking the activity to
        // show that wish.
        val onWishClick: (WishModel) -> Unit = {
            KeyboardUtils.hideKeyboard(activity)
            sharedViewModel.navigationVisible().setValue(Resource(false))
            sharedViewModel.wishSelected().setValue(Resource(it))
        }
        // The dialog receives the quantity still open, so a wish of 3 with 1 purchased passes 2.
        val onIGotThisClick: (WishModel) -> Unit = {
            val fragment = IGotThisDialogFragment.newInstance(
                it.wishId,
                it.imageUrl,
                it.quantity - it.quantityPurchased
            )
            fragment.show(childFragmentManager, "IGotThisDialogFragment")
        }
        // A null or blank url skips tracking and opening, and the title goes to wishWithoutUrl
        // instead. Any failure while logging the analytics event is caught, so the click-stream
        // record and the browser launch still happen.
        val onLinkClick: (WishModel) -> Unit = { wishModel ->
            wishModel.url?.takeIf { it.isNotBlank() }?.let { urlValue ->
                try {
                    val analytics = FirebaseAnalytics.getInstance(requireActivity())
                    val bundle = android.os.Bundle()
                    bundle.putString("source", "wishlist")
                    bundle.putString("url", urlValue)
                    bundle.putString("title", wishModel.title)
                    analytics.logEvent("view_buy", bundle)
                } catch (exception: Exception) {
                    ErrorLogger.log(exception)
                }
                // add click stream data object
                ClickStreamTracker.track(
                    ClickStreamDataObject(
                        entityType = "Wish",
                        entityId = wishModel.wishId,
                        entityParentId = wishModel.wishlistId,
                        targetUrl = urlValue,
                        userId = UserSession.getInstance().userId,
                    )
                )

                openUrl(
                    context, urlValue, "You don't have any browser"
                )
            } ?: run {
                sharedViewModel.wishWithoutUrl().setValue(Resource(wishModel.title))
            }
        }
        wishAdapter = WishAdapter(diffCallback, onWishClick, onIGotThisClick, onLinkClick)
        binding.layoutContent.recyclerViewWishes.adapter =
            wishAdapter.withLoadStateFooter(AdapterRetryHandler(wishAdapter::retry))

        // Drops onto a header holder are refused, so wishes cannot be dragged above the header.
        val moveCallback = object : ItemMoveCallback(wishAdapter) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                if (target is WishlistHeaderHolder) {
                    return false
                }
                return super.onMove(recyclerView, viewHolder, target)
            }

            // Reorders on the server first and then updates the local rows. Position is "after"
            // when moving down and "before" when moving up, relative to the wish now at the
            // target. For example, dragging from 2 to 5 sends "after" the wish at 5.
            override fun onItemMoved(fromPosition: Int, toPosition: Int) {
                val wish = wishAdapter.peek(fromPosition)!!
                val sortModel = EntitySortModel().apply {
                    entityId = wish.wishId
                    relativeEntityId = wishAdapter.peek(toPosition)!!.wishId
                    position = if (toPosition > fromPosition) "after" else "before"
                }

                // Local rows change only if the sort result carries data. A failed sort leaves the
                // list as it was.
                wishViewModel.sortWish(sortModel).observe(viewLifecycleOwner) { result ->
                    result.data?.let {
                        // The moved wish is passed to copy on a new model before the loop below
                        // calls copy on its row, so its values can still be placed at the target.
                        val fromModel = WishModel().copy(wish)

                        // shift the items between both positions, then put the moved wish in place
                        if (toPosition < fromPosition) {
                            for (index in fromPosition downTo toPosition + 1) {
                                val successor = wishAdapter.peek(index)!!
                                successor.copy(wishAdapter.peek(index - 1))
                            }
                        } else {
                            var index = fromPosition
                            while (index < toPosition) {
                                val successor = wishAdapter.peek(index)!!
                                successor.copy(wishAdapter.peek(++index))
                            }
                        }

                        val successor = wishAdapter.peek(toPosition)!!
                        successor.copy(fromModel)
                    }
                }
            }
        }
        val touchHelper = ItemTouchHelper(moveCallback)
        touchHelper.attachToRecyclerView(binding.layoutContent.recyclerViewWishes)

        // Both swipe layouts show their spinner exactly while the adapter's refresh load state is
        // Loading.
        viewLifecycleOwner.lifecycleScope.launch {
            wishAdapter.loadStateFlow.collectLatest {
                binding.layoutContent.swipeRefreshLayout.isRefreshing =
                    it.refresh is LoadState.Loading
                binding.layoutEmpty.swipeRefreshLayout.isRefreshing =
                    it.refresh is LoadState.Loading
            }
        }

        // The empty layout reloads through loadWishes, while the content layout calls refresh on
        // the view model and adapter.
        binding.layoutEmpty.swipeRefreshLayout.setOnRefreshListener { loadWishes() }

        binding.layoutEmpty.materialButtonStartWishing.onClick {
            wishViewModel.addItems(wishViewModel.wishlistId().value!!)
            sharedViewModel.addItemsRequested().setValue(Resource(Unit))
        }

        // Runs after wishAdapter is assigned, because loadWishes submits data to it.
        loadWishes()
    }

    /**
     * Sets the title, reveals the edit action, and hides the description block when the text is
     * null or empty.
     */
    private fun bindWishlist(wishlist: WishlistModel) {
        binding.toolbar.setTitle(wishlist.title)
        binding.toolbar.menu.findItem(ViewIds.actionEditWishlist).setVisible(true)

        if (TextUtils.isEmpty(wishlist.description)) {
            binding.layoutContent.layoutDescription.visibility = View.GONE
        } else {
            binding.layoutContent.textViewDescription.text = wishlist.description
            binding.layoutContent.layoutDescription.visibility = View.VISIBLE
        }

        binding.layoutContent.textViewShareWishlist.underline()
    }

    /**
     * Builds the notes dialog arguments from the result's json. A missing wishId gives an empty
     * string and a missing quantity gives 0, because optString and optInt fall back to defaults.
     */
    private fun showAddNotes(bundle: Bundle) {
        val json = JSONObject(bundle.getString("json")!!)
        val args = bundleOf(
            "wishId" to json.optString("wishId"),
            "quantity" to json.optInt("quantity")
        )
        AddEditNotesDialogFragment.newInstance(
            "Okay, we’ll move this to your “Gifts I Received” list.",
            null,
            null,
            "This item has been added",
            args
        ).show(childFragmentManager, "AddEditNotesDialogFragment")
    }

    /**
     * Rows are matched by wishId, and a matched row is redrawn whenever the models are not equal.
     */
    private class WishDiffCallback : DiffUtil.ItemCallback<WishModel>() {

        override fun areItemsTheSame(oldItem: WishModel, newItem: WishModel): Boolean {
            return oldItem.wishId == newItem.wishId
        }

        override fun areContentsTheSame(oldItem: WishModel, newItem: WishModel): Boolean {
            return oldItem == newItem
        }
    }

    companion object {

        /**
         * Only the wishlist id is stored in the arguments. onCreate reads it back with
         * requireArguments.
         */
        fun newInstance(wishlist: WishlistModel): Fragment {
            return WishlistFragment().apply {
                arguments = bundleOf("wishlistId" to wishlist.wishlistId)
            }
        }
    }

    /**
     * Shared by the keyboard search action and the search icon, so both apply the current query
     * the same way.
     */
    private fun hideKeyboardAndReload() {
        KeyboardUtils.hideKeyboard(activity)
        loadWishes()
    }
}
