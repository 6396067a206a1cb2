/*
 * Shows a bottom sheet with a paged list of users, and hands the tapped user to a view model
 * shared with the host activity before closing. On view creation, the code builds the adapter and
 * its retry footer, then starts collecting paging data. The paging view model reports loading
 * through a live data passed in by this fragment, which switches the loading view's displayed
 * child.
 */
package com.brivato.feature.upcomingbirthdays

import q8.AdapterRetryHandler
import q8.ExchangeUserItems
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import birthdays.PagingViewModel
import birthdays.SelectionViewModel
import w7.UserAdapter
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import com.brivato.util.onClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.UpcomingBirthdaysBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import v5.LayoutIds
import com.brivato.util.ViewUtils

class UpcomingBirthdaysDialogFragment : BottomSheetDialogFragment() {
    private val pagingViewModel by viewModels<PagingViewModel>()

    /**
     * Scoped to the activity, so values written here outlive this dialog and reach whoever
     * observes the same view model.
     */
    private val selectionViewModel by activityViewModels<SelectionViewModel>()

    private lateinit var binding: UpcomingBirthdaysBinding
    /**
     * Kept so a repeated call to observeUsers can stop the earlier collection first.
     */
    private var jobFilterUsers: Job? = null
    private lateinit var userAdapter: UserAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(LayoutIds.upcomingBirthdays, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = UpcomingBirthdaysBinding.bind(view)

        binding.imageViewClose.onClick {
            dismiss()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The dialog is dismissed before the loading flag is cleared to false and the chosen user
        // is published.
        userAdapter = UserAdapter(ExchangeUserItems) { user: UserModel ->
            dismiss()
            selectionViewModel.loadingState.value = Resource(false)
            selectionViewModel.selectedUser.value = Resource(user)
        }
        // The footer shows the load state, and its retry calls the adapter's own retry.
        binding.recyclerView.adapter = userAdapter.withLoadStateFooter(
            AdapterRetryHandler(
                retry = userAdapter::retry
            )
        )

        observeUsers()
    }

    private fun observeUsers() {
        // Cancelling first leaves only one collector submitting data to the adapter.
        jobFilterUsers?.cancel()

        // The view model reports its loading progress through this live data.
        val loadingState = MutableLiveData<Resource<Boolean?>>()
        // Null data is ignored; true shows child 1 at once, while false posts the switch to child
        // 2 to the recycler view's queue.
        loadingState.observe(viewLifecycleOwner) { result ->
            result.data?.let { isLoading ->
                if (isLoading)
                    ViewUtils.setDisplayedChild(binding.loadingView, 1)
                else
                    binding.recyclerView.post {
                        ViewUtils.setDisplayedChild(binding.loadingView, 2)
                    }
            }
        }

        // Launched in the view's lifecycle scope, so collection stops when the view is destroyed.
        jobFilterUsers = viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished submitData when newer paging data arrives.
            pagingViewModel.pagingData(loadingState).collectLatest {
                userAdapter.submitData(it)
            }
        }
    }

    companion object {
        fun createInstance(): DialogFragment = UpcomingBirthdaysDialogFragment()
    }

}
