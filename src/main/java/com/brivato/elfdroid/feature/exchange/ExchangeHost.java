package com.brivato.elfdroid.feature.exchange;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

/**
 * The create-exchange flow's host, as its screens use it: what was chosen so far and where each
 * step goes next.
 */
public interface ExchangeHost {
    /** 0 for the first exchange (Secret Santa generator), 1 for a new gift exchange. */
    int getExchangeType();

    void proceedToEventInfo(String exchangeName, String groupId, int oldGroupId, String groupName);

    void onEventInfoSubmitted(Date giftExchangeDate, Date signUpDeadline, String currencyLabel, BigDecimal budget,
                              boolean atParty, String partyLocation, Date partyTime);

    void skipCreateExchange();

    void close();

    void cancelExchangeCreation();

    long getExchangeId();

    String getGroupId();

    String getGroupName();

    void inviteMembers(Set<String> selectedUserIds, Set<String> deselectedUserIds, boolean deselectedLast);

    boolean hasContacts();

    Set<ContactEntry> getContacts();

    boolean canParticipantInvite();

    void setCanParticipantInvite(boolean canParticipantInvite);

    void openInviteFromContacts();

    void openInviteFromBrivatoFriends();

    void openEnterInvitationRecipients();

    void openShareALink();

    boolean hasInvitationRecipients();

    void sendInvitations();

    void finishInvitationOptions();
}
