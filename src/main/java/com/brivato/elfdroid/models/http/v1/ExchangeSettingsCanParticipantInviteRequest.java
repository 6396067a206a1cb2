/*
 * Single-field request body for the canParticipantsInvite setting, filled in through its
 * constructor.
 */
package com.brivato.elfdroid.models.http.v1;

public class ExchangeSettingsCanParticipantInviteRequest {
    public boolean canParticipantsInvite;

    public ExchangeSettingsCanParticipantInviteRequest(final boolean canParticipantsInvite) {
        this.canParticipantsInvite = canParticipantsInvite;
    }
}
