/*
 * Handles the result of a profile section update. On a true result it hides the section's loading
 * view and clears the UserSession cache; other results only run hideProgress.
 */
package com.brivato.feature.dashboard

import com.brivato.util.Resource
import i6.DialogHelper
import com.brivato.util.ViewUtils
import v5.UserSession

internal class ProfileSectionCallback(val fragment: DashboardFragment) : Function1<Resource<Boolean>, Unit> {

    /**
     * On success hides the profile section spinner and clears the session cache.
     */
    fun profileSectionUpdateResult(value: Resource<Boolean>) {
        DialogHelper.hideProgress()
        if (value.data != null) {
            if (value.data) {
                ViewUtils.gone(fragment.bindingOf().profileSection.loadingView)
                // Runs only on success, so the session cache is left untouched when the update
                // fails or returns null.
                UserSession.getInstance().clearCache()
            }
        }
    }

    override fun invoke(value: Resource<Boolean>) {
        profileSectionUpdateResult(value)
    }
}
