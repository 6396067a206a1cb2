/*
 * Starts joining the exchange for a chosen user. If that user is already the session user, the
 * exchange objects are bound straight away. Otherwise a confirm dialog asks before switching. On
 * OK, progress is shown and the switch is requested from the user view model. A
 * SwitchResultHandler then observes the outcome and finishes the join.
 */
package com.brivato.feature.rsvp

import android.content.DialogInterface
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.elfdroid.models.http.v1.UserModel
import i6.DialogHelper
import v5.UserSession

class ConfirmJoinAction(
    private val user: UserModel,
    private val fragment:
    RsvpFragment, private val exchangeObjects:
    ExchangeObjectsModel
) : Function0<Unit> {
    override fun invoke(): Unit {
        confirmJoin()
    }

    fun confirmJoin() {
        // Matching user ids means the signed-in user joins directly, with no dialog and no switch.
        if (UserSession.current().userId == user.userId) {
            bindExchangeObjects(fragment, exchangeObjects)
        } else {
            DialogHelper.showConfirmDialog(
                fragment.context,
                "Confirm",
                "You will be switched to ${user.buildName()} before joining the gift exchange.",
                null,
                "OK",
                "Cancel",
                fun(di: DialogInterface, i: Int) {
                    onSwitchConfirmed(fragment,user, exchangeObjects, di, i)
                }
            )
        }
    }

    // Switches to the chosen user first; joining continues once the switch result arrives.
    private fun onSwitchConfirmed(
        fragment: RsvpFragment,
        user: UserModel,
        exchangeObjects: ExchangeObjectsModel,
        di: DialogInterface,
        i: Int
    ) {
        DialogHelper.showProgress(fragment.context)
        val switchResult = getUserViewModel(fragment).switchUser(user)
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        val handler = SwitchResultHandler(fragment, exchangeObjects, user)
        // Observing with the view lifecycle owner stops delivery once the fragment's view is
        // destroyed.
        switchResult.observe(viewLifecycleOwner) { handler.onSwitchResult(it) }
    }
}
