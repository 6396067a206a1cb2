/*
 * Conversation model read from JSON under explicit key names, plus a factory that builds one from
 * the lighter ConversationLite model.
 */
package com.brivato.elfdroid.models.http;

import com.brivato.elfdroid.models.http.v1.ConversationLite;
import com.brivato.elfdroid.models.http.v1.ConversationParticipantLite;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Conversation {
    @SerializedName("ConversationID") public String Id;
    @SerializedName("Name") public String Name;
    @SerializedName("ImageUrl") public String ImageUrl;
    @SerializedName("LastMessage") public LastMessage lastMessage;
    @SerializedName("Participants") public List<Participant> Participants;

    /**
     * Copies the id, name and image URL directly and converts the last message through
     * LastMessage.from. Participants stays null when the source list is null. Otherwise each lite
     * participant is converted in order, so an empty source list gives an empty list rather than
     * null.
     */
    public static Conversation from(final ConversationLite app) {
        Conversation result = new Conversation();
        result.Id = app.conversationId;
        result.Name = app.name;
        result.ImageUrl = app.imageUrl;
        result.lastMessage = LastMessage.from(app.lastMessage);
        if (app.participants != null) {
            result.Participants = new ArrayList<>();
            for (ConversationParticipantLite l : app.participants) {
                result.Participants.add(Participant.from(l));
            }
        }
        return result;
    }
}
