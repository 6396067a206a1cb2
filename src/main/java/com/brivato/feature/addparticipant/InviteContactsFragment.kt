/*
 * Shows a paged, searchable contact list where the user ticks contacts to invite, then sends the
 * invites for the exchange id passed in the arguments. Every search goes through loadContacts,
 * which cancels the previous search job, makes a new LiveData that picks the list or the empty
 * message, and streams paging data into the adapter. The adapter's check callback edits the
 * selection list held in the fragment-scoped view model and relabels the send button. The send bar
 * follows the keyboard insets, and a pending-show flag saved in onPause carries its state across a
 * pause.
 */
package com.brivato.feature.addparticipant

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.InvitePersonModel
import com.brivato.util.Resource
import i6.DialogHelper
import i6.KeyboardUtils
import com.brivato.util.ViewUtils
import j6.ContactAdapter
import j6.ContactItem
import j6.ContactsViewModel
import j6.SessionViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import q8.AdapterRetryHandler
import v5.DrawableIds
import v5.LayoutIds
import v5.StringIds2
import w5.FragmentInviteContactsBinding
import dialogs.DialogManager

class InviteContactsFragment : Fragment(LayoutIds.inviteContacts) {
    /**
     * Scoped to this fragment, so the selection and the pending-show flag live as long as the
     * fragment does, while sessionViewModel is shared with the activity and outlives this screen.
     */
    private val contactsViewModel: ContactsViewModel by viewModels()

    private val sessionViewModel: SessionViewModel by activityViewModels()

    /**
     * Holds the search now feeding the adapter; loadContacts cancels it before starting another,
     * so results from an older keyword stop reaching submitData.
     */
    private var jobFilterContacts: Job? = null

    private lateinit var binding: FragmentInviteContactsBinding

    private lateinit var contactAdapter: ContactAdapter

    companion object {
        /**
         * The "exchangeId" key must match the one read in onCreate, and requireArguments there
         * throws if the fragment was built without this bundle.
         */
        fun newInstance(exchangeId: String): Fragment {
            return InviteContactsFragment().apply {
                arguments = bundleOf(
                    "exchangeId" to exchangeId
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        val exchangeId = args.getString("exchangeId")
        // getString gives null if the key is absent, and postValue sets the value on a later
        // main-thread pass, not at once.
        contactsViewModel.exchangeId.postValue(exchangeId)
    }

    override fun onPause() {
        // GONE is set only by updateSendBarVisibility with syncWithIme true, so this saves whether
        // the keyboard had hidden the bar, letting the insets listener show it once after resume.
        contactsViewModel.setPendingShow(binding.buttonSendInvites.visibility == View.GONE)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentInviteContactsBinding.bind(view)

        // Keyboard hidden shows the bar; keyboard shown hides it, unless the pending flag is set,
        // which forces one show and clears the flag. For example, pausing with the keyboard up
        // saves true, the first insets after resume show the bar, and the next insets with the
        // keyboard still up hide it.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val isVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime())
            var forceVisible = !isVisible
            if (!forceVisible && contactsViewModel.isPendingShow()) {
                contactsViewModel.setPendingShow(false)
                forceVisible = true
            }
            updateSendBarVisibility(forceVisible, false, true)
            // The insets go back unconsumed, so child views still receive them.
            windowInsets
        }

        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                KeyboardUtils.hideKeyboard(activity)
                requireActivity().onBackPressed()
            }
        })

        // Only the search action is consumed; other IME actions return false and keep their
        // default handling.
        binding.editTextSearch.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                loadContacts()
                return@setOnEditorActionListener true
            }
            false
        }

        ViewUtils.setOnClick(binding.imageViewSearch, object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                loadContacts()
            }
        })

        binding.swipeRefreshLayout.setOnRefreshListener {
            loadContacts()
        }

        binding.recyclerViewContacts.layoutManager = LinearLayoutManager(context)
        ViewUtils.addDivider(context, binding.recyclerViewContacts, DrawableIds.recycler_divider)

        // Both checks use full equality, so an item whose fields change counts as a different item
        // rather than an updated one.
        val contactItemCallback = object : DiffUtil.ItemCallback<ContactItem>() {
            override fun areItemsTheSame(oldItem: ContactItem, newItem: ContactItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: ContactItem, newItem: ContactItem): Boolean {
                return oldItem == newItem
            }
        }
        // Unchecking removes the first selected invite whose email and first name both match.
        // Checking appends with no duplicate check. Two checked contacts then give the label "send
        // invites (2)" and an enabled button, and zero gives a disabled one.
        contactAdapter = ContactAdapter(contactItemCallback) { item, isChecked, _, position ->
            if (!isChecked) {
                val iterator = contactsViewModel.selectedInvites.iterator()

                while (iterator.hasNext()) {
                    val it = iterator.next()
                    if (item.email == it.email && item.firstName == it.firstName) {
                        iterator.remove()
                        break
                    }
                }
            } else {
                contactsViewModel.selectedInvites.add(
                    InvitePersonModel(
                        item.email, item.firstName
                    )
                )
            }
            val selectedCount = contactsViewModel.selectedInvites.size
            if (selectedCount > 0) {
                binding.buttonSendInvites.text = "send invites (${contactsViewModel.selectedInvites.size})"
                binding.buttonSendInvites.isEnabled = true
            } else {
                binding.buttonSendInvites.text = "send invites"
                binding.buttonSendInvites.isEnabled = false
            }
        }
        // The footer's retry calls the adapter's retry, which reloads a page that failed.
        binding.recyclerViewContacts.adapter = contactAdapter.withLoadStateFooter(
            footer = AdapterRetryHandler(contactAdapter::retry)
        )

        binding.swipeRefreshLayoutEmpty.setOnRefreshListener {
            loadContacts()
        }

        // Both refresh spinners follow only the refresh state, not append loads, and the
        // collection stops with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            contactAdapter.loadStateFlow.collectLatest { loadStates ->
                binding.swipeRefreshLayout.isRefreshing =
                    loadStates.refresh is LoadState.Loading
                binding.swipeRefreshLayoutEmpty.isRefreshing =
                    loadStates.refresh is LoadState.Loading
            }
        }

        // The progress dialog is hidden on every emission. Only data equal to true goes on to the
        // toast, the shared result, the dialog and the back navigation, while false or null data
        // just dismiss the progress.
        ViewUtils.setOnClick(binding.buttonSendInvites) {
            KeyboardUtils.hideKeyboard(activity)
            DialogHelper.showProgress(context)
            contactsViewModel.sendInvites(
                requireContext()
            ).observe(
                viewLifecycleOwner,
                Observer { result ->
                    DialogHelper.hideProgress()
                    result.data?.apply {
                        if (this) {
                            ViewUtils.showToast(
                                context,
                                StringIds2.inviteSent
                            )
                            // The activity-scoped view model lets the screen left behind see that
                            // invites were sent.
                            sessionViewModel.resultLiveData.postValue(
                                Resource(Unit)
                            )
                            DialogManager.getInstance()
                                .show(context, childFragmentManager)
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                    }
                }
            )
        }

        loadContacts()
    }

    private fun loadContacts() {
        KeyboardUtils.hideKeyboard(activity)
        val keyword = binding.editTextSearch.text.toString()

        jobFilterContacts?.cancel()

        // A new LiveData for each call keeps its observer tied to this call's keyword, so the
        // empty message matches the query that produced it.
        val hasItems = MutableLiveData<Resource<Boolean>>()
        hasItems.observe(viewLifecycleOwner, Observer {
            it.data?.let { found ->
                if (found) {
                    // Flipper child 1 shows the list, and child 2 shows textViewEmpty with the
                    // text set just before.
                    ViewUtils.setDisplayedChild(binding.viewFlipper, 1)
                } else {
                    binding.textViewEmpty.text = if (keyword.isBlank()) {
                        "We couldn’t find any contact in your address book."
                    } else {
                        "Oops! That name isn’t here."
                    }
                    // Posting to the recycler view delays the switch to the empty child until a
                    // later main-thread pass.
                    binding.recyclerViewContacts.post {
                        ViewUtils.setDisplayedChild(binding.viewFlipper, 2)
                    }
                }
            }
        })

        // requireContext is read inside the coroutine, and collectLatest drops a page stream that
        // is still being handled when a newer PagingData arrives.
        jobFilterContacts = viewLifecycleOwner.lifecycleScope.launch {
            val searchContacts = contactsViewModel.searchContacts(requireContext(), hasItems, keyword)
            searchContacts.collectLatest { result ->
                contactAdapter.submitData(result)
            }
        }
    }

    /**
     * A forced show clears the tag and a forced hide sets it. While the tag is set, an unforced
     * show returns early, but an unforced hide always runs. With syncWithIme true a hide uses
     * gone, the state onPause checks for, and otherwise it uses ViewUtils.hide.
     */
    private fun updateSendBarVisibility(show: Boolean, force: Boolean, syncWithIme: Boolean) {
        // A non-null tag keeps the send bar hidden until it is forced visible again.
        if (!force && show && binding.buttonSendInvites.tag != null) return

        if (force) {
            if (show) {
                binding.buttonSendInvites.tag = null
            } else {
                binding.buttonSendInvites.tag = Object()
            }
        }

        if (show) {
            ViewUtils.show(binding.buttonSendInvites)
            ViewUtils.show(binding.layoutSendInvites)
        } else {
            if (syncWithIme) {
                ViewUtils.gone(binding.layoutSendInvites)
                ViewUtils.gone(binding.buttonSendInvites)
            } else {
                ViewUtils.hide(binding.layoutSendInvites)
                ViewUtils.hide(binding.buttonSendInvites)
            }
        }
    }
}
