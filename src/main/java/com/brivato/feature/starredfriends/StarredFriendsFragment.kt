/*
 * Shows a paged list of users in a RecyclerView and reports the tapped user to a view model shared
 * with the host activity. onViewCreated binds the layout, wires the toolbar back action and builds
 * the adapter, then calls observeUsers, which needs binding and userAdapter to be set already.
 * observeUsers starts a coroutine that feeds paging data into the adapter and passes a loading
 * LiveData that switches the status view.
 */
package com.brivato.feature.starredfriends

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import q8.AdapterRetryHandler
import q8.ExchangeUserItems
import v5.LayoutIds
import w5.FragmentStarredFriendsBinding
import w7.FilterViewModel
import w7.UserAdapter
import w7.UsersViewModel

class StarredFriendsFragment : Fragment(LayoutIds.fragment_starred_friends) {
    companion object {
        fun newInstance() = StarredFriendsFragment()
    }

    private lateinit var userAdapter: UserAdapter
    private lateinit var binding: FragmentStarredFriendsBinding

    private val usersViewModel by viewModels<UsersViewModel>()
    private val filterViewModel by activityViewModels<FilterViewModel>()

    /**
     * Holds the running collection so that a repeat call to observeUsers can cancel it first.
     */
    private lateinit var jobFilterUsers: Job

    private fun observeUsers() {
        // Cancelling prevents two collectors from submitting pages to the same adapter.
        if (::jobFilterUsers.isInitialized) {
            jobFilterUsers.cancel()
        }
        // Loading flag reported by the paging source of the view model
        val loadingState = MutableLiveData<Resource<Boolean>>()
        // Updates whose data is null are ignored.
        loadingState.observe(viewLifecycleOwner) {
            it.data?.let { loading ->
                if (loading) {
                    ViewUtils.setDisplayedChild(binding.statusView, 1)
                } else {
                    // Posting defers the switch until the work already queued on the RecyclerView
                    // has run.
                    binding.recyclerView.post {
                        ViewUtils.setDisplayedChild(binding.statusView, 2)
                    }
                }
            }
        }
        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        jobFilterUsers = viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops the handling of an older PagingData as soon as a newer one
            // arrives.
            usersViewModel.pagingData(loadingState).collectLatest {
                userAdapter.submitData(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentStarredFriendsBinding.bind(view).apply {
            // The debouncing listener drops repeat taps that arrive before the previous one is
            // handled.
            toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(view: View?) {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            })
            recyclerView.layoutManager = LinearLayoutManager(context)
            // A tap wraps the user in a Resource and writes it to the activity-scoped selection.
            userAdapter = UserAdapter(ExchangeUserItems) { user: UserModel ->
                filterViewModel.userSelection().value = Resource(user)
            }
            // The footer shows load state and calls the adapter's retry.
            recyclerView.adapter = userAdapter.withLoadStateFooter(AdapterRetryHandler(userAdapter::retry))
        }
        observeUsers()
    }

}
