/*
 * Receiver-side edit body whose Boolean wrappers can stay null when unset.
 */
package com.brivato.elfdroid.models.http.v1;

public class GiftStatusReceiverEditModel {

    public Boolean hasReceivedGift;
    public String thankYouMessage;
    public Boolean isThankYouPrivate;

}
