/*
 * Finishes a user switch started from the join confirmation. A true result notifies the shared
 * view model that the user switched and binds the exchange objects. A false result hides progress
 * and shows a long toast asking to retry later.
 */
package com.brivato.feature.rsvp

import android.widget.Toast
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import i6.DialogHelper

class SwitchResultHandler(
    private val fragment: RsvpFragment,
    private val exchangeObjects: ExchangeObjectsModel,
    private val user: UserModel
) {
    fun onSwitchResult(result: Resource<Boolean>) {
        // Progress is hidden here only for a result without data; on a true result the dialog is
        // left showing while the binding runs.
        if (result.peekData() == null) {
            DialogHelper.hideProgress()
        }
        val switched = result.data() ?: return
        if (switched) {
            getSharedViewModel(fragment).userSwitched()
                .p(Resource(Unit))
            bindExchangeObjects(fragment, exchangeObjects)
        } else {
            DialogHelper.hideProgress()
            Toast.makeText(
                fragment.context,
                "Switching to " + user.buildName() + " has failed! Please, try again a little bit later",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
