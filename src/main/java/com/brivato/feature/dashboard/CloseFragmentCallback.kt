/*
 * Result handler for a close-related request on the dashboard, invoked with a Resource of Boolean.
 * Only a non-null true result acts: it optionally dismisses the dialog tagged
 * "ClosingPromptFragment" from the fragment's child manager, then reloads the dashboard ViewModel.
 */
package com.brivato.feature.dashboard

import androidx.fragment.app.DialogFragment
import com.brivato.util.Resource
import i6.DialogHelper
import r6.DashboardReloader

internal class CloseFragmentCallback(val dismissPrompt: Boolean, val fragment: DashboardFragment) : Function1<Resource<Boolean>, Unit> {

    /**
     * On success closes the prompt dialog if requested and reloads the dashboard.
     */
    fun closeFragment(value: Resource<Boolean>) {
        // Runs before the result is inspected, so it also happens for null or false results.
        DialogHelper.hideProgress()
        if (value.data != null) {
            if (value.data) {
                if (dismissPrompt) {
                    // This local shadows the fragment field only inside this block; the reload
                    // below still receives the DashboardFragment field.
                    val fragment = fragment.childFragmentManager.findFragmentByTag("ClosingPromptFragment")
                    if (fragment is DialogFragment) {
                        fragment.dismiss()
                    }
                }
                // Runs on success whether or not the prompt was dismissed, and also when no
                // fragment with that tag exists.
                DashboardReloader.reload(dashboardViewModelOf(fragment))
            }
        }
    }

    override fun invoke(value: Resource<Boolean>) {
        closeFragment(value)
    }
}
