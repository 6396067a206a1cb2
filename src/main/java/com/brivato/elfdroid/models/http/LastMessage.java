/*
 * Holds a conversation's latest message: its age text, body and anonymity flag. from() converts a
 * ConversationMessageLite into this shape.
 */
package com.brivato.elfdroid.models.http;

import com.brivato.elfdroid.models.http.v1.ConversationMessageLite;

import com.google.gson.annotations.SerializedName;

public class LastMessage {

    @SerializedName("AgeOfMessageDescription")
    public String Age;

    @SerializedName("MessageText")
    public String Text;

    @SerializedName("IsAnonymous")
    public boolean IsAnonymous;

    public static LastMessage from(ConversationMessageLite message) {
        // A null source gives null rather than an empty LastMessage, so callers must check the
        // result.
        if (message == null) return null;

        LastMessage lastMessage = new LastMessage();
        lastMessage.Age = message.ageOfMessageDescription;
        lastMessage.Text = message.messageText;
        lastMessage.IsAnonymous = message.isAnonymous;
        return lastMessage;
    }
}
