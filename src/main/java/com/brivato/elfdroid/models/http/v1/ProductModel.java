/*
 * Implements Product for a plain product record. The Product accessors return the fields directly,
 * productId repeats id, entityType is always "product", and giftId, label and labelTheme are
 * always null. imageUri adds image-sizing query parameters to imageUrl, and priceToUi hands the
 * priceCanBeMore flag to MoneyModel.priceToUi. equals and hashCode cover all eight fields and
 * delegate price to MoneyModel's own comparison.
 */
package com.brivato.elfdroid.models.http.v1;

import android.net.Uri;

public class ProductModel implements Product {

    // region Properties

    public String id;
    public String title;
    public String description;
    public String merchant;
    public String url;
    public String imageUrl;
    /**
     * Must be set before priceToUi is called, because that method calls into it without a null
     * check.
     */
    public MoneyModel price;
    /**
     * Only Boolean.TRUE adds " & up" to the price text; null and false do not.
     */
    public Boolean priceCanBeMore;

    // endregion Properties

    // region Utility Methods

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ProductModel that = (ProductModel) o;

        if ((this.id != null) ? !this.id.equals(that.id) : that.id != null) {
            return false;
        }
        if ((this.title != null) ? !this.title.equals(that.title) : that.title != null) {
            return false;
        }
        if ((this.description != null) ? !this.description.equals(that.description) : that.description != null) {
            return false;
        }
        if ((this.merchant != null) ? !this.merchant.equals(that.merchant) : that.merchant != null) {
            return false;
        }
        if ((this.url != null) ? !this.url.equals(that.url) : that.url != null) {
            return false;
        }
        if ((this.imageUrl != null) ? !this.imageUrl.equals(that.imageUrl) : that.imageUrl != null) {
            return false;
        }
        // Compared with MoneyModel.equals, which compares amount strings, so prices of "5" and
        // "5.00" differ.
        if ((this.price != null) ? !this.price.equals(that.price) : that.price != null) {
            return false;
        }
        return (this.priceCanBeMore != null) ? this.priceCanBeMore.equals(that.priceCanBeMore) : that.priceCanBeMore == null;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the order equals checks them, using multiplier 31 and counting
        // nulls as 0, so equal products hash alike.
        int result = this.id != null ? this.id.hashCode() : 0;
        result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
        result = 31 * result + (this.description != null ? this.description.hashCode() : 0);
        result = 31 * result + (this.merchant != null ? this.merchant.hashCode() : 0);
        result = 31 * result + (this.url != null ? this.url.hashCode() : 0);
        result = 31 * result + (this.imageUrl != null ? this.imageUrl.hashCode() : 0);
        result = 31 * result + (this.price != null ? this.price.hashCode() : 0);
        result = 31 * result + (this.priceCanBeMore != null ? this.priceCanBeMore.hashCode() : 0);
        return result;
    }

    // endregion Utility Methods

    // region External API

    @Override
    public Uri imageUri() {
        // No URL gives no URI, rather than parsing null.
        if (this.imageUrl == null) {
            return null;
        }

        // Appends maxwidth=660, mode=max and scale=downscaleonly after any query the URL already
        // has; appendQueryParameter encodes the values.
        return Uri.parse(this.imageUrl).buildUpon()
                .appendQueryParameter("maxwidth", "660")
                .appendQueryParameter("mode", "max")
                .appendQueryParameter("scale", "downscaleonly")
                .build();
    }

    @Override
    public String priceToUi() {
        // For example, currency "USD", amount "4.5" and priceCanBeMore TRUE give "$4.50 & up".
        return this.price.priceToUi(this.priceCanBeMore);
    }

    // endregion External API

    // region Constructors

    public ProductModel() {
    }

    // endregion Constructors

    @Override
    public String description() {
        return description;
    }

    @Override
    public String entityType() {
        return "product";
    }

    @Override
    public String giftId() {
        return null;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String imageUrl() {
        return imageUrl;
    }

    @Override
    public String label() {
        return null;
    }

    @Override
    public String labelTheme() {
        return null;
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
        // Returns the same value as id().
        return id;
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
