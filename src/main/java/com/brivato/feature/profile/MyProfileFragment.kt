/*
 * Shows the signed-in user's profile screen. It observes a view model shared with the host
 * activity for refresh state, user data and mailing address. Button taps are not handled here;
 * each one sets a new Resource on one of that model's click fields for other observers to act on.
 * Observers are registered in onCreate, while the view binding and click handlers are set up in
 * onViewCreated.
 */
package com.brivato.feature.profile

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.MailingAddressModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import helpers.ErrorLogger
import l7.MyProfileViewModel
import localization.LocalizedStrings
import v5.LayoutIds
import v5.UserSession
import w5.FragmentMyProfileBinding
import analytics.Analytics

class MyProfileFragment : Fragment(LayoutIds.MY_PROFILE_FRAGMENT) {
    private lateinit var binding: FragmentMyProfileBinding
    private val viewModel: MyProfileViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The spinner changes only when getContentIfNotHandled returns a non-null flag; a null
        // leaves it as it is.
        viewModel.refreshing.observe(this) { resource ->
            resource.getContentIfNotHandled()?.let { binding.swipeRefreshLayout.isRefreshing = it }
        }

        // A Resource without data is ignored, so the last user shown stays on screen.
        viewModel.user.observe(this) {
            it.data?.let { showUser(it) }
        }

        // As with the user, only a Resource carrying data updates the address text.
        viewModel.mailingAddress.observe(this) {
            it.data?.let { showMailingAddress(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMyProfileBinding.bind(view)

        // The debouncing listener keeps rapid repeated taps on the navigation icon from going back
        // more than once.
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                requireActivity().onBackPressed()
            }
        })

        // Pull-to-refresh only asks the view model to reload; the spinner state then comes back
        // through the refreshing observer.
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }

        ViewUtils.setOnClick(binding.textViewEditProfile) { viewModel.editProfileClicked.value = Resource(Unit) }

        // Each label keeps the layout's own text when getString returns null.
        val localizedStrings = LocalizedStrings
        localizedStrings.getString("Profile", "OwnerMainOptions", "wishlists-option-label")
            ?.let { binding.buttonMyWishlists.text = it }

        ViewUtils.setOnClick(
            binding.buttonMyWishlists
        ) {
            // This screen is left first, then the wishlist tap is posted to the shared model.
            requireActivity().onBackPressedDispatcher.onBackPressed()
            viewModel.myWishlistsClicked.value = Resource(Unit)
        }

        localizedStrings.getString("Profile", "OwnerSecondaryOptions", "friends-option-label")
            ?.let { binding.buttonMyFriends.text = it }

        ViewUtils.setOnClick(binding.buttonMyFriends) { viewModel.myFriendsClicked.value = Resource(Unit) }

        // While impersonating, the linked-accounts button is hidden and the switch-back row is
        // shown in its place; otherwise the row keeps whatever visibility the layout gives it.
        if (UserSession.getInstance().isImpersonating) {
            binding.materialButtonLinkedAccounts.visibility = View.GONE

            ViewUtils.setOnClick(
                binding.constraintLayoutSwitchBackToYourAccount
            ) { viewModel.switchBackToAccountClicked.value = Resource(Unit) }
            binding.constraintLayoutSwitchBackToYourAccount.visibility = View.VISIBLE
        } else {
            localizedStrings.getString("Profile", "OwnerMainOptions", "family-manager-option-label")
                ?.let { binding.materialButtonLinkedAccounts.text = it }

            ViewUtils.setOnClick(
                binding.materialButtonLinkedAccounts
            ) { viewModel.linkedAccountsClicked.value = Resource(Unit) }
        }

        localizedStrings.getString(
            "Profile",
            "OwnerSecondaryOptions",
            "gifts-i-gave-option-label")?.
            let { binding.buttonGiftsIGave.text = it }

        // An analytics failure is logged and swallowed so the tap still reaches the view model.
        ViewUtils.setOnClick(
            binding.buttonGiftsIGave
        ) {
            try {
                Analytics.getInstance().logEvent(
                    "ui_actions",
                    bundleOf(
                    "action" to "gifts_i_gave",
                    "source" to "my_profile")
                )
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }

            viewModel.giftsIGaveClicked.value = Resource(Unit)
        }

        localizedStrings.getString(
            "Profile",
            "OwnerSecondaryOptions",
            "gifts-recive-option-label")?.
            let { binding.buttonGiftsIReceived.text = it }

        ViewUtils.setOnClick(
            binding.buttonGiftsIReceived
        ) {
            try {
                Analytics.getInstance().logEvent(
                    "ui_actions",
                    bundleOf(
                    "action" to "gifts_i_received",
                    "source" to "my_profile")
                )
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }

            // Unlike the other taps, this posts a Resource holding an empty string instead of
            // Unit.
            viewModel.giftsIReceivedClicked.value = Resource("")
        }
    }

    private fun showMailingAddress(mailingAddress: MailingAddressModel) {
        // The address text comes from the model's block, built with the fragment's context.
        binding.textViewMailingAddress.text = mailingAddress.block(getContext())
    }

    private fun showUser(user: UserModel) {
        // The avatar image and its placeholder view are both passed in for ViewUtils to fill.
        ViewUtils.loadAvatar(user, binding.imageViewAvatar, binding.avatarPlaceholder)

        val birthday = user.birthday()
        // A null or empty birthday hides the field with INVISIBLE, which keeps its space in the
        // layout.
        if (TextUtils.isEmpty(birthday)) {
            binding.textViewBirthday.visibility = View.INVISIBLE
        } else {
            binding.textViewBirthday.text = birthday
            binding.textViewBirthday.visibility = View.VISIBLE
        }

        binding.textViewName.text = user.buildName()
    }

    companion object {
        /**
         * Builds the fragment with no arguments.
         */
        fun create(): MyProfileFragment {
            return MyProfileFragment()
        }
    }
}
