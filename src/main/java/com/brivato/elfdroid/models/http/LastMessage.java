package com.brivato.elfdroid.models.http;

import com.brivato.elfdroid.models.http.v1.ConversationMessageLite;

import w6.c_2;

public class LastMessage {

    @c_2("AgeOfMessageDescription")
    public String Age;

    @c_2("MessageText")
    public String Text;

    @c_2("IsAnonymous")
    public boolean IsAnonymous;

    /**
     * Returns null for a null message, so an absent last message passes straight through to the
     * caller.
     */
    public static LastMessage from(ConversationMessageLite message) {
        if (message == null) return null;

        LastMessage lastMessage = new LastMessage();
        lastMessage.Age = message.ageOfMessageDescription;
        lastMessage.Text = message.messageText;
        lastMessage.IsAnonymous = message.isAnonymous;
        return lastMessage;
    }
}
