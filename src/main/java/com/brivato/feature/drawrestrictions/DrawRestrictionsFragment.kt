/*
 * Shows a paged, searchable and filterable list of one exchange's participants, and lets the user
 * open a restrictions editor for any of them. onCreate reads the exchange id and filter from the
 * arguments. onViewCreated wires the toolbar, search, refresh and filter controls, and each reload
 * goes through loadUsers, which cancels the previous collection job and starts a new paged query
 * with the current filter and search term. Two child dialogs report back through fragment results:
 * the filter dialog replaces the filter and clears the search, and the restrictions editor can ask
 * the adapter to refresh.
 */
package com.brivato.feature.drawrestrictions

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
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
import com.brivato.elfdroid.models.http.v1.ExchangeStatsModel
import com.brivato.elfdroid.models.http.v1.UserWithRestrictions
import com.brivato.feature.exchangeparticipantsmanagement.EditDrawRestrictionsFragment
import com.brivato.feature.exchangeparticipantsmanagement.ExchangeStatsFilterDialogFragment
import com.brivato.util.Resource
import com.brivato.util.ViewUtils.setOnClick
import i6.KeyboardUtils
import com.brivato.util.ViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import q8.AdapterRetryHandler
import s6.ExchangeStatsViewModel
import s6.ExchangeUserAdapter
import s6.FilterViewModel
import v5.AppResourceIds
import v5.LayoutIds
import v5.StringIds2
import w5.DrawRestrictionsBinding

class DrawRestrictionsFragment : Fragment(LayoutIds.DRAW_RESTRICTIONS) {

    private lateinit var binding: DrawRestrictionsBinding

    private lateinit var exchangeUserAdapter: ExchangeUserAdapter
    private val statsViewModel: ExchangeStatsViewModel by viewModels()
    private val filterViewModel: FilterViewModel by activityViewModels()
    /**
     * Filter key passed to every paged query. It comes from the arguments (default "All") or from
     * the filter dialog's result.
     */
    private var filter = ""

    /**
     * Holds the current paging collection so the next load can cancel it; otherwise two collectors
     * would submit pages to the same adapter.
     */
    private var jobFilterExchangeUsers: Job? = null

    companion object {
        /**
         * Only the exchange id is stored, so onCreate falls back to the "All" filter.
         */
        fun newInstance(exchangeId: String): Fragment {
            val fragment = DrawRestrictionsFragment()
            val bundle = bundleOf(
                "exchangeId" to exchangeId,
            )
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * With resetTerm the search box is cleared and the query runs with an empty term; otherwise
     * the typed text is used as is.
     */
    private fun loadUsers(resetTerm: Boolean = false) {
        KeyboardUtils.hideKeyboard(activity)
        val term = if (resetTerm) {
            binding.drawRestrictionsSearch.setText(null)
            ""
        } else {
            binding.drawRestrictionsSearch.text.toString()
        }
        jobFilterExchangeUsers?.cancel()

        // A new signal is built for each load, so its observer compares against the term of this
        // load. A true flag shows state child 1; a false flag sets the empty message and shows
        // child 2.
        val refreshSignal = MutableLiveData<Resource<Boolean>>().apply {
            observe(viewLifecycleOwner) {
                when {
                    it.data == true -> {
                        ViewUtils.setDisplayedChild(binding.drawRestrictionsState, 1)
                    }
                    it.data == false -> {
                        // A blank term gets the generic empty text, and a non-blank term gets the
                        // no-matches string.
                        if (term.isNotBlank()) {
                            binding.drawRestrictionsEmptyText.text = getString(StringIds2.NO_MATCHES)
                        } else {
                            binding.drawRestrictionsEmptyText.text = "No Elfsters here!"
                        }
                        // The switch is posted to the list's message queue, so it runs after work
                        // already queued on the view.
                        binding.drawRestrictionsList.post {
                            ViewUtils.setDisplayedChild(binding.drawRestrictionsState, 2)
                        }
                    }
                }
            }
        }

        jobFilterExchangeUsers = viewLifecycleOwner.lifecycleScope.launch {
            // The exchange id is set in onCreate; the !! throws if the arguments had none.
            // collectLatest drops submission of an older PagingData once a newer one arrives.
            statsViewModel.pagedUsers(statsViewModel.exchangeId.value!!, refreshSignal, filter, term)
                .collectLatest { pagingData ->
                    exchangeUserAdapter.submitData(pagingData)
                }
        }
    }


    private fun applyStats(exchangeStats: ExchangeStatsModel) {
        // For example, an invitedCount of 12 shows "Participants: All (12)".
        binding.drawRestrictionsFilter.text = "Participants: All (${exchangeStats.invitedCount})"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The result bundle must contain "filter" or the !! throws. The new filter is shown as
        // "Participants: <filter>", and the list reloads with the search cleared.
        childFragmentManager.setFragmentResultListener(
            "ExchangeStatsFilterDialogFragment",
            this,
        ) { _, bundle ->
            filter = bundle.getString("filter")!!
            binding.drawRestrictionsFilter.text = "Participants: $filter"
            loadUsers(resetTerm = true)
        }

        childFragmentManager.setFragmentResultListener(
            "EditDrawRestrictionsFragment",
            this,
        ) { _, bundle ->
            if (bundle.getBoolean("refresh")) {
                // The adapter reloads only when the editor sets "refresh" to true.
                exchangeUserAdapter.refresh()
            }
        }

        // Observed with the fragment's own lifecycle rather than the view's, because it is
        // registered in onCreate before any view exists.
        statsViewModel.stats.observe(this) { it.data?.apply { applyStats(this) } }
        requireArguments().let {
            statsViewModel.exchangeId.value = it.getString("exchangeId")
            // Falls back to "All" when the key is absent, as it is for fragments made by
            // newInstance.
            filter = it.getString("filter", "All")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DrawRestrictionsBinding.bind(view)
        binding.drawRestrictionsToolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                KeyboardUtils.hideKeyboard(activity)
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                requireActivity().onBackPressed()
            }
        })
        setOnClick(binding.drawRestrictionsFilter,
            object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    ExchangeStatsFilterDialogFragment
                        .newInstance(statsViewModel.exchangeId.value!!)
                        .show(childFragmentManager, "ExchangeStatsFilterDialogFragment")
                }
            }
        )
        // Only the IME search action is consumed; any other action returns false and keeps its
        // default handling.
        binding.drawRestrictionsSearch.setOnEditorActionListener { _, actionId, _ ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                loadUsers()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        setOnClick(
            binding.drawRestrictionsSearchButton,
            object : DebouncingOnClickListener() {
                override fun doClick(v: View?) = loadUsers()
            },
        )
        // Pull-to-refresh reruns the query with the current term and filter.
        binding.drawRestrictionsListRefresh.setOnRefreshListener {
            loadUsers()
        }

        binding.drawRestrictionsList.layoutManager = LinearLayoutManager(context)
        ViewUtils.addDivider(
            context,
            binding.drawRestrictionsList,
            AppResourceIds.DIVIDER,
        )


        // The first callback publishes the tapped user to the activity-scoped view model. The
        // second opens the editor for that user in this exchange.
        exchangeUserAdapter = ExchangeUserAdapter(UserDiffCallback(),
            { user ->
                filterViewModel.selectedUser().value = Resource(user)
            },
            { user ->
                EditDrawRestrictionsFragment
                    .newInstance(statsViewModel.exchangeId.value!!, user.userId)
                    .show(childFragmentManager, "EditDrawRestrictionsFragment")
            })
        // The load-state footer's retry is routed to the adapter's retry.
        binding.drawRestrictionsList.adapter = exchangeUserAdapter.withLoadStateFooter(AdapterRetryHandler {
            exchangeUserAdapter.retry()
        })
        binding.drawRestrictionsEmptyRefresh.setOnRefreshListener {
            loadUsers()
        }
        // Both swipe layouts mirror the adapter's refresh state, so the spinners stop once a load
        // finishes or fails, whichever layout is visible.
        viewLifecycleOwner.lifecycleScope.launch {
            exchangeUserAdapter.loadStateFlow.collectLatest { loadStates ->
                binding.drawRestrictionsListRefresh.isRefreshing = loadStates.refresh is LoadState.Loading
                binding.drawRestrictionsEmptyRefresh.isRefreshing = loadStates.refresh is LoadState.Loading
            }
        }

        // The first load runs after the adapter is attached, using the term in the search field.
        loadUsers()
    }

    /**
     * Items match by user id, and their contents are compared with ==, so a changed restriction
     * set for the same user rebinds the row instead of replacing it.
     */
    class UserDiffCallback : DiffUtil.ItemCallback<UserWithRestrictions>() {

        override fun areItemsTheSame(
            oldItem: UserWithRestrictions, newItem: UserWithRestrictions
        ): Boolean = oldItem.user.userId == newItem.user.userId

        override fun areContentsTheSame(
            oldItem: UserWithRestrictions, newItem: UserWithRestrictions
        ): Boolean = oldItem == newItem
    }
}
