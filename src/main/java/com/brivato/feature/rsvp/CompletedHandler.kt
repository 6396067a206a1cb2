/*
 * Hides the progress dialog when an RSVP completes. Only when the result holds state does it post
 * update-done to the shared view model and remove the child view.
 */
package com.brivato.feature.rsvp

import android.view.View
import com.brivato.util.Resource
import i6.DialogHelper
import state.RsvpState

class CompletedHandler(
    private val fragment: RsvpFragment,
    private val it: View
) {
    fun onCompleted(result: Resource<RsvpState?>) {
        DialogHelper.hideProgress()
        if (result.data() != null) {
            getSharedViewModel(fragment).updateDone()
                .p(com.brivato.util.Resource(Unit))
            removeChildView(fragment, it)
        }
    }
}
