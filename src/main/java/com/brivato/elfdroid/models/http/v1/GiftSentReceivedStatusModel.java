/*
 * Records one side of a gift exchange: the sent and received flags, shipping details and the
 * thank-you. ExchangeObjectsModel reads these fields to derive its gift, thank-you and shipping
 * flags. thankYouImageUrl() turns the stored image URL into a URI with sizing parameters.
 */
package com.brivato.elfdroid.models.http.v1;

import android.net.Uri;

public class GiftSentReceivedStatusModel {

    public boolean hasReceivedGift;
    public String thankYouMessage;
    public String thankYouImageUrl;
    public boolean hasSentGift;
    public String shipCompany;
    public String shipTrackingCode;
    public String senderMessage;

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;

        final GiftSentReceivedStatusModel that = (GiftSentReceivedStatusModel) o;

        if (this.hasReceivedGift != that.hasReceivedGift) return false;
        if (this.hasSentGift != that.hasSentGift) return false;
        if (this.thankYouMessage != null ? !this.thankYouMessage.equals(that.thankYouMessage) : that.thankYouMessage != null)
            return false;
        if (this.thankYouImageUrl != null ? !this.thankYouImageUrl.equals(that.thankYouImageUrl) : that.thankYouImageUrl != null)
            return false;
        if (this.shipCompany != null ? !this.shipCompany.equals(that.shipCompany) : that.shipCompany != null)
            return false;
        if (this.shipTrackingCode != null ? !this.shipTrackingCode.equals(that.shipTrackingCode) : that.shipTrackingCode != null)
            return false;
        return this.senderMessage != null ? this.senderMessage.equals(that.senderMessage) : that.senderMessage == null;
    }

    @Override
    public int hashCode() {
        // Folds the same seven fields that equals compares, in declaration order, with the
        // multiplier 31.
        int result = this.hasReceivedGift ? 1 : 0;
        result = 31 * result + (this.thankYouMessage != null ? this.thankYouMessage.hashCode() : 0);
        result = 31 * result + (this.thankYouImageUrl != null ? this.thankYouImageUrl.hashCode() : 0);
        result = 31 * result + (this.hasSentGift ? 1 : 0);
        result = 31 * result + (this.shipCompany != null ? this.shipCompany.hashCode() : 0);
        result = 31 * result + (this.shipTrackingCode != null ? this.shipTrackingCode.hashCode() : 0);
        result = 31 * result + (this.senderMessage != null ? this.senderMessage.hashCode() : 0);
        return result;
    }

    /**
     * The thankYouImageUrl field must be non-null, because Uri.parse rejects null. Check the field
     * itself before calling: hasSaidThankYou can be true with only a message.
     */
    public Uri thankYouImageUrl() {
        // Adds height=220, mode=max, scale=downscaleonly and width=220 after any existing query
        // parameters.
        return Uri.parse(this.thankYouImageUrl).buildUpon()
                .appendQueryParameter("height", "220")
                .appendQueryParameter("mode", "max")
                .appendQueryParameter("scale", "downscaleonly")
                .appendQueryParameter("width", "220")
                .build();
    }

}
