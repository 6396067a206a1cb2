/*
 * Holds a conversation message for the app, with Gson key mappings for the JSON fields and a
 * from() converter that copies every field from a ConversationMessageLite.
 */
package com.brivato.elfdroid.models.http;

import com.brivato.elfdroid.models.http.v1.ConversationMessageLite;

import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("ConversationID")
    public String ConversationId;

    @SerializedName("SenderID")
    public long SenderId;

    @SerializedName("MessageText")
    public String Text;

    @SerializedName("AgeOfMessageDescription")
    public String Age;

    @SerializedName("IsAnonymous")
    public boolean IsAnonymous;

    public String messageToken;

    /**
     * Unlike LastMessage.from, has no null check; a null message throws NullPointerException on
     * the first field read.
     */
    public static Message from(ConversationMessageLite message) {
        Message m = new Message();
        m.ConversationId = message.conversationId;
        m.messageToken = message.messageToken;
        m.Text = message.messageText;
        m.Age = message.ageOfMessageDescription;
        m.SenderId = message.senderId;
        m.IsAnonymous = message.isAnonymous;
        return m;
    }
}
