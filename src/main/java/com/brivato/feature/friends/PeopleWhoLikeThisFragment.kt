/*
 * Shows a bottom sheet with a paged list of the users who liked one feed item. The feed and event
 * ids from newInstance are written into the fragment-scoped FeedViewModel in onCreate, before any
 * view exists. onViewCreated then builds the adapter and starts collecting pages through
 * observeState. Tapping a user closes the sheet and hands that user to the activity-scoped
 * FriendsViewModel. A follow action watches the result of FeedViewModel.follow, then shows a toast
 * and redraws that row.
 */
package com.brivato.feature.friends

import social.FeedViewModel
import social.FriendAdapter
import social.FriendsViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivato.util.Resource
import com.brivato.util.onClick
import com.brivato.util.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import q8.AdapterRetryHandler
import q8.FriendComparator
import v5.LayoutIds
import v5.StringIds
import databinding.PeopleWhoLikeThisBinding

class PeopleWhoLikeThisFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to this fragment, so a new sheet gets fresh feed state, while friendsViewModel is
     * shared with the host activity and still holds the selected user after dismiss.
     */
    private val feedViewModel: FeedViewModel by viewModels()

    private val friendsViewModel: FriendsViewModel by activityViewModels()
    private lateinit var binding: PeopleWhoLikeThisBinding
    private lateinit var userAdapter: FriendAdapter
    /**
     * Kept so that observeState can cancel any earlier collection before it starts another,
     * leaving only one collector on the adapter.
     */
    private var jobFilterUsers: Job? = null
    companion object {
        private const val ARG_FEED_ID = "feedId"
        private const val ARG_EVENT_ID = "eventId"

        /**
         * The ids travel in the arguments Bundle, so they survive the fragment being recreated;
         * onCreate reads them back with the same keys.
         */
        fun newInstance(feedId: String, eventId: String): DialogFragment =
            PeopleWhoLikeThisFragment().apply {
                arguments = bundleOf(
                    ARG_FEED_ID to feedId,
                    ARG_EVENT_ID to eventId
                )
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no arguments were set, so this fragment must be built through
        // newInstance.
        requireArguments().apply {
            feedViewModel.feedId.value=getString(ARG_FEED_ID)
            feedViewModel.eventId.value=getString(ARG_EVENT_ID)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.people_who_like_this, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding= PeopleWhoLikeThisBinding.bind(view)
        binding.imageViewClose.onClick { dismiss() }

        binding.recyclerView.layoutManager=LinearLayoutManager(context)

        // The first lambda handles a tap on a row and the trailing lambda handles follow.
        userAdapter = FriendAdapter(FriendComparator, {
            dismiss()
            friendsViewModel.loading.value=Resource(false)
            friendsViewModel.selectedUser.value=Resource(it.user)

        }) { user ->
            feedViewModel.follow(user).observe(viewLifecycleOwner) {
                // Results with null data are ignored; once data arrives, the toast text follows
                // user.following, and only the row at user.position is redrawn.
                if(it.data!=null){
                    ViewUtils.showToast(context,if(user.following) StringIds.following_message else StringIds.not_following_message)
                    userAdapter.notifyItemChanged(user.position)
                    friendsViewModel.followLoading.value=Resource(false)
                }
            }

        }

        // The load-state footer's retry button calls back into the adapter's own retry.
        binding.recyclerView.adapter = userAdapter.withLoadStateFooter(AdapterRetryHandler(userAdapter::retry))

        observeState()
    }

    private fun observeState() {
        jobFilterUsers?.cancel()
        val paginationLoading = MutableLiveData<Resource<Boolean>>()
        paginationLoading.observe(viewLifecycleOwner){
            it.data?.let { showLoading->
                // state 1 while a page is loading, 2 once it is done
                if (showLoading)
                    ViewUtils.setDisplayedChild(binding.loadingView, 1)
                else binding.recyclerView.post {
                    ViewUtils.setDisplayedChild(binding.loadingView, 2)
                }
            }
        }

        // Launched in the view lifecycle scope, so collection stops when the view is destroyed,
        // even while the fragment itself lives on.
        jobFilterUsers = viewLifecycleOwner.lifecycleScope.launch {
            feedViewModel.pagingFlow(paginationLoading).collect {
                userAdapter.submitData(it)
            }
        }
    }





}
