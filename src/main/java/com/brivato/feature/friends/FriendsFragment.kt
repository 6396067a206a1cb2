/*
 * Hosts a friends tab and an activity tab as child fragments that share one container, and relays
 * events between three activity-scoped view models. onCreate registers the back handler, builds
 * the tab listener, and wires observers that turn feed clicks and friend selections into
 * navigation requests on FriendsListViewModel. On first creation it also adds the starting child
 * synchronously. onViewCreated binds the toolbar and tabs, and attaches the listener only after
 * the starting tab is selected, so that preselection does not run a second child transaction.
 * Child fragments are looked up by string tags, which must stay identical in every method that
 * uses them.
 */
package com.brivato.feature.friends

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import viewmodel.FriendsListViewModel
import friends.FriendsViewModel
import feed.HomeSharedViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.feature.tellafriend.TellAFriendDialogFragment
import com.brivato.util.Resource
import com.google.android.material.tabs.TabLayout
import i6.KeyboardUtils
import i6.TabSelectedListener
import localization.LocalizedStrings
import v5.LayoutIds
import v5.UserSession
import v5.ViewIds
import databinding.FragmentFriendsBinding
import analytics.Analytics

class FriendsFragment : Fragment(LayoutIds.FRAGMENT_FRIENDS) {

    /**
     * Scoped to the activity, so these view models outlive this fragment and are the channel to
     * the host and the sibling screens.
     */
    private val friendsViewModel: FriendsListViewModel by activityViewModels()
    private val sharedViewModel: FriendsViewModel by activityViewModels()
    private val wishViewModel: HomeSharedViewModel by activityViewModels()

    private lateinit var binding: FragmentFriendsBinding
    /**
     * Built in onCreate but attached in onViewCreated, so onCreate must run first.
     */
    private lateinit var onTabSelectedListener: TabLayout.OnTabSelectedListener

    // Pops the child back stack first; when it becomes empty the parent is told to show its content again.
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The count is read before popping: a count of 1 means this pop clears the stack and
            // content must reappear, while a count of 3 only pops.
            val entryCount = childFragmentManager.backStackEntryCount
            if (entryCount > 0) {
                childFragmentManager.popBackStack()
                if (entryCount == 1) friendsViewModel.loading.value = Resource(true)
            } else {
                // The callback stays enabled while visible, so back never reaches the activity
                // directly; it is handed to the view model as an event instead.
                friendsViewModel.backPressed.value = Resource(Unit)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // automatically when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)

        onTabSelectedListener = object : TabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                showTabFragment(tab!!)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Reselecting the friends tab with a tag that differs from the current mode
                // switches the existing fragment's mode without any transaction; the cast requires
                // that fragment to be present under its tag.
                if (tab!!.position == 0) {
                    if (tab.tag != null && tab.tag != sharedViewModel.mode) {
                        val friendsTabFragment =
                            childFragmentManager.findFragmentByTag(
                                "FriendsTabFragment"
                            ) as FriendsTabFragment
                        friendsTabFragment.setMode(tab.tag as String)
                    }
                } else if (tab.position == 1) {
                    // Reselecting the activity tab only asks the feed to scroll to the top.
                    wishViewModel.scrollToTop().value = Resource(Unit)
                }
            }
        }

        // The requested mode is stored as the tab's tag for showTabFragment and onTabReselected to
        // apply. For example, (0, "x") while tab 0 shows mode "x" does nothing, while (0, "y")
        // reselects tab 0 and the reselect path sets mode "y".
        friendsViewModel.tabSelection.observe(this) {
            val selection = it.data
            if (selection != null) {
                val tabIndex = selection.first
                val mode = selection.second
                if (tabIndex != binding.tabs.selectedTabPosition || mode != sharedViewModel.mode) {
                    val tab = binding.tabs.getTabAt(tabIndex)!!
                    tab.tag = mode
                    binding.tabs.selectTab(tab)
                }
            }
        }

        // A reselect request refreshes the friends side through refreshEvent and reloads the feed.
        friendsViewModel.tabReselected.observe(this) {
            if (it.data != null) {
                sharedViewModel.refreshEvent.value = Resource(Unit)
                wishViewModel.refreshFeed().value = Resource(Unit)
            }
        }

        friendsViewModel.wishWrapper.observe(this) {
            val wishWrapper = it.data
            if (wishWrapper != null) wishViewModel.wishUpdated().value = Resource(wishWrapper)
        }

        // Shared by friend picks in the list and user clicks in the feed, so both open the same
        // user details; loading false is set before the request.
        val friendSelected = Observer<Resource<UserModel>> {
            val friend = it.getContentIfNotHandled()
            if (friend != null) {
                KeyboardUtils.hideKeyboard(activity)
                friendsViewModel.loading.value = Resource(false)
                friendsViewModel.userDetails.value = Resource(friend)
            }
        }

        sharedViewModel.selectedFriend.observe(this, friendSelected)

        // Also fed by the tabReselected observer above, and turned into a refresh request for the
        // host.
        sharedViewModel.refreshEvent.observe(this) {
            if (it.data != null) friendsViewModel.refreshRequests.value = Resource(Unit)
        }

        wishViewModel.userClick().observe(this, friendSelected)

        wishViewModel.exchangeClick().observe(this) {
            val exchange = it.data
            if (exchange != null) {
                KeyboardUtils.hideKeyboard(activity)
                friendsViewModel.loading.value = Resource(false)
                friendsViewModel.exchangeDetails.value = Resource(exchange)
            }
        }

        wishViewModel.wishPurchasedByOthersClick().observe(this) {
            val wish = it.data
            if (wish != null) {
                KeyboardUtils.hideKeyboard(activity)
                friendsViewModel.loading.value = Resource(false)
                friendsViewModel.wishSelection.value = Resource(wish)
            }
        }

        // Unlike the neighbouring handlers, this one leaves the loading flag unchanged.
        wishViewModel.relatedPurchasesLinkClick().observe(this) {
            val wish = it.data
            if (wish != null) {
                KeyboardUtils.hideKeyboard(activity)
                friendsViewModel.wishDetails.value = Resource(wish)
            }
        }

        wishViewModel.wishEditClick().observe(this) {
            val wish = it.data
            if (wish != null) {
                KeyboardUtils.hideKeyboard(activity)
                friendsViewModel.loading.value = Resource(false)
                friendsViewModel.wishEditRequests.value = Resource(wish)
            }
        }

        // After recreation the child manager restores its own children, so adding here would
        // duplicate them. commitNow makes the child exist before onViewCreated and the observers
        // need it. A missing or null tab index reads as 0, so newInstance() opens the friends tab
        // with a null mode.
        if (savedInstanceState == null) {
            val bundle = requireArguments()
            val tabIndex = bundle.getInt(TAB_INDEX_KEY)
            val transaction = childFragmentManager.beginTransaction()
            if (tabIndex == 1) {
                transaction.add(
                    ViewIds.FRAGMENT_CONTAINER,
                    ActivityTabFragment.newInstance(),
                    "ActivityTabFragment"
                )
            } else {
                val mode = bundle.getString(MODE_KEY)
                transaction.add(
                    ViewIds.FRAGMENT_CONTAINER,
                    FriendsTabFragment.newInstance(mode),
                    "FriendsTabFragment"
                )
            }
            transaction.commitNow()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment stops intercepting back presses and is re-enabled when shown again.
        backPressedCallback.isEnabled = !hidden
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentFriendsBinding.bind(view)

        // The title is replaced only when a localized string is found; otherwise the layout's
        // title stays.
        binding.toolbar.run {
            LocalizedStrings.getString(
                "Friends",
                "FriendsHeader",
                "title"
            )?.apply {
                title = this
            }
            setOnMenuItemClickListener { onMenuItemSelected(it) }
        }

        if (savedInstanceState == null) {
            val tabIndex = requireArguments().getInt(TAB_INDEX_KEY)
            // With tabIndex 1, tab 1 is selected before the listener is attached, matching the
            // activity child already added in onCreate.
            if (tabIndex == 1) {
                binding.tabs.selectTab(binding.tabs.getTabAt(tabIndex))
            }
        }
        binding.tabs.addOnTabSelectedListener(onTabSelectedListener)
        LocalizedStrings.getString(
            "Friends",
            "FriendsHeader",
            "friends-tab-title"
        )?.let {
            binding.tabs.getTabAt(0)!!.text = it
        }
        LocalizedStrings.getString(
            "Friends",
            "FriendsHeader",
            "activity-tab-title"
        )?.let {
            binding.tabs.getTabAt(1)!!.text = it
        }
    }

    /**
     * Returns true for every item, so all menu clicks count as handled even when nothing happens.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ViewIds.TELL_A_FRIEND) {
            showTellAFriendDialog()
        }
        return true
    }

    /**
     * Shown on the child manager, so the dialog belongs to this fragment; the message carries the
     * current session's referral code.
     */
    private fun showTellAFriendDialog() {
        TellAFriendDialogFragment.newInstance(
            "Tell your friends about Giftory",
            "Come join me in all the gift-giving fun at Giftory!\nhttps://www.giftory.example/?rf=${UserSession.getInstance().referralCode}"
        ).show(childFragmentManager, "TellAFriendDialogFragment")

        // Logged after the dialog is shown, tagged with this screen as its source.
        Analytics.getInstance().logEvent(
            "ui_actions",
            bundleOf("action" to "tell_a_friend", "source" to "friends")
        )
    }

    /**
     * Detach keeps a child's instance and state but drops its view, and attach rebuilds the view.
     * A child is added only on the first visit to its tab, and it receives the tab tag as its
     * starting mode.
     */
    private fun showTabFragment(tab: TabLayout.Tab) {
        KeyboardUtils.hideKeyboard(activity)
        val friendsTabFragment =
            childFragmentManager.findFragmentByTag("FriendsTabFragment")
        val activityFragment =
            childFragmentManager.findFragmentByTag("ActivityTabFragment")
        val transaction = childFragmentManager.beginTransaction()
        when (tab.position) {
            0 -> {
                if (activityFragment != null) transaction.detach(activityFragment)
                if (friendsTabFragment != null) {
                    transaction.attach(friendsTabFragment)
                    // An already-attached friends fragment takes the new mode only when the tab
                    // tag differs from the current mode.
                    if (tab.tag != null && tab.tag != sharedViewModel.mode) {
                        (friendsTabFragment as FriendsTabFragment).setMode(tab.tag as String)
                    }
                } else {
                    transaction.add(
                        ViewIds.FRAGMENT_CONTAINER,
                        FriendsTabFragment.newInstance(tab.tag as String?),
                        "FriendsTabFragment"
                    )
                }
            }
            1 -> {
                if (friendsTabFragment != null) transaction.detach(friendsTabFragment)
                if (activityFragment != null) transaction.attach(activityFragment) else transaction.add(
                    ViewIds.FRAGMENT_CONTAINER,
                    ActivityTabFragment.newInstance(),
                    "ActivityTabFragment"
                )
            }
        }
        // Asynchronous, unlike the commitNow in onCreate, since nothing here reads the children
        // right after the switch.
        transaction.commit()
    }

    companion object {
        private const val TAB_INDEX_KEY = "tabIndex"
        private const val MODE_KEY = "mode"
        /**
         * Both arguments may be null; a null index falls back to the friends tab when the bundle
         * is read.
         */
        fun newInstance(tabIndex: Int? = null, mode: String? = null) =
            FriendsFragment().apply {
                arguments = bundleOf(
                    TAB_INDEX_KEY to tabIndex,
                    MODE_KEY to mode
                )
            }
    }
}
