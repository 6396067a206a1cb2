package com.brivato.elfdroid.models.http.v1;

import android.net.Uri;

import java.util.List;

import v5.UserSession;

/**
 * A conversation as the list shows it: its name, picture, participants and newest message.
 */
public class ConversationLite {

    // region Properties

    public String conversationId;
    public String name;
    public String imageUrl;
    public ConversationMessageLite lastMessage;
    public List<ConversationParticipantLite> participants;

    // endregion Properties

    // region External API

    /**
     * The user id of the first participant who is not the signed-in user, or null when there is
     * none (a group without others, or an anonymous partner).
     */
    public String theOtherUserId() {
        if (this.participants == null) {
            return null;
        }
        final String currentUserId = UserSession.getInstance().getUserId();
        for (ConversationParticipantLite participant : this.participants) {
            if (participant.userId != null && !participant.userId.equals(currentUserId)) {
                return participant.isAnonymous ? null : participant.userId;
            }
        }
        return null;
    }

    /**
     * The conversation picture with a 400 by 400 crop; an empty Uri without one.
     */
    public Uri imageUri() {
        if (this.imageUrl == null || this.imageUrl.isEmpty()) {
            return Uri.EMPTY;
        }
        return Uri.parse(this.imageUrl).buildUpon()
                .appendQueryParameter("height", "400")
                .appendQueryParameter("mode", "crop")
                .appendQueryParameter("scale", "both")
                .appendQueryParameter("width", "400")
                .build();
    }

    // endregion External API

}
