/*
 * Pairs the giving and receiving GiftSentReceivedStatusModel records, either of which
 * ExchangeObjectsModel treats as possibly null.
 */
package com.brivato.elfdroid.models.http.v1;

public class GiftStatusModel {

    public GiftSentReceivedStatusModel givingGiftStatus;
    public GiftSentReceivedStatusModel receivingGiftStatus;

}
