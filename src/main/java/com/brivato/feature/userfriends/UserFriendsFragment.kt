/*
 * Shows the paged list of users that one user follows or is followed by, with a text search and a
 * following/followers switch. onCreate registers observers on the fragment-scoped UserViewModel
 * for the user and both counts, then stores the userId argument. onViewCreated binds the views,
 * builds the FriendsAdapter with select, follow-toggle and poke callbacks, and starts the first
 * load. Every load goes through loadFriends, which cancels the previous collection job and
 * collects the paging stream for the current mode and query into the adapter. The mode field is
 * shared state: the bottom sheet result changes it, and the count observers and empty-state text
 * read it.
 */
package com.brivato.feature.userfriends

import q8.AdapterRetryHandler
import q8.FriendComparator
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
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.feature.friends.CurrentlyViewingBottomSheetDialogFragment
import com.brivato.util.Resource
import com.brivato.util.onClick
import databinding.UserFriendsBinding
import friendlist.FriendsAdapter
import friendlist.FriendsViewModel
import friendlist.UserViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import localization.LocalizedStrings
import com.brivato.elfdroid.R
import i6.KeyboardUtils.hideKeyboard
import com.brivato.util.ViewUtils.setDisplayedChild
import i6.DialogHelper.showConfirmDialog
import com.brivato.util.ViewUtils.showToast

class UserFriendsFragment : Fragment(R.layout.user_friends) {

    /**
     * Compared as the plain strings "following" or "followers"; it starts as following and is
     * changed only in onModeResult.
     */
    private var mode = "following"
    private val userViewModel: UserViewModel by viewModels()
    /**
     * Scoped to the host activity, so the selected friend and the change signal set here are
     * visible to other fragments of that activity.
     */
    private val friendsViewModel: FriendsViewModel by activityViewModels()

    private lateinit var binding: UserFriendsBinding

    private lateinit var adapter: FriendsAdapter

    /**
     * Holds the coroutine collecting the current list; the first loadFriends call finds it
     * uninitialized, hence the isInitialized check there.
     */
    private lateinit var jobFilterUserFriends: Job

    /**
     * Handles the bottom sheet result; returning early when the mode is unchanged avoids reloading
     * the same list.
     */
    private fun onModeResult(key: String, data: Bundle) {
        // Falls back to following when the result bundle has no mode entry.
        val newMode = data.getString("mode", "following")
        if (newMode == mode) {
            return
        }

        mode = newMode!!
        // The header count is read from the last value held in the count LiveData, or 0 if none
        // has arrived yet.
        if (newMode == "following") {
            val followingText =
                LocalizedStrings.getString("Friends", "FriendsFilters", "following-filter-title")
                    ?: getString(R.string.user_friends_following_template)
            binding.textViewFollowingFollowers.text = getString(
                R.string.user_friends_title_template,
                followingText,
                userViewModel.followingCount().value?.peekContent() ?: 0
            )
        } else if (newMode == "followers") {
            val followingText =
                LocalizedStrings.getString("Friends", "FriendsFilters", "followers-filter-title")
                    ?: getString(R.string.user_friends_followers_template)
            binding.textViewFollowingFollowers.text = getString(
                R.string.user_friends_title_template,
                followingText,
                userViewModel.followersCount().value?.peekContent() ?: 0
            )
        }

        // Reloads with the new mode but keeps whatever search text is in the field.
        loadFriends()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The request key matches the tag used when the sheet is shown on childFragmentManager, so
        // its result comes back here.
        childFragmentManager.setFragmentResultListener("CurrentlyViewingBottomSheetDialogFragment", this) { requestKey, result ->
            onModeResult(requestKey, result)
        }

        // Registered against the fragment lifecycle in onCreate, so these observers outlive view
        // recreation; a value is applied only when getContentIfNotHandled returns non-null.
        userViewModel.user().observe(this) { u ->
            u.getContentIfNotHandled()?.let { updateTitle(it) }
        }

        userViewModel.followingCount().observe(this) { c ->
            c.getContentIfNotHandled()?.let {
                // A count only rewrites the header when it belongs to the visible mode; the other
                // count is read later from its LiveData when the mode switches.
                if (mode == "following") {
                    val followingText =
                        LocalizedStrings.getString("Friends", "FriendsFilters", "following-filter-title")
                            ?: getString(R.string.user_friends_following_template)
                    binding.textViewFollowingFollowers.text = getString(
                        R.string.user_friends_title_template,
                        followingText, it
                    )
                }
            }
        }

        userViewModel.followersCount().observe(this) { c ->
            c.getContentIfNotHandled()?.let {
                if (mode == "followers") {
                    val followersText =
                        LocalizedStrings.getString("Friends", "FriendsFilters", "followers-filter-title")
                            ?: getString(R.string.user_friends_followers_template)
                    binding.textViewFollowingFollowers.text = getString(
                        R.string.user_friends_title_template,
                        followersText, it
                    )
                }
            }
        }

        // requireArguments throws if the fragment was built without arguments; newInstance always
        // supplies them.
        val args = requireArguments()
        userViewModel.userId().value = args.getString("userId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = UserFriendsBinding.bind(view)

        // The debouncing listener drops rapid repeat taps, so back is not dispatched twice.
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                hideKeyboard(activity)
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        })

        // When no name is known yet, the title stays unset here and updateTitle fills it once the
        // user arrives.
        if (userViewModel.userName() != null) {
            binding.toolbar.title =
                LocalizedStrings.getString("Friends", "FriendsHeader", "friends-of-friend-title")
                    ?.replace("%{ name }", userViewModel.userName()!!)
                    ?: (userViewModel.userName() + "'s Friends")
        }

        // Opens the sheet with the current mode and both counts, each 0 when no count has arrived.
        binding.textViewFollowingFollowers.onClick {
            CurrentlyViewingBottomSheetDialogFragment.newInstance(
                mode,
                userViewModel.followingCount().value?.peekContent() ?: 0,
                userViewModel.followersCount().value?.peekContent() ?: 0,
                -1
            ).show(
                childFragmentManager,
                "CurrentlyViewingBottomSheetDialogFragment"
            )
        }

        binding.editTextSearch.setOnEditorActionListener { v, actionId, event ->
            onSearchEditorAction(v, actionId, event)
        }
        binding.imageViewSearch.onClick {
            loadFriends()
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        // Three callbacks in order: selecting a row publishes its user to the activity view model,
        // the second toggles follow, the third asks to confirm a poke.
        adapter = FriendsAdapter(FriendComparator, {
            hideKeyboard(activity)
            friendsViewModel.selectedFriend().value = Resource(it.user)
        }, {
            // Each tap observes a new toggleFollow result with the view lifecycle; the toast
            // wording depends on the item's following flag when the result arrives.
            userViewModel.toggleFollow(it).observe(viewLifecycleOwner) { c ->
                if (c.getContentIfNotHandled() != null) {
                    showToast(
                        context,
                        if (it.following)
                            R.string.friend_stopped else R.string.friend_started
                    )
                    // Redraws only that row, and the friendsChanged signal tells the
                    // activity-scoped listeners that the friend list changed.
                    adapter.notifyItemChanged(it.position)
                    friendsViewModel.friendsChanged().value = Resource(Unit)
                }
            }
        }, {
            // The message replaces the "%{ userName }" placeholder with the friend's first name,
            // or with an empty string when it is null.
            showConfirmDialog(
                context, "Confirm Request a Wish",
                LocalizedStrings.getString(
                    "Friends",
                    "FriendsFollowingTab",
                    "PokeMessageModal",
                    "modal-title"
                )?.replace("%{ userName }", it.user.firstName ?: "")
                    ?: "Message That Will Be Sent:\n\nOne of your friends would like to get you the perfect gift. Please add some wishes to your Giftwell Wish List.",
                null,
                LocalizedStrings.getString(
                    "Friends",
                    "FriendsFollowingTab",
                    "PokeMessageModal",
                    "modal-confirm-text"
                ) ?: "yes, please!",
                LocalizedStrings.getString(
                    "Friends",
                    "FriendsFollowingTab",
                    "PokeMessageModal",
                    "modal-cancel-text"
                ) ?: "nevermind"
            ) { _, _ ->
                userViewModel.poke(it).observe(viewLifecycleOwner) { c ->
                    if (c.getContentIfNotHandled() != null) {
                        // The toast uses the localized success text, or "requested" when no
                        // localized string exists.
                        showToast(
                            context,
                            null,
                            LocalizedStrings.getString("Friends", "FriendsFollowingTab", "poke-success-message")
                                ?: "requested"
                        )
                        // The poked flag is set on the item itself and the row redrawn, so no page
                        // reload is needed.
                        it.poked = true
                        adapter.notifyItemChanged(it.position)
                    }
                }
            }
        })

        // withLoadStateFooter wraps the adapter in a concat adapter for the RecyclerView, while
        // the adapter field keeps the FriendsAdapter used for submitData, refresh and row updates.
        binding.recyclerView.adapter = adapter
            .withLoadStateFooter(AdapterRetryHandler(adapter::retry))

        viewLifecycleOwner.lifecycleScope.launch {
            // The spinner follows only the refresh state; append loads show in the retry footer
            // instead.
            adapter.loadStateFlow
                .collectLatest { loadStates ->
                    binding.swipeRefreshLayout.isRefreshing = loadStates.refresh is LoadState.Loading
                }
        }

        loadFriends()
    }

    /**
     * Cancels the old collection before starting a new one, so a stream for a previous mode or
     * query can no longer submit pages into the adapter.
     */
    private fun loadFriends() {
        hideKeyboard(activity)
        // The query is captured once here, so the empty-state text below reflects the search at
        // load time, not later edits.
        val query = binding.editTextSearch.text.toString()

        if (::jobFilterUserFriends.isInitialized) {
            jobFilterUserFriends.cancel()
        }
        // A fresh LiveData for each load, handed to filterUserFriends; true shows the list, false
        // shows the empty-state text.
        val jobCheck = MutableLiveData<Resource<Boolean>>()
        // Switches between the list and the empty-state message
        jobCheck.observe(viewLifecycleOwner) { c ->
            c.getContentIfNotHandled()?.let {
                if (it) {
                    setDisplayedChild(binding.viewFlipper, 0)
                } else {
                    // A blank query, including one of only spaces, gives the mode-specific empty
                    // message; otherwise the search hint is shown.
                    if (query.isBlank()) {
                        if (mode == "following") {
                            binding.textViewEmpty.text =
                                (LocalizedStrings.getString(
                                    "Friends",
                                    "FriendsFollowingTab",
                                    "friend-no-following-title"
                                )?.replace(
                                    "%{ userName }", userViewModel.userName() ?: ""
                                )
                                    ?: (userViewModel.userName() + " isn’t following anyone just yet."))
                                    .plus(
                                        "\n" + (LocalizedStrings.getString(
                                            "Friends",
                                            "FriendsFollowingTab",
                                            "friend-no-following-description"
                                        )
                                            ?: "Let 'em know it’s how to stay up to date on what their friends are wishing for!")
                                    )
                        } else {
                            binding.textViewEmpty.text =
                                LocalizedStrings.getString(
                                    "Friends",
                                    "FriendsFollowersTab",
                                    "friend-empty-list-description"
                                )?.replace(
                                    "%{ userName }", userViewModel.userName() ?: ""
                                )
                                    ?: ("Lucky you! Be the first to follow ${userViewModel.userName()} so you’ll always know what they are wishing for.")
                        }
                    } else {
                        binding.textViewEmpty.text =
                            (LocalizedStrings.getString(
                                "Friends",
                                "FriendsSearchSection",
                                "empty-list-title"
                            )
                                ?: "No matching elves found.")
                                .plus(
                                    "\n" +
                                            ((LocalizedStrings.getString(
                                                "Friends",
                                                "FriendsSearchSection",
                                                "empty-list-description"
                                            )) ?: "Searching for a friend? Typing just their first and last name is what we elves recommend!")
                                )
                    }

                    // Posting to the RecyclerView defers the switch to child 1 to a later
                    // main-thread pass instead of doing it inside this observer.
                    binding.recyclerView.post {
                        updateListVisibility()
                    }
                }
            }
        }

        // collectLatest cancels a pending submitData call when newer PagingData arrives, so only
        // the latest stream is shown.
        jobFilterUserFriends = viewLifecycleOwner.lifecycleScope.launch {
            userViewModel.filterUserFriends(jobCheck, mode, query).collectLatest {
                adapter.submitData(it)
            }
        }
    }

    private fun updateListVisibility() {
        setDisplayedChild(binding.viewFlipper, 1)
    }

    /**
     * Consumes only the search action by returning true; any other action returns false and keeps
     * its default handling.
     */
    private fun onSearchEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                loadFriends()
                return true
            }
        }

        return false
    }

    /**
     * Refreshes the view model's data and reloads the adapter's pages from the start.
     */
    private fun onRefresh() {
        userViewModel.refresh()
        adapter.refresh()
    }

    /**
     * Does nothing once a name is known, so a name already set wins over the fetched user's first
     * name.
     */
    private fun updateTitle(user: UserModel) {
        if (userViewModel.userName() != null) {
            return
        }

        userViewModel.setUserName(user.firstName)

        binding.toolbar.title =
            LocalizedStrings.getString("Friends", "FriendsHeader", "friends-of-friend-title")
                ?.replace("%{ name }", userViewModel.userName()!!)
                ?: (user.firstName + "'s Friends")
    }

    /**
     * Puts userId and userFirstName into the arguments; onCreate reads userId from them.
     */
    companion object Factory {
        fun newInstance(userId: String, userFirstName: String?) =
            UserFriendsFragment().apply {
                arguments = bundleOf(
                    "userId" to userId,
                    "userFirstName" to userFirstName
                )
            }
    }
}
