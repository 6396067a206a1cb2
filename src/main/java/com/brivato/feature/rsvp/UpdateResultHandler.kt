/*
 * Handles an RSVP update result after hiding progress. A state flagged as an error opens an error
 * dialog with its message. Any other state posts update-done and a navigate request to the shared
 * view model, then navigates back.
 */
package com.brivato.feature.rsvp

import com.brivato.util.Resource
import i6.DialogHelper
import state.RsvpState

class UpdateResultHandler(private val fragment: RsvpFragment) {

    fun onUpdateResult(result: Resource<RsvpState?>) {
        DialogHelper.hideProgress()
        val data = result.data() ?: return
        // Comparing with true means a null error flag is handled as success.
        if (data.error() == true) {
            DialogHelper.showErrorDialog(
                fragment.context,
                "Error",
                data.errorMessage(),
                { _, _ -> },
                { _ -> }
            )
        } else {
            getSharedViewModel(fragment).updateDone()
                .p(com.brivato.util.Resource(Unit))
            getSharedViewModel(fragment).navigateRequest()
                .p(com.brivato.util.Resource(Unit))
            navigateBack(fragment)
        }
    }
}
