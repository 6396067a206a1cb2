/*
 * Shows one user's profile and passes the user's actions to an activity-scoped view model that the
 * host reacts to. In onCreate the fragment subscribes to its own view model's one-shot events
 * (loading, user data, mailing address, follow state) and to the shared refresh event, then passes
 * in the "userId" and "goBackOnSendMessage" arguments. onViewCreated binds the views, sets
 * localized labels and wires the buttons. The onCreate observers read binding, which works because
 * LiveData only delivers to a started owner, and the fragment starts after onViewCreated.
 */
package com.brivato.feature.profile

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.MailingAddressModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.UserPermissionsModel
import com.brivato.util.Resource
import com.brivato.util.onClick
import i6.DialogHelper
import com.brivato.util.ViewUtils
import i7.MessageRequest
import l7.ProfileActionViewModel
import l7.ProfileViewModel
import localization.LocalizedStrings
import v5.LayoutIds
import w5.FragmentProfileBinding

class UserProfileFragment: Fragment(LayoutIds.FRAGMENT_PROFILE)  {
    private lateinit var binding: FragmentProfileBinding
    /**
     * Scoped to this fragment, so each profile screen has its own user data and follow state.
     */
    private val profileViewModel: ProfileViewModel by viewModels()
    /**
     * Shared by every fragment in the activity; navigation requests such as opening wishlists,
     * friends or a message are posted here for the host to act on.
     */
    private val actionViewModel: ProfileActionViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getContentIfNotHandled returns the content only once, so each refresh event reloads the
        // profile a single time even if the observer is attached again.
        actionViewModel.refreshEvent.observe(this) {
            it.getContentIfNotHandled()?.let {
                profileViewModel.refresh()
            }
        }
        profileViewModel.isLoading.observe(this) {
            it.getContentIfNotHandled()?.let {
                binding.refreshLayout.isRefreshing = it
            }
        }
        profileViewModel.userData.observe(this) {
            it.getContentIfNotHandled()?.let { data ->
                showUser(data.first, data.second)
            }
        }
        profileViewModel.mailingAddress.observe(this) {
            it.getContentIfNotHandled()?.let { mailingAddress ->
                showMailingAddress(mailingAddress)
            }
        }
        // followContainer child 1 is shown for true and child 2 for false; child 0 is used while a
        // follow change is pending.
        profileViewModel.isFollowing.observe(this) {
            it.getContentIfNotHandled()?.let { following ->
                ViewUtils.setDisplayedChild(binding.followContainer,
                    if (following) 1 else 2)
            }
        }
        // requireArguments throws if the fragment was created without arguments, so newInstance
        // must be used; the user id is set after the observers are registered.
        requireArguments().run {
            profileViewModel.userId.value = getString("userId")
            profileViewModel.setGoBackOnSendMessage(getBoolean("goBackOnSendMessage"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentProfileBinding.bind(view)

        binding.toolbar.setNavigationOnClickListener(object: DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        })
        binding.refreshLayout.setOnRefreshListener {
            profileViewModel.refresh()
        }

        // Each click adds a new observer to the LiveData returned by setFollowing, tied to the
        // view lifecycle so it is removed when the view is destroyed.
        binding.materialButtonFollowing.onClick {
            ViewUtils.setDisplayedChild(binding.followContainer, 0)
            // Child 0 stays visible until the result arrives; the emitted flag then picks child 1
            // or 2, and followLoading on the shared model is reset to false.
            profileViewModel.setFollowing(false).observe(viewLifecycleOwner) {
                it.getContentIfNotHandled()?.let { following ->
                    if (following) {
                        ViewUtils.setDisplayedChild(binding.followContainer, 2)
                    }
                    else ViewUtils.setDisplayedChild(binding.followContainer, 1)
                    actionViewModel.followLoading.value = Resource(false)
                }
            }
        }
        binding.materialButtonFollow.onClick {
            ViewUtils.setDisplayedChild(binding.followContainer, 0)
            profileViewModel.setFollowing(true).observe(viewLifecycleOwner) {
                it.getContentIfNotHandled()?.let { following ->
                    if (following) {
                        ViewUtils.setDisplayedChild(binding.followContainer, 1)
                    }
                    else ViewUtils.setDisplayedChild(binding.followContainer, 2)
                    actionViewModel.followLoading.value = Resource(false)
                }
            }
        }
        // The lookup can return null, and then the label from the layout is kept.
        LocalizedStrings.getString("Profile", "FriendMainOptions", "wishlists-option-label")?.let {
            binding.materialButtonViewWishlists.text = it
        }
        // If user data has not loaded yet, a UserModel holding only the user id is posted instead.
        binding.materialButtonViewWishlists.onClick {
            actionViewModel.openWishlists.value = Resource(
                profileViewModel.userData.value?.data?.first
                ?: UserModel(profileViewModel.userId.value))
        }
        LocalizedStrings.getString("Profile", "FriendSecondaryOptions", "send-message-option-label")?.let {
            binding.materialButtonSendMessage.text = it
        }
        binding.materialButtonSendMessage.onClick {
            // When the fragment was opened with goBackOnSendMessage, as reported by shouldGoBack,
            // it navigates back and posts no sendMessage request.
            if (profileViewModel.shouldGoBack()) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
                return@onClick
            }
            actionViewModel.sendMessage.value = Resource(MessageRequest(
                profileViewModel.userData.value?.data?.first
                    ?: UserModel(profileViewModel.userId.value),
                true
            ))
        }
        LocalizedStrings.getString("Profile", "FriendSecondaryOptions", "poke-option-label")?.let {
            binding.buttonRequestToWish.text = it
        }
        binding.buttonRequestToWish.onClick {
            val friend = profileViewModel.userData.value?.data?.first
            val friendFirstName = friend?.firstName
            val questionText = "Are you sure you'd like to request a Wish from $friendFirstName?"
            // The request runs only after the user confirms in the dialog.
            DialogHelper.showConfirmDialog(context, null, questionText,
                null, "request", "nevermind", { _, _ ->
                    DialogHelper.showProgress(context)
                    // The progress dialog is hidden on every emission, but the toast appears only
                    // when the unhandled content is true.
                    profileViewModel.sendRequest().observe(viewLifecycleOwner) { resource ->
                        DialogHelper.hideProgress()
                        resource.getContentIfNotHandled()?.let {
                            if (it) {
                                ViewUtils.showToast(context, null,
                                    "requested")
                            }
                        }
                    }
            })
        }
        LocalizedStrings.getString("Profile", "FriendSecondaryOptions", "friends-option-label")?.let {
            binding.materialButtonViewFriends.text = it
        }
        binding.materialButtonViewFriends.onClick {
            actionViewModel.openFriends.value = Resource(
                profileViewModel.userData.value?.data?.first
                    ?: UserModel(profileViewModel.userId.value))
        }
    }

    private fun showMailingAddress(mailingAddress: MailingAddressModel) {
        binding.mailingAddress.text = mailingAddress.block(context)
    }

    /**
     * Called with the user and permissions pair from userData; switching contentContainer to child
     * 1 reveals the profile once data has arrived.
     */
    private fun showUser(user: UserModel, permissions: UserPermissionsModel) {
        binding.toolbar.title = user.buildName()
        ViewUtils.loadAvatar(user, binding.avatar, binding.avatarPlaceholder)
        val birthday = user.birthday()
        // An empty or null birthday hides the view, so no blank line is left.
        if (TextUtils.isEmpty(birthday)) {
            ViewUtils.hide(binding.birthday)
        } else {
            binding.birthday.text = birthday
            ViewUtils.show(binding.birthday)
        }
        // The button is only ever hidden here and never shown again, so after one result without
        // message permission it stays gone for the life of this view.
        if (!permissions.canSendMessage) {
            binding.materialButtonSendMessage.visibility = View.GONE
        }
        ViewUtils.setDisplayedChild(binding.contentContainer, 1)
    }

    companion object {
        /**
         * Builds the argument bundle that onCreate reads; goBackOnSendMessage defaults to false,
         * so a message button tap opens a message request unless the caller asks otherwise.
         */
        fun newInstance(userId: String, goBackOnSendMessage: Boolean = false) =
            UserProfileFragment().apply {
                arguments = bundleOf(
                    "userId" to userId,
                    "goBackOnSendMessage" to goBackOnSendMessage
                )
            }
    }
}
