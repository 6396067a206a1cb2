/*
 * Shows the invitees of a group's earlier exchange as a paged list, where the user can tick or
 * untick people, resend a single invite, or send the whole batch. Selection lives in
 * InviteViewModel in two modes: while emailAddresses is null, everyone counts as invited except
 * the IDs in selected; once it is a list, only the IDs in that list count. The adapter is given
 * the same selected collection, so the check callbacks and the select-all links all change the one
 * set of data. Each exit (back press, skip, or a successful send) posts InvitationLaunchOptions to
 * the activity-scoped CreateExchangeViewModel, and the listener registered in onAttach must be
 * removed again in onDetach.
 */
package com.brivato.feature.createexchange

import q8.AdapterRetryHandler
import adapters.ExchangeUserItems
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivato.util.Resource
import com.brivato.util.onClick
import databinding.FragmentReviewPreviousInviteListBinding
import viewmodel.CreateExchangeViewModel
import invites.InviteViewModel
import invites.UserInviteAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import invitation.InvitationLaunchOptions
import v5.AppResourceIds
import v5.LayoutIds
import helpers.addDividerItemDecoration
import helpers.beGone
import i6.DialogHelper.hideProgress
import helpers.showProgress

class CreateAnExchangeReviewYourPreviousInviteListFragment : Fragment(LayoutIds.fragment_review_previous_invite_list) {

    companion object {
        fun create(): Fragment = CreateAnExchangeReviewYourPreviousInviteListFragment()

    }

    /**
     * Handles back by posting a launch request with pop set to true instead of popping; it depends
     * on exchange being non-null, or the !! throws.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            createViewModel._launchInvitation.value = Resource(
                InvitationLaunchOptions(
                    exchangeId = createViewModel.exchange!!.exchangeId,
                    pop = true,
                    emailAddresses = createViewModel.emailAddresses
                )
            )

        }

    }
    private val backStackListener: FragmentManager.OnBackStackChangedListener =
        FragmentManager.OnBackStackChangedListener { updateBackCallback() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this fragment as the lifecycle owner ties the callback's registration to the
        // fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        parentFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    private lateinit var userAdapter: UserInviteAdapter

    private lateinit var binding: FragmentReviewPreviousInviteListBinding
    private val inviteViewModel: InviteViewModel by viewModels()
    private val createViewModel: CreateExchangeViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getContentIfNotHandled hands each count out only once, so this block runs once per
        // posted event, while other readers use peekContent without consuming it.
        inviteViewModel._inviteSize.observe(this) {
            val allow = it.getContentIfNotHandled() ?: return@observe
            // While the button is disabled, any value resets it to the full count and enables it,
            // even when that value is 0, unless every invitee has been deselected.
            if (binding.materialButtonSendInvites.isEnabled) {
                if (allow > 0) {
                    // Explicit mode counts the listed addresses; otherwise, for example, allow 10
                    // with 3 excluded IDs in selected shows 7.
                    val emailCount = if (inviteViewModel.emailAddresses?.isNotEmpty() == true) {
                        inviteViewModel.emailAddresses!!.size
                    } else {
                        allow - inviteViewModel.selected.size
                    }
                    binding.materialButtonSendInvites.text = "send invites (${emailCount})"
                    binding.materialButtonSendInvites.isEnabled = true
                } else {
                    binding.materialButtonSendInvites.text = "send invites"
                    binding.materialButtonSendInvites.isEnabled = false
                }

            } else if (inviteViewModel.emailAddresses?.isEmpty() != true) {
                binding.materialButtonSendInvites.text = "send invites (${allow})"
                binding.materialButtonSendInvites.isEnabled = true
            }
        }
    }

    override fun onDetach() {
        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
        super.onDetach()
    }

    private fun updateBackCallback() {
        // the first call stores the starting stack depth; afterwards back is only
        // intercepted while no fragment has been pushed above that depth

        val lastCount =
            inviteViewModel.previousCount ?: run {
                inviteViewModel.setPreviousCount(parentFragmentManager.backStackEntryCount)
                return
            }
        val backEnabled = parentFragmentManager.backStackEntryCount <= lastCount
        backPressedCallback.isEnabled = backEnabled
    }

    /**
     * Called after every checkbox toggle. Enabled requires fewer exclusions than the invite total
     * and, in explicit mode, at least one listed address; for example, after deselect-all, ticking
     * one user gives a list of one and shows "send invites (1)".
     */
    private fun updateSendState() {
        val selectedCount = inviteViewModel.selected.size
        // The invite size must already have been posted, or the !! throws.
        val inviteSize = inviteViewModel._inviteSize.value!!.peekContent()
        if (selectedCount < inviteSize && inviteViewModel.emailAddresses?.isEmpty() != true) {
            val emailCount = if (inviteViewModel.emailAddresses?.isNotEmpty() == true) {
                inviteViewModel.emailAddresses!!.size
            } else {
                inviteViewModel._inviteSize.value!!.peekContent() - inviteViewModel.selected.size
            }
            binding.materialButtonSendInvites.text = "send invites (${emailCount})"
            binding.materialButtonSendInvites.isEnabled = true
        } else {
            binding.materialButtonSendInvites.text = "send invites"
            binding.materialButtonSendInvites.isEnabled = false
        }
        // Clears the adapter's deselect-all flag once any single row has been toggled.
        userAdapter.setDeselectAll(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentReviewPreviousInviteListBinding.bind(view)
        // _currentGroup must be set before this screen is shown, or the !! throws.
        binding.textViewTitle.text = createViewModel._currentGroup!!.title
        binding.textViewSelectAll.onClick {
            // Returns to the all-invited mode by clearing the exclusions and nulling the list,
            // then redraws every row so its checkbox matches.
            userAdapter.setDeselectAll(false)
            inviteViewModel.selected.clear()
            inviteViewModel.emailAddresses = null
            userAdapter.notifyItemRangeChanged(0, userAdapter.itemCount)
            binding.materialButtonSendInvites.text = "send invites (${inviteViewModel._inviteSize.value!!.peekContent()})"
            binding.materialButtonSendInvites.isEnabled = true
        }
        binding.textViewDeselectAll.onClick {
            // Switches to explicit mode with an empty list, reusing the existing list when there
            // is one, which leaves nobody to send to.
            userAdapter.setDeselectAll(true)
            inviteViewModel.selected.clear()
            if (inviteViewModel.emailAddresses == null) {
                inviteViewModel.emailAddresses = ArrayList()
            } else {
                inviteViewModel.emailAddresses!!.clear()
            }
            userAdapter.notifyItemRangeChanged(0, userAdapter.itemCount)
            binding.materialButtonSendInvites.text = "send invites"
            binding.materialButtonSendInvites.isEnabled = false
        }

        // The spinner this starts is turned off by the loadStateFlow collector below once the
        // refresh finishes loading.
        binding.swipeRefresh.setOnRefreshListener {
            userAdapter.refresh()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        context.addDividerItemDecoration(binding.recyclerView, AppResourceIds.list_divider)
        // A checked user leaves the exclusion set and joins the explicit list when one exists, and
        // an unchecked user does the reverse.
        userAdapter = UserInviteAdapter(inviteViewModel.selected, ExchangeUserItems, checkListener = { user, checked, _, _ ->
            if (checked) {
                inviteViewModel.selected.remove(user.userId)
                inviteViewModel.emailAddresses?.add(user.userId)
            } else {
                inviteViewModel.selected.add(user.userId)
                inviteViewModel.emailAddresses?.remove(user.userId)
            }
            updateSendState()
        }, resend = { user, imageView, _ ->
            context.showProgress()
            inviteViewModel.resendInvitation(user.userId, createViewModel.exchange!!.groupId).observe(viewLifecycleOwner) {
                val success = it.getContentIfNotHandled() ?: return@observe
                hideProgress()
                if (success) {
                    // The icon is hidden only if the view's tag still equals this user's ID, so a
                    // view tagged for another user is left alone.
                    if (imageView.tag == user.userId) {
                        imageView.beGone()
                    }
                    // After a successful resend the user is dropped from the explicit list, and
                    // the list is reloaded from the pager.
                    inviteViewModel.emailAddresses?.remove(user.userId)
                    userAdapter.refresh()
                }

            }

        })
        // The footer adapter is wrapped around userAdapter, and its retry action calls
        // userAdapter.retry.
        binding.recyclerView.adapter =
            userAdapter.withLoadStateFooter(AdapterRetryHandler(userAdapter::retry))

        viewLifecycleOwner.lifecycleScope.launch {

            // Listen for load state updates.
            userAdapter.loadStateFlow.collectLatest { loadStates ->
                // Show the spinner if refresh is in progress.
                binding.swipeRefresh.isRefreshing = loadStates.refresh is LoadState.Loading
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a pending submitData when a newer PagingData arrives.
            inviteViewModel.getInviteUsers(createViewModel.exchange!!.groupId).collectLatest {
                userAdapter.submitData(it)
            }
        }
        binding.materialButtonSendInvites.onClick {
            context.showProgress()
            inviteViewModel.addBatchInvitation(createViewModel.exchange!!.exchangeId, createViewModel.exchange!!.groupId).observe(viewLifecycleOwner) {
                // Unlike the resend path, the progress indicator is hidden before the event check,
                // so an already-handled event still clears it.
                hideProgress()
                val success = it.getContentIfNotHandled() ?: return@observe
                // Only a successful send leaves the screen, asking for suggestions through
                // showSuggest; on failure the user stays on this screen.
                if (success) {
                    createViewModel._launchInvitation.value = Resource(InvitationLaunchOptions(exchangeId = createViewModel.exchange!!.exchangeId, pop = true, emailAddresses = createViewModel.emailAddresses, showSuggest = true))
                }
            }
        }
        binding.textViewSkip.onClick {
            // Skip leaves the screen with the same options as back, without sending anything.
            createViewModel._launchInvitation.value = Resource(InvitationLaunchOptions(exchangeId = createViewModel.exchange!!.exchangeId, pop = true, emailAddresses = createViewModel.emailAddresses))

        }
    }
}
