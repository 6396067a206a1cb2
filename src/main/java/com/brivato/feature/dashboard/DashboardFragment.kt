/*
 * Builds the home screen from one DashboardModel and turns its buttons into view model requests.
 * onViewCreated binds the views, observes the view model's LiveData and asks for a reload; each
 * dashboard value rebuilds every card in bindDashboard. A button tap calls a DashboardViewModel
 * method that returns a fresh LiveData of success or failure, observed for the view's lifetime and
 * handed to a callback class. The profile image flow runs from a child dialog's fragment result
 * through the camera or picker into a cached JPEG that is uploaded, and the top-level functions
 * let the callback classes reach the binding and view models.
 */
package com.brivato.feature.dashboard

import android.widget.Toast
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelLazy
import com.brivato.BrivatoActivity
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import com.brivato.util.onClick
import databinding.DashboardBinding
import helpers.fadeOut
import i6.DialogHelper
import i6.KeyboardUtils
import r6.DashboardReloader
import java.io.File

/**
 * The home: the user's photo and greeting, user search, the prompts still open (profile,
 * newsletter, poke friends, follow suggestions), a gift guide to shop and the child accounts.
 */
class DashboardFragment : Fragment(R.layout.fragment_dashboard) {

    private lateinit var binding: DashboardBinding

    internal val dashboardViewModel: DashboardViewModel by ViewModelLazy(DashboardViewModel::class,
        ActivityViewModelStoreProvider(this), ActivityViewModelFactoryProvider(this), ActivityCreationExtrasProvider(null, this))

    /**
     * The photo view model's owner is resolved lazily without synchronization, so it must only be
     * read from one thread.
     */
    private val photoOwner = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProvider(FragmentProvider(this)))
    internal val photoViewModel: PhotoViewModel by ViewModelLazy(PhotoViewModel::class,
        LazyViewModelStoreProvider(photoOwner), LazyViewModelFactoryProvider(this, photoOwner), LazyCreationExtrasProvider(null, photoOwner))

    /**
     * The preview bitmap is null when the user backs out, and then nothing is saved or uploaded.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let { uploadImage(saveImage(it)) }
    }

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { uploadImage(copyImage(it)) }
    }

    fun bindingOf(): DashboardBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to the fragment's own lifecycle rather than the view's; the option number the
        // dialog returns goes to onImageOption.
        childFragmentManager.setFragmentResultListener("edit_user_image", this) { _, result ->
            onImageOption(result.getInt("option"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DashboardBinding.bind(view)

        // Suggestions start only once two characters are typed.
        binding.searchInput.threshold = 2
        binding.searchInput.setAdapter(SearchSuggestionAdapter(this, requireContext()))

        // peekData reads the value without consuming it, so a recreated view binds the last
        // dashboard again; the one-shot observers below use getContentIfNotHandled, so a message
        // or empty state is acted on only once.
        dashboardViewModel.dashboard.observe(viewLifecycleOwner) { bindDashboard(it.peekData()) }
        dashboardViewModel.messages.observe(viewLifecycleOwner) { resource ->
            resource.getContentIfNotHandled()?.let { ViewUtils.showToast(context, null, it, Toast.LENGTH_LONG) }
        }
        dashboardViewModel.pokeCardVisible.observe(viewLifecycleOwner) { binding.cardPokeFriends.isVisible = it.peekData() }
        dashboardViewModel.emptyStateEvent.observe(viewLifecycleOwner) { resource ->
            resource.getContentIfNotHandled()?.let { binding.textViewFollowingEmpty.isVisible = true }
        }
        dashboardViewModel.refreshSignal.observe(viewLifecycleOwner) { resource ->
            resource.getContentIfNotHandled()?.let { DashboardReloader.reload(dashboardViewModel) }
        }
        // Set before reloading because load sends this tag with the dashboard request; outside a
        // BrivatoActivity it is null.
        dashboardViewModel.giftGuideTag = (activity as? BrivatoActivity)?.giftGuideTag
        DashboardReloader.reload(dashboardViewModel)
    }

    fun setPersonalizedGuidesVisible(visible: Boolean) {
        binding.personalizedGuides.isVisible = visible
    }

    /**
     * Runs for every new dashboard value, so each list is emptied with removeAllViews before its
     * rows are added; otherwise rows would pile up across reloads.
     */
    private fun bindDashboard(model: DashboardModel) {
        val inflater = layoutInflater
        binding.textViewGreeting.text = getString(R.string.dashboard_greeting, model.user.firstName)
        onUserAvatarUpdated(this, model.user)
        binding.profileImage.onClick(ImagePickerAction(model.user, this))

        binding.profileSection.root.isVisible = model.profileSectionVisible
        binding.profileSection.loadingView.isVisible = false
        binding.profileSection.buttonNewsletter.onClick {
            DialogHelper.showProgress(context)
            observe(dashboardViewModel.subscribeNewsletter(), NewsletterSubscribeCallback(false, this))
        }
        binding.profileSection.buttonClose.onClick {
            binding.profileSection.loadingView.isVisible = true
            observe(dashboardViewModel.closePrompt("profile"), ProfileSectionCallback(this))
        }

        // Pushing the value through pokeCardVisible lets the observer in onViewCreated show or
        // hide the card, and lets dismissPokeFriendCard hide it the same way later.
        dashboardViewModel.pokeCardVisible.value = Resource(model.pokeCardVisible)
        // A null list counts as empty, and this same list backs the suggestion rows, the invite
        // request and the poke callback.
        val friends = model.followSuggestions.orEmpty()
        binding.buttonClosePoke.onClick {
            DialogHelper.showProgress(context)
            observe(dashboardViewModel.closePrompt("poke"), CloseFragmentCallback(false, this))
        }
        binding.buttonPokeFriends.onClick {
            DialogHelper.showProgress(context)
            observe(dashboardViewModel.pokeFriends(), PokeFriendsCallback(this, friends, binding.cardPokeFriends, inflater))
        }

        binding.cardFollowSuggestions.isVisible = friends.isNotEmpty()
        binding.followSuggestionsList.removeAllViews()
        friends.forEach { addRow(binding.followSuggestionsList, it.buildName(), null, null) }
        binding.buttonInviteFriends.onClick {
            DialogHelper.showProgress(context)
            observe(dashboardViewModel.inviteFriends(friends.map { it.userId }),
                FriendsInviteCallback(this, friends, binding.cardFollowSuggestions, inflater))
        }

        val guides = model.giftGuideSuggestions.orEmpty()
        binding.cardGiftGuides.isVisible = guides.isNotEmpty()
        binding.giftGuidesList.removeAllViews()
        guides.forEach { addRow(binding.giftGuidesList, it.title, null, null) }
        binding.buttonFollowGuides.onClick {
            DialogHelper.showProgress(context)
            // Observed directly rather than through observe; each tap makes a new request and a
            // new LiveData.
            dashboardViewModel.followGiftGuides(guides.map { it.giftGuideId }).observe(viewLifecycleOwner) {
                GiftGuidesLoadCallback(this, guides, binding.cardGiftGuides, inflater).invoke(it)
            }
        }

        binding.giftsList.removeAllViews()
        binding.textViewGiftGuideTitle.text = model.giftGuide?.title
        // Gift rows appear only when a gift guide is present; without one the title is cleared and
        // the list stays empty.
        model.giftGuide?.let { guide ->
            model.gifts.orEmpty().forEach { gift ->
                addRow(binding.giftsList, gift.gift.title, getString(R.string.dashboard_buy), GiftBuyAction(gift, this, guide))
            }
        }

        binding.childAccountsList.removeAllViews()
        model.childAccounts.orEmpty().forEach { child ->
            addRow(binding.childAccountsList, child.child.buildName(), getString(R.string.dashboard_switch)) {
                DialogHelper.showProgress(context)
                dashboardViewModel.switchAccount(child).observe(viewLifecycleOwner) {
                    SwitchAccountCallback(this, child).invoke(it)
                }
            }
        }

    }

    private fun addRow(list: ViewGroup, title: String?, action: String?, onAction: (() -> Unit)?) {
        val row = layoutInflater.inflate(R.layout.dashboard_row, list, false)
        row.findViewById<TextView>(R.id.textViewRowTitle).text = title
        val button = row.findViewById<Button>(R.id.buttonRowAction)
        button.isVisible = onAction != null
        button.text = action
        onAction?.let { button.onClick(it) }
        list.addView(row)
    }

    /**
     * Casts the LiveData and the callback to Any? so one LiveDataObserverAdapter serves every
     * result type; the observer lasts only as long as the view.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> observe(result: LiveData<Resource<T>>, callback: (Resource<T>) -> Unit) {
        (result as LiveData<Any?>).observe(viewLifecycleOwner, LiveDataObserverAdapter(callback as (Any?) -> Unit))
    }

    private fun onImageOption(option: Int) {
        when (option) {
            // Option 0 opens the camera preview, 1 the picker for any image type, 2 resets the
            // photo; any other number is ignored.
            0 -> takePicture.launch(null)
            1 -> pickImage.launch("image/*")
            2 -> {
                DialogHelper.showProgress(context)
                // The reset callback needs the user of the last dashboard; with none loaded it
                // returns here.
                val user = dashboardViewModel.dashboard.value?.peekData()?.user ?: return
                observe(dashboardViewModel.resetProfileImage(), ProfileImageResetCallback(user, this))
            }
        }
    }

    private fun uploadImage(file: File) {
        // The file is kept on photoViewModel before the upload starts, and the avatar spinner
        // stays on until onUserAvatarUpdated hides it.
        photoViewModel.imageFile = file
        binding.profileLoading.isVisible = true
        DialogHelper.showProgress(context)
        observe(dashboardViewModel.uploadProfileImage(file), ProfileImageUploadCallback(this))
    }

    /**
     * Always the same cache path, so each new photo overwrites the previous one.
     */
    private fun imageFile() = File(requireContext().cacheDir, "user_image.jpg")

    /**
     * Written as JPEG at quality 90, matching the image/jpeg type the upload declares.
     */
    private fun saveImage(bitmap: Bitmap): File = imageFile().also { file ->
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /**
     * When the resolver gives no stream nothing is written and the file at that path is returned
     * as it is.
     */
    private fun copyImage(uri: Uri): File = imageFile().also { file ->
        requireContext().contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
    }

    companion object {
        fun newInstance(): DashboardFragment = DashboardFragment()
    }
}

internal fun dashboardViewModelOf(fragment: DashboardFragment): DashboardViewModel = fragment.dashboardViewModel

internal fun photoViewModelOf(fragment: DashboardFragment): PhotoViewModel = fragment.photoViewModel

/** Fades a card out and, once gone, shows the following empty state or reloads the home. */
internal fun dismissFollowSuggestionCard(fragment: DashboardFragment, list: List<*>, view: View, inflater: LayoutInflater) {
    view.fadeOut(FollowingEmptyStateCallback(list, fragment))
}

internal fun dismissPokeFriendCard(fragment: DashboardFragment, list: List<*>, view: View, inflater: LayoutInflater) {
    // Once faded out, the poke card is hidden through pokeCardVisible rather than by the view
    // itself.
    view.fadeOut { dashboardViewModelOf(fragment).pokeCardVisible.value = Resource(false) }
}

internal fun onUserAvatarUpdated(fragment: DashboardFragment, user: UserModel) {
    val binding = fragment.bindingOf()
    binding.profileLoading.isVisible = false
    // A default avatar is passed as null instead of its URL, and the upload spinner is hidden
    // first.
    KeyboardUtils.loadImage(if (user.imageUrlIsDefault) null else user.imageUrl, binding.profileImage, R.dimen.dashboard_profile_image)
}
