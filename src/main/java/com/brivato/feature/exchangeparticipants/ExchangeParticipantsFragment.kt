/*
 * Shows an exchange's participants in two tabs, joined and awaiting, with each tab hosted by a
 * child fragment in R.id.container under a fixed tag. The arguments set by create are copied into
 * the activity-scoped ExchangeViewModel in onCreate. onCreate also relays events between the two
 * shared view models and adds the starting tab fragment only on a fresh start. onViewCreated binds
 * the view, sets up the toolbar, and preselects the awaiting tab when needed. It registers the tab
 * listener last, so that preselection never runs showTab.
 */
package com.brivato.feature.exchangeparticipants

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.util.Resource
import com.google.android.material.tabs.TabLayout
import invitation.InvitationLaunchOptions
import i6.KeyboardUtils
import i6.TabSelectedListener
import participants.ExchangeParticipantsLaunchOptions
import u6.ExchangeParticipantsViewModel
import exchange.ExchangeViewModel
import databinding.ExchangeParticipantsBinding
import com.brivato.elfdroid.R

class ExchangeParticipantsFragment : Fragment(R.layout.exchange_participants) {

    companion object {
        /**
         * The three values are stored under the keys that onCreate and onViewCreated read back,
         * and "filter" picks the starting tab.
         */
        fun create(launchOptions: ExchangeParticipantsLaunchOptions) = ExchangeParticipantsFragment().apply {
            arguments = bundleOf("exchangeId" to launchOptions.exchangeId, "key" to launchOptions.key, "filter" to launchOptions.filter)
        }
    }

    private val exchangeViewModel: ExchangeViewModel by activityViewModels()

    private val participantViewModel: ExchangeParticipantsViewModel by activityViewModels()

    /**
     * This is built in onCreate and registered in onViewCreated, so it is always set before use.
     */
    private lateinit var onTabSelectedListener: TabLayout.OnTabSelectedListener

    /**
     * Observers use the fragment as their lifecycle owner and get values only once it is started,
     * which is after onViewCreated has assigned this.
     */
    private lateinit var binding: ExchangeParticipantsBinding

    /**
     * Posts InvitationLaunchOptions for the current exchange to invitationLaunch, and throws if
     * exchangeId is still null.
     */
    private fun loadParticipants() {
        exchangeViewModel.invitationLaunch.value = Resource(InvitationLaunchOptions(exchangeViewModel.exchangeId.value!!))
    }

    private fun setupMenu(exchangeObjects: ExchangeObjectsModel) {
        // Both onViewCreated and the exchangeObjects observer call this, so a menu that is already
        // inflated is not added a second time.
        if (binding.toolbar.menu.size() > 0) return

        // The menu appears only for organizers or assistants, or when the settings let
        // participants invite.
        if (exchangeObjects.isOrganizerOrAssistant() || exchangeObjects.settings.canParticipantsInvite) {
            binding.toolbar.inflateMenu(R.menu.participants)
            binding.toolbar.setOnMenuItemClickListener {
                onMenuItemClicked(it)
            }
        }
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only refresh has an action, but true is returned for every item, so each click
            // counts as handled.
            R.id.refresh -> loadParticipants()
        }
        return true
    }

    /**
     * Uses detach rather than remove, so the hidden tab's fragment stays in the manager with its
     * state. For example, the first switch to tab 1 detaches the joined fragment and creates and
     * adds an "Awaiting" one. Switching back then detaches it and re-attaches the joined one.
     */
    private fun showTab(tab: TabLayout.Tab) {
        var acceptedParticipantsTabFragment =
            childFragmentManager.findFragmentByTag("ExchangeParticipantsAcceptedTab")
        var awaitingParticipantsTabFragment =
            childFragmentManager.findFragmentByTag("ExchangeParticipantsAwaitingTab")
        // Detach the other tab's fragment, then attach the selected one or add it if it does not exist yet
        childFragmentManager.beginTransaction().apply {
            when (tab.position) {
                0 -> {
                    awaitingParticipantsTabFragment?.let { detach(it) }
                    // attach returns the transaction, so run executes only when no fragment with
                    // this tag exists yet.
                    acceptedParticipantsTabFragment?.let { attach(it) } ?: run {
                        acceptedParticipantsTabFragment =
                            ExchangeParticipantsTabFragment.FACTORY.newInstance(
                                ExchangeParticipantsLaunchOptions(
                                    exchangeViewModel.exchangeId.value!!,
                                    exchangeViewModel.key,
                                    "Joined"
                                )
                            )
                        add(
                            R.id.container, acceptedParticipantsTabFragment!!,
                            "ExchangeParticipantsAcceptedTab"
                        )
                    }
                }
                1 -> {
                    acceptedParticipantsTabFragment?.let { detach(it) }
                    awaitingParticipantsTabFragment?.let { attach(it) } ?: run {
                        awaitingParticipantsTabFragment =
                            ExchangeParticipantsTabFragment.FACTORY.newInstance(
                                ExchangeParticipantsLaunchOptions(
                                    exchangeViewModel.exchangeId.value!!,
                                    exchangeViewModel.key,
                                    "Awaiting"
                                )
                            )
                        add(
                            R.id.container, awaitingParticipantsTabFragment!!,
                            "ExchangeParticipantsAwaitingTab"
                        )
                    }
                }
            }
        }.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onTabSelectedListener = object : TabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                showTab(tab!!)
            }

            // Reselecting the current tab does nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {}

        }

        exchangeViewModel.refreshEvents.observe(this) {
            // Each refresh that carries data is passed on to the participants view model.
            it.data?.let { participantViewModel.refreshEvents().value = Resource(Unit) }
        }

        exchangeViewModel.exchangeObjects.observe(this) {
            it.data?.let {
                setupMenu(it)
            }
        }

        exchangeViewModel.tabPosition.observe(this) { tabPosition ->
            tabPosition.data?.let {
                // Comparing first skips selecting a tab that is already current, while a real
                // change goes through the listener to showTab.
                if (it != binding.tabLayout.selectedTabPosition) {
                    binding.tabLayout.selectTab(binding.tabLayout.getTabAt(it))
                }
            }
        }

        participantViewModel.participantClicks().observe(this) {
            it.data?.let {
                // Pairs the clicked participant with whether the user is an organizer or
                // assistant, which is false while exchangeObjects has not loaded.
                exchangeViewModel.participantSelection.value =
                    Resource(it to (exchangeViewModel.exchangeObjects.value?.peekData()?.isOrganizerOrAssistant() == true))
            }
        }

        participantViewModel.userClicks().observe(this) {
            it.data?.let {
                exchangeViewModel.userSelection.value = Resource(it)
            }
        }

        participantViewModel.inviteClicks().observe(this) {
            it.data?.let { loadParticipants() }
        }

        // This must run before the block below, which reads exchangeId with !!.
        requireArguments().run {
            exchangeViewModel.key = getString("key")
            exchangeViewModel.exchangeId.value = getString("exchangeId")
        }

        // After recreation the child manager restores the tab fragments under their tags, so
        // adding again would duplicate them.
        savedInstanceState ?: run {
            childFragmentManager.beginTransaction().run {
                if ("Awaiting" == requireArguments().getString("filter")) {
                    add(
                        R.id.container, ExchangeParticipantsTabFragment.FACTORY.newInstance(
                            ExchangeParticipantsLaunchOptions(
                                exchangeViewModel.exchangeId.value!!,
                                exchangeViewModel.key,
                                "Awaiting"
                            )
                        ), "ExchangeParticipantsAwaitingTab"
                    )
                } else {
                    add(
                        R.id.container,
                        ExchangeParticipantsTabFragment.FACTORY.newInstance(ExchangeParticipantsLaunchOptions(
                            exchangeId = exchangeViewModel.exchangeId.value!!,
                            key = exchangeViewModel.key,
                            filter = "Joined"
                        ),),
                        "ExchangeParticipantsAcceptedTab",
                    )
                }
                // commitNow adds the fragment synchronously, so it exists before the view is
                // created.
                commitNow()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ExchangeParticipantsBinding.bind(view)

        // If the exchange data is already loaded, the menu is built right away instead of waiting
        // for the observer.
        exchangeViewModel.exchangeObjects.value?.peekData()?.let { setupMenu(it) }

        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                KeyboardUtils.hideKeyboard(activity)
                requireActivity().onBackPressed()
            }

        })

        // This matches the tab fragment that onCreate added for an "Awaiting" filter.
        if ("Awaiting" == requireArguments().getString("filter")) {
            binding.tabLayout.getTabAt(1)!!.select()
        }

        binding.tabLayout.addOnTabSelectedListener(onTabSelectedListener)

    }

}
