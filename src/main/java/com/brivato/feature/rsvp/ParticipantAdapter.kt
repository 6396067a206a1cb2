/*
 * Adapts exchange participants for a spinner, showing each user's built name in both the closed
 * view and the drop-down rows. Both views colour a row as enabled when it is position 0 or when
 * isEnabled accepts it. isEnabled checks registered users against the exchange's related
 * participants.
 */
package com.brivato.feature.rsvp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel
import res.ColorIds
import v5.LayoutIds
import v5.ViewIds

class ParticipantAdapter(
    participants: List<ExchangeParticipantModel>,
    private val exchangeObjects: ExchangeObjectsModel,
    context: Context
) : ArrayAdapter<ExchangeParticipantModel>(context, 0, participants) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
        val textView = view as TextView

        // Position 0 is painted in the enabled colour even though isEnabled rejects it, so the
        // first row reads as normal text.
        if (position == 0 || isEnabled(position)) {
            textView.setTextColor(ContextCompat.getColor(context, ColorIds.TEXT_ENABLED))
        } else {
            textView.setTextColor(ContextCompat.getColor(context, ColorIds.TEXT_DISABLED))
        }

        val item = getItem(position)!!
        textView.text = item.user.buildName()
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(LayoutIds.participantItem, parent, false)
        val textView = view.findViewById<TextView>(ViewIds.participantName)

        if (position == 0 || isEnabled(position)) {
            textView.setTextColor(ContextCompat.getColor(context, ColorIds.TEXT_ENABLED))
        } else {
            textView.setTextColor(ContextCompat.getColor(context, ColorIds.TEXT_DISABLED))
        }

        val item = getItem(position)!!
        textView.text = item.user.buildName()
        return view
    }

    /**
     * Returning false makes the list ask isEnabled row by row instead of treating every row as
     * selectable.
     */
    override fun areAllItemsEnabled(): Boolean = false

    override fun isEnabled(position: Int): Boolean {
        // Zero and negative positions are rejected before getItem runs, so the first entry can
        // never be picked.
        if (position <= 0) return false
        val participant = getItem(position)!!

        // Unregistered users are always selectable, without any lookup in the related
        // participants.
        if (!participant.user.isRegistered) return true

        // A registered user is selectable only if found among the related participants
        // while its response is still blank or its confirmation has been accepted.
        val relatedParticipants = exchangeObjects.relatedParticipants ?: return false
        // Only the user id is taken from the related entry; the response and the confirmation flag
        // are read from this adapter's own participant. For example, a matching id with a
        // non-blank response and no accepted confirmation gives false.
        val hasAcceptedMatchingParticipant = relatedParticipants.any { it.user.userId == participant.user.userId &&
                (participant.response.isNullOrBlank() || participant.hasAcceptedConfirmationRequired) }
        return hasAcceptedMatchingParticipant
    }
}
