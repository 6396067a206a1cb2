package com.brivato.feature.dashboard

import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.feature.cropimage.ImageDialogFragment

internal class ImagePickerAction(val model: UserModel, val fragment: DashboardFragment) : Function0<Unit> {

    /**
     * Opens the image dialog; a default avatar only counts as an image when a non-empty local file exists.
     */
    fun operator() {
        // A non-default avatar URL always counts as an image.
        var hasImage = true
        if (model.imageUrlIsDefault) {
            val imageFile = photoViewModelOf(fragment).imageFile
            // A null or zero-length local file opens the dialog with hasImage false.
            if (imageFile == null || imageFile.length() <= 0) {
                hasImage = false
            }
        }
        ImageDialogFragment.newInstance("edit_user_image", "Profile Picture", hasImage)
            .show(fragment.childFragmentManager, "ImageDialogFragment")
    }

    override fun invoke() {
        operator()
    }
}
