/*
 * Per-exchange counts, plus two values derived from them by subtraction.
 */
package com.brivato.elfdroid.models.http.v1;

public class ExchangeStatsModel {

    public int invitedCount;
    public int declinedCount;
    public int acceptedCount;
    public int noWishlistCount;
    public int assignedCount;
    public int willShipInternationallyCount;
    public int hasNotViewedDrawCount;
    public int sentGiftCount;
    public int notSentGiftCount;
    public int receivedGiftCount;
    public int notReceivedCount;
    public int noShowCount;
    public int latecomersCount;
    public int noAddressCount;
    public int invalidEmailCount;
    public int noEmailCount;
    public int assistantCount;

    // ~~~~~~~~~~~~~~~~~~~~~~ Derived Data ~~~~~~~~~~~~~~~~~~~~~~
    public int awaiting() {
        // Counts invitees who have neither accepted nor declined. For example, 20 invited, 12
        // accepted and 3 declined leave 5 awaiting.
        return this.invitedCount - this.acceptedCount - this.declinedCount;
    }

    public int viewedDraw() {
        // Assigned participants minus those who have not viewed their draw. For example, 12
        // assigned with 4 unviewed gives 8.
        return this.assignedCount - this.hasNotViewedDrawCount;
    }

}
