/*
 * Shows a paged list of a group's members so the user can invite them to an exchange, one at a
 * time or in a batch. The arguments from newInstance go into a fragment-scoped view model in
 * onCreate. That view model then supplies the paged users, the invite limit and two id
 * collections: an excluded set and an optional selected list. The checkboxes, the select-all and
 * deselect-all links and updateSendButton all edit those collections and keep the send button's
 * label and enabled state in step. A successful batch send notifies an activity-scoped view model
 * and leaves the screen.
 */
package com.brivato.feature.invitationoptions

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.paging.LoadState
import com.brivato.util.Resource
import com.brivato.util.onClick
import dialogs.DialogManager
import invites.InviteGroupViewModel
import invites.SendInvitesViewModel
import i6.DialogHelper
import com.brivato.util.ViewUtils
import invites.UserInviteAdapter
import q8.AdapterRetryHandler
import adapters.ExchangeUserItems
import com.brivato.elfdroid.R
import databinding.InviteByElfsterGroupBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class InviteByBrivatoGroupFragment : Fragment(R.layout.invite_by_brivato_group) {

    companion object{
        fun newInstance(exchangeId: String, groupId: String, groupName: String): Fragment {
            val fragment = InviteByBrivatoGroupFragment()
            // These keys must match the ones read back in onCreate.
            fragment.arguments = bundleOf(
                "exchangeId" to exchangeId,
                "groupId" to groupId,
                "groupName" to groupName
            )
            return fragment
        }
    }

    private lateinit var binding: InviteByElfsterGroupBinding

    private lateinit var userAdapter: UserInviteAdapter

    /**
     * Scoped to this fragment, so the exclusions and selection last only as long as this screen.
     */
    private val groupViewModel: InviteGroupViewModel by viewModels()

    /**
     * Shared with the activity, so the invitesSent signal set after a batch send can be observed
     * outside this fragment.
     */
    private val sendViewModel: SendInvitesViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = requireArguments()
        // onCreate runs before onViewCreated, so the group name and exchange id are stored before
        // the later !! reads of them.
        groupViewModel.setExchangeId(bundle.getString("exchangeId"))
        groupViewModel.setGroupId(bundle.getString("groupId"))
        groupViewModel.setGroupName(bundle.getString("groupName"))
    }

    // The button is enabled while fewer users are excluded than the limit and, if a selection list exists, it is not empty.
    private fun updateSendButton(){
        val count: Int = groupViewModel.excludedUserIds().size
        // Assumes the limit has already been delivered, or !! throws; peekContent reads it without
        // marking it handled.
        val groupLimit: Int = groupViewModel.maxInvites().value!!.peekContent()
        val specific = groupViewModel.selectedUserIds()
        // A null selected list means "everyone up to the limit except the excluded"; a non-null
        // empty list, left by deselect-all, disables the button.
        binding.materialButtonSendInvites.isEnabled = count < groupLimit && !(specific != null && specific.size <= 0)
        if (binding.materialButtonSendInvites.isEnabled) {
            val added =
                if (specific != null && specific.isNotEmpty()) {
                    specific.size
                }
                else{
                    // With a limit of 10 and 3 excluded users and no selected list, the label
                    // reads "send invites (7)".
                    groupLimit - groupViewModel.excludedUserIds().size
                }
            binding.materialButtonSendInvites.text = "send invites ($added)"
        } else {
            binding.materialButtonSendInvites.text = "send invites"
        }
        // Clears the deselect-all flag on the adapter.
        userAdapter.setDeselectAll(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = InviteByElfsterGroupBinding.bind(view)

        // Observed with the view as owner after binding is set, so each new view receives the
        // current limit.
        groupViewModel.maxInvites()
            .observe(viewLifecycleOwner) {
                it.peekContent().let { maxParticipants ->
                    if(maxParticipants <= 0) {
                        // Child 2 is shown when the limit is zero or below, and child 1 otherwise.
                        ViewUtils.setDisplayedChild(binding.inviteLimitView, 2)
                    }
                    else {
                        if (binding.materialButtonSendInvites.isEnabled) {
                            val selectedIds = groupViewModel.selectedUserIds()
                            val added =
                                if (selectedIds != null && selectedIds.isNotEmpty()) {
                                    selectedIds.size
                                }
                                else{
                                    maxParticipants - groupViewModel.excludedUserIds().size
                                }
                            binding.materialButtonSendInvites.text = "send invites ($added)"
                        } else {
                            // A disabled button is re-enabled here and shows the full limit, with
                            // no exclusions subtracted.
                            binding.materialButtonSendInvites.text = "send invites ($maxParticipants)"
                            binding.materialButtonSendInvites.isEnabled = true
                        }

                        ViewUtils.setDisplayedChild(binding.inviteLimitView, 1)
                    }
                }
            }

        binding.imageViewBack.onClick {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.textViewGroupName.text = groupViewModel.groupName()!!

        binding.textViewSelectAll.onClick {
            userAdapter.setDeselectAll(false)
            groupViewModel.excludedUserIds().clear()
            // Dropping the list returns to the "everyone up to the limit" mode that
            // updateSendButton counts from.
            groupViewModel.setSelectedUserIds(null)
            // Rebinds every row so each checkbox reflects the cleared excluded set, which the
            // adapter shares with the view model.
            userAdapter.notifyItemRangeChanged(0, userAdapter.itemCount)
            binding.materialButtonSendInvites.text = "send invites (${groupViewModel.maxInvites().value!!.peekContent()})"
            binding.materialButtonSendInvites.isEnabled = true
        }

        binding.textViewDeselectAll.onClick {
            userAdapter.setDeselectAll(true)
            groupViewModel.excludedUserIds().clear()
            if(groupViewModel.selectedUserIds() == null){
                // An empty list, instead of null, makes the checkbox callback's ?. calls record
                // each later check, so the count starts from zero.
                val userIds = ArrayList<String>()
                groupViewModel.setSelectedUserIds(userIds)
            }
            else{
                groupViewModel.selectedUserIds()!!.clear()
            }
            userAdapter.notifyItemRangeChanged(0, userAdapter.itemCount)
            binding.materialButtonSendInvites.text = "send invites"
            binding.materialButtonSendInvites.isEnabled = false
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            userAdapter.refresh()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        ViewUtils.addDivider(context, binding.recyclerView, R.drawable.divider)
        // The adapter receives the view model's excluded set itself, so the clears done by
        // select-all and deselect-all also reach the adapter.
        userAdapter = UserInviteAdapter(groupViewModel.excludedUserIds(), ExchangeUserItems,
            { user, isChecked, buttonView, position ->
                if(isChecked) {
                    groupViewModel.excludedUserIds().remove(user.userId)
                    // Only tracked when a selected list exists; in null mode the excluded set
                    // alone drives the count.
                    groupViewModel.selectedUserIds()?.add(user.userId)
                }
                else{
                    groupViewModel.excludedUserIds().add(user.userId)
                    groupViewModel.selectedUserIds()?.remove(user.userId)
                }
                updateSendButton()
            },
            { user, it, pos ->
                DialogHelper.showProgress(context)
                groupViewModel.sendInvite(
                    user.userId,
                    groupViewModel.exchangeId()!!
                ).observe(viewLifecycleOwner) { isSuccess ->
                    isSuccess.getContentIfNotHandled()?.let { success ->
                        DialogHelper.hideProgress()
                        if (success) {
                            // Rows are recycled, so the view is hidden only if its tag still names
                            // the invited user.
                            if (it.tag == user.userId) {
                                ViewUtils.gone(it)
                            }
                            groupViewModel.selectedUserIds()?.remove(user.userId)
                            // Reloads the paged list after a single invite succeeds.
                            userAdapter.refresh()
                        }
                    }
                }
            }
        )
        // The footer's retry action calls back into the adapter's retry.
        binding.recyclerView.adapter = userAdapter.withLoadStateFooter(AdapterRetryHandler(userAdapter::retry))

        viewLifecycleOwner.lifecycleScope.launch {
            userAdapter.loadStateFlow.collectLatest {
                // The spinner follows only the refresh load state, not appends at the end of the
                // list.
                binding.swipeRefreshLayout.isRefreshing = it.refresh is LoadState.Loading
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            groupViewModel.users().collectLatest {
                // collectLatest cancels a pending submitData when newer PagingData arrives.
                userAdapter.submitData(it)
            }
        }

        binding.materialButtonSendInvites.onClick {
            DialogHelper.showProgress(context)
            // A new observer is registered on each click; getContentIfNotHandled keeps each result
            // from being handled twice.
            groupViewModel.sendInvites().observe(viewLifecycleOwner) {
                DialogHelper.hideProgress()
                it.getContentIfNotHandled()?.let {
                    // On a false result only the progress dialog is hidden and the screen stays
                    // open.
                    if(it){
                        ViewUtils.showToast(context, R.string.invites_sent_message)
                        // Setting value must happen on the main thread, which holds here because
                        // LiveData observers run there.
                        sendViewModel.invitesSent().value = Resource(Unit)
                        DialogManager.getInstance().show(context, childFragmentManager)
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            }
        }
    }
}
