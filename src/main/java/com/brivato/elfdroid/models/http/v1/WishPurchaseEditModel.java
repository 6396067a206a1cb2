/*
 * Request body holding only the number of units the user marks as purchased.
 */
package com.brivato.elfdroid.models.http.v1;

public class WishPurchaseEditModel {
    public int purchasedCount;

    public WishPurchaseEditModel() {
    }

    public WishPurchaseEditModel(int purchasedCount) {
        this.purchasedCount = purchasedCount;
    }
}
