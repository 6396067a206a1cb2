/*
 * Draws each exchange participant as name, reply status and photo, with the full name as the item
 * title. startSearch clears any filter before a search begins.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.BasePersonAdapter;
import com.brivato.elfdroid.models.http.ExchangeParticipant;

import i6.KeyboardUtils;
import viewholders.BaseViewHolder;

/**
 * Exchange participants with their reply, searchable by name.
 */
public class ParticipantAdapter extends BasePersonAdapter<ExchangeParticipant> {

    /** A search starts from the whole list. */
    public void startSearch() {
        clearFilter();
    }

    @Override
    protected String getItemTitle(ExchangeParticipant item) {
        return item.fullName;
    }

    @Override
    protected BaseViewHolder<ExchangeParticipant> onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_participant, parent, false);
        return new BaseViewHolder<ExchangeParticipant>(view) {
            @Override
            protected void bind(@NonNull ExchangeParticipant item) {
                ((TextView) itemView.findViewById(R.id.participant_full_name)).setText(item.fullName);
                ((TextView) itemView.findViewById(R.id.participant_status))
                        .setText(item.isAccepted ? "Joined" : item.isDeclined ? "Declined" : "Not replied yet");
                // The photo is loaded from photoUrl into the participant_photo view.
                KeyboardUtils.loadImage(item.photoUrl, 1, (ImageView) itemView.findViewById(R.id.participant_photo));
            }
        };
    }
}
