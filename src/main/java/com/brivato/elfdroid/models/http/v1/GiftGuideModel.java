/*
 * Describes a gift guide with value equality and builds a resized image URI from its first image
 * URL. equals and hashCode cover the same six fields. Objects.equals handles nulls, and imageUrls
 * is compared as a list, element by element and in order.
 */
package com.brivato.elfdroid.models.http.v1;

import android.net.Uri;

import util.CollectionUtils;

import java.util.List;
import java.util.Objects;

public class GiftGuideModel {

    public String giftGuideId;
    public String parentGiftGuideId;
    public String title;
    public String description;
    public int childGiftGuidesCount;
    public List<String> imageUrls;

    public GiftGuideModel() {
    }

    /**
     * Leaves description, imageUrls and childGiftGuidesCount at their defaults of null, null and
     * 0.
     */
    public GiftGuideModel(final String guid, final String parentGuid, final String title) {
        this.giftGuideId = guid;
        this.parentGiftGuideId = parentGuid;
        this.title = title;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;

        final GiftGuideModel that = (GiftGuideModel) o;

        if (this.childGiftGuidesCount != that.childGiftGuidesCount) return false;
        if (!Objects.equals(this.giftGuideId, that.giftGuideId)) return false;
        if (!Objects.equals(this.parentGiftGuideId, that.parentGiftGuideId))
            return false;
        if (!Objects.equals(this.title, that.title)) return false;
        if (!Objects.equals(this.description, that.description))
            return false;
        return Objects.equals(this.imageUrls, that.imageUrls);
    }

    @Override
    public int hashCode() {
        int result = this.giftGuideId != null ? this.giftGuideId.hashCode() : 0;
        result = 31 * result + (this.parentGiftGuideId != null ? this.parentGiftGuideId.hashCode() : 0);
        result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
        result = 31 * result + (this.description != null ? this.description.hashCode() : 0);
        result = 31 * result + (this.imageUrls != null ? this.imageUrls.hashCode() : 0);
        result = 31 * result + this.childGiftGuidesCount;
        return result;
    }

    /**
     * Returns null for an image list that CollectionUtils.isEmpty treats as empty, or for a null
     * first entry. Otherwise only the first URL is used and any later entries are ignored.
     */
    public Uri imageUri() {
        if (CollectionUtils.isEmpty(this.imageUrls)) {
            return null;
        }

        final String imageUrl = this.imageUrls.get(0);
        if (imageUrl == null) {
            return null;
        }

        // Appends maxwidth=660, mode=max and scale=downscaleonly after any existing query. A URL
        // ending in ?a=1 therefore becomes ?a=1&maxwidth=660&mode=max&scale=downscaleonly.
        return Uri.parse(imageUrl).buildUpon()
                .appendQueryParameter("maxwidth", "660")
                .appendQueryParameter("mode", "max")
                .appendQueryParameter("scale", "downscaleonly")
                .build();
    }

}
