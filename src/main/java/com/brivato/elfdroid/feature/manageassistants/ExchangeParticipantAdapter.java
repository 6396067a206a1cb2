/*
 * Shows each exchange participant as a row with the full name and a check box that reflects
 * isOrganizer; the base adapter's title is the same full name.
 */
package com.brivato.elfdroid.feature.manageassistants;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.BasePersonAdapter;
import com.brivato.elfdroid.models.http.ExchangeParticipant;

import viewholders.BaseViewHolder;

/**
 * Group members, ticked when they are assistants (isOrganizer).
 */
public class ExchangeParticipantAdapter extends BasePersonAdapter<ExchangeParticipant> {

    @Override
    protected String getItemTitle(ExchangeParticipant item) {
        return item.fullName;
    }

    @Override
    protected BaseViewHolder<ExchangeParticipant> onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_assistant, parent, false);
        return new BaseViewHolder<ExchangeParticipant>(view) {
            @Override
            protected void bind(@NonNull ExchangeParticipant item) {
                ((TextView) itemView.findViewById(R.id.participant_full_name)).setText(item.fullName);
                CheckBox checkBox = itemView.findViewById(R.id.checkBoxAssistant);
                // Only mirrors the flag: the box isn't clickable, so a tap can't toggle it, and it
                // changes only when the item is bound again with a different isOrganizer.
                checkBox.setChecked(item.isOrganizer);
                checkBox.setClickable(false);
            }
        };
    }
}
