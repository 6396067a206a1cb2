/*
 * Shows a paged, searchable and filterable list of one exchange's participants. The exchange id
 * and the starting filter come from the fragment arguments. Search actions, both swipe refreshes
 * and results from the filter dialog all end in loadParticipants, which cancels the previous
 * paging collection and starts a new one. Stats from the view model rewrite the filter label and
 * inflate the toolbar menu once. Invite, participant and contact clicks are passed to an
 * activity-scoped view model as Resource values.
 */
package com.brivato.feature.exchangeparticipantsmanagement

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import com.brivato.util.onClick
import i6.KeyboardUtils
import com.brivato.util.ViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import u6.ExchangeParticipantPagingAdapter
import v5.AppResourceIds
import v5.LayoutIds
import v5.MenuIds
import v5.StringIds2
import v5.ViewIds
import v6.ActionViewModel
import v6.ParticipantsViewModel
import w5.ExchangeParticipantsManagementBinding
import q8.AdapterRetryHandler

class ExchangeParticipantsManagementFragment :
    Fragment(LayoutIds.fragmentExchangeParticipantsManagement) {

    /**
     * Set only in onViewCreated, yet the result listener and stats observer registered in onCreate
     * use it. They depend on LiveData and fragment results arriving once the fragment is started,
     * which is after the view exists.
     */
    private lateinit var binding: ExchangeParticipantsManagementBinding

    private val participantsViewModel: ParticipantsViewModel by viewModels()
    /**
     * Shared with the host activity, so click events set here are handled by that activity's
     * observers, not by this fragment.
     */
    private val actionViewModel: ActionViewModel by activityViewModels()

    private lateinit var exchangeParticipantAdapter: ExchangeParticipantPagingAdapter

    /**
     * Holds the current paging collection so that each reload can cancel the earlier stream before
     * starting a new one.
     */
    private var jobFilterExchangeParticipants: Job? = null

    /**
     * Passed to the paging query and matched in updateStats. For example, "Accepted" selects the
     * Joined count, and an empty or unknown value falls through to the All count.
     */
    private var filter: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key matches the tag used when the filter dialog is shown from textViewFilter.
        // Picking a filter also clears the search term, because loadParticipants is called with
        // true.
        childFragmentManager.setFragmentResultListener(
            "ExchangeStatsFilterDialogFragment",
            this
        ) { _, result ->
            val filter = result.getString("filter")!!
            this.filter = filter
            binding.textViewFilter.text = "Participants: $filter"
            loadParticipants(true)
        }

        participantsViewModel.exchangeObjects.observe(this) { resource ->
            resource.getContentIfNotHandled()?.let { exchangeObjects ->
                updateStats(exchangeObjects)
            }
        }

        // The exchange id is stored in the view model before any load runs. The two-argument
        // getString returns "" when newInstance stored a null filter.
        requireArguments().run {
            val exchangeId = getString("exchangeId")
            participantsViewModel.exchangeId.value = exchangeId
            filter = getString("filter", "")
        }
    }

    /**
     * When resetTerm is true, the search box is emptied and the query uses an empty term. When
     * false, the query uses whatever text is currently typed.
     */
    private fun loadParticipants(resetTerm: Boolean) {
        KeyboardUtils.hideKeyboard(activity)

        val term = if (resetTerm) {
            binding.editTextSearch.setText(null)
            ""
        } else {
            binding.editTextSearch.text.toString()
        }

        // Cancelling first keeps an older stream from submitting stale pages into the shared
        // adapter.
        jobFilterExchangeParticipants?.cancel()

        // A new LiveData is created for each load and observed with the view lifecycle, then
        // handed to pagedParticipants. True shows child 1 of stateViewAnimator. False sets the
        // text of textViewEmpty, choosing it by whether the term is blank, and then shows child 2.
        val isLoading = MutableLiveData<Resource<Boolean>>().apply {
            observe(viewLifecycleOwner) { resource ->
                resource.getContentIfNotHandled()?.run {
                    if (this) {
                        ViewUtils.setDisplayedChild(binding.stateViewAnimator, 1)
                    } else {
                        if (term.isBlank()) {
                            binding.textViewEmpty.text = "No Elfsters here!"
                        } else {
                            binding.textViewEmpty.text =
                                getString(StringIds2.emptySearchResults)
                        }
                        // Posting delays the switch until the RecyclerView's pending queued work
                        // has run.
                        binding.recyclerView.post {
                            ViewUtils.setDisplayedChild(binding.stateViewAnimator, 2)
                        }
                    }
                }
            }
        }

        jobFilterExchangeParticipants =
            viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest drops an unfinished submitData call as soon as a newer PagingData
                // arrives.
                participantsViewModel.pagedParticipants(isLoading, filter, term)
                    .collectLatest { line ->
                        exchangeParticipantAdapter.submitData(line)
                    }
            }
    }

    private fun onSearchEditorAction(
        v: TextView, actionId: Int, event: KeyEvent?,
    ): Boolean {
        // Returning true consumes the search key. Any other editor action returns false and keeps
        // its default handling.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            loadParticipants(false)
            return true
        }
        return false
    }

    private fun onParticipantsRefresh() {
        loadParticipants(false)
    }

    private fun onInvitedRefresh() {
        loadParticipants(false)
    }

    private fun updateStats(exchangeObjects: ExchangeObjectsModel) {
        // Inflating only while the menu is empty means the invite action appears once the first
        // stats arrive, and later updates do not add it again.
        if (binding.toolbar.menu.size() <= 0) {
            binding.toolbar.inflateMenu(MenuIds.exchangeParticipantsManagement)
            binding.toolbar.setOnMenuItemClickListener(::onMenuItemClick)
        }

        // This check runs before the when, so any filter containing "Unassigned" shows
        // latecomersCount. For example, filter "Awaiting" with awaiting() returning 3 produces
        // "Participants: Awaiting Reply (3)".
        if (filter.contains("Unassigned")) {
            val text = "Participants: Unassigned (${exchangeObjects.stats.latecomersCount})"
            binding.textViewFilter.text = text
        } else {
            val stats = when (filter) {
                "Accepted" -> "Joined (${exchangeObjects.stats.acceptedCount})"
                "NotViewedDraw" -> "Has not seen draw (${exchangeObjects.stats.hasNotViewedDrawCount})"
                "Awaiting" -> "Awaiting Reply (${exchangeObjects.stats.awaiting()})"
                "ViewedDraw" -> "Has seen draw (${exchangeObjects.stats.viewedDraw()})"
                else -> "All (${exchangeObjects.stats.invitedCount})"
            }
            binding.textViewFilter.text = "Participants: $stats"
        }
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.actionInvite -> {
                // Requires exchangeObjects to already hold a value, because !! throws on null. It
                // sends the peeked model as a new Resource.
                actionViewModel.inviteClicks.value =
                    Resource(participantsViewModel.exchangeObjects.value?.peekContent()!!)
            }
        }
        // Returns true for every item, so all menu clicks count as handled.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ExchangeParticipantsManagementBinding.bind(view)

        // The debouncing listener ignores rapid repeat taps. The keyboard is hidden before the
        // back press is dispatched.
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                KeyboardUtils.hideKeyboard(activity)
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        })

        binding.textViewFilter.onClick {
            ExchangeStatsFilterDialogFragment.newInstance(participantsViewModel.exchangeId.value!!).show(
                    childFragmentManager, "ExchangeStatsFilterDialogFragment"
                )
        }

        binding.editTextSearch.setOnEditorActionListener(::onSearchEditorAction)
        binding.imageViewSearch.onClick {
            loadParticipants(false)
        }

        binding.swipeRefreshParticipants.setOnRefreshListener(::onParticipantsRefresh)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        ViewUtils.addDivider(context, binding.recyclerView, AppResourceIds.divider)

        // Items count as the same when their user ids match, and their contents as the same when
        // the models are equal. A changed participant with the same user is therefore rebound in
        // place, not removed and inserted again.
        exchangeParticipantAdapter = ExchangeParticipantPagingAdapter(object :
            DiffUtil.ItemCallback<ExchangeParticipantModel>() {

            fun areParticipantsEqual(
                oldItem: ExchangeParticipantModel, newItem: ExchangeParticipantModel,
            ): Boolean = oldItem == newItem

            fun hasSameUser(
                oldItem: ExchangeParticipantModel, newItem: ExchangeParticipantModel,
            ): Boolean = oldItem.user.userId == newItem.user.userId

            override fun areItemsTheSame(
                oldItem: ExchangeParticipantModel, newItem: ExchangeParticipantModel,
            ): Boolean = hasSameUser(oldItem, newItem)

            override fun areContentsTheSame(
                oldItem: ExchangeParticipantModel, newItem: ExchangeParticipantModel,
            ): Boolean = areParticipantsEqual(oldItem, newItem)

        }, participantClick = { model: ExchangeParticipantModel ->
            actionViewModel.participantClicks.value = Resource(model to true)
        }, contactClick = { user: UserModel ->
            actionViewModel.userClicks.value = Resource(user)
        })

        // The footer adapter shows the append load state, and its retry calls
        // exchangeParticipantAdapter.retry.
        binding.recyclerView.adapter =
            exchangeParticipantAdapter.withLoadStateFooter(AdapterRetryHandler(
                exchangeParticipantAdapter::retry
            ))

        binding.swipeRefreshInvited.setOnRefreshListener(::onInvitedRefresh)

        binding.materialButtonInvite.onClick {
            actionViewModel.inviteClicks.value =
                Resource(participantsViewModel.exchangeObjects.value?.peekContent()!!)
        }

        // Both swipe layouts show a spinner only during a refresh load. Appending further pages
        // does not set either one refreshing.
        viewLifecycleOwner.lifecycleScope.launch {
            exchangeParticipantAdapter.loadStateFlow.collectLatest { state ->
                binding.swipeRefreshParticipants.isRefreshing =
                    state.refresh is LoadState.Loading
                binding.swipeRefreshInvited.isRefreshing = state.refresh is LoadState.Loading
            }
        }

        // The first load keeps the current search text and filter instead of resetting them.
        loadParticipants(false)
    }

    companion object {

        /**
         * The filter may be null here, and onCreate then falls back to an empty string.
         */
        fun newInstance(exchangeId: String, filter: String?): Fragment = ExchangeParticipantsManagementFragment().apply {
            arguments = bundleOf("exchangeId" to exchangeId, "filter" to filter)
        }
    }
}
