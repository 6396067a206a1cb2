/*
 * Displays a user's wishlists as a paged two-column grid, with an avatar, a title built from the
 * first name, a share action and a poke panel. onCreate registers observers on the fragment-scoped
 * WishlistViewModel and seeds userId and userFirstName from the arguments written by newInstance.
 * onViewCreated binds the views, routes avatar and wishlist clicks to the activity-scoped
 * ActionsViewModel, and starts coroutines that feed paging data into the adapter. The first name
 * held in the view model is read by both phases to build titles and poke texts.
 */
package com.brivato.feature.userwishlists

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.WishlistWrapper
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import databinding.UserWishlistsBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import q8.AdapterRetryHandler
import i6.DialogHelper
import wishlists.ActionsViewModel
import wishlists.UserWishlistAdapter
import wishlists.WishlistViewModel

class UserWishlistsFragment : Fragment(R.layout.user_wishlists) {

    private val wishlistViewModel: WishlistViewModel by viewModels()
    private val actionsViewModel: ActionsViewModel by activityViewModels()

    private lateinit var binding: UserWishlistsBinding
    private lateinit var userWishlistAdapter: UserWishlistAdapter

    private fun refreshAdapter() {
        userWishlistAdapter.refresh()
    }

    /**
     * Sets the title only the first time a name becomes known, so a name already taken from the
     * arguments keeps the title set in onViewCreated. This path updates the body title but not the
     * toolbar title.
     */
    private fun bindUser(user: UserModel) {
        ViewUtils.loadAvatar(user, binding.shapeableImageViewAvatar, binding.avatarPlaceholder)

        if (wishlistViewModel.userFirstName == null) {
            wishlistViewModel.userFirstName = user.firstName
            binding.title.text = getString(R.string.wishlist_title, user.firstName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These observers use binding, which is assigned only in onViewCreated. LiveData delivers
        // to the fragment only once it is started, which comes after the view has been created.
        wishlistViewModel.user.observe(this) {
            it.getContentIfNotHandled()?.let { user -> bindUser(user) }
        }

        // A true value swaps the state view to child 2 after pokeEnabled reports. A false value
        // shows child 1. An event with no unhandled content changes nothing.
        wishlistViewModel.isOwner.observe(this) {
            val isOwner = it.getContentIfNotHandled()
            if (isOwner != null) {
                if (isOwner) {
                    // When poking is disabled, the button and subtitle become INVISIBLE rather
                    // than GONE, so they keep their space in the layout.
                    wishlistViewModel.pokeEnabled.observe(this) { resource ->
                        val isEnabled = resource.getContentIfNotHandled()
                        if (isEnabled != null) {
                            binding.pokeLayout.wishlistCount.text =
                                getString(R.string.poke_user_wishlist_count, wishlistViewModel.userFirstName)

                            with(binding.pokeLayout) {
                                if (isEnabled) {
                                    materialButtonPoke.visibility = View.VISIBLE
                                    pokeText.text = getString(R.string.poke_user_subtitle, wishlistViewModel.userFirstName)
                                    pokeText.visibility = View.VISIBLE
                                } else {
                                    materialButtonPoke.visibility = View.INVISIBLE
                                    pokeText.visibility = View.INVISIBLE
                                }
                            }

                            ViewUtils.setDisplayedChild(binding.stateView, 2)
                        }
                    }
                } else {
                    ViewUtils.setDisplayedChild(binding.stateView, 1)
                }
            }
        }

        // requireArguments throws if the fragment was not created with arguments, as newInstance
        // does.
        val arguments = requireArguments()
        wishlistViewModel.userId.value = arguments.getString("userId")
        wishlistViewModel.userFirstName = arguments.getString("userFirstName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = UserWishlistsBinding.bind(view)

        val onBackClick = object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }

        binding.toolbar.setNavigationOnClickListener(onBackClick)

        // Without a name from the arguments, both titles stay unset until bindUser supplies one.
        wishlistViewModel.userFirstName?.let {
            val title = getString(R.string.wishlist_title, wishlistViewModel.userFirstName)
            binding.toolbar.title = title
            binding.title.text = title
        }

        // Show user profile page.

        ViewUtils.setOnClick(binding.shapeableImageViewAvatar) {
            // If no user has been loaded yet, it falls back to a UserModel built from the userId
            // alone, so the click is still forwarded.
            val user = wishlistViewModel.user.value?.peekContent()
            actionsViewModel.userClicks.value = Resource(user ?: UserModel(wishlistViewModel.userId.value))
        }

        // Initialize share button.

        ViewUtils.setOnClick(binding.textViewShareWishlists) {
            wishlistViewModel.share(requireContext())
        }

        // Setup the adapter and the recycler view.

        binding.content.swipeRefresh.setOnRefreshListener {
            refreshAdapter()
        }

        binding.content.wishlistsList.layoutManager = GridLayoutManager(context, SPAN_COUNT)

        // The adapter passes back the clicked wishlist and its position, and they are forwarded as
        // a pair for the activity to handle.
        userWishlistAdapter = UserWishlistAdapter(WishlistDiffCallback()) { wishlist, wishlistIndex ->
            actionsViewModel.wishlistClicks.value = Resource(Pair(wishlist, wishlistIndex))
        }

        // The footer's retry button calls the adapter's retry, which repeats only the load that
        // failed.
        binding.content.wishlistsList.adapter = userWishlistAdapter.withLoadStateFooter(
            AdapterRetryHandler(userWishlistAdapter::retry)
        )

        viewLifecycleOwner.lifecycleScope.launch {
            // The spinner tracks only the refresh state. For example, a Loading refresh shows it,
            // while an append in progress leaves it hidden.
            userWishlistAdapter.loadStateFlow.collectLatest {
                binding.content.swipeRefresh.isRefreshing = it.refresh is LoadState.Loading
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a pending submitData when newer PagingData arrives, so only
            // the latest generation is shown.
            wishlistViewModel.getPagingData().collectLatest {
                userWishlistAdapter.submitData(it)
            }
        }

        // Poke the user.

        ViewUtils.setOnClick(binding.pokeLayout.materialButtonPoke) {
            DialogHelper.showProgress(context)

            // Any emission hides the progress dialog. Only a true result shows the toast and
            // disables the button, so a false result leaves it enabled for another try.
            wishlistViewModel.pokeResult.observe(viewLifecycleOwner) {
                DialogHelper.hideProgress()

                val result = it.getContentIfNotHandled()
                if (result != null) {
                    if (result) {
                        ViewUtils.showToast(context, R.string.poke_sent)
                        binding.pokeLayout.materialButtonPoke.isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * Two entries are the same item when their wishlistId matches, and their contents match when
     * the wrappers are equal.
     */
    class WishlistDiffCallback : DiffUtil.ItemCallback<WishlistWrapper>() {

        override fun areContentsTheSame(oldItem: WishlistWrapper, newItem: WishlistWrapper): Boolean {
            return haveSameContent(oldItem, newItem)
        }

        override fun areItemsTheSame(oldItem: WishlistWrapper, newItem: WishlistWrapper): Boolean {
            return haveSameId(oldItem, newItem)
        }

        private fun haveSameContent(oldItem: WishlistWrapper, newItem: WishlistWrapper): Boolean {
            return oldItem == newItem
        }

        private fun haveSameId(oldItem: WishlistWrapper, newItem: WishlistWrapper): Boolean {
            return oldItem.wishlist.wishlistId == newItem.wishlist.wishlistId
        }
    }

    companion object {

        private const val SPAN_COUNT = 2

        /**
         * The keys must match the ones read in onCreate. A null userFirstName leaves the title to
         * be filled by bindUser.
         */
        fun newInstance(userId: String, userFirstName: String?) = UserWishlistsFragment().also {
            it.arguments = bundleOf(
                "userId" to userId,
                "userFirstName" to userFirstName
            )
        }
    }
}
