/*
 * Reacts to the participants load. It hides progress and stops when the result carries no data.
 * Otherwise it either wires the empty-state button or adds child views for the loaded
 * participants, keyed by the exchange key.
 */
package com.brivato.feature.rsvp

import android.view.View
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.util.Resource
import i6.DialogHelper
import com.brivato.util.ViewUtils
import state.RsvpState

class ParticipantsLoadedHandler(
    private val state: RsvpState,
    private val fragment: RsvpFragment,
    private val exchangeObjects: ExchangeObjectsModel
) {
    fun onParticipantsLoaded(result: Resource<Boolean>) {
        DialogHelper.hideProgress()
        result.data() ?: return
        val participants = state.participants()
        // With no participants, the ready state (gift box hidden, status text, wish buttons)
        // appears only after the empty-state button is tapped.
        if (participants.isNullOrEmpty()) {
            ViewUtils.setOnClick(
                getBinding(fragment).emptyStateButton,
                fun() {
                    showReadyState(fragment)
                }
            )
            return
        }
        if (participants.isNotEmpty()) {
            val key = exchangeObjects.exchange.key
            addChildViews(
                fragment,
                participants,
                key
            )
        }
    }

    private fun showReadyState(fragment: RsvpFragment) {
        getBinding(fragment).imageViewGiftBox.setVisibility(View.GONE)
        getBinding(fragment).statusText.setText("Ready, set, wish!")
        // The wish buttons are set up before their container is made visible.
        setupWishButtons(fragment)
        ViewUtils.show(getBinding(fragment).wishContainer)
    }
}
