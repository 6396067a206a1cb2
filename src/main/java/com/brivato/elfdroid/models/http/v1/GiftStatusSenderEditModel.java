/*
 * Sender-side edit body for the sent flag, the shipping details and a message.
 */
package com.brivato.elfdroid.models.http.v1;

public class GiftStatusSenderEditModel {

    public Boolean hasSentGift;
    public String shipCompany;
    public String shipTrackingCode;
    public String senderMessage;

}
