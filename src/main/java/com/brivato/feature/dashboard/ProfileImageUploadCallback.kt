/*
 * Handles the result of a profile image upload. On success it loads the locally chosen file into
 * the profile image view with Picasso, hides the loading view, clears the photo ViewModel's file,
 * reloads the dashboard and shows a toast.
 */
package com.brivato.feature.dashboard

import com.brivato.util.Resource
import com.squareup.picasso.Picasso
import com.squareup.picasso.MemoryPolicy
import i6.DialogHelper
import com.brivato.util.ViewUtils
import r6.DashboardReloader
import v5.ImageSizes
import v5.StringIds2

internal class ProfileImageUploadCallback(val fragment: DashboardFragment) : Function1<Resource<Boolean>, Unit> {

    /**
     * On success shows the uploaded image from the local file and reloads the dashboard.
     */
    override fun invoke(value: Resource<Boolean>) {
        DialogHelper.hideProgress()
        if (value.data != null) {
            if (value.data) {
                val picasso = Picasso.get()
                // Requires the photo ViewModel to still hold the uploaded file; the !! throws if
                // it was cleared before this result arrives.
                val imageFile = photoViewModelOf(fragment).imageFile!!
                val size = ImageSizes.PROFILE
                val groupProfileImage = fragment.bindingOf().profileImage
                // Resizes to a square ImageSizes.PROFILE on each side, and NO_STORE keeps the
                // decoded bitmap out of Picasso's memory cache.
                picasso.load(imageFile)
                    .resize(size, size)
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .into(groupProfileImage)
                ViewUtils.gone(fragment.bindingOf().profileLoading)
                // Cleared only after the load request has been built from the file, so the image
                // shown is not affected.
                photoViewModelOf(fragment).imageFile = null
                DashboardReloader.reload(dashboardViewModelOf(fragment))
                ViewUtils.showToast(fragment.context, StringIds2.profileImageUpdated)
            }
        }
    }
}
