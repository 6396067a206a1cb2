/*
 * Carries the editable subset of a wish's fields, either empty for a new wish or filled from an
 * existing WishModel.
 */
package com.brivato.elfdroid.models.http.v1;

public class WishEditModel {
    public String title;
    public String description;
    public String sourceUrl;
    public String imageUrl;
    public int quantity;
    public String suggestedComments;
    public MoneyModel price;
    public boolean isMostWanted;

    public WishEditModel() {
    }

    /**
     * Copies fields by reference, so the price object is shared with the source WishModel rather
     * than duplicated.
     */
    public WishEditModel(WishModel wish) {
        this.title = wish.title;
        this.description = wish.description;
        this.sourceUrl = wish.sourceUrl;
        this.imageUrl = wish.imageUrl;
        this.quantity = wish.quantity;
        this.suggestedComments = wish.suggestedComments;
        this.price = wish.price;
        this.isMostWanted = wish.isMostWanted;
    }
}
