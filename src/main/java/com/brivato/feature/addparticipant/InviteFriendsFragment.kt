/*
 * Lets the user search for users, tick them in a paged list and send invitations for the exchange
 * whose id arrives in the fragment arguments. createInstance packs the launch options into
 * arguments, and onCreate copies them into a fragment-scoped InviteFriendsViewModel. Each search()
 * cancels the previous collection and streams fresh paging data into InviteUserAdapter, whose
 * checkbox callback edits the view model's selectedUserIds. In ssgMode, back presses never pop
 * this screen directly: they publish an InvitationLaunchOptions result to the activity-scoped
 * FriendsViewModel. Window insets hide the send controls while the keyboard is up.
 */
package com.brivato.feature.addparticipant

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.ClickUtils
import com.brivato.util.Resource
import invitation.InvitationLaunchOptions
import i6.DialogHelper
import i6.KeyboardUtils
import com.brivato.util.ViewUtils
import invitefriends.FriendsViewModel
import invitefriends.InviteFriendsViewModel
import invitefriends.InviteUserAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import q8.AdapterRetryHandler
import adapters.ExchangeUserItems
import v5.AppResourceIds
import v5.LayoutIds
import v5.StringIds2
import databinding.FragmentInviteFriendsBinding
import dialogs.DialogManager

class InviteFriendsFragment : Fragment(LayoutIds.fragment_invite_friends) {

    private lateinit var binding: FragmentInviteFriendsBinding

    /**
     * In ssgMode this handler publishes a result carrying invitesSent and leaves navigation to
     * whoever observes invitationResult. Otherwise it disables itself before re-dispatching,
     * because while still enabled the dispatcher would hand the same press straight back to this
     * handler. The non-null assertion requires exchangeId to have been set from the arguments in
     * onCreate.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (inviteViewModel.ssgMode) {
                val result = InvitationLaunchOptions(inviteViewModel.exchangeId.value!!, true, inviteViewModel.justOrganizer, inviteViewModel.invitesSent)
                friendsViewModel.invitationResult.value = Resource(result)
            }
            else {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private val inviteViewModel: InviteFriendsViewModel by viewModels()
    private val friendsViewModel: FriendsViewModel by activityViewModels()

    /**
     * Re-evaluates whether this fragment should intercept back on every change to the parent's
     * back stack.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        updateBackPressCallback()
    }

    private lateinit var userAdapter: InviteUserAdapter
    private var jobFilterUsers: Job? = null

    /**
     * The first call records a baseline depth in the view model, so it survives recreation. Later
     * calls enable interception only at or below that depth. For example, with a baseline of 1,
     * pushing another fragment makes the depth 2 and disables the callback so back pops that
     * fragment; returning to depth 1 re-enables it.
     */
    private fun updateBackPressCallback() {
        if (inviteViewModel.backStackCount == null) {
            inviteViewModel.backStackCount = parentFragmentManager.backStackEntryCount
        } else {
            val currentBackStackCount = parentFragmentManager.backStackEntryCount
            val savedBackStackCount = inviteViewModel.backStackCount!!
            backPressCallback.isEnabled = currentBackStackCount <= savedBackStackCount
        }
    }

    /**
     * Cancelling the old job first stops a stale query from submitting pages after the new one
     * starts. Each search gets its own placeholderState, so its observer closes over this query's
     * text. It is bound to viewLifecycleOwner, so it is dropped with the view.
     */
    private fun search() {
        KeyboardUtils.hideKeyboard(activity)

        val query = binding.editTextSearch.text.toString()
        jobFilterUsers?.cancel()

        val placeholderState = MutableLiveData<Resource<Boolean>>()
        placeholderState.observe(viewLifecycleOwner, Observer {
            it.data?.let {
                // A true value shows child 1 of placeholderView. A false value picks the message
                // by query: a blank query gets the introductory text and any other query gets
                // no_search_results. Child 2 is then shown.
                if (it) {
                    ViewUtils.setDisplayedChild(binding.placeholderView, 1)
                } else {
                    if (query.isBlank()) {
                        binding.textViewPlaceholder.text = "Search for Giftly friends to Follow and you’ll always know what they’re wishing for."
                    } else {
                        binding.textViewPlaceholder.text = getString(StringIds2.no_search_results)
                    }
                    // The switch to child 2 is posted so it runs after work already queued on the
                    // recycler view.
                    binding.recyclerView.post {
                        updatePlaceholder()
                    }
                }
            }
        })

        // The job is launched in the view lifecycle scope, so collection also ends when the view
        // is destroyed. submitData keeps this coroutine busy until the next emission or
        // cancellation.
        jobFilterUsers = viewLifecycleOwner.lifecycleScope.launch {
            inviteViewModel.searchUsers(placeholderState, query)
                .collect {
                    userAdapter.submitData(it)
                }
        }
    }

    private fun updatePlaceholder() {
        ViewUtils.setDisplayedChild(binding.placeholderView, 2)
    }

    /**
     * A visible IME means the send controls are hidden. keyboardShownFlag, set in onPause, is
     * consumed on the first pass that sees the keyboard, and that pass is treated as keyboard
     * hidden. The insets are returned unconsumed so child views still receive them.
     */
    private fun onApplyInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        var isKeyboardHidden = !windowInsets.isVisible(WindowInsetsCompat.Type.ime())
        if (!isKeyboardHidden && inviteViewModel.keyboardShownFlag) {
            inviteViewModel.keyboardShownFlag = false
            isKeyboardHidden = true
        }
        updateSendButtonVisibility(isKeyboardHidden, force = false, fromInsets = true)
        return windowInsets
    }

    /**
     * The button tag works as a lock. An unforced show is skipped while a tag is set, but hides
     * always go through. A forced call also sets or clears the lock to match. Hides caused by
     * insets use ViewUtils.hide, and other hides use ViewUtils.gone.
     */
    private fun updateSendButtonVisibility(show: Boolean, force: Boolean, fromInsets: Boolean) {
        if (force || !show || binding.buttonSendInvites.tag == null) {
            if (force) {
                if (show) {
                    binding.buttonSendInvites.tag = null
                }
                else {
                    binding.buttonSendInvites.tag = Any()  // a set tag blocks showing unless forced
                }
            }
            // The skip link and the restrictions note are alternatives: ssgMode picks which one
            // follows the button.
            if (show) {
                ViewUtils.show(binding.buttonSendInvites)
                if (inviteViewModel.ssgMode)
                    ViewUtils.show(binding.textViewSkip)
                else
                    ViewUtils.show(binding.cardViewDrawRestrictionsNote)
            }
            else {
                if (fromInsets) {
                    if (inviteViewModel.ssgMode)
                        ViewUtils.hide(binding.textViewSkip)
                    else
                        ViewUtils.hide(binding.cardViewDrawRestrictionsNote)
                    ViewUtils.hide(binding.buttonSendInvites)
                }
                else {
                    if (inviteViewModel.ssgMode)
                        ViewUtils.gone(binding.textViewSkip)
                    else
                        ViewUtils.gone(binding.cardViewDrawRestrictionsNote)
                    ViewUtils.gone(binding.buttonSendInvites)
                }
            }
        }
    }

    /**
     * Registering with this fragment as owner ties the callback's removal to the fragment
     * lifecycle. The back-stack listener is added here and removed in onDetach, so the two stay
     * paired.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
        parentFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    /**
     * requireArguments throws if no arguments were set, as createInstance does. Missing booleans
     * read as false, and a missing exchangeId leaves the value null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        inviteViewModel.exchangeId.value = args.getString("exchangeId")
        inviteViewModel.ssgMode = args.getBoolean("ssgMode")
        inviteViewModel.justOrganizer = args.getBoolean("justOrganizer")
    }

    override fun onDetach() {
        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
        super.onDetach()
    }

    /**
     * Records whether the send button was GONE when leaving, for onApplyInsets to consume on
     * return.
     */
    override fun onPause() {
        inviteViewModel.keyboardShownFlag = binding.buttonSendInvites.visibility == View.GONE
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentInviteFriendsBinding.bind(view)

        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
            onApplyInsets(v, insets)
        }

        // Routing through the dispatcher makes the toolbar arrow obey backPressCallback exactly
        // like system back.
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                KeyboardUtils.hideKeyboard(activity)
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        })

        // Only the IME search action is consumed; any other action returns false and keeps default
        // handling.
        binding.editTextSearch.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        ClickUtils.setDebouncedClick(binding.imageViewSearch, object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                search()
            }
        })

        // Pull-to-refresh reruns the search with the current field text.
        binding.swipeRefreshLayoutUsers.setOnRefreshListener {
            search()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        ViewUtils.addDivider(context, binding.recyclerView, AppResourceIds.divider)
        // The callback edits the same selectedUserIds collection that was handed to the adapter.
        // For example, three ticked users give the label "send invites (3)" with the button
        // enabled, while zero disables it.
        userAdapter = InviteUserAdapter(ExchangeUserItems, inviteViewModel.selectedUserIds) { user: UserModel, isChecked: Boolean, _: CompoundButton, position: Int ->
            if (isChecked) {
                inviteViewModel.selectedUserIds.add(user.userId)
            }
            else {
                inviteViewModel.selectedUserIds.remove(user.userId)
            }
            if (inviteViewModel.selectedUserIds.size > 0) {
                binding.buttonSendInvites.text = "send invites (" + inviteViewModel.selectedUserIds.size + ")"
                binding.buttonSendInvites.isEnabled = true
            }
            else {
                binding.buttonSendInvites.text = "send invites"
                binding.buttonSendInvites.isEnabled = false
            }
        }
        // The footer's retry calls userAdapter.retry, reloading the failed page.
        binding.recyclerView.adapter = userAdapter.withLoadStateFooter(
            footer = AdapterRetryHandler(userAdapter::retry)
        )

        binding.swipeRefreshLayoutPlaceholder.setOnRefreshListener {
            search()
        }

        // Both swipe layouts mirror the refresh state, so whichever one is on screen shows the
        // spinner.
        viewLifecycleOwner.lifecycleScope.launch {
            userAdapter.loadStateFlow.collect { loadState ->
                binding.swipeRefreshLayoutUsers.isRefreshing = loadState.refresh is LoadState.Loading
                binding.swipeRefreshLayoutPlaceholder.isRefreshing = loadState.refresh is LoadState.Loading
            }
        }

        // The progress dialog hides on any emission of inviteResult, but only a true value
        // continues. invitesSent is set before the final back press, so in ssgMode the result
        // posted by backPressCallback reports that invites went out.
        ClickUtils.setDebouncedAction(binding.buttonSendInvites) {
            KeyboardUtils.hideKeyboard(activity)
            DialogHelper.showProgress(context)
            val result = inviteViewModel.inviteResult
            result.observe(viewLifecycleOwner, Observer {
                DialogHelper.hideProgress()
                it.data?.let {
                    if (it) {
                        inviteViewModel.invitesSent = true
                        ViewUtils.showToast(context, StringIds2.invites_sent)
                        friendsViewModel.inviteCompleted.value = Resource(Unit)
                        DialogManager.getInstance().show(context, childFragmentManager)
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            })
        }

        // In ssgMode, skip goes back through the dispatcher, so it posts a result with the current
        // invitesSent value.
        if (inviteViewModel.ssgMode) {
            ClickUtils.setDebouncedAction(binding.textViewSkip) {
                KeyboardUtils.hideKeyboard(activity)
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            binding.textViewSkip.visibility = View.VISIBLE
            binding.cardViewDrawRestrictionsNote.visibility = View.GONE
        }

        // Runs a search each time the view is created, so the list is populated without user
        // input.
        search()
    }

    companion object {
        /**
         * The bundle keys here must match the ones read in onCreate.
         */
        fun createInstance(launchOptions: InvitationLaunchOptions): Fragment {
            return InviteFriendsFragment().apply {
                arguments = bundleOf("exchangeId" to launchOptions.exchangeId, "ssgMode" to launchOptions.ssgMode, "justOrganizer" to launchOptions.justOrganizer)
            }
        }
    }
}
