/*
 * Shows a paged list of friends in three modes ("following", "followers", "suggested"), with
 * search, a mode picker and per-friend actions. onCreate registers fragment-result listeners and
 * count observers, then reads the starting mode. onViewCreated builds the adapters inside one
 * ConcatAdapter and calls loadFriends. loadFriends collects a paging flow into friendAdapter, and
 * its result callback adds or removes the suggested, request-wish-bulk and empty-state sections.
 * The mode is kept in the activity-scoped FriendsViewModel, so it is shared with other fragments
 * of the activity, while the search flag lives in the fragment-scoped FriendsListViewModel.
 */
package com.brivato.feature.friends

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import v5.AppResourceIds
import v5.LayoutIds
import v5.StringIds2
import v5.UserSession
import com.brivato.elfdroid.models.http.v1.UserWrapper
import com.brivato.feature.closingprompt.ClosingPromptFragment
import com.brivato.util.Resource
import com.brivato.util.onClick
import databinding.FragmentFriendsTabBinding
import friends.EmptyStateAdapter
import friends.FriendAdapter
import friends.FriendsListViewModel
import friends.FriendsViewModel
import friends.RequestWishBulkAdapter
import friends.SuggestedFriendsAdapter
import i6.DialogHelper
import utils.JsonHelper
import i6.KeyboardUtils
import helpers.SimpleTextWatcher
import com.brivato.util.ViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import localization.LocalizedStrings
import q8.AdapterRetryHandler
import q8.FriendComparator

class FriendsTabFragment : Fragment(LayoutIds.fragment_friends_tab) {

    companion object {
        /**
         * A null mode is still stored under "mode", and Bundle.getString with a default returns
         * the default for a null value, so a null argument makes onCreate start in "following".
         */
        fun newInstance(mode: String?): Fragment {
            return FriendsTabFragment().apply {
                arguments = bundleOf("mode" to mode)
            }
        }
    }

    private lateinit var binding: FragmentFriendsTabBinding
    /**
     * Scoped to the activity, so mode, counts, selectedFriend and refresh are shared with every
     * fragment using activityViewModels in the same activity.
     */
    private val friendsViewModel: FriendsViewModel by activityViewModels()

    private val friendsListViewModel: FriendsListViewModel by viewModels()

    /**
     * These four adapters are lateinit and only assigned in onViewCreated; touching them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var emptyStateAdapter:  EmptyStateAdapter
    private lateinit var suggestedFriendsAdapter: SuggestedFriendsAdapter
    private lateinit var requestWishBulkAdapter: RequestWishBulkAdapter
    private lateinit var friendAdapter: FriendAdapter

    /**
     * Debounce job for typing: each keystroke cancels the pending one.
     */
    private var searchJob: Job? = null
    /**
     * Current paging collection; loadFriends cancels it before starting a new one, so an older
     * query cannot submit pages after a newer one.
     */
    private var jobFilterFriends: Job? = null

    /**
     * Used when starring a friend and after an un-star is confirmed. It observes with
     * viewLifecycleOwner, so it must only run while the view exists. On each emission it refreshes
     * and reloads the list.
     */
    val onFriendClick : (UserWrapper) -> Unit = { friendUserWrapper ->
        friendsListViewModel.starFriend(friendUserWrapper)
            .observe(viewLifecycleOwner) {
                friendsViewModel.refresh()
                loadFriends()
            }
    }

    private fun setFilterTitle(key: String, resId: Int, count: Int) {
        // A localized title wins; the string resource is only a fallback when the lookup returns
        // null.
        var title = LocalizedStrings["Friends", "FriendsFilters", key]
        if (title == null) {
            title = getString(resId)
        }
        // The chosen title and the count are formatted together through filter_title_count.
        binding.textViewFollowingFollowers.text = getString(StringIds2.filter_title_count, title, count)
    }

    private fun onModeChangedResult(requestKey: String, result: Bundle) {
        // Falls back to "following" when the sheet's result has no mode. Calling setMode only on a
        // real change avoids a needless refresh and reload.
        val newMode = result.getString("mode", "following")
        if (newMode != friendsViewModel.mode) {
            setMode(newMode)
        }
    }

    private fun onUnstarFriendResult(requestKey: String, result: Bundle) {
        if (result.getBoolean("result")) {
            val json = result.getString("json")
            // The friend travels as JSON: onStarClick serializes it into the prompt, and the
            // prompt returns it here under "json".
            val obj = JsonHelper.converter.fromJson(json, UserWrapper::class.java)
            onFriendClick.invoke(obj)
        }
    }

    private fun onRequestWishBulkResult(requestKey: String, result: Bundle) {
        // Shows a progress dialog. When the bulk request's LiveData emits, the bulk row is removed
        // from the list.
        if (result.getBoolean("result")) {
            DialogHelper.showProgress(context)
            friendsListViewModel.requestWishBulk()
                .observe(viewLifecycleOwner) {
                    (binding.recyclerView.adapter as ConcatAdapter).removeAdapter(requestWishBulkAdapter)
                }
        }
    }

    /**
     * Rebuilds the list for the current mode and search text. The result LiveData decides which
     * extra sections and empty texts appear, and the paging flow feeds friendAdapter.
     */
    private fun loadFriends() {
        // The keyboard is left open only while a live search is active.
        if (!friendsListViewModel.isSearchActive) {
            KeyboardUtils.hideKeyboard(activity)
        }

        // Captured once, so the result observer below judges blank versus typed search by the text
        // at call time, not at result time.
        val searchText = binding.searchEditText.text.toString()

        jobFilterFriends?.cancel()

        // Each call creates a fresh LiveData; its content is true when results were found. Null or
        // already-handled content leaves the UI unchanged.
        val onResultLiveData = MutableLiveData<Resource<Boolean>>().apply {
            observe(viewLifecycleOwner) { resource ->
                val resultsFound = resource.getContentIfNotHandled() ?: return@observe

                // Suggested users are re-synced first, so the bulk row can then be placed relative
                // to them.
                syncSuggestedFriendsAdapter()

                if (resultsFound) {
                    syncRequestWishBulkAdapter()
                    val adapter = binding.recyclerView.adapter as ConcatAdapter
                    // removeAdapter on ConcatAdapter is a no-op when the adapter is absent, so
                    // this is safe to repeat.
                    adapter.removeAdapter(emptyStateAdapter)
                    contentVisibility(0)
                } else if (searchText.isBlank()) {
                    // In "following", the empty state is a list section, not the empty text. It is
                    // appended after any suggested row, and the bulk row is dropped since there is
                    // nobody to ask.
                    if (friendsViewModel.mode == "following") {
                        val adapter = binding.recyclerView.adapter as ConcatAdapter
                        if (adapter.adapters.contains(requestWishBulkAdapter)) {
                            adapter.removeAdapter(requestWishBulkAdapter)
                        }
                        if (!adapter.adapters.contains(emptyStateAdapter)) {
                            adapter.addAdapter(emptyStateAdapter)
                        }
                        // Posted so the switch runs after the RecyclerView has taken the adapter
                        // changes.
                        binding.recyclerView.post {
                            contentVisibility(0)
                        }
                    } else {
                        // The empty text is built from a localized title and description joined by
                        // a newline, each with an English fallback.
                        val emptyTitle: String?
                        val emptyDesc: String?
                        when (friendsViewModel.mode) {
                            "followers" -> {
                                emptyTitle = LocalizedStrings["Friends", "FriendsFollowersTab", "self-empty-list-description"]
                                binding.emptyStateText.text = emptyTitle ?: "Start following friends so they know to follow you!"
                            }
                            "suggested" -> {
                                emptyTitle = LocalizedStrings["Friends", "SuggestionUserList", "empty-list-title"]
                                emptyDesc = LocalizedStrings["Friends", "SuggestionUserList", "empty-list-description"]
                                binding.emptyStateText.text = (emptyTitle ?: "No Suggested Friends yet") +
                                        "\n" + (emptyDesc ?: "Your Suggested Friends will be displayed here.")
                            }
                        }
                        binding.recyclerView.post {
                            // Index 1 is used whenever the empty text has just been filled; index
                            // 0 whenever the list or its empty-state section is shown.
                            contentVisibility(1)
                        }
                    }
                } else {
                    // Typed search with no matches uses the search-specific empty text whatever
                    // the mode.
                    val emptyTitle = LocalizedStrings["Friends", "FriendsSearchSection", "empty-list-title"]
                    val emptyDesc = LocalizedStrings["Friends", "FriendsSearchSection", "empty-list-description"]
                    binding.emptyStateText.text = (emptyTitle ?: "No matching elves found.") +
                            "\n" + (emptyDesc ?: "Searching for a friend? Typing just their first and last name is what we elves recommend!")
                    binding.recyclerView.post {
                        contentVisibility(1)
                    }
                }
            }
        }

        var suggestedFriendsLiveData: MutableLiveData<Resource<List<UserWrapper>>>? = null
        // Suggested users are only requested in "following" with a blank search; otherwise null is
        // passed and nothing is observed.
        if (friendsViewModel.mode == "following" && searchText.isBlank()) {
            suggestedFriendsLiveData = MutableLiveData<Resource<List<UserWrapper>>>().apply {
                observe(viewLifecycleOwner) { resource ->
                    resource.getContentIfNotHandled()?.let { list -> setSuggestedFriends(list) }
                }
            }
        }

        jobFilterFriends = viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops work on an older PagingData when a newer one arrives; submitData
            // suspends while that data is live.
            friendsViewModel.loadFriendsFlow(onResultLiveData, suggestedFriendsLiveData, friendsViewModel.mode, searchText, friendsListViewModel.isSearchActive).collectLatest { pagingData ->
                friendAdapter.submitData(pagingData)
            }
        }
    }

    private fun contentVisibility(state: Int) {
        ViewUtils.setDisplayedChild(binding.emptyContainer, state)
    }

    private fun onSearchEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the IME search action is consumed. Returning false for other actions leaves them to
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Pressing search ends the live-search state, so loadFriends will hide the keyboard.
            friendsListViewModel.isSearchActive = false
            loadFriends()
            return true
        }
        return false
    }

    private fun onRefresh() {
        friendsViewModel.refresh()
        loadFriends()
    }

    private fun syncRequestWishBulkAdapter() {
        val adapter = binding.recyclerView.adapter as ConcatAdapter
        // The bulk row is only allowed in "following" with an empty search field, and only when
        // the session permits it.
        if (friendsViewModel.mode == "following" && binding.searchEditText.text.isBlank()) {
            if (UserSession.getInstance().canRequestWishBulk()) {
                if (!adapter.adapters.contains(requestWishBulkAdapter)) {
                    // Keeps the bulk row below suggested users: with suggestions present, adapters
                    // are [suggested, friends…], so it goes in at 1; without them it goes in at 0.
                    val position = if (adapter.adapters.contains(suggestedFriendsAdapter)) 1 else 0
                    adapter.addAdapter(position, requestWishBulkAdapter)
                }
            } else {
                adapter.removeAdapter(requestWishBulkAdapter)
            }
        } else {
            adapter.removeAdapter(requestWishBulkAdapter)
        }
    }

    private fun setSuggestedFriends(list: List<UserWrapper>) {
        val adapter = binding.recyclerView.adapter as ConcatAdapter
        if (list.isEmpty()) {
            // Emptied too, so that syncSuggestedFriendsAdapter does not bring back users since followed.
            suggestedFriendsAdapter.setUsers(list)
            adapter.removeAdapter(suggestedFriendsAdapter)
        } else {
            // The user list is kept in the adapter even while it is detached, so
            // syncSuggestedFriendsAdapter can re-add it later from userCount.
            suggestedFriendsAdapter.setUsers(list)
            if (!adapter.adapters.contains(suggestedFriendsAdapter)) {
                // Suggested users always go at the top.
                adapter.addAdapter(0, suggestedFriendsAdapter)
            }
        }
    }

    private fun syncSuggestedFriendsAdapter() {
        val adapter = binding.recyclerView.adapter as ConcatAdapter
        if (friendsViewModel.mode == "following" && binding.searchEditText.text.isBlank()) {
            // Works from the users already held by the adapter and does not fetch anything.
            if (suggestedFriendsAdapter.userCount() > 0) {
                if (!adapter.adapters.contains(suggestedFriendsAdapter)) {
                    adapter.addAdapter(0, suggestedFriendsAdapter)
                }
            } else {
                adapter.removeAdapter(suggestedFriendsAdapter)
            }
        } else {
            adapter.removeAdapter(suggestedFriendsAdapter)
        }
    }

    fun setMode(newMode: String) {
        // Set first, because the sync functions, the title choice and loadFriends all read the
        // mode.
        friendsViewModel.mode = newMode

        syncSuggestedFriendsAdapter()
        syncRequestWishBulkAdapter()

        // peekContent reads the count without consuming the event, so the count observers in
        // onCreate can still handle it. A missing value shows 0. An unknown mode keeps the old
        // title.
        when (newMode) {
            "following" -> setFilterTitle("following-filter-title", StringIds2.following,
                friendsViewModel.followingCount.value?.peekContent() ?: 0
            )
            "followers" -> setFilterTitle("followers-filter-title", StringIds2.followers,
                friendsViewModel.followersCount.value?.peekContent() ?: 0
            )
            "suggested" -> setFilterTitle("suggested-filter-title", StringIds2.suggested,
                friendsViewModel.suggestedCount.value?.peekContent() ?: 0
            )
        }

        friendsViewModel.refresh()
        loadFriends()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each request key matches the tag or key used by the dialogs shown on
        // childFragmentManager. Results are delivered while this fragment is at least started.
        childFragmentManager.setFragmentResultListener("CurrentlyViewingBottomSheetDialogFragment", this) { requestKey, bundle ->
            this.onModeChangedResult(requestKey, bundle)
        }
        childFragmentManager.setFragmentResultListener("keyUnstarFriend", this) { requestKey, bundle ->
            this.onUnstarFriendResult(requestKey, bundle)
        }
        childFragmentManager.setFragmentResultListener("keyRequestWishBulk", this) { requestKey, bundle ->
            this.onRequestWishBulkResult(requestKey, bundle)
        }
        // Each count observer updates the title only when its own mode is active, so a late count
        // for another mode cannot overwrite the title.
        friendsViewModel.followingCount.observe(this) { resource ->
            val count = resource.getContentIfNotHandled()
            if (count != null && friendsViewModel.mode == "following") {
                setFilterTitle("following-filter-title", StringIds2.following, count)
            }
        }
        friendsViewModel.followersCount.observe(this) { resource ->
            val count = resource.getContentIfNotHandled()
            if (count != null && friendsViewModel.mode == "followers") {
                setFilterTitle("followers-filter-title", StringIds2.followers, count)
            }
        }

        friendsViewModel.suggestedCount.observe(this) { resource ->
            val count = resource.getContentIfNotHandled()
            if (count != null && friendsViewModel.mode == "suggested") {
                setFilterTitle("suggested-filter-title", StringIds2.suggested, count)
            }
        }

        // Any refresh event refreshes the shared state, but the list is reloaded only in
        // "followers" mode.
        friendsViewModel.refreshEvent.observe(this) { resource ->
            if (resource.getContentIfNotHandled() != null) {
                friendsViewModel.refresh()
                if (friendsViewModel.mode == "followers") {
                    loadFriends()
                }
            }
        }
        // requireArguments throws without arguments; newInstance always supplies them.
        val initialMode = requireArguments().getString("mode", "following")
        friendsViewModel.mode = initialMode
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set before anything below, since loadFriends and the callbacks read
        // it.
        binding = FragmentFriendsTabBinding.bind(view)

        binding.textViewFollowingFollowers.onClick {
            // The sheet gets the current mode and all three counts, and returns the chosen mode
            // through the "CurrentlyViewingBottomSheetDialogFragment" result key.
            CurrentlyViewingBottomSheetDialogFragment.Companion
                .newInstance(
                    friendsViewModel.mode,
                    friendsViewModel.followingCount.value?.peekContent() ?: 0,
                    friendsViewModel.followersCount.value?.peekContent() ?: 0,
                    friendsViewModel.suggestedCount.value?.peekContent() ?: 0
                )
                .show(childFragmentManager, "CurrentlyViewingBottomSheetDialogFragment")
        }

        // The hint from the layout is kept when no localized placeholder exists.
        LocalizedStrings["Friends", "FriendsFilters", "search-field-placeholder"].let {
            if (it != null) { binding.searchEditText.hint = it }
        }

        binding.searchEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                searchJob?.cancel()
                searchJob = viewLifecycleOwner.lifecycleScope.launch {
                    // Reloads only after 500 ms without a further text change; each change cancels
                    // the pending reload.
                    delay(500L)
                    loadFriends()
                }
            }
        })

        binding.searchEditText.setOnEditorActionListener { v, actionId, event ->
            onSearchEditorAction(v, actionId, event)
        }

        binding.imageViewSearch.onClick {
            // Same as the IME search action: live search ends and the list reloads.
            friendsListViewModel.isSearchActive = false
            loadFriends()
        }

        binding.swipeRefresh.setOnRefreshListener {
            onRefresh()
        }

        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)

        val onUserClick : (UserWrapper) -> Unit = { friendUserWrapper ->
            friendsViewModel.selectedFriend.value = Resource(friendUserWrapper.user)
        }

        val onFollowClick : (UserWrapper) -> Unit = { item ->
            if (item.canBeDismissed) {
                DialogHelper.showProgress(context)
            }
            friendsViewModel.follow(item).observe(viewLifecycleOwner) {
                friendsViewModel.refresh()
                loadFriends()
            }
        }

        val onDismissClick : (UserWrapper) -> Unit = { item ->
            DialogHelper.showProgress(context)
            friendsViewModel.unfollow(item).observe(viewLifecycleOwner) {
                friendsViewModel.refresh()
                loadFriends()
            }
        }

        suggestedFriendsAdapter = SuggestedFriendsAdapter(onUserClick, onFollowClick, onDismissClick)

        val onPokeAllClick : () -> Unit = {
            val dialog = ClosingPromptFragment.newInstance(
                "keyRequestWishBulk",
                LocalizedStrings["Friends", "FriendsFollowingTab", "PokeAllMessageModal", "modal-title"]
                    ?: "Are you sure you’d like to request a Wish from everyone?",
                null,
                LocalizedStrings["Friends", "FriendsFollowingTab", "PokeAllMessageModal", "modal-confirm-text"]
                    ?: "yes, please!",
                LocalizedStrings["Friends", "FriendsFollowingTab", "PokeAllMessageModal", "modal-cancel-text"]
                    ?: "nevermind",
                true, null, AppResourceIds.ic_request_wish
            )
            dialog.show(childFragmentManager, "ClosingPromptFragment")
        }

        requestWishBulkAdapter = RequestWishBulkAdapter(onPokeAllClick)

        val onStarClick : (UserWrapper) -> Unit = { friend ->
            if (friend.user.isFavorite) {
                val dialog = ClosingPromptFragment.newInstance(
                    "keyUnstarFriend",
                    LocalizedStrings["Friends", "FriendsFollowingTab", "unmark-favorite-confirm-message"]
                        ?: "Are you sure you want to\nun-Star this friend?",
                    null,
                    LocalizedStrings["Friends", "FriendsFollowingTab", "unmark-favorite-confirm-action-label"]
                        ?: "yes, I’m sure",
                    LocalizedStrings["Friends", "FriendsFollowingTab", "unmark-favorite-dismiss-action-label"]
                        ?: "no thanks",
                    true,
                    JsonHelper.converter.toJson(friend)
                )
                dialog.show(childFragmentManager, "ClosingPromptFragment")
            } else {
                onFriendClick.invoke(friend)
            }
        }

        val onPokeClick : (UserWrapper) -> Unit = { item ->
            DialogHelper.showConfirmDialog(
                context,
                null,
                (LocalizedStrings["Friends", "FriendsFollowingTab", "PokeMessageModal", "modal-title"])?.replace("%{ userName }", item.user.firstName.orEmpty())
                    ?: String.format("Are you sure you'd like to request a Wish from %s?", item.user.firstName),
                null,
                LocalizedStrings["Friends", "FriendsFollowingTab", "PokeMessageModal", "modal-confirm-text"]
                    ?: "yes, please!",
                LocalizedStrings["Friends", "FriendsFollowingTab", "PokeMessageModal", "modal-cancel-text"]
                    ?: "nevermind"
            ) { _, _ ->
                friendsViewModel.poke(item).observe(viewLifecycleOwner) {
                    friendsViewModel.refresh()
                    loadFriends()
                }
            }
        }
        val onBlockClick : (UserWrapper) -> Unit = { friend ->
            // Runs directly for an already blocked friend, otherwise after the confirmation dialog
            val onBlockConfirmed: (DialogInterface?, Int?) -> Unit = { _, _ ->
                friendsViewModel.toggleBlock(friend)
            }
            if (friend.blocked) {
                onBlockConfirmed(null, null)
            } else {
                DialogHelper.showConfirmDialog(
                    context,
                    null,
                    (LocalizedStrings["Friends", "FriendsFollowersTab", "block-confirm-modal-text"])?.replace("%{ userName }", friend.user.firstName.orEmpty())
                        ?: "Are you sure you want to block ${friend.user.buildName()} from following you?",
                    null,
                    LocalizedStrings["Friends", "FriendsFollowersTab", "block-confirm-modal-confirm-text"]
                        ?: getString(StringIds2.block),
                    LocalizedStrings["Friends", "FriendsFollowersTab", "block-confirm-modal-dismiss-text"]
                        ?: "cancel"
                ) { di, i -> onBlockConfirmed(di, i) }
            }
        }

        val actions = FriendComparator
        friendAdapter = FriendAdapter(actions, onUserClick, onFollowClick, onStarClick, onPokeClick, onBlockClick, onDismissClick)
        emptyStateAdapter =  EmptyStateAdapter()

        // withLoadStateFooter wraps friendAdapter in a ConcatAdapter with a retry footer, which is
        // why the code elsewhere can cast recyclerView.adapter to ConcatAdapter.
        recyclerView.adapter = friendAdapter.withLoadStateFooter(AdapterRetryHandler(friendAdapter::retry))

        viewLifecycleOwner.lifecycleScope.launch {
            // Any load-state emission stops the pull-to-refresh spinner, whether the load is still
            // running or has finished.
            friendAdapter.loadStateFlow.collectLatest {
                binding.swipeRefresh.isRefreshing = false
            }
        }

        // Runs last, after every adapter and listener loadFriends depends on has been created.
        loadFriends()
    }
}
