/*
 * Shows one conversation's messages, deciding each row's side by comparing the sender id with my
 * participant id. Rows from the other person load avatarUrl, which starts as the recipient's image
 * and can be replaced with setAvatar. The search matches message text.
 */
package com.brivato.elfdroid.adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.Message;
import com.brivato.elfdroid.models.http.Participant;

import i6.KeyboardUtils;
import viewholders.BaseViewHolder;

/**
 * The messages of a conversation, newest first: mine on the right, the other person's on the left
 * with their photo (none while they write anonymously).
 */
public class MessageAdapter extends BasePersonAdapter<Message> {
    private final Participant recipient;
    private final Participant me;
    /**
     * Not final, because setAvatar can replace the photo after rows are already shown.
     */
    private String avatarUrl;

    public MessageAdapter(Participant recipient, Participant me) {
        this.recipient = recipient;
        this.me = me;
        // A null recipient leaves no avatar until setAvatar is called.
        this.avatarUrl = recipient == null ? null : recipient.ImageUrl;
    }

    public void setAvatar(String url) {
        avatarUrl = url;
        // Every row from the other person shows this photo, so all rows are redrawn.
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder<Message> onCreateViewHolder(ViewGroup parent) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false));
    }

    @Override
    protected String getItemTitle(Message message) {
        return message.Text;
    }

    class MessageViewHolder extends BaseViewHolder<Message> {
        final ImageView imageViewAvatar;
        final TextView textViewMessage;
        final TextView textViewAge;

        MessageViewHolder(View itemView) {
            super(itemView);
            imageViewAvatar = itemView.findViewById(R.id.imageViewAvatar);
            textViewMessage = itemView.findViewById(R.id.textViewMessage);
            textViewAge = itemView.findViewById(R.id.textViewAge);
        }

        @Override
        protected void bind(@NonNull Message message) {
            // With no me participant, every message is treated as the other person's.
            boolean mine = me != null && message.SenderId == me.Id;
            textViewMessage.setText(message.Text);
            textViewAge.setText(message.Age);
            ((LinearLayout) itemView).setGravity(mine ? Gravity.END : Gravity.START);
            textViewMessage.setGravity(mine ? Gravity.END : Gravity.START);
            textViewAge.setGravity(mine ? Gravity.END : Gravity.START);
            // Visibility is set on every bind because rows are recycled between both sides.
            imageViewAvatar.setVisibility(mine ? View.GONE : View.VISIBLE);
            // The image is only loaded for rows whose avatar is visible.
            if (!mine) {
                KeyboardUtils.loadImage(avatarUrl, imageViewAvatar, R.dimen.secret_qa_avatar);
            }
        }
    }
}
