/*
 * Shows the user's blocked accounts as a paged list and lets them unblock one after a confirmation
 * dialog. Each load cancels the previous collection job, then streams PagingData from the
 * fragment-scoped view model into the adapter, while a per-load LiveData switches the loading
 * view's displayed child. The adapter's refresh load state drives the spinner on both swipe
 * layouts. A successful unblock posts an event to the activity-scoped view model and reloads the
 * list. onViewCreated must assign binding and the adapter before the first load, since both are
 * lateinit.
 */
package com.brivato.feature.settings

import accounts.AccountsViewModel
import accounts.BlockedAccountsAdapter
import accounts.UnblockViewModel
import q8.AdapterRetryHandler
import q8.ExchangeUserItems
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import databinding.BlockedAccountsBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import v5.LayoutIds
import v5.StringIds
import i6.DialogHelper
import com.brivato.util.ViewUtils

class BlockedAccountsFragment : Fragment(LayoutIds.fragment_blocked_accounts) {
    /**
     * Scoped to this fragment, so it is cleared together with the fragment.
     */
    private val unblockViewModel by viewModels<UnblockViewModel>()
    /**
     * Shared with the host activity, so the selection and unblock events set here are visible to
     * anything else using that activity's view model.
     */
    private val accountsViewModel by activityViewModels<AccountsViewModel>()
    private lateinit var binding: BlockedAccountsBinding
    /**
     * Holds the current collection so a reload can cancel it; otherwise two flows could submit
     * data to the same adapter.
     */
    private var jobFilterBlockedAccounts: Job? = null
    private lateinit var blockedAccountAdapter: BlockedAccountsAdapter

    companion object {
        fun newInstance(): BlockedAccountsFragment {
            return BlockedAccountsFragment()
        }
    }

    private fun loadBlockedAccounts() {
        jobFilterBlockedAccounts?.cancel()
        // A fresh LiveData is created on every load and observed with the view lifecycle, so its
        // observer is dropped when the view is destroyed.
        val blockedAccountsWaitingLiveData = MutableLiveData<Resource<Boolean>>().apply {
            observe(viewLifecycleOwner) { resource: Resource<Boolean> ->
                resource.getContent()?.let { isVisible ->
                    when (isVisible) {
                        // A true value shows child 1; a false value shows child 2, and a null
                        // content is ignored.
                        true -> {
                            ViewUtils.setDisplayedChild(binding.loadingView, 1)
                        }

                        else -> {
                            // Posted to the RecyclerView's message queue, so the switch happens
                            // after work already queued on the main thread rather than
                            // immediately.
                            binding.recyclerView.post {
                                ViewUtils.setDisplayedChild(binding.loadingView, 2)
                            }
                        }
                    }
                }
            }
        }
        jobFilterBlockedAccounts =
            viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest cancels handling of an older PagingData when a newer one arrives.
                unblockViewModel.getBlockedAccounts(blockedAccountsWaitingLiveData).collectLatest { pagingData: PagingData<UserModel> ->
                    blockedAccountAdapter.submitData(pagingData)
                }
            }
    }

    private fun onFirstSwipeRefresh() {
        loadBlockedAccounts()
    }

    private fun onSecondSwipeRefresh() {
        loadBlockedAccounts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = BlockedAccountsBinding.bind(view)
        binding.toolbar.setNavigationOnClickListener(
            object : DebouncingOnClickListener() {
                override fun doClick(view: View?) {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        )
        binding.swipeRefreshLayout.setOnRefreshListener {
            onFirstSwipeRefresh()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The first lambda publishes a tapped user to the shared view model; the second asks for
        // confirmation before unblocking.
        blockedAccountAdapter =
            BlockedAccountsAdapter(
                ExchangeUserItems,
                { user: UserModel ->
                    accountsViewModel.selectedUserEvent().value = Resource(user)
                },
                { user: UserModel ->
                    confirmUnblock(user)
                }
            )
        // The footer's retry calls the adapter's retry, which re-requests the load that failed.
        binding.recyclerView.adapter =
            blockedAccountAdapter.withLoadStateFooter(
                AdapterRetryHandler {
                    blockedAccountAdapter.retry()
                }
            )
        binding.secondarySwipeRefreshLayout.setOnRefreshListener {
            onSecondSwipeRefresh()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            blockedAccountAdapter.loadStateFlow.collectLatest { loadStates: CombinedLoadStates ->
                val isRefreshVisible = loadStates.refresh is LoadState.Loading
                binding.swipeRefreshLayout.isRefreshing = isRefreshVisible
                binding.secondarySwipeRefreshLayout.isRefreshing = isRefreshVisible
            }
        }
        // Runs last because it reads the binding and the adapter assigned above.
        loadBlockedAccounts()
    }

    private fun confirmUnblock(user: UserModel) {
        DialogHelper.showConfirmDialog(
            context,
            null,
            "Do you want to unblock this user?",
            null,
            "unblock",
            null
        ) { _: DialogInterface, _: Int ->
            unblockUser(user)
        }
    }

    private fun unblockUser(user: UserModel) {
        DialogHelper.showProgress(context)
        // Each call registers a new observer on the LiveData returned by the view model.
        unblockViewModel.unblockUser(user.userId).observe(
            viewLifecycleOwner, { successResource: Resource<Boolean> ->
                DialogHelper.hideProgress()
                successResource.getContent()?.let { success: Boolean ->
                    if (success) {
                        accountsViewModel.unblockedEvent().value = Resource(Unit)
                        ViewUtils.showToast(context, StringIds.user_unblocked)
                        // Reloading drops the unblocked user from the list.
                        loadBlockedAccounts()
                    }
                }
            }
        )
    }
}
