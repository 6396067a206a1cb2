/*
 * Invoking it does not join anything yet. It only sets the join button's click handler, which
 * later calls onJoinConfirmed with the stored exchange objects and state.
 */
package com.brivato.feature.rsvp

import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.util.ViewUtils
import state.RsvpState

class ScheduleExchangeAction(
    private val fragment: RsvpFragment,
    private val exchangeObjects: ExchangeObjectsModel, private val state: RsvpState
) : Function0<Unit> {
    override fun invoke(): Unit {
        scheduleExchange()
    }

    fun scheduleExchange() {
        ViewUtils.setOnClick(getBinding(fragment).joinButton, fun() {
            onJoinConfirmed(fragment,exchangeObjects, state)
        })
    }
}
