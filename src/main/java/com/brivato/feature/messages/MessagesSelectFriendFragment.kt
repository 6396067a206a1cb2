/*
 * Shows a searchable, paged list of friends and lets the user pick one to message. View setup
 * wires the toolbar, search field, search icon, swipe-to-refresh and list, then runs a first
 * search. Each search cancels the previous collection job, gets a paging stream from the
 * activity-scoped view model and submits it to the adapter, while a per-search loading signal
 * drives the empty-state text. Picking a friend posts a message request into the view model's
 * requests LiveData.
 */
package com.brivato.feature.messages

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.paging.LoadState
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.UserWrapper
import com.brivato.util.Resource
import com.brivato.util.onClick
import i6.KeyboardUtils
import com.brivato.util.ViewUtils
import i7.MessageRequest
import i7.MessagesSelectFriendViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import q8.AdapterRetryHandler
import q8.FriendComparator
import q7.SelectFriendAdapter
import v5.LayoutIds
import v5.StringIds2
import w5.MessagesSelectFriendBinding

class MessagesSelectFriendFragment : Fragment(LayoutIds.messages_select_friend) {

    /**
     * Scoped to the activity, so the request posted on selection lands in a view model other
     * screens of the same activity can share.
     */
    private val viewModel: MessagesSelectFriendViewModel by activityViewModels()

    private lateinit var binding: MessagesSelectFriendBinding

    private lateinit var selectFriendAdapter: SelectFriendAdapter

    /**
     * Kept so a new search can stop the old collector; without this, two streams would both submit
     * pages to the same adapter.
     */
    private var jobFilterFriends: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun performSearch() {
        KeyboardUtils.hideKeyboard(activity)
        val searchQuery = binding.searchEditText.text.toString()
        jobFilterFriends?.cancel()
        // A new LiveData per search, observed with the view lifecycle; the view model reports this
        // query's loading state through it.
        val topLoading = MutableLiveData<Resource<Boolean>>()
        topLoading.observe(viewLifecycleOwner) {
            it.data?.let { isLoading ->
                if (isLoading) {
                    ViewUtils.show(binding.emptyText)
                } else {
                    // A blank query gets the invitation text, any other query the not-found
                    // string, both set before the view is hidden.
                    if (searchQuery.isBlank()) {
                        binding.emptyText.text = "Search for Giftwise friends to Follow and you’ll always know what they’re wishing for."
                    } else {
                        binding.emptyText.text = getString(StringIds2.no_friends_found)
                    }
                    ViewUtils.hide(binding.emptyText)
                }
            }
        }
        jobFilterFriends = viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished submitData when newer paging data arrives.
            viewModel.search(topLoading, searchQuery).collectLatest { pagingData ->
                selectFriendAdapter.submitData(pagingData)
            }
        }
    }

    /**
     * Consumes only the search action by returning true; every other action returns false and
     * keeps default handling.
     */
    private fun onEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        when(actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                performSearch()
                return true
            }
        }
        return false
    }

    private fun onRefresh() {
        // Reloads the adapter's current paging source; the spinner is cleared by the load-state
        // collector below.
        selectFriendAdapter.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = MessagesSelectFriendBinding.bind(view)
        binding.toolbar.setNavigationOnClickListener(object: DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                KeyboardUtils.hideKeyboard(v)
                requireActivity().onBackPressed()
            }
        })
        binding.searchEditText.setOnEditorActionListener(::onEditorAction)
        binding.imageViewSearch.onClick(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                performSearch()
            }
        })
        binding.swipeRefresh.setOnRefreshListener(::onRefresh)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        selectFriendAdapter = SelectFriendAdapter(FriendComparator) { friend: UserWrapper ->
            viewModel.requests().value = Resource(MessageRequest(friend.user))
        }
        // The footer's retry button calls the adapter's retry for a failed append.
        binding.recyclerView.adapter = selectFriendAdapter.withLoadStateFooter(AdapterRetryHandler(selectFriendAdapter::retry))
        viewLifecycleOwner.lifecycleScope.launch {
            selectFriendAdapter.loadStateFlow.collectLatest { loadStates ->
                binding.swipeRefresh.isRefreshing = loadStates.refresh is LoadState.Loading
            }
        }
        // Runs once with the field's current text, which is empty on a fresh view.
        performSearch()
    }

    companion object {
        fun newInstance(): MessagesSelectFriendFragment {
            return MessagesSelectFriendFragment()
        }
    }
}
