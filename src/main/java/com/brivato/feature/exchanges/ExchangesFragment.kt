/*
 * Shows a two-tab exchanges screen whose current and past tabs are child fragments, each created
 * with a filter string and a sort string built from a date one month back. Both tabs are added
 * lazily to the same container and then hidden or shown, so each tab's fragment survives
 * switching. The fragment relays events between two activity-scoped view models: refresh,
 * tab-position and reset requests come in, and exchange clicks are turned into hide-content and
 * selection events. Back presses first unwind the child back stack and only then ask for back
 * navigation.
 */
package com.brivato.feature.exchanges

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.brivato.util.Resource
import com.brivato.util.format
import com.google.android.material.tabs.TabLayout
import databinding.FragmentExchangesBinding
import i6.TabSelectedListener
import localization.LocalizedStrings
import viewmodels.ExchangesTabsViewModel
import exchanges.ExchangesViewModel
import com.brivato.elfdroid.R
import java.util.Calendar

class ExchangesFragment : Fragment(R.layout.fragment_exchanges) {

    /**
     * Enabled from the start; onHiddenChanged turns it off while this fragment is hidden so a
     * hidden instance does not consume back presses.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val count = childFragmentManager.backStackEntryCount

            if (count > 0) {
                childFragmentManager.popBackStack()
                // With a count of 1 the pop removes the last child entry, so tab content is made
                // visible again; with 2 or more it stays hidden.
                if (count == 1) {
                    exchangesViewModel.tabContentVisibility.value = Resource(true)
                }
            } else {
                exchangesViewModel.backNavigation.value = Resource(Unit)
            }
        }
    }

    private lateinit var onTabSelectedListener: TabLayout.OnTabSelectedListener

    private val exchangesViewModel: ExchangesTabsViewModel by activityViewModels()

    private val tabsViewModel: ExchangesViewModel by activityViewModels()

    private lateinit var currentExchangesDate: String

    private lateinit var binding: FragmentExchangesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)

        // The tab argument is nullable in the listener signature and is force-unwrapped here;
        // reselecting the active tab does nothing.
        onTabSelectedListener = object : TabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                showTabContent(tab!!)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }

        exchangesViewModel.refreshRequest.observe(this) { response ->
            val data = response.data
            if (data != null) {
                tabsViewModel.refreshEvent.value = Resource(Unit)
            }
        }

        exchangesViewModel.tabPositionRequest.observe(this) { response ->
            val position = response.data
            if (position != null) {
                // Both branches emit tabPositionEvent; only a different position changes the
                // selection, which fires onTabSelectedListener and swaps the child fragment
                // through showTabContent.
                if (position == binding.tabLayout.selectedTabPosition) {
                    tabsViewModel.tabPositionEvent.value = Resource(Unit)
                } else {
                    val tabToSelect = binding.tabLayout.getTabAt(position)
                    binding.tabLayout.selectTab(tabToSelect)
                    tabsViewModel.tabPositionEvent.value = Resource(Unit)
                }
            }
        }

        tabsViewModel.exchangeClicks.observe(this) { response ->
            val selectedExchange = response.data
            if (selectedExchange != null) {
                // Tab content is hidden before the selected exchange is published, so it is not
                // visible while the selection is handled.
                exchangesViewModel.tabContentVisibility.value = Resource(false)
                exchangesViewModel.exchangeSelected.value = Resource(selectedExchange)
            }
        }

        tabsViewModel.resetRequest.observe(this) { response ->
            val resetRequest = response.data
            if (resetRequest != null) {
                resetState()
            }
        }

        val currentDate = Calendar.getInstance()
        // Calendar.add clamps the day of month, so on the 31st of a month that follows a 30-day
        // month the result is the 30th.
        currentDate.add(Calendar.MONTH, -1)
        currentExchangesDate = currentDate.time.format("yyyy-MM-dd")

        // Set initial fragment only on fresh creation.
        // On rotation/recreation, child fragment manager already restores existing tab fragments.
        if (savedInstanceState == null) {
            // A missing or null tab index reads as 0 through Bundle.getInt, so anything other than
            // 1 opens the current tab.
            val selectedTabId = requireArguments().getInt(TAB_INDEX_KEY)

            childFragmentManager.beginTransaction()
                .apply {
                    if (selectedTabId == 1) {
                        // The past tab gets a range from 1970-01-01 up to the cut-off date, sorted
                        // descending, while the current tab gets the cut-off date alone, sorted
                        // ascending.
                        add(R.id.tabContainer, ExchangesTabFragment.newInstance("ExchangeDate[1970-01-01,$currentExchangesDate]", "ExchangeDate[DESC]"), PAST_TAB_TAG)
                    } else {
                        add(R.id.tabContainer, ExchangesTabFragment.newInstance("ExchangeDate[$currentExchangesDate]", "ExchangeDate[ASC]"), CURRENT_TAB_TAG)
                    }
                }
                .commitAllowingStateLoss()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        backPressCallback.isEnabled = !hidden
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentExchangesBinding.bind(view)

        LocalizedStrings.getString("ExchangesLanding", "ExchangesLandingHeader", "section-title")?.let {
            binding.toolbar.title = it
        }

        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.reset_item) {
                resetState()
            }

            true
        }

        if (savedInstanceState == null) {
            val selectedTabId = requireArguments().getInt(TAB_INDEX_KEY)

            // The tab is selected before the listener is attached at the addOnTabSelectedListener
            // call below, so this selection does not run showTabContent and add a second past
            // fragment next to the one onCreate added.
            if (selectedTabId == 1) {
                val tabToSelect = binding.tabLayout.getTabAt(selectedTabId)
                binding.tabLayout.selectTab(tabToSelect)
            }
        }

        binding.tabLayout.addOnTabSelectedListener(onTabSelectedListener)

        // The localized tab titles replace the layout's text only when a string is found, and the
        // layout must provide at least two tabs.
        LocalizedStrings.getString("ExchangesLanding", "ExchangesTabs", "current-tab-title")?.let {
            binding.tabLayout.getTabAt(0)!!.text = it
        }

        LocalizedStrings.getString("ExchangesLanding", "ExchangesTabs", "past-tab-title")?.let {
            binding.tabLayout.getTabAt(1)!!.text = it
        }
    }

    /**
     * Shared by the toolbar reset item and resetRequest; it hides tab content before emitting
     * resetEvent.
     */
    private fun resetState() {
        exchangesViewModel.tabContentVisibility.value = Resource(false)
        exchangesViewModel.resetEvent.value = Resource(Unit)
    }

    private fun showTabContent(tab: TabLayout.Tab) {
        val currentTab = childFragmentManager.findFragmentByTag(CURRENT_TAB_TAG)
        val pastTab = childFragmentManager.findFragmentByTag(PAST_TAB_TAG)

        // Switching only hides and shows existing children, so a tab's fragment and its state
        // persist, and a tab's fragment is created only the first time it is needed.
        childFragmentManager.beginTransaction()
            .apply {
                when (tab.position) {
                    0 -> {
                        if (pastTab != null) {
                            hide(pastTab)
                        }

                        if (currentTab != null) {
                            show(currentTab)
                        } else {
                            // Uses the same tag, filter and sort as the fresh-creation branch in
                            // onCreate, so findFragmentByTag later finds either instance.
                            add(R.id.tabContainer, ExchangesTabFragment.newInstance("ExchangeDate[$currentExchangesDate]", "ExchangeDate[ASC]"), CURRENT_TAB_TAG)
                        }
                    }

                    1 -> {
                        if (currentTab != null) {
                            hide(currentTab)
                        }

                        if (pastTab != null) {
                            show(pastTab)
                        } else {
                            add(R.id.tabContainer, ExchangesTabFragment.newInstance("ExchangeDate[1970-01-01,$currentExchangesDate]", "ExchangeDate[DESC]"), PAST_TAB_TAG)
                        }
                    }
                }
            }
            .commit()
    }

    companion object {

        /**
         * A null selectedTabId is still stored under the key and ends up selecting tab 0.
         */
        fun newInstance(
            selectedTabId: Int? = null
        ): Fragment {
            val fragment = ExchangesFragment()
            fragment.arguments = bundleOf(TAB_INDEX_KEY to selectedTabId)
            return fragment
        }

        private const val TAB_INDEX_KEY = "tabIndex"
        private const val CURRENT_TAB_TAG = "ExchangesCurrentTab"
        private const val PAST_TAB_TAG = "ExchangesPastTab"
    }
}
