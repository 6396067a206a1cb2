/*
 * Holds one wish as a set of public fields, along with helpers the display code calls on it.
 * Equality and hashing cover the stored wish data, while the sort position, selection flag, url
 * and cached merchant stay outside them. copy overwrites this instance in place from another.
 * imageUriOrDefault builds a sized image link or falls back to a bundled resource. merchant()
 * works out a store from productId or sourceUrl once and caches the answer, and qtyNeeded formats
 * the remaining quantity as a label.
 */
package com.brivato.elfdroid.models.http.v1;

import android.net.Uri;
import android.text.TextUtils;

import com.brivato.elfdroid.models.Merchant;

import v5.AppResourceIds;

public class WishModel {

    /**
     * Compares fields of the same exact class only, so a subclass instance never equals a
     * WishModel. sortPriority, selected, url and the merchant cache are ignored, so two wishes
     * that differ only in list order or selection compare equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final WishModel wishModel = (WishModel) o;

        if (this.quantityPurchased != wishModel.quantityPurchased) return false;
        if (this.imageUrlIsDefault != wishModel.imageUrlIsDefault) return false;
        if (this.quantity != wishModel.quantity) return false;
        if (this.isMostWanted != wishModel.isMostWanted) return false;
        if (wishId != null ? !wishId.equals(wishModel.wishId) : wishModel.wishId != null) return false;
        if (wishlistId != null ? !wishlistId.equals(wishModel.wishlistId) : wishModel.wishlistId != null) return false;
        if (owner != null ? !owner.equals(wishModel.owner) : wishModel.owner != null) return false;
        if (productId != null ? !productId.equals(wishModel.productId) : wishModel.productId != null) return false;
        if (dateCreated != null ? !dateCreated.equals(wishModel.dateCreated) : wishModel.dateCreated != null) return false;
        if (title != null ? !title.equals(wishModel.title) : wishModel.title != null) return false;
        if (description != null ? !description.equals(wishModel.description) : wishModel.description != null) return false;
        if (sourceUrl != null ? !sourceUrl.equals(wishModel.sourceUrl) : wishModel.sourceUrl != null) return false;
        if (imageUrl != null ? !imageUrl.equals(wishModel.imageUrl) : wishModel.imageUrl != null) return false;
        if (suggestedComments != null ? !suggestedComments.equals(wishModel.suggestedComments) : wishModel.suggestedComments != null) return false;
        return price != null ? price.equals(wishModel.price) : wishModel.price == null;
    }

    /**
     * Uses the same fields as equals, each folded in with multiplier 31, with null as 0 and
     * booleans as 1 or 0, so equal wishes always hash alike.
     */
    @Override
    public int hashCode() {
        int result = wishId != null ? wishId.hashCode() : 0;
        result = 31 * result + (wishlistId != null ? wishlistId.hashCode() : 0);
        result = 31 * result + (owner != null ? owner.hashCode() : 0);
        result = 31 * result + quantityPurchased;
        result = 31 * result + (productId != null ? productId.hashCode() : 0);
        result = 31 * result + (imageUrlIsDefault ? 1 : 0);
        result = 31 * result + (dateCreated != null ? dateCreated.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (sourceUrl != null ? sourceUrl.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + quantity;
        result = 31 * result + (suggestedComments != null ? suggestedComments.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (isMostWanted ? 1 : 0);
        return result;
    }

    public String wishId;
    public String wishlistId;
    public String owner;
    public int quantityPurchased;
    public String productId;
    public String dateCreated;

    public int sortPriority;
    /**
     * Transient, so Java serialization skips it and it holds only local UI selection state.
     */
    public transient boolean selected;


    public String title;
    public String description;
    public String sourceUrl;
    public boolean imageUrlIsDefault;
    public String imageUrl;
    public int quantity;
    public String suggestedComments;
    public MoneyModel price;
    public boolean isMostWanted;

    public String url;

    /**
     * Shallow overwrite of this instance: strings and the price object are shared with the source,
     * and selected is not copied. It returns this so the call can be chained.
     */
    public WishModel copy(final WishModel wishModel) {
        wishId = wishModel.wishId;
        wishlistId = wishModel.wishlistId;
        owner = wishModel.owner;
        quantityPurchased = wishModel.quantityPurchased;
        url = wishModel.url;
        productId = wishModel.productId;
        sortPriority = wishModel.sortPriority;
        imageUrlIsDefault = wishModel.imageUrlIsDefault;
        dateCreated = wishModel.dateCreated;
        title = wishModel.title;
        description = wishModel.description;
        sourceUrl = wishModel.sourceUrl;
        imageUrl = wishModel.imageUrl;
        quantity = wishModel.quantity;
        suggestedComments = wishModel.suggestedComments;
        price = wishModel.price;
        isMostWanted = wishModel.isMostWanted;
        return this;
    }

    public Uri imageUriOrDefault() {
        return imageUrlIsDefault == false && !TextUtils.isEmpty(imageUrl)
                ? Uri.parse(imageUrl).buildUpon()
                        .appendQueryParameter("height", "220")
                        .appendQueryParameter("mode", "max")
                        .appendQueryParameter("scale", "downscaleonly")
                        .appendQueryParameter("width", "220")
                        .build()
                : Uri.parse(defaultImageUrl);
    }

    /**
     * A resource URI built from the package name and a resource id, used by imageUriOrDefault as
     * its fallback.
     */
    public static final String defaultImageUrl = "android.resource://com.brivato.elfdroid/" + AppResourceIds.defaultWishImage;

    // cached result of merchant()
    private transient Merchant merchant;

    /**
     * The first result, including unknown, is cached for the life of the instance. Later changes
     * to productId or sourceUrl will not change what this returns.
     */
    public Merchant merchant() {
        if (merchant != null) return merchant;

        // Both sources empty means no store can be found, so unknown is returned without trying to
        // parse a url.
        if (TextUtils.isEmpty(productId) && TextUtils.isEmpty(sourceUrl)) {
            return merchant = Merchant.unknown;
        } else if ((productId != null && productId.contains("amazon")) || (sourceUrl != null && (sourceUrl.contains("amazon.com") || sourceUrl.contains("amazon.ca")))) {
            return merchant = Merchant.amazon;
        } else if ((productId != null && productId.contains("sephora")) || (sourceUrl != null && sourceUrl.contains("sephora.com"))) {
            return merchant = Merchant.sephora;
        } else if ((productId != null && productId.contains("nordstrom")) || (sourceUrl != null && sourceUrl.contains("nordstrom.com"))) {
            return merchant = Merchant.nordstrom;
        } else if ((productId != null && productId.contains("zappos")) || (sourceUrl != null && sourceUrl.contains("zappos.com"))) {
            return merchant = Merchant.zappos;
        } else if ((productId != null && productId.contains("fanatics")) || (sourceUrl != null && sourceUrl.contains("fanatics.com"))) {
            return merchant = Merchant.fanatics;
        } else if ((productId != null && productId.contains("dickssportinggoods")) || (sourceUrl != null && sourceUrl.contains("dickssportinggoods.com"))) {
            return merchant = Merchant.dickssportinggoods;
        } else if ((productId != null && productId.contains("macys")) || (sourceUrl != null && sourceUrl.contains("macys.com"))) {
            return merchant = Merchant.macys;
        } else if ((productId != null && productId.contains("dsw")) || (sourceUrl != null && sourceUrl.contains("dsw.com"))) {
            return merchant = Merchant.dsw;
        } else if ((productId != null && productId.contains("etsy")) || (sourceUrl != null && sourceUrl.contains("etsy.com"))) {
            return merchant = Merchant.etsy;
        } else {
            try {
                final String host = Uri.parse(sourceUrl).getHost();

                if (host != null) {
                    return merchant = new Merchant(host.replace("www.", ""), null);
                }
            } catch (final Exception exp) {
            }
        }

        return merchant = Merchant.unknown;
    }

    /**
     * Returns a label only when the count is worth showing. For quantity 5 with 2 bought it
     * returns "Qty: 3". For quantity 3 with 2 bought the remainder is 1, so it returns "". A
     * quantity of 1, or everything bought, also gives "". With nothing bought it shows the full
     * quantity.
     */
    public String qtyNeeded() {
        if (quantity != 1 && quantity != quantityPurchased && quantity - quantityPurchased != 1) {
            if (quantityPurchased > 0) {
                return "Qty: " + (quantity - quantityPurchased);
            } else {
                return "Qty: " + quantity;
            }
        }

        return "";
    }
}
