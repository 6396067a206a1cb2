/*
 * Holds one received wish item with its optional giver and gift exchange, and derives display
 * values from the raw fields. These are an exchange caption, the giver's image, a sized item image
 * with a default fallback, and a merchant. The merchant comes from known domains in the source
 * URL, or else from its host.
 */
package com.brivato.elfdroid.models.http.v1

import android.net.Uri
import com.brivato.elfdroid.models.Merchant

data class WishReceivedInfoModel(
    val wishlistItemReceivedId: String,
    val wishlistId: String,
    val wishlistItemId: String,
    val wishGiver: SimplePersonModel?,
    val title: String?,
    val url: String?,
    val sourceUrl: String?,
    val imageUrl: String?,
    val quantity: Int,
    val dateReceived: String,
    val dateThanked: String?,
    val exchangeId: String?,
    val exchangeTitle: String?,
    val notes: String?
) {
    /**
     * Wraps the exchange title in curly quotes, so "Office" gives Gift from “Office” Gift
     * Exchange; a null or blank title gives an empty string.
     */
    fun giftFrom(): String =
            if (!exchangeTitle.isNullOrBlank())
                ("Gift from \u201c" + exchangeTitle + "\u201d Gift Exchange")
            else ""

    /**
     * Null unless a giver exists and has a non-blank imageUrl; the URI itself comes from the
     * giver's imageUri().
     */
    fun giftFromImageUri(): Uri? =
            if (wishGiver != null && !wishGiver.imageUrl.isNullOrBlank()) wishGiver.imageUri()
            else null

    /**
     * Uses the same sizing as purchases: four fixed query parameters appended to imageUrl, or the
     * shared default image when imageUrl is null or blank.
     */
    fun imageUriOfDefault(): Uri =
            if (!imageUrl.isNullOrBlank())
                Uri.parse(imageUrl).buildUpon()
                    .appendQueryParameter("height", "220")
                    .appendQueryParameter("mode", "max")
                    .appendQueryParameter("scale", "downscaleonly")
                    .appendQueryParameter("width", "220")
                    .build()
            else
                Uri.parse(WishModel.defaultImageUrl)

    fun merchant(): Merchant {
        // A null or blank sourceUrl returns Merchant.unknown, which is distinct from the
        // Merchant("") given to non-blank URLs without a usable host.
        return if (!sourceUrl.isNullOrBlank()) {
            when {
                // These are substring checks in this order, where the first match wins, so any URL
                // containing "amazon.ca" also maps to Merchant.amazon.
                sourceUrl.contains("amazon.com") ||
                        sourceUrl.contains("amazon.ca") -> Merchant.amazon
                sourceUrl.contains("sephora.com") -> Merchant.sephora
                sourceUrl.contains("nordstrom.com") -> Merchant.nordstrom
                sourceUrl.contains("zappos.com") -> Merchant.zappos
                sourceUrl.contains("fanatics.com") -> Merchant.fanatics
                sourceUrl.contains("dickssportinggoods.com") -> Merchant.dickssportinggoods
                sourceUrl.contains("macys.com") -> Merchant.macys
                sourceUrl.contains("dsw.com") -> Merchant.dsw
                sourceUrl.contains("etsy.com") -> Merchant.etsy
                else -> {
                    // Unknown merchant: fall back to the URL's host without "www."
                    val name = try {
                        Uri.parse(sourceUrl).host?.replace("www.", "", true) ?: ""
                    } catch (e: Exception) {
                        ""
                    }
                    if (name.isNotBlank()) {
                        Merchant(name)
                    } else {
                        Merchant("")
                    }
                }
            }
        } else Merchant.unknown
    }
}
