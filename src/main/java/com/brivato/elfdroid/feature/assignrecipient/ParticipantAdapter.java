/*
 * Shows each ParticipantItem as a row with the participant's full name and a check box that
 * mirrors the item's selected flag; rows come from item_assign_participant, and the base adapter's
 * title is that same full name.
 */
package com.brivato.elfdroid.feature.assignrecipient;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.BasePersonAdapter;

import viewholders.BaseViewHolder;

/**
 * The possible recipients, each with a tick showing the selected one.
 */
public class ParticipantAdapter extends BasePersonAdapter<ParticipantItem> {

    @Override
    protected String getItemTitle(ParticipantItem item) {
        return item.getParticipant().fullName;
    }

    @Override
    protected BaseViewHolder<ParticipantItem> onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assign_participant, parent, false);
        return new BaseViewHolder<ParticipantItem>(view) {
            @Override
            protected void bind(@NonNull ParticipantItem item) {
                ((TextView) itemView.findViewById(R.id.participant_full_name)).setText(item.getParticipant().fullName);
                CheckBox selected = itemView.findViewById(R.id.selected);
                selected.setChecked(item.isSelected());
                // Not clickable, so the box only reflects isSelected and a tap can't toggle it; it
                // changes only when the item is bound again with a different flag.
                selected.setClickable(false);
            }
        };
    }
}
