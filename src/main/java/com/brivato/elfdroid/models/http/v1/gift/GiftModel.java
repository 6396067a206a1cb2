/*
 * Holds one gift's data in public, mutable fields and exposes it through the Product accessors.
 * Most accessors return a field unchanged. imageUri adds fixed resizing query parameters to the
 * image address. priceToUi hands the price formatting to MoneyModel. equals and hashCode cover the
 * same eleven fields and treat two nulls as equal, so equal gifts always hash alike.
 */
package com.brivato.elfdroid.models.http.v1.gift;

import android.net.Uri;

import com.brivato.elfdroid.models.http.v1.MoneyModel;
import com.brivato.elfdroid.models.http.v1.Product;

public class GiftModel implements Product {

    public String giftId;
    /**
     * Primitive int, so an unset value reads as 0 and equals compares it without a null check.
     */
    public int oldGiftId;
    public String merchant;
    /**
     * Wrapper type that may be null; priceToUi passes it on unchanged.
     */
    public Boolean priceCanBeMore;
    public String imageUrl;
    public String title;
    public String description;
    public String url;
    public MoneyModel price;
    public String label;
    public String labelTheme;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GiftModel that = (GiftModel) o;

        if (oldGiftId != that.oldGiftId) return false;
        if (giftId != null ? !giftId.equals(that.giftId) : that.giftId != null) return false;
        if (priceCanBeMore != null ? !priceCanBeMore.equals(that.priceCanBeMore) : that.priceCanBeMore != null)
            return false;
        if (merchant != null ? !merchant.equals(that.merchant) : that.merchant != null)
            return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (price != null ? !price.equals(that.price) : that.price != null) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        return labelTheme != null ? labelTheme.equals(that.labelTheme) : that.labelTheme == null;

    }

    @Override
    public int hashCode() {
        // Folds the same fields equals compares, multiplying by 31 at each step, with null adding
        // 0; a gift with every field null and oldGiftId 0 hashes to 0.
        int result = giftId != null ? giftId.hashCode() : 0;
        result = 31 * result + oldGiftId;
        result = 31 * result + (priceCanBeMore != null ? priceCanBeMore.hashCode() : 0);
        result = 31 * result + (merchant != null ? merchant.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (labelTheme != null ? labelTheme.hashCode() : 0);
        return result;
    }

    @Override
    public Uri imageUri() {
        // A missing image gives null rather than an empty Uri, so callers must check the result.
        if (imageUrl == null) {
            return null;
        }

        final Uri uri = Uri.parse(imageUrl);
        // appendQueryParameter adds to any query the URL already has and does not replace an
        // existing parameter of the same name.
        return uri.buildUpon()
            .appendQueryParameter("maxwidth", "660")
            .appendQueryParameter("mode", "max")
            .appendQueryParameter("scale", "downscaleonly")
            .build();
    }

    @Override
    public String priceToUi() {
        // Needs price to be set; priceCanBeMore, possibly null, is passed as is.
        return price.priceToUi(priceCanBeMore);
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public String entityType() {
        // Fixed tag that marks this Product as a gift.
        return "gift";
    }

    @Override
    public String giftId() {
        return giftId;
    }

    @Override
    public String id() {
        // Same value as giftId(), since a gift has no separate id.
        return giftId;
    }

    @Override
    public String imageUrl() {
        return imageUrl;
    }

    @Override
    public String label() {
        return label;
    }

    @Override
    public String labelTheme() {
        return labelTheme;
    }

    @Override
    public String merchant() {
        return merchant;
    }

    @Override
    public MoneyModel price() {
        return price;
    }

    @Override
    public String productId() {
        // Gifts have no product id, so this always returns null.
        return null;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String url() {
        return url;
    }
}
