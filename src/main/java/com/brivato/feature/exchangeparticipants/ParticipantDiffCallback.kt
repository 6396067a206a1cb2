/*
 * Lets the list diff match participants by user id, and rebind a row only when its whole model
 * compares unequal.
 */
package com.brivato.feature.exchangeparticipants

import androidx.recyclerview.widget.DiffUtil
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel

class ParticipantDiffCallback : DiffUtil.ItemCallback<ExchangeParticipantModel>() {

    override fun areItemsTheSame(
        oldItem: ExchangeParticipantModel,
        newItem: ExchangeParticipantModel
    ): Boolean {
        return oldItem.user.userId == newItem.user.userId
    }

    override fun areContentsTheSame(
        oldItem: ExchangeParticipantModel,
        newItem: ExchangeParticipantModel
    ): Boolean {
        // Relies on the model's equals, so a change in any compared field rebinds the row.
        return oldItem == newItem
    }

}
