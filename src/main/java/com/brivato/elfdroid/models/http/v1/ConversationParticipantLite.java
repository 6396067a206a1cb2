/*
 * Holds one conversation participant: ids, picture, display name and anonymity flag.
 */
package com.brivato.elfdroid.models.http.v1;

public class ConversationParticipantLite {
    public long personId;
    public String userId;
    public String imageUrl;
    public String participantName;
    public boolean isAnonymous;
}
