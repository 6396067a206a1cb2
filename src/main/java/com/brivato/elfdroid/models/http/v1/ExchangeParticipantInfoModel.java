/*
 * Carries a participant's draw user, both mailing addresses and the giving and receiving gift
 * status records as plain public fields.
 */
package com.brivato.elfdroid.models.http.v1;

public class ExchangeParticipantInfoModel {
    public UserModel drawUser;
    public UserMailingAddressModel drawUserMailingAddress;
    public UserMailingAddressModel mailingAddress;
    public GiftSentReceivedStatusModel receivingGiftStatus;
    public GiftSentReceivedStatusModel givingGiftStatus;
}
