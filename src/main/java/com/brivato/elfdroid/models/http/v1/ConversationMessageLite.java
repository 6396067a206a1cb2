/*
 * Holds one conversation message. hashCode hashes the same seven fields that equals compares, so
 * equal messages share a hash code and can serve as keys in hash sets and maps.
 */
package com.brivato.elfdroid.models.http.v1;

import java.util.Objects;

/**
 * One message of a conversation. messageToken identifies it; equals compares every field.
 */
public class ConversationMessageLite {

    // region Properties

    public String conversationId;
    public String messageToken;
    public String messageText;
    public String ageOfMessageDescription;
    public long senderId;
    public String senderUserId;
    public boolean isAnonymous;

    // endregion Properties

    // region Object Methods

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // message and equals stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ConversationMessageLite that = (ConversationMessageLite) o;
        // The two primitives are compared with == first, then the strings through Objects.equals,
        // where two nulls count as equal.
        return this.senderId == that.senderId
                && this.isAnonymous == that.isAnonymous
                && Objects.equals(this.conversationId, that.conversationId)
                && Objects.equals(this.messageToken, that.messageToken)
                && Objects.equals(this.messageText, that.messageText)
                && Objects.equals(this.ageOfMessageDescription, that.ageOfMessageDescription)
                && Objects.equals(this.senderUserId, that.senderUserId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(conversationId, messageToken, messageText, ageOfMessageDescription, senderId,
                senderUserId, isAnonymous);
    }

    // endregion Object Methods

}
