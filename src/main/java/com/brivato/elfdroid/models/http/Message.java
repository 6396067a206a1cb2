package com.brivato.elfdroid.models.http;

import com.brivato.elfdroid.models.http.v1.ConversationMessageLite;

import w6.c_2;

public class Message {

    @c_2("ConversationID")
    public String ConversationId;

    @c_2("SenderID")
    public long SenderId;

    @c_2("MessageText")
    public String Text;

    @c_2("AgeOfMessageDescription")
    public String Age;

    @c_2("IsAnonymous")
    public boolean IsAnonymous;

    public String messageToken;

    /**
     * Copies every field, including messageToken; message must be non-null, because it is
     * dereferenced at once with no check.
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
