package com.brivato.elfdroid.feature.assignrecipient;

import com.brivato.elfdroid.models.http.ExchangeParticipant;

/**
 * A participant who can be picked as the recipient; at most one is selected.
 */
public class ParticipantItem {
    private final ExchangeParticipant participant;
    private boolean selected;

    public ParticipantItem(ExchangeParticipant participant) {
        this.participant = participant;
    }

    public ExchangeParticipant getParticipant() {
        return participant;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
