/*
 * Shows a searchable, paged list of exchange participants in a tab, sharing a view model scoped to
 * the host activity. onCreate reads the launch arguments into the view model and the fixed filter.
 * onViewCreated wires the search, refresh, invite and row-click handlers, builds the paging
 * adapter, and then runs the first search. Each search cancels the previous collection job and
 * asks the view model for paging data, passing a fresh loading LiveData. It then submits each
 * emitted page set to the adapter, while the LiveData switches the view flipper. Refresh events
 * from the view model rerun the search, and exchange objects decide whether the invite button is
 * shown.
 */
package com.brivato.feature.exchangeparticipants

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.paging.LoadState
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.util.Resource
import com.brivato.util.onClick
import i6.KeyboardUtils
import com.brivato.util.ViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import q8.AdapterRetryHandler
import u6.ExchangeParticipantPagingAdapter
import participants.ExchangeParticipantsLaunchOptions
import u6.ExchangeParticipantsViewModel
import v5.AppResourceIds
import v5.LayoutIds
import v5.StringIds2
import w5.ExchangeParticipantsTabBinding

class ExchangeParticipantsTabFragment : Fragment(LayoutIds.exchange_participants_tab) {

    private val viewModel: ExchangeParticipantsViewModel by activityViewModels()

    private lateinit var binding: ExchangeParticipantsTabBinding
    private lateinit var exchangeParticipantAdapter: ExchangeParticipantPagingAdapter
    /**
     * Kept so that each new search can cancel the previous paging collection before starting its
     * own.
     */
    private var jobFilterExchangeParticipants: Job? = null

    /**
     * Fixed filter from the launch arguments, sent with the typed text on every query; it stays
     * empty when the argument is missing.
     */
    private var filter: String = ""

    companion object FACTORY {

        /**
         * Stores the launch options in the arguments bundle under the same keys that onCreate
         * reads back.
         */
        fun newInstance(launchOptions: ExchangeParticipantsLaunchOptions): Fragment =
            ExchangeParticipantsTabFragment().apply {
                arguments =
                    bundleOf(
                        "exchangeId" to launchOptions.exchangeId,
                        "key" to launchOptions.key,
                        "filter" to launchOptions.filter,
                    )
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is observed with the fragment as owner, so an event can arrive before
        // onViewCreated; the isInitialized check skips the search until the adapter and binding
        // exist.
        viewModel.refreshEvents().observe(this) { event ->
            if (event.getContentIfNotHandled() != null) {
                if (::exchangeParticipantAdapter.isInitialized) {
                    searchParticipants()
                }
            }
        }

        viewModel.exchangeObjects().observe(this) { event ->
            val exchangeObjects = event.getContentIfNotHandled()
            if (exchangeObjects != null) {
                updateInviteVisibility(exchangeObjects)
            }
        }

        val arguments = requireArguments()

        viewModel.setKey(arguments.getString("key"))
        // Written into the view model's LiveData; it falls back to an empty string when the
        // argument is absent.
        viewModel.exchangeId().value = arguments.getString("exchangeId", "")
        filter = arguments.getString("filter", "")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding = ExchangeParticipantsTabBinding.bind(view)
        binding.run {
            editTextSearch.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchParticipants()
                    true
                } else {
                    false
                }
            }

            imageViewSearch.onClick(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    searchParticipants()
                }
            })

            // Pull-to-refresh on the list reloads the current paging source without rebuilding the
            // query.
            swipeRefreshLayoutParticipants.setOnRefreshListener {
                exchangeParticipantAdapter.refresh()
            }

            recyclerViewParticipants.layoutManager = LinearLayoutManager(context)
            ViewUtils.addDivider(
                context,
                recyclerViewParticipants,
                AppResourceIds.list_divider
            )

            val participantDiffCallback = ParticipantDiffCallback()
            exchangeParticipantAdapter = ExchangeParticipantPagingAdapter(
                diffCallback = participantDiffCallback,
                participantClick = { participantModel ->
                    viewModel.participantClicks().value = Resource(participantModel)
                },
                contactClick = { user ->
                    viewModel.userClicks().value = Resource(user)
                }
            )

            // The footer's retry handler calls the paging adapter's retry, which re-attempts
            // failed page loads.
            recyclerViewParticipants.adapter = exchangeParticipantAdapter.withLoadStateFooter(
                AdapterRetryHandler(
                    exchangeParticipantAdapter::retry
                )
            )

            // The empty-state refresh reruns the whole search, because no list is there to
            // refresh.
            swipeRefreshLayoutEmpty.setOnRefreshListener {
                searchParticipants()
            }

            materialButtonInvite.onClick(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    viewModel.inviteClicks().value = Resource(Unit)
                }
            })
        }


        // Both swipe layouts show the spinner only while the refresh load state is Loading, so
        // whichever one is visible stays in sync; collection stops with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            exchangeParticipantAdapter
                .loadStateFlow
                .collectLatest { loadStates ->
                    binding.swipeRefreshLayoutParticipants.isRefreshing = loadStates.refresh is LoadState.Loading
                    binding.swipeRefreshLayoutEmpty.isRefreshing = loadStates.refresh is LoadState.Loading
                }
        }

        // Runs the first search once the adapter exists, normally with empty search text.
        searchParticipants()
    }

    private fun searchParticipants() {
        KeyboardUtils.hideKeyboard(activity)

        val searchText = binding.editTextSearch.text.toString()

        // Cancelling stops the older job's collectLatest, so its pages no longer reach the
        // adapter.
        jobFilterExchangeParticipants?.cancel()

        // A new LiveData for each search, handed to the view model to report loading as true or
        // false for this query.
        val resource = MutableLiveData<Resource<Boolean>>()
        resource.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { isLoading ->
                if (isLoading) {
                    ViewUtils.setDisplayedChild(
                        binding.viewFlipper,
                        1
                    )
                } else {
                    // Blank text such as "  " means the list itself is empty; otherwise the
                    // message says the search matched nothing.
                    if (searchText.isBlank()) {
                        binding.textViewEmpty.text = "No Elfsters here!"
                    } else {
                        binding.textViewEmpty.text = getString(StringIds2.no_search_results)
                    }
                    // Switching to child 2 is posted to the recycler view's message queue, so it
                    // runs after the UI work already pending there.
                    binding.recyclerViewParticipants.post {
                        ViewUtils.setDisplayedChild(
                            binding.viewFlipper,
                            2
                        )
                    }
                }
            }
        }

        jobFilterExchangeParticipants = viewLifecycleOwner.lifecycleScope.launch {
            val searchParticipantsPagingData = viewModel.participantsPagingData(
                resource,
                filter,
                searchText
            )

            // collectLatest drops an unfinished submitData when a newer PagingData is emitted.
            searchParticipantsPagingData.collectLatest { exchangeObjectModels ->
                exchangeParticipantAdapter.submitData(exchangeObjectModels)
            }
        }
    }

    private fun updateInviteVisibility(exchangeObjects: ExchangeObjectsModel) {
        // The invite button is shown to organizers or assistants, and to everyone when the
        // exchange settings let participants invite.
        val organizerOrAssistant = exchangeObjects.isOrganizerOrAssistant()
        if (organizerOrAssistant ||
            exchangeObjects.settings.canParticipantsInvite
        ) {
            ViewUtils.show(binding.materialButtonInvite)
        } else {
            ViewUtils.hide(binding.materialButtonInvite)
        }
    }
}
