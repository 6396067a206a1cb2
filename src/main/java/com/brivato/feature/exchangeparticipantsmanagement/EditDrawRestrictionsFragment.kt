/*
 * A bottom sheet that lets the user pick which exchange participants a given user may not draw.
 * onCreate stores the exchangeId and userId arguments in the view model and observes its users
 * LiveData. Each unhandled users event binds the header text and builds a paged adapter whose
 * checkbox toggles call toggleRestriction and edit the restricted list held in that event.
 * observeUsers then streams paging data into the adapter while a trigger LiveData switches the
 * loading indicator. A result from the organizer warning dialog saves and closes the sheet, and
 * onDismiss tells the parent to refresh if anything changed.
 */
package com.brivato.feature.exchangeparticipantsmanagement

import q8.AdapterRetryHandler
import adapters.ExchangeUserItems
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.feature.drawrestrictions.OooopsDialogFragment
import com.brivato.elfdroid.feature.drawrestrictions.OooopsOrganizerOrAssistantDialogFragment
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import com.brivato.util.onClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import v5.LayoutIds
import v5.UserSession
import databinding.EditDrawRestrictionsBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import participants.EditDrawRestrictionsViewModel
import participants.ExchangeUserAdapter
import i6.DialogHelper
import com.brivato.util.ViewUtils

class EditDrawRestrictionsFragment : BottomSheetDialogFragment() {

     /**
      * Assigned in onViewCreated. bindUser only runs from a LiveData observer, which delivers once
      * the fragment is started, and that happens after the view exists.
      */
     private lateinit var binding: EditDrawRestrictionsBinding
    private val viewModel : EditDrawRestrictionsViewModel by viewModels()
    private lateinit var exchangeUserAdapter: ExchangeUserAdapter
    /**
     * Holds the running paging collection so that a later observeUsers call can cancel it before
     * starting another.
     */
    private lateinit var jobFilterExchangeUsers: Job

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutIds.fragmentEditDrawRestrictions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = EditDrawRestrictionsBinding.bind(view)

        binding.imageViewClose.onClick(object : DebouncingOnClickListener() {
            public override fun doClick(v: View?) {
                dismiss()
            }
        })
    }

    private fun bindUser(user: UserModel) {



        binding.textViewDescription.text =
                "Select participants you don\u2019t want " + user.firstName + " to draw."

        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        val itemLayoutId = LayoutIds.itemExchangeUser

        // This peeks the second element of the pair, the current restricted users, without
        // consuming the event. The !! throws if the LiveData has no value.
        val users = viewModel.users().value!!.peekContent()!!.second


        exchangeUserAdapter = ExchangeUserAdapter(
                itemLayoutId,
                users,
                null,
            ExchangeUserItems,
        ) { restrictedUser, restricted, buttonView, position ->

            viewModel.setLoading(true)
            // Each toggle creates its own LiveData and observer, scoped to the view lifecycle.
            viewModel.toggleRestriction(restrictedUser.userId, restricted)
                .observe(viewLifecycleOwner, Observer<Resource<Boolean>> {
                    // A null result means this event was already handled, so the toggle has no
                    // further effect.
                    val success = it.getContentIfNotHandled()
                    if (success != null) {
                        if (success) {

                            // The cast lets the code change the list stored inside the view
                            // model's event in place. Later peeks, and the maxCount check below,
                            // then see the edit.
                            val users = viewModel.users().value!!.peekContent()!!.second as MutableList<UserModel>
                            if (restricted) {
                                users.add(restrictedUser)

                                // For example, if maxCount is 5 and this add makes the list size
                                // 5, the user has no one left to draw and a warning dialog is
                                // shown.
                                val currentCount: Int = users.size
                                val maxCount = viewModel.maxCount().value
                                if (currentCount == maxCount) {

                                    // the user can no longer draw anyone: warn, depending on whether the edited user is the signed-in one
                                    if (UserSession.getInstance().getUserId() == viewModel.userIdState().value) {
                                        OooopsOrganizerOrAssistantDialogFragment.newInstance()
                                            .show(
                                                childFragmentManager,
                                                "OooopsOrganizerOrAssistantDialogFragment"
                                            )
                                    } else {
                                        // The dialog is given the names of the user being edited,
                                        // not of the participant who was just toggled.
                                        OooopsDialogFragment.newInstance(
                                    user.firstName,
                                    user.lastName)
                                            .show(
                                                childFragmentManager,
                                                "OooopsDialogFragment"
                                            )
                                    }
                                }
                            } else {
                                users.remove(restrictedUser)
                            }
                        } else {
                            // When the server call fails, the checkbox is reverted only if its tag
                            // still holds this participant's id. A view that now shows another row
                            // is left alone.
                            if (buttonView.tag == restrictedUser.userId) {
                                buttonView.isChecked = !restricted
                            }
                        }
                    }
                })
        }

        // The load-state footer calls the adapter's retry when the user asks to reload a failed
        // page.
        binding.recyclerView.setAdapter(
                exchangeUserAdapter.withLoadStateFooter(
                AdapterRetryHandler(exchangeUserAdapter::retry)
            )
        )

        // This must come after the adapter is built, because the collector submits data to
        // exchangeUserAdapter.
        observeUsers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The warning dialog reports back under this key, and the result starts the save in
        // onChildFragmentResult.
        childFragmentManager.setFragmentResultListener(
            "OooopsOrganizerOrAssistantDialogFragment",
            this
        ) { requestKey: String, bundle: Bundle -> this.onChildFragmentResult(requestKey, bundle) }

        // Observed with the fragment's own lifecycle rather than the view's, so the observer is
        // registered once per fragment instance.
        viewModel.users().observe(
            this,
            Observer {
                val userAndRestrictions = it.getContentIfNotHandled()
                if (userAndRestrictions != null) {
                    bindUser(userAndRestrictions.first)
                }
            })

        // requireArguments throws if newInstance was not used. The ids are set after the observer
        // is registered, and the view model presumably loads users from them.
        val args = requireArguments()
        viewModel.exchangeIdState().setValue(args.getString("exchangeId"))
        viewModel.userIdState().setValue(args.getString("userId"))
    }

    private fun observeUsers() {

            if (::jobFilterExchangeUsers.isInitialized) {
                jobFilterExchangeUsers.cancel()
            }

            // A new trigger is created for each call and handed to pagingFlow. Its Boolean events
            // drive the loading indicator.
            val trigger = MutableLiveData<Resource<Boolean>>()
            trigger.observe(
            viewLifecycleOwner,
            Observer {
                val loading = it.getContentIfNotHandled()

                if (loading != null) {
                    // true shows child 1 right away. false is posted to the recycler view, so
                    // child 2 is shown only after the work already queued there has run.
                    if (loading) {
                        ViewUtils.setDisplayedChild(
                            binding.loadingIndicator,
                            1
                        )
                    } else {
                        binding.recyclerView.post {
                            ViewUtils.setDisplayedChild(
                                binding.loadingIndicator,
                                2
                            )
                        }
                    }
                }
            })

            // collectLatest drops the previous PagingData as soon as a newer one arrives. Because
            // the job runs in the view lifecycle scope, it also stops when the view is destroyed.
            jobFilterExchangeUsers = viewLifecycleOwner.lifecycleScope.launch {
                viewModel.pagingFlow(trigger)
                        .collectLatest { pagingData -> exchangeUserAdapter.submitData(pagingData) }
            }

    }

    /**
     * The progress dialog is hidden on any emission, but the sheet is dismissed only when the save
     * reports true. A false result leaves the sheet open.
     */
    private fun onChildFragmentResult(key: String?, result: Bundle?) {

        DialogHelper.showProgress(context)
        viewModel.save(requireContext())
            .observe(viewLifecycleOwner, Observer<Resource<Boolean>> {
                DialogHelper.hideProgress()
                val saved = it.getContentIfNotHandled()
                if (saved != null) {
                    if (saved) {
                        dismiss()
                    }
                }
            })
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The parent gets a refresh flag under this key only if the view model reports edits, so
        // closing the sheet with no changes triggers no reload.
        if (viewModel.hasChanges()) {
            setFragmentResult(
                "EditDrawRestrictionsFragment",
                bundleOf(
                    "refresh" to true
                )
            )
        }

        super.onDismiss(dialog)
    }

    companion object {
        /**
         * Builds the sheet with both ids in its arguments, which onCreate reads through
         * requireArguments.
         */
        fun newInstance(
            exchangeId: String,
            userId: String
        ): DialogFragment {
            val editDrawRestrictionsFragment = EditDrawRestrictionsFragment()
            val args = bundleOf(
                    "exchangeId" to exchangeId,
                    "userId" to userId
            )
            editDrawRestrictionsFragment.arguments = args
            return editDrawRestrictionsFragment
        }
    }
}
