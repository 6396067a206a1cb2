/*
 * Each time it is invoked, it posts the current RSVP state's payload as a join request on the
 * shared view model.
 */
package com.brivato.feature.rsvp

import state.RsvpState

class PostRequestAction(
    private val fragment: RsvpFragment,
    private val state: RsvpState
) : Function0<Unit> {
    override fun invoke(): Unit {
        postRequest()
    }

    fun postRequest() {
        getSharedViewModel(fragment).joinRequest().p(com.brivato.util.Resource(state.payload()))
    }
}
