/*
 * Result handler for a friend invitation request, invoked with a Resource of Boolean. A null or
 * false result only runs the hideProgress step; true additionally shows the invited toast and
 * removes the follow suggestion card using the list, view and inflater given at construction.
 */
package com.brivato.feature.dashboard

import android.view.LayoutInflater
import android.view.View
import com.brivato.util.Resource
import i6.DialogHelper
import com.brivato.util.ViewUtils
import v5.StringIds2

internal class FriendsInviteCallback(val fragment: DashboardFragment, val list: List<*>, val view: View, val inflater: LayoutInflater) : Function1<Resource<Boolean>, Unit> {

    /**
     * On success shows a confirmation and removes the follow suggestion card.
     */
    fun inviteFriendsResult(value: Resource<Boolean>) {
        // Called first, so it runs for every result, including null and false.
        DialogHelper.hideProgress()
        if (value.data != null) {
            if (value.data) {
                ViewUtils.showToast(fragment.context, StringIds2.friendsInvited)
                // Runs after the toast, and only when the data is exactly true.
                dismissFollowSuggestionCard(fragment, list, view, inflater)
            }
        }
    }

    override fun invoke(value: Resource<Boolean>) {
        inviteFriendsResult(value)
    }
}
