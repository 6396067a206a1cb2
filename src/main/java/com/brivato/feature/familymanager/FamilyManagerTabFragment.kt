/*
 * Shows one tab of linked family accounts as a paged list, using a view model shared with the host
 * activity. Each load cancels the previous paging collection, creates a fresh LiveData through
 * which the view model reports whether any accounts exist, and streams the pages into the adapter.
 * A load starts from either swipe-refresh layout, from the view model's refresh event, after a
 * successful removal, and once when the view is created. Row actions confirm with a dialog before
 * acting on child accounts, while parent rows are handled without a dialog.
 */
package com.brivato.feature.familymanager

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.paging.LoadState
import butterknife.internal.DebouncingOnClickListener
import com.brivato.BrivatoActivity
import com.brivato.elfdroid.models.http.v1.ChildAccountModel
import com.brivato.util.Resource
import i6.DialogHelper
import i6.KeyboardUtils
import com.brivato.util.ViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import q8.AdapterRetryHandler
import v5.AppResourceIds
import v5.LayoutIds
import v5.StringIds2
import w5.FamilyManagerTabBinding
import y6.FamilyManagerAdapter
import y6.FamilyManagerViewModel

class FamilyManagerTabFragment : Fragment(LayoutIds.fragmentFamilyManagerTab) {

    companion object {
        /**
         * The tag is stored under the "tag" key, and onCreate reads it back from there.
         */
        fun newInstance(tag: String): FamilyManagerTabFragment {
            val fragment = FamilyManagerTabFragment()
            fragment.arguments = bundleOf("tag" to tag)

            return fragment
        }
    }

    /**
     * The view model is scoped to the activity, so events posted here reach the activity and any
     * other fragments observing the same instance.
     */
    private val viewModel by activityViewModels<FamilyManagerViewModel>()

    private lateinit var binding: FamilyManagerTabBinding
    private lateinit var familyManagerAdapter: FamilyManagerAdapter
    /**
     * This holds the argument passed to familyAccounts. It is separate from the fragment manager's
     * tag, which getTag() returns.
     */
    private var tag: String = ""
    /**
     * Every reload cancels this job first, so two collectors never submit data to the same
     * adapter.
     */
    private var jobFilterFamilyManager: Job? = null

    private fun loadFamilyAccounts() {
        KeyboardUtils.hideKeyboard(activity)
        // Restart the paging collection, dropping the previous one
        jobFilterFamilyManager?.cancel()

        // A new LiveData is made for each load, so this observer only sees this load's result.
        // getContentIfNotHandled makes sure each Resource is acted on once.
        val accountsState = MutableLiveData<Resource<Boolean>>()
        accountsState.observe(viewLifecycleOwner, Observer {
            val content = it.getContentIfNotHandled()
            if (content != null) {
                // When the result is true, child 1 of the root view is shown. When it is false,
                // child 2 is shown, except when the fragment manager tag is
                // "FamilyManagerCanManageMeTab"; in that case canManageMeEvent fires instead.
                if (content) {
                    ViewUtils.setDisplayedChild(binding.root, 1)
                } else {
                    if ("FamilyManagerCanManageMeTab" == getTag()) {
                        viewModel.canManageMeEvent().value = Resource(Unit)
                    } else {
                        ViewUtils.setDisplayedChild(binding.root, 2)
                    }
                }
            }
        })

        // The job runs in the view lifecycle scope, so it stops when the view is destroyed.
        // collectLatest drops a previous PagingData when a newer one arrives.
        jobFilterFamilyManager = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.familyAccounts(accountsState, tag).collectLatest {
                familyManagerAdapter.submitData(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is observed with the fragment as owner, so it outlives view recreation. The
        // isInitialized check skips events that arrive before onViewCreated has built the adapter
        // and binding.
        viewModel.refreshEvent().observe(this, Observer {
            if (it.getContentIfNotHandled() != null) {
                if (::familyManagerAdapter.isInitialized) {
                    loadFamilyAccounts()
                }
            }
        })

        // If no argument was supplied, the tag falls back to "FamilyManagerICanManageTab".
        tag = requireArguments().getString("tag", "FamilyManagerICanManageTab")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FamilyManagerTabBinding.bind(view)

        binding.swipeRefreshLayoutMain.setOnRefreshListener {
            loadFamilyAccounts()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        ViewUtils.addDivider(context, binding.recyclerView, AppResourceIds.listDivider)

        // Removing a child row asks for confirmation first. Removing a parent row starts
        // deleteAccount at once.
        familyManagerAdapter = FamilyManagerAdapter(FamilyDiffCallback(), onRemove = {
            if (it.child != null) {
                DialogHelper.showConfirmDialog(context, "Remove Linked Account", "The linked account will not be deleted but you will no longer be able to access it from your account.\n\nAre you sure you want to remove this linked account?", StringIds2.removeLinkedAccount) { _, _ ->
                    deleteAccount(it)
                }
            } else {
                deleteAccount(it)
            }
        }, onSwitch = {
            if (it.child != null) {
                DialogHelper.showConfirmDialog(
                    context,
                    "Switch Account",
                    "You are now switching to " + it.child.buildName() + "’s account to manage.",
                    StringIds2.switchAccount
                ) { _, _ ->
                    DialogHelper.showProgress(context)

                    // Progress is hidden on every emission, even one whose content was already
                    // handled.
                    viewModel.switchAccount(it.child).observe(viewLifecycleOwner, Observer { result ->
                        DialogHelper.hideProgress()
                        val switched = result.getContentIfNotHandled()
                        if (switched != null) {
                            if (switched) {
                                // The current activity is closed and BrivatoActivity started
                                // again, so screens left from the previous account are not kept.
                                requireActivity().finish()
                                startActivity(Intent(getContext(), BrivatoActivity::class.java))
                            } else {
                                Toast.makeText(context, "Switching to " + it.child.buildName() + " has failed! Please, try again a little bit later", Toast.LENGTH_LONG).show()
                            }
                        }
                    })
                }
            } else {
                // Parent rows are not switched here. The parent model is posted for another
                // observer of the shared view model to act on.
                viewModel.parentSwitchEvent().value = Resource(it.parent)
            }
        })
        // The footer shows the adapter's append load state, and its retry calls the adapter's
        // retry.
        binding.recyclerView.adapter = familyManagerAdapter.withLoadStateFooter(AdapterRetryHandler(familyManagerAdapter::retry))

        binding.swipeRefreshLayoutSecondary.setOnRefreshListener {
            loadFamilyAccounts()
        }

        // The debouncing listener stops rapid repeated taps from posting the event several times.
        ViewUtils.setOnClick(binding.materialButtonManageChildAccount, object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                viewModel.manageChildAccountEvent().value = Resource(Unit)
            }
        })

        viewLifecycleOwner.lifecycleScope.launch {
            familyManagerAdapter.loadStateFlow.collectLatest {
                // Both layouts mirror only the refresh state, so append loads never show a
                // spinner. When a refresh ends, whichever layout was pulled stops spinning.
                binding.swipeRefreshLayoutMain.isRefreshing = it.refresh is LoadState.Loading
                binding.swipeRefreshLayoutSecondary.isRefreshing = it.refresh is LoadState.Loading
            }
        }

        // The first load runs last, after the adapter, recycler view and refresh listeners exist,
        // because loadFamilyAccounts uses them.
        loadFamilyAccounts()
    }

    class FamilyDiffCallback : DiffUtil.ItemCallback<ChildAccountModel>() {
        override fun areItemsTheSame(oldItem: ChildAccountModel, newItem: ChildAccountModel): Boolean {
            return isSameAccount(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: ChildAccountModel, newItem: ChildAccountModel): Boolean {
            return isSameAccountContent(oldItem, newItem)
        }

        private fun isSameAccount(oldItem: ChildAccountModel, newItem: ChildAccountModel): Boolean {
            // Two rows are the same item when their child userIds match, or else when their parent
            // userIds match. Mixed pairs count as different, for example a child row against a
            // parent row, and so do pairs with neither side set. DiffUtil then treats the row as
            // removed and re-inserted.
            return if (oldItem.child != null && newItem.child != null) {
                oldItem.child.userId == newItem.child.userId
            } else if (oldItem.parent != null && newItem.parent != null) {
                oldItem.parent.userId == newItem.parent.userId
            } else {
                false
            }
        }

        private fun isSameAccountContent(oldItem: ChildAccountModel, newItem: ChildAccountModel): Boolean {
            // Contents are compared with == on the child or parent model. This only runs after
            // areItemsTheSame has matched the pair.
            return if (oldItem.child != null && newItem.child != null) {
                oldItem.child == newItem.child
            } else if (oldItem.parent != null && newItem.parent != null) {
                oldItem.parent == newItem.parent
            } else {
                false
            }
        }
    }

    /**
     * If the removal succeeds, the list reloads and removeAccountResult is posted so other
     * observers learn of it. A false result only hides the progress dialog.
     */
    private fun deleteAccount(childOrParentAccount: ChildAccountModel) {
        DialogHelper.showProgress(context)
        viewModel.removeAccount(childOrParentAccount).observe(viewLifecycleOwner, Observer {
            DialogHelper.hideProgress()
            val removed = it.getContentIfNotHandled()
            if (removed != null) {
                if (removed) {
                    loadFamilyAccounts()
                    viewModel.removeAccountResult().value = Resource(true)
                }
            }
        })
    }
}
