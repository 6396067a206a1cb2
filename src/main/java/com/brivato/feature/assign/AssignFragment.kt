/*
 * Shows a bottom sheet where a user picks another exchange participant as the recipient for a
 * given user, and tells the caller to refresh once the save succeeds. The arguments from
 * newInstance are copied into the view model in onCreate. onViewCreated then binds the layout,
 * wires the close and save buttons, and calls bindViews, which builds the paged list and starts
 * the first load. The view model holds the selected user id and row position, so the adapter and
 * the click handler share one selection state.
 */
package com.brivato.feature.assign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.internal.DebouncingOnClickListener
import com.brivato.util.Resource
import com.brivato.util.onClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import i6.DialogHelper.hideProgress
import helpers.showState
import i6.DialogHelper.showProgress
import helpers.show
import k6.AssignViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import q8.AdapterRetryHandler
import adapters.ExchangeUserItems
import v5.LayoutIds
import participants.ExchangeUserAdapter
import w5.FragmentAssignBinding

class AssignFragment : BottomSheetDialogFragment() {
    companion object {
        /**
         * Bundle keys must match the ones read in onCreate; filter may be null.
         */
        fun newInstance(
            exchangeId: String,
            userId: String,
            userFirstName: String,
            filter: String?
        ): DialogFragment {
            return AssignFragment().apply {
                arguments = bundleOf(
                    "exchangeId" to exchangeId,
                    "userId" to userId,
                    "userFirstName" to userFirstName,
                    "filter" to filter
                )
            }
        }
    }

    private lateinit var binding: FragmentAssignBinding
    private lateinit var exchangeUserAdapter: ExchangeUserAdapter

    private val viewModel: AssignViewModel by viewModels()

    /**
     * Holds the running collection so that each new load cancels the previous one and only one
     * paging stream feeds the adapter.
     */
    private var jobFilterExchangeUsers: Job? = null

    private fun loadExchangeUsers(filter: String? = null) {
        jobFilterExchangeUsers?.cancel()

        // Each call gets its own holder, and its observer reacts using that call's filter value.
        val result = MutableLiveData<Resource<Boolean>>()

        result.observe(viewLifecycleOwner) {
            // A null data value carries no outcome yet, so it is ignored.
            val loaded = it.data ?: return@observe

            if (loaded) {
                // The title and search box change only for filtered loads; the first unfiltered
                // load keeps the default title.
                if (filter != null) {
                    binding.textViewTitle.text =
                        "Assign ${viewModel.userFirstName.value} to Someone Below"

                    binding.layoutSearch.show()
                }

                binding.progressBar.showState(1)
            } else if (filter == null) {
                // Nothing without a filter: load the users who have not sent a gift instead
                viewModel.setNotSentGift(true)
                // This recursion runs at most once, because the second call has a non-null filter
                // and an empty result then takes the final branch.
                loadExchangeUsers("NotSentGift")
            } else {
                binding.recyclerView.post { binding.progressBar.showState(2) }
            }
        }

        // Tied to the view lifecycle, so collection stops when the view is destroyed;
        // collectLatest drops work on older paging data when newer data arrives.
        jobFilterExchangeUsers = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getUsers(result, filter).collectLatest {
                exchangeUserAdapter.submitData(it)
            }
        }
    }

    private fun bindViews() {
        binding.textViewTitle.text =
            "Assign a Recipient\nfor ${viewModel.userFirstName.value}"

        val mLayoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = mLayoutManager

        exchangeUserAdapter = ExchangeUserAdapter(
            LayoutIds.item_exchange_user,
            items = emptyList(),
            selectedUserId = viewModel.selectedUserId,
            userContract = ExchangeUserItems
        ) { item, _, _, position ->
            viewModel.selectedUserId.value = item.userId

            // A position of -1 means nothing was selected yet; otherwise the old row is redrawn,
            // so picking row 3 after row 1 refreshes row 1 before 3 is stored.
            if (viewModel.selectedPosition != -1) {
                exchangeUserAdapter.notifyItemChanged(viewModel.selectedPosition)
            }

            viewModel.setSelectedPosition(position)
        }

        // Adds a footer that shows load state, and its retry action calls the adapter's retry.
        binding.recyclerView.adapter =
            exchangeUserAdapter.withLoadStateFooter(AdapterRetryHandler(exchangeUserAdapter::retry))

        loadExchangeUsers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws if the fragment was created without the bundle from newInstance.
        requireArguments().run {
            viewModel.exchangeId.value = getString("exchangeId")
            viewModel.userId.value = getString("userId")
            viewModel.userFirstName.value = getString("userFirstName")
            viewModel.filter.value = getString("filter")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.fragment_assign, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentAssignBinding.bind(view)

        binding.imageViewClose.onClick(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                dismiss()
            }
        })

        binding.textViewSave.onClick(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                // With no selection, Save just closes the sheet without saving.
                if (viewModel.selectedUserId.value == null) {
                    dismiss()
                } else {
                    showProgress(context)

                    // The progress dialog is hidden on any emission, but the sheet closes only
                    // when data is true, so a failed save leaves it open.
                    viewModel.saveResult.observe(viewLifecycleOwner) {
                        hideProgress()

                        if (it.data == true) {
                            // The parent listens on this key and reads the refresh flag.
                            setFragmentResult(
                                "AssignFragment",
                                bundleOf("refresh" to true)
                            )

                            dismiss()
                        }
                    }
                }
            }
        })

        // Called last because bindViews reads binding, which is only set above.
        bindViews()
    }
}
