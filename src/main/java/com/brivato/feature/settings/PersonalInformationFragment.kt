/*
 * Lets the user edit their profile: first name, last name, email, a month-and-day birthday and a
 * profile photo. The user arrives through userViewModel.user, and bindUser fills the fields and
 * wires their handlers; the Save menu item then runs saveProfile, which validates, submits an edit
 * model and observes the outcome. Photo changes go through an ImageDialogFragment option result,
 * camera or gallery output lands in cache files posted to cropViewModel.imageResult, and a later
 * "edit_user_image" result reporting a crop shows cache file user_image.jpg. Successful saves and
 * photo removals are announced by posting to the activity-scoped cropViewModel.profileUpdated.
 */
package com.brivato.feature.settings

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.Birthday
import com.brivato.elfdroid.models.http.v1.UserEditModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.feature.cropimage.ImageDialogFragment
import com.brivato.util.FileUtils
import com.brivato.util.Resource
import com.brivato.util.onClick
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import databinding.FragmentPersonalInformationBinding
import i6.DialogHelper
import helpers.ErrorLogger
import i6.KeyboardUtils
import helpers.SimpleTextWatcher
import com.brivato.util.ViewUtils
import q6.CropImageModel
import res.ColorIds
import res.DimenIds
import v5.LayoutIds
import v5.StringIds
import v5.StyleIds
import v5.ViewIds
import android.util.Patterns
import viewmodels.CropViewModel
import viewmodels.UserViewModel
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.TimeZone

class PersonalInformationFragment : Fragment(LayoutIds.PERSONAL_INFORMATION) {
    /**
     * Assigned in onViewCreated; every listener and observer that touches it must run after the
     * view exists.
     */
    private lateinit var binding: FragmentPersonalInformationBinding

    /**
     * Registered at construction, as the Activity Result API requires before the fragment starts;
     * the bitmap is null when the camera is cancelled.
     */
    private val takePictureLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
            saveCapturedBitmap(bitmap)
        }

    /**
     * The uri is null when the user leaves the picker without choosing an image.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            onGalleryImagePicked(uri)
        }

    /**
     * Activity-scoped, so its LiveData is shared with other screens of the same activity, while
     * userViewModel lives only as long as this fragment.
     */
    private val cropViewModel: CropViewModel by activityViewModels()
    private val userViewModel: UserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The option dialog is shown on childFragmentManager, so its choice arrives here; the same
        // key registered below on the parent manager receives the crop outcome instead, and the
        // two never collide.
        childFragmentManager.setFragmentResultListener(
            "edit_user_image", this, ::onImageDialogResult)

        setFragmentResultListener("edit_user_image") { _, result ->
            val isCropped = result.getBoolean("result")
            if (isCropped) {
                // The camera's temporary file is no longer needed once a crop has succeeded.
                File(requireContext().cacheDir, "user_image_tmp.jpg").delete()

                userViewModel.imageFile = File(requireContext().cacheDir, "user_image.jpg")

                // A missing file reports length 0, so nothing is loaded and the initials stay
                // visible.
                if (userViewModel.imageFile!!.length() > 0) {
                    Picasso.get()
                        .load(userViewModel.imageFile!!)
                        .resizeDimen(DimenIds.THUMBNAIL_SIZE, DimenIds.THUMBNAIL_SIZE)
                        .memoryPolicy(MemoryPolicy.NO_STORE)
                        .into(binding.imageViewProfile)

                    ViewUtils.hide(binding.textViewInitials)
                }
            }
        }

        // Only emissions carrying data are bound; loading or error emissions leave the screen
        // unchanged.
        userViewModel.user.observe(this) {
            it.data?.let { user -> bindUser(user) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentPersonalInformationBinding.bind(view)

        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                KeyboardUtils.hideKeyboard(activity)
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        })

        binding.toolbar.setOnMenuItemClickListener(::onMenuItemSelected)
    }

    private fun onImageDialogResult(requestKey: String, result: Bundle) {
        // Option codes 0, 1 and 2 come from ImageDialogFragment; any other value is ignored.
        when (result.getInt("option")) {
            0 -> { //TAKE PICTURE
                takePictureLauncher.launch(null)
            }

            1 -> { //SELECT FROM GALLERY
                pickImageLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }

            2 -> { //REMOVE PHOTO
                DialogHelper.showConfirmDialog(
                    requireContext(),
                    null,
                    "Are you sure you want to remove the photo?",
                    StringIds.REMOVE,
                    ::onRemovePhotoConfirmed)
            }
        }
    }

    private fun onRemovePhotoConfirmed(dialogInterface: DialogInterface, i: Int) {
        // Assumes the user is loaded, which holds because the photo button is only wired in
        // bindUser.
        val user = userViewModel.user.value!!.data!!

        // With the default image nothing exists on the server, so only the local state is reset
        // without a request.
        if (user.imageUrlIsDefault) {
            onUserImageRemoved(user)

        } else {
            DialogHelper.showProgress(context)

            userViewModel.removeImageResult.observe(viewLifecycleOwner) {
                // Progress is hidden on every emission, but the image is cleared only when data is
                // true.
                DialogHelper.hideProgress()

                if (it.data == true) {
                    user.imageUrlIsDefault = true
                    onUserImageRemoved(user)

                    cropViewModel.profileUpdated.postValue(Resource(Unit))

                    ViewUtils.showToast(context, StringIds.PHOTO_REMOVED)
                }
            }
        }
    }

    private fun onUserImageRemoved(user: UserModel) {
        userViewModel.imageFile = null
        binding.imageViewProfile.setImageDrawable(null)
        binding.textViewInitials.text = user.firstNameLetter()
        ViewUtils.show(binding.textViewInitials)
    }

    private fun showImageDialog() {
        val user = userViewModel.user.value!!.data!!
        // With a server image there is always something to remove; with the default one only a
        // non-empty local crop counts, e.g. imageFile null gives false.
        val imageExists = if (user.imageUrlIsDefault) {
            userViewModel.imageFile != null && userViewModel.imageFile!!.length() > 0
        } else {
            true
        }
        ImageDialogFragment.newInstance("edit_user_image", "Profile Picture", imageExists)
            .show(childFragmentManager, "ImageDialogFragment")
    }

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        var isHandled = false

        if (item.itemId == ViewIds.MENU_SAVE) {
            isHandled = true

            saveProfile()
        }

        return isHandled
    }

    /**
     * Checks stop at the first failure and focus that field; the first name needs at least 2
     * characters after trimming, so " A " (trimmed length 1) is rejected.
     */
    private fun saveProfile() {
        if (ViewUtils.isEmpty(binding.editTextFirstName.text.toString()) ||
            TextUtils.getTrimmedLength(binding.editTextFirstName.text.toString()) < 2) {

            binding.textInputLayoutFirstName.error = "*Required"
            binding.editTextFirstName.requestFocus()

            return
        }

        val email = binding.editTextEmail.text.toString()

        if (ViewUtils.isEmpty(email)) {
            binding.textInputLayoutEmail.error = "*Required"
            binding.editTextEmail.requestFocus()

            return
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.textInputLayoutEmail.error = "Invalid Email"
            binding.editTextEmail.requestFocus()

            return
        }

        KeyboardUtils.hideKeyboard(activity)

        val user = userViewModel.user.value!!.data
        // Birthday edits are made directly on the user object by the date picker, so they reach
        // the server only through this copy of user.
        val editModel = UserEditModel(user)
        editModel.firstName = binding.editTextFirstName.text.toString()
        editModel.lastName = binding.editTextLastName.text.toString()
        editModel.email = email

        DialogHelper.showProgress(context)

        userViewModel
            .updateUser(requireContext(), editModel)
            .observe(viewLifecycleOwner) {
                DialogHelper.hideProgress()

                if (it.data == true) {
                    cropViewModel.profileUpdated.postValue(Resource(Unit))

                    ViewUtils.showToast(context, StringIds.PROFILE_SAVED)
                }
            }
    }

    /**
     * Can run on every user emission, re-applying the fields and handlers each time.
     */
    private fun bindUser(user: UserModel) {
        binding.toolbar.menu.findItem(ViewIds.MENU_SAVE).isVisible = true

        ViewUtils.loadAvatar(user, binding.imageViewProfile, binding.textViewInitials)

        binding.fabEditImage.onClick {
            showImageDialog()
        }

        binding.editTextFirstName.setText(user.firstName)
        binding.editTextFirstName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(p0: Editable?) {
                // Clears a validation error as soon as the user edits the field.
                if (binding.textInputLayoutFirstName.error != null) {
                    binding.textInputLayoutFirstName.error = null
                }
            }
        })
        binding.editTextLastName.setText(user.lastName)
        binding.editTextEmail.setText(user.email)
        binding.editTextEmail.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(p0: Editable?) {
                if (binding.textInputLayoutEmail.error != null) {
                    binding.textInputLayoutEmail.error = null
                }
            }
        })

        val birthday = user.birthday()
        binding.editTextBirthday.setText(birthday)
        if (!birthday.isNullOrBlank()) ViewUtils.show(binding.imageViewClearBirthday)

        binding.editTextBirthday.onClick {
            // DatePicker months are zero-based while the stored month is one-based, hence the -1
            // here and +1 when saving; stored month 3 opens at index 2, and the default index 7
            // opens August 1.
            var month = 7
            var day = 1
            if (!user.noBirthday()) {
                month = user.birthday.month.toInt() - 1
                day = user.birthday.day.toInt()
            }

            // The year is fixed at 2000 and the range is limited to that year, so only month and
            // day matter and, 2000 being a leap year, February 29 is selectable.
            val datePickerDialog = DatePickerDialog(
                requireContext(),
                StyleIds.DatePickerDialogStyle,
                null,
                2000,
                month,
                day)

            val datePicker = datePickerDialog.datePicker

            // Limit the picker to the year 2000, shifting the UTC bounds to local time
            val tz = TimeZone.getDefault()
            datePicker.minDate = Date(946684800000L - tz.getOffset(946684800000L)).time
            datePicker.maxDate = Date(978307199999L - tz.getOffset(978307199999L)).time

            // The constructor's date listener is null, so a date is applied only through this
            // Select button.
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Select") { _, _ ->
                datePicker.clearFocus()

                if (user.birthday == null) {
                    // A user without a birthday gets a fresh Birthday before month and day are
                    // written.
                    user.birthday = Birthday()
                }

                user.birthday.month = datePicker.month + 1
                user.birthday.day = datePicker.dayOfMonth

                binding.editTextBirthday.setText(user.birthday())
                ViewUtils.show(binding.imageViewClearBirthday)
            }

            try { //Hide year from date picker
                // Looks up the platform's year view by its system id; if the lookup fails the
                // error is logged and the picker still opens showing the year.
                val yearId = Resources.getSystem().getIdentifier("year", "id", "android")
                datePicker.findViewById<View>(yearId).visibility = View.GONE
            } catch (ex: Exception) { ErrorLogger.log(ex) }

            // The background is applied on show, when the dialog's view hierarchy exists; it
            // depends on the layout nesting three levels above the picker, and failures are only
            // logged.
            datePickerDialog.setOnShowListener {
                try {
                    ((it as DatePickerDialog).datePicker.parent.parent.parent as View)
                        .setBackgroundColor(
                            ResourcesCompat.getColor(
                                resources, ColorIds.datePickerBackground, requireContext().theme))
                } catch (ex: Exception) { ErrorLogger.log(ex) }
            }

            datePickerDialog.show()
        }

        binding.imageViewClearBirthday.onClick {
            // Clearing only changes the local user; the server sees it on the next Save.
            user.birthday = null
            binding.editTextBirthday.setText(null)
            ViewUtils.hide(binding.imageViewClearBirthday)
        }

        binding.editTextMailingAddress.onClick {
            // Only signals the click through the shared model; handling happens wherever
            // mailingAddressClicked is observed.
            cropViewModel.mailingAddressClicked.postValue(Resource(Unit))
        }

        ViewUtils.setDisplayedChild(binding.scrollView, 1)
    }

    private fun onGalleryImagePicked(uri: Uri?) {
        // Uses the same request key and target file name as the camera path, so both flows end in
        // the same crop result handling.
        FileUtils.saveToFile(
            uri, requireContext(), cropViewModel.imageResult, "edit_user_image", "user_image.jpg")
    }

    /**
     * Writes the photo as a quality-100 JPEG to a temporary cache file, replacing any earlier one,
     * then posts a crop request from that file to user_image.jpg; a cancelled capture posts
     * nothing.
     */
    private fun saveCapturedBitmap(bitmap: Bitmap?) {
        bitmap?.let {
            val file = File(requireContext().cacheDir, "user_image_tmp.jpg")
            file.delete()
            val outputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.close()

            cropViewModel.imageResult.postValue(Resource(CropImageModel(
                "edit_user_image",
                Uri.fromFile(file).toString(),
                File(requireContext().cacheDir, "user_image.jpg").toString())))
        }
    }

    companion object {
        /**
         * Takes no arguments; everything shown is loaded through userViewModel.
         */
        fun newInstance() = PersonalInformationFragment()
    }
}
