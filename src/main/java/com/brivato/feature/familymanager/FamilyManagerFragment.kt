/*
 * Runs a two-tab family screen with one content area. The first tab's child fragment is added when
 * the screen is first created. A second "Can Manage Me" tab appears only when a fragment-scoped
 * view model reports a positive count, and goes away when an activity-shared view model signals
 * its removal. Changing tabs swaps the child fragments by detaching and attaching them under fixed
 * tags. Both the toolbar's add action and a sent invite post the same add-member request to the
 * shared family view model.
 */
package com.brivato.feature.familymanager

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.R
import com.brivato.util.Resource
import com.google.android.material.tabs.TabLayout
import i6.KeyboardUtils
import i6.TabSelectedListener
import com.brivato.util.ViewUtils
import w5.FamilyManagerBinding
import y6.DeliveryTypeViewModel
import y6.FamilyViewModel
import y6.InviteViewModel

class FamilyManagerFragment : Fragment(R.layout.family_manager) {

    private lateinit var binding: FamilyManagerBinding

    private val parentViewModel: DeliveryTypeViewModel by viewModels()
    private val familyViewModel: FamilyViewModel by activityViewModels()
    private val inviteViewModel: InviteViewModel by activityViewModels()

    /**
     * This is built in onCreate but registered only in onViewCreated, so tab changes reach
     * showTabFragment only once the view exists.
     */
    private lateinit var onTabSelectedListener: TabLayout.OnTabSelectedListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onTabSelectedListener = object : TabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) = showTabFragment(tab!!)
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        }
        // LiveData delivers to observers only once the fragment is started, which is after
        // onViewCreated has set binding. Any positive count adds exactly one tab, so a count of 3
        // still yields two tabs. The new tab takes position 1, which the removal below and
        // showTabFragment's second branch depend on.
        parentViewModel.tabCount.observe(this) {
            it.data?.run {
                if (this > 0) {
                    binding.tabs.run {
                        addTab(
                            newTab()
                                .setText("Can Manage Me")
                        )
                    }
                    binding.viewTabsSeparator.visibility = View.VISIBLE
                }
                // This runs for any non-null count, including zero.
                ViewUtils.setDisplayedChild(binding.viewPager, 1)
            }
        }
        familyViewModel.canManageRemoved.observe(this) {
            it.data?.run {
                // This removes position 1, the "Can Manage Me" tab added by the tabCount observer.
                binding.tabs.removeTabAt(1)
                binding.viewTabsSeparator.visibility = View.GONE
            }
        }
        // A sent invite reuses the same path as the toolbar's add action.
        inviteViewModel.inviteSent.observe(this) {
            it.data?.run {
                onAddMemberClicked()
            }
        }
        // After recreation the fragment manager restores the child itself, so adding it again
        // would create a second copy under the same tag.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().run {
                add(
                    R.id.tabContainer,
                    FamilyManagerTabFragment.newInstance("FamilyManagerICanManageTab"),
                    "FamilyManagerICanManageTab"
                )
                // A synchronous commit makes the child findable by tag before any tab selection
                // runs.
                commitNow()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FamilyManagerBinding.bind(view)
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                KeyboardUtils.hideKeyboard(activity)
                requireActivity().onBackPressed()
            }
        })
        // The listener returns true for every item, so all menu clicks count as handled.
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.addMember -> {
                    onAddMemberClicked()
                }
            }
            true
        }
        binding.tabs.addOnTabSelectedListener(onTabSelectedListener)
    }

    private fun onAddMemberClicked() {
        // Each call posts a new Resource, so observers receive a fresh value even when the request
        // repeats.
        familyViewModel.addMemberRequest.value = Resource(Unit)
    }

    // Shows the fragment of the selected tab, hiding the other one and adding it on first use
    private fun showTabFragment(tab: TabLayout.Tab) {
        val iCanManageTab = childFragmentManager.findFragmentByTag("FamilyManagerICanManageTab")
        val canManageMeTab = childFragmentManager.findFragmentByTag("FamilyManagerCanManageMeTab")

        childFragmentManager.beginTransaction().run {
            // Any position other than 0 or 1 commits an empty transaction.
            when (tab.position) {
                0 -> {
                    canManageMeTab?.run {
                        // Detaching keeps the fragment in the manager, so a later tag lookup
                        // re-attaches the same instance.
                        detach(this)
                    }
                    iCanManageTab?.run {
                        attach(this)
                    } ?: add(
                        R.id.tabContainer,
                        FamilyManagerTabFragment.newInstance("FamilyManagerICanManageTab"),
                        "FamilyManagerICanManageTab"
                    )
                }
                1 -> {
                    iCanManageTab?.run {
                        detach(this)
                    }
                    canManageMeTab?.run {
                        attach(this)
                    } ?: add(
                        R.id.tabContainer,
                        FamilyManagerTabFragment.newInstance(
                            "FamilyManagerCanManageMeTab"
                        ),
                        "FamilyManagerCanManageMeTab"
                    )
                }
            }
            // This commit is asynchronous, unlike the commitNow in onCreate.
            commit()
        }
    }

    companion object {

        /**
         * The fragment is created with no arguments.
         */
        fun newInstance(): FamilyManagerFragment {
            return FamilyManagerFragment()
        }
    }
}
