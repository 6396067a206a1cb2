/*
 * Result handler for a poke friends request, invoked with a Resource of Boolean. On a true result
 * it shows a localized success toast and removes the poke card using the list, view and inflater
 * captured at construction; null or false results only run hideProgress.
 */
package com.brivato.feature.dashboard

import android.view.LayoutInflater
import android.view.View
import com.brivato.util.Resource
import i6.DialogHelper
import com.brivato.util.ViewUtils
import localization.LocalizedStrings

internal class PokeFriendsCallback(val fragment: DashboardFragment, val list: List<*>, val view: View, val inflater: LayoutInflater) : Function1<Resource<Boolean>, Unit> {

    /**
     * On success shows the confirmation message and removes the poke card.
     */
    fun pokeFriendsResult(value: Resource<Boolean>) {
        // Runs before the null and false checks, so it covers every outcome.
        DialogHelper.hideProgress()
        if (value.data != null) {
            if (value.data) {
                val context = fragment.context
                // Looks up the success text by four nested keys; a null lookup falls back to
                // "requested".
                var str = LocalizedStrings.getString("Dashboard", "DashboardFriendsSection", "PokeFriendsCard", "poke-success-message")
                if (str == null) {
                    str = "requested"
                }
                ViewUtils.showToast(context, null, str)
                // Called after the toast, so the card is removed only once the message has been
                // requested.
                dismissPokeFriendCard(fragment, list, view, inflater)
            }
        }
    }

    override fun invoke(value: Resource<Boolean>) {
        pokeFriendsResult(value)
    }
}
