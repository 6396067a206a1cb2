/*
 * Shows a paged activity feed, narrowed by a filter string picked in a bottom sheet, and routes
 * taps on feed items either to activity-scoped LiveData or to dialogs. onCreate registers
 * fragment-result listeners and observers; the first user value from currentUser runs bindUser,
 * which builds the adapter and starts the first load. Every load goes through reloadFeed, which
 * cancels the previous paging collection and starts a new one with the current filter.
 * Confirmation dialog results come back as Bundles whose "requestCode" selects a hide or delete
 * call, and any success reloads the feed. selectedPosition links a wish tap to the later
 * wishUpdated event that patches that row.
 */
package com.brivato.feature.friends

import q8.AdapterRetryHandler
import adapters.FeedItemDiffCallback
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.paging.LoadState
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.feature.commondialogs.DangerousConfirmationDialogFragment
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.WishModel
import com.brivato.elfdroid.models.http.v1.WishWrapper
import com.brivato.feature.userwishlist.YouBoughtThisDialogFragment
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import databinding.ActivityTabBinding
import feed.ActivityFeedViewModel
import feed.FeedAdapter
import feed.HomeSharedViewModel
import i6.DialogHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.brivato.elfdroid.R

class ActivityTabFragment() : Fragment(R.layout.activity_tab) {

    /**
     * Scoped to this fragment; supplies the paging flow plus the hide, delete and purchase calls.
     */
    private val feedViewModel: ActivityFeedViewModel by viewModels()
    /**
     * Shared with the host activity, so click events set here are seen outside this fragment, and
     * scrollToTop, wishUpdated and refreshFeed arrive from there.
     */
    private val filterViewModel: HomeSharedViewModel by activityViewModels()

    /**
     * Created only in bindUser, so the observers in onCreate check isInitialized before using it.
     */
    private lateinit var feedAdapter: FeedAdapter
    /**
     * Adapter position of the last wish edited or marked as bought; -1 means none, and the
     * wishUpdated observer ignores events while it is negative.
     */
    private var selectedPosition: Int = -1
    /**
     * Holds the running paging collection so that a reload can cancel it before starting the next;
     * null before the first load.
     */
    private var jobFilterFeed: Job? = null
    /**
     * Filter expression passed to getFeed; null means unfiltered.
     */
    private var filter: String? = null
    private lateinit var binding: ActivityTabBinding

    /**
     * Reads "filter" from the bottom sheet result; an equal value, null to null included, does
     * nothing, so picking the current filter again does not reload.
     */
    private fun onFilterResult(result: Bundle) {
        val newFilter = result.getString("filter", null)
        if (newFilter != filter) {
            filter = newFilter
            // Maps the three known expressions to labels; null or any other value shows the
            // default prompt, e.g. "eventType[PollCreatedPoll]" shows "Polls".
            binding.textViewFilter.text = when (filter) {
                "eventType[WishlistItemWished]" -> "Wishes"
                "eventType[PollCreatedPoll]" -> "Polls"
                "eventType[ExchangeOccurrencePostedToFeed]" -> "Exchange Posts"
                else -> "Filter activity"
            }

            reloadFeed()
        }
    }

    /**
     * Dispatches on the requestCode set when bindUser built the confirmation dialog: 10000 hides
     * an event, 10001 hides a comment, 10002 deletes a comment, 10003 deletes an event, and other
     * codes are ignored. The ids are read with !!, so the bundle must carry every id its code
     * needs.
     */
    private fun onDangerousResult(result: Bundle) {
        when (result.getInt("requestCode")) {
            10000 -> {
                // Progress is shown before the call and hidden in the observer whatever the
                // outcome; only a true result reloads.
                DialogHelper.showProgress(context)
                feedViewModel.hideEvent(result.getString("eventId")!!)
                    .observe(viewLifecycleOwner, Observer { result ->
                        DialogHelper.hideProgress()
                        // getContentIfNotHandled yields the value once, so a redelivery to this
                        // observer does not reload a second time.
                        result.getContentIfNotHandled()
                            ?.let { success ->
                                if (success) {
                                    reloadFeed()
                                }
                            }
                    })
            }
            10001 -> {
                DialogHelper.showProgress(context)
                feedViewModel.hideEventComment(
                    result.getString("eventId")!!,
                    result.getString("eventCommentId")!!
                )
                    .observe(viewLifecycleOwner, Observer { result ->
                        DialogHelper.hideProgress()
                        result.getContentIfNotHandled()
                            ?.let { success ->
                                if (success) {
                                    reloadFeed()
                                }
                            }
                    })
            }
            10002 -> {
                DialogHelper.showProgress(context)
                feedViewModel.deleteEventComment(
                    result.getString("eventId")!!,
                    result.getString("eventCommentId")!!
                )
                    .observe(viewLifecycleOwner, Observer { result ->
                        DialogHelper.hideProgress()
                        result.getContentIfNotHandled()
                            ?.let { success ->
                                if (success) {
                                    reloadFeed()
                                }
                            }
                    })
            }
            10003 -> {
                DialogHelper.showProgress(context)
                feedViewModel.deleteEvent(result.getString("eventId")!!)
                    .observe(viewLifecycleOwner, Observer { result ->
                        DialogHelper.hideProgress()
                        result.getContentIfNotHandled()
                            ?.let { success ->
                                if (success) {
                                    reloadFeed()
                                }
                            }
                    })
            }
        }
    }

    /**
     * Each call makes a fresh LiveData that getFeed uses to report an error flag, observed on the
     * view lifecycle: true shows child 0 of errorView, false shows child 1 after a post to the
     * recycler view's message queue.
     */
    private fun reloadFeed() {
        // Cancelling first keeps pages from an older filter from being submitted after the new
        // ones.
        jobFilterFeed?.cancel()
        MutableLiveData<Resource<Boolean>>()
            .apply {
                observe(viewLifecycleOwner, Observer { result ->
                    result.getContentIfNotHandled()
                        ?.let { error ->
                            if (error) {
                                ViewUtils.setDisplayedChild(binding.errorView, 0)
                            } else {
                                binding.recyclerView.post {
                                    ViewUtils.setDisplayedChild(binding.errorView, 1)
                                }
                            }
                        }
                })
                // collectLatest abandons work on an older PagingData once a newer one arrives; the
                // job ends with the view lifecycle or at the next reload.
                jobFilterFeed = viewLifecycleOwner.lifecycleScope.launch {
                    feedViewModel.getFeed(this@apply, filter)
                        .collectLatest { pagingData ->
                            feedAdapter.submitData(pagingData)
                        }
                }
            }
    }

    /**
     * Marks the wish as purchased and, on success, copies the returned purchase record into the
     * wrapper, recomputes quantityPurchased as own plus others' counts (1 + 2 gives 3) and
     * publishes the wrapper through wishUpdated, whose observer in onCreate patches the row at
     * selectedPosition. On false a toast explains that the user must be related to the wisher.
     */
    private fun bindWish(wish: WishWrapper, position: Int) {
        feedViewModel.markWishPurchased(requireContext(), wish.wish.wishId, position)
            .observe(viewLifecycleOwner, Observer { result ->
                DialogHelper.hideProgress()
                result.getContentIfNotHandled()?.let { item ->
                    if (item.first) {
                        wish.wishPurchase = item.second
                        wish.wish.quantityPurchased =
                            wish.wishPurchase!!.purchasedCount + wish.wishPurchase!!.purchasedByOthersCount
                        filterViewModel.wishUpdated().setValue(Resource(wish))
                        ViewUtils.showToast(
                            context,
                            R.string.marked_as_purchased
                        )
                    } else {
                        Toast.makeText(
                            context,
                            "You must be related to the wisher to mark an item as purchased.",
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }

            })
    }

    /**
     * Wires the filter button, pull-to-refresh, layout manager, adapter and load-state tracking,
     * then starts the first load. It runs for each unhandled user value from currentUser, and each
     * run builds a new adapter.
     */
    fun bindUser(user: UserModel) {
        binding.textViewFilter.let {
            ViewUtils.setOnClick(it, object : DebouncingOnClickListener() {
                override fun doClick(v: View?) {
                    // Passes the current filter to the sheet; its result comes back through the
                    // listener registered in onCreate.
                    FilterActivityBottomSheetDialogFragment.newInstance(filter)
                        .show(childFragmentManager, "FilterActivityBottomSheetDialogFragment")
                }
            })
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            reloadFeed()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Each callback either sets a shared LiveData or opens a dialog on childFragmentManager.
        // For hide and delete, a null comment targets the whole event (10000 or 10003), otherwise
        // the comment (10001 or 10002).
        feedAdapter = FeedAdapter(
            FeedItemDiffCallback,
            "home",
            user,
            null,
            feedViewModel.feedItemMap(),
            { theUser ->
                filterViewModel.userClick()
                    .setValue(Resource(theUser))
            },
            { exchangeModel ->
                filterViewModel.exchangeClick()
                    .setValue(Resource(exchangeModel))
            },
            { wishModel, position ->
                selectedPosition = position
                filterViewModel.wishEditClick()
                    .setValue(Resource(wishModel))
            },
            { wishModel, wishPurchaseModel, position ->
                selectedPosition = position
                // A wish the user has already bought (purchasedCount above zero) is marked again
                // right away with a minimal wrapper holding only the id. Otherwise the dialog
                // opens with the remaining quantity, e.g. quantity 5 minus 3 purchased gives 2.
                if (wishPurchaseModel != null && wishPurchaseModel.purchasedCount > 0) {
                    DialogHelper.showProgress(context)
                    val updateWrapper =
                        WishWrapper(
                            WishModel().apply {
                                wishId = wishModel.wishId
                            },
                            wishPurchaseModel
                        )
                    bindWish(updateWrapper, 0)
                } else {
                    YouBoughtThisDialogFragment.newInstance(
                        wishModel.wishId,
                        wishModel.quantity - wishModel.quantityPurchased
                    )
                        .show(childFragmentManager, "YouBoughtThisDialogFragment")
                }
            },
            { wishModel ->
                filterViewModel.wishPurchasedByOthersClick()
                    .setValue(Resource(wishModel))
            },
            { wishModel ->
                filterViewModel.relatedPurchasesLinkClick()
                    .setValue(Resource(wishModel))
            },
            { eventModel ->
                PeopleWhoLikeThisFragment.newInstance(
                    "home",
                    eventModel.eventId
                )
                    .show(childFragmentManager, "PeopleWhoLikeThisFragment")
            },
            null,
            { eventModel, eventCommentModel ->
                DangerousConfirmationDialogFragment.newInstance(
                    bundleOf(
                        Pair("requestCode", if (eventCommentModel == null) 10000 else 10001),
                        Pair("eventId", eventModel.eventId),
                        Pair("eventCommentId", eventCommentModel?.commentId),
                    ),
                    null,
                    R.string.hide_confirmation_message,
                    R.string.yes
                )
                    .show(childFragmentManager, "DangerousConfirmationDialogFragment")
            },
            { eventModel, eventCommentModel ->
                DangerousConfirmationDialogFragment.newInstance(
                    bundleOf(
                        Pair("requestCode", if (eventCommentModel == null) 10003 else 10002),
                        Pair("eventId", eventModel.eventId),
                        Pair("eventCommentId", eventCommentModel?.commentId),
                    ),
                    null,
                    R.string.delete_confirmation_message,
                    R.string.yes
                )
                    .show(childFragmentManager, "DangerousConfirmationDialogFragment")
            }
        )
        // The load-state footer is given feedAdapter::retry, so a retry from the footer re-runs
        // the failed page load.
        binding.recyclerView.adapter = feedAdapter.withLoadStateFooter(AdapterRetryHandler(feedAdapter::retry))
        // The spinner follows only refresh loads, so it shows for swipes and reloads but not while
        // later pages are appended.
        viewLifecycleOwner.lifecycleScope.launch {
            feedAdapter.loadStateFlow
                .collectLatest { loadStates ->
                    binding.swipeRefreshLayout.isRefreshing = loadStates.refresh is LoadState.Loading
                }
        }

        // Runs after the adapter is assigned, since reloadFeed submits pages to it.
        reloadFeed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so results from the child dialogs
        // arrive only while it is at least started.
        childFragmentManager.setFragmentResultListener(
            "FilterActivityBottomSheetDialogFragment",
            this
        ) { _, result ->
            onFilterResult(result)
        }
        childFragmentManager.setFragmentResultListener(
            "DangerousConfirmationDialogFragment",
            this
        ) { _, result ->
            onDangerousResult(result)
        }
        // The feed cannot be built until a user is known; getContentIfNotHandled keeps a
        // redelivered user from rebuilding it.
        feedViewModel.currentUser()
            .observe(this, Observer { result ->
                result.getContentIfNotHandled()
                    ?.let { user ->
                        bindUser(user)
                    }
            })
        // When the last visible row index is 20 or less it smooth-scrolls straight to the top;
        // otherwise the 100 ms delay lets the jump to row 20 settle before the smooth scroll
        // starts.
        filterViewModel.scrollToTop()
            .observe(this, Observer { result ->
                result.getContentIfNotHandled()
                    ?.also {
                        (binding.recyclerView.layoutManager as? LinearLayoutManager)?.let { linearLayoutManager ->
                            if (linearLayoutManager.findLastVisibleItemPosition() <= 20) {
                                binding.recyclerView.smoothScrollToPosition(0)
                            } else {
                                // Jump close to the top first so the smooth scroll stays short
                                binding.recyclerView.scrollToPosition(20)
                                binding.recyclerView.postDelayed({
                                    binding.recyclerView.smoothScrollToPosition(0)
                                }, 100)
                            }
                        }
                    }
            })
        // peekContent applies the update here even if another observer has already consumed it.
        filterViewModel.wishUpdated()
            .observe(this, Observer { result ->
                if (this::feedAdapter.isInitialized && selectedPosition >= 0) {
                    feedAdapter.updateWishAt(selectedPosition, result.peekContent())
                }
            })
        // Ignored until bindUser has created the adapter, because reloadFeed submits to it.
        filterViewModel.refreshFeed()
            .observe(this, Observer {
                if (this::feedAdapter.isInitialized) {
                    reloadFeed()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is set here, so code that touches views must run after the view exists.
        binding = ActivityTabBinding.bind(view)
    }

    companion object {
        /**
         * Takes no arguments, so each new instance starts with no filter and no selected position.
         */
        fun newInstance() = ActivityTabFragment()
    }
}
