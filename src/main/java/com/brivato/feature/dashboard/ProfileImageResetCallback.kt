/*
 * Handles the result of resetting the user's profile image. On a true result it flags the model's
 * image as default, refreshes the avatar view, reloads the dashboard and shows a removal toast.
 */
package com.brivato.feature.dashboard

import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import i6.DialogHelper
import com.brivato.util.ViewUtils
import r6.DashboardReloader
import v5.StringIds2

internal class ProfileImageResetCallback(val model: UserModel, val fragment: DashboardFragment) : Function1<Resource<Boolean>, Unit> {

    /**
     * On success marks the avatar as default, refreshes it and reloads the dashboard.
     */
    fun resetAvatarUrl(value: Resource<Boolean>) {
        DialogHelper.hideProgress()
        if (value.data != null) {
            if (value.data) {
                // Set before onUserAvatarUpdated so the refresh sees the default flag;
                // ImagePickerAction then treats the user as having an image only if a non-empty
                // local file remains.
                model.imageUrlIsDefault = true
                onUserAvatarUpdated(fragment, model)
                DashboardReloader.reload(dashboardViewModelOf(fragment))
                ViewUtils.showToast(fragment.context, StringIds2.profileImageRemoved)
            }
        }
    }

    override fun invoke(value: Resource<Boolean>) {
        resetAvatarUrl(value)
    }
}
