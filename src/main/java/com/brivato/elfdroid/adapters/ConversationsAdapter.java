/*
 * Shows conversations in item_conversation rows, matching the search against the conversation's
 * name.
 */
package com.brivato.elfdroid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.Conversation;

import i6.KeyboardUtils;
import viewholders.BaseViewHolder;

/**
 * Conversations: who, the last message and how long ago it was sent.
 */
public class ConversationsAdapter extends BasePersonAdapter<Conversation> {
    @Override
    protected BaseViewHolder<Conversation> onCreateViewHolder(ViewGroup parent) {
        return new ConversationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    protected String getItemTitle(Conversation conversation) {
        // The search box matches conversation names only, not message text.
        return conversation.Name;
    }

    static class ConversationViewHolder extends BaseViewHolder<Conversation> {
        final ImageView imageViewAvatar;
        final TextView textViewName;
        final TextView textViewLastMessage;
        final TextView textViewAge;

        ConversationViewHolder(View itemView) {
            super(itemView);
            imageViewAvatar = itemView.findViewById(R.id.imageViewAvatar);
            textViewName = itemView.findViewById(R.id.textViewName);
            textViewLastMessage = itemView.findViewById(R.id.textViewLastMessage);
            textViewAge = itemView.findViewById(R.id.textViewAge);
        }

        @Override
        protected void bind(@NonNull Conversation conversation) {
            KeyboardUtils.loadImage(conversation.ImageUrl, imageViewAvatar, R.dimen.secret_qa_avatar);
            textViewName.setText(conversation.Name);
            // With no last message the row gets empty text, so a recycled row keeps none of its
            // earlier conversation's text.
            textViewLastMessage.setText(conversation.lastMessage == null ? "" : conversation.lastMessage.Text);
            // The age is blanked on the same condition as the message text.
            textViewAge.setText(conversation.lastMessage == null ? "" : conversation.lastMessage.Age);
        }
    }
}
