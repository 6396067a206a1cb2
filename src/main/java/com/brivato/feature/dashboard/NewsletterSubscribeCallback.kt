/*
 * Handles the result of a newsletter subscription request. Only a non-null true result acts: it
 * optionally dismisses the closing prompt dialog, reloads the dashboard, then posts a confirmation
 * text to the dashboard ViewModel's messages.
 */
package com.brivato.feature.dashboard

import androidx.fragment.app.DialogFragment
import com.brivato.util.Resource
import i6.DialogHelper
import localization.LocalizedStrings
import r6.DashboardReloader

/**
 * Handles the newsletter subscription result: closes the prompt if requested,
 * reloads the dashboard and posts a confirmation message.
 */
internal class NewsletterSubscribeCallback(
    private val dismissPrompt: Boolean,
    private val fragment: DashboardFragment
) : Function1<Resource<Boolean>, Unit> {

    fun onResult(resource: Resource<Boolean>) {
        DialogHelper.hideProgress()
        // A null result stops here after hideProgress has already run; false stops on the next
        // check.
        val success = resource.data ?: return

        if (!success) return

        if (dismissPrompt) {
            val dialogFragment =
                fragment.childFragmentManager.findFragmentByTag("ClosingPromptFragment")
            if (dialogFragment is DialogFragment) {
                dialogFragment.dismiss()
            }
        }

        // Reload happens before the message is posted, and it runs even if no prompt dialog was
        // found.
        DashboardReloader.reload(dashboardViewModelOf(fragment))

        // The four keys select a nested localized entry; when the lookup returns null the literal
        // "joined the newsletter" is used instead.
        val message = LocalizedStrings.getString(
            "Dashboard",
            "CompleteProfileSection",
            "ProfileNewsletterOption",
            "success-notification-text"
        ) ?: "joined the newsletter"

        dashboardViewModelOf(fragment).messages.setValue(Resource(message))
    }

    override fun invoke(p1: Resource<Boolean>) {
        onResult(p1)
    }
}
