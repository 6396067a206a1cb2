/*
 * Holds one purchased wish item as received over HTTP and derives two display values from its raw
 * strings. The first is a sized image URI, or the shared default image. The second is a merchant
 * found by matching the source URL against known store domains, or else taken from the URL's host.
 */
package com.brivato.elfdroid.models.http.v1

import android.net.Uri
import com.brivato.elfdroid.models.Merchant

data class WishPurchaseInfoModel(
    val wishlistItemId: String,
    val wishOwner: SimplePersonModel,
    val title: String?,
    val description: String?,
    val url: String?,
    val sourceUrl: String?,
    val imageUrl: String?,
    val quantity: Int,
    val datePurchased: String
) {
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
        // A null or blank sourceUrl gives Merchant.unknown, while a non-blank URL with no usable
        // host reaches Merchant("") below.
        return if (!sourceUrl.isNullOrBlank()) {
            when {
                // Plain substring tests run top to bottom and the first hit wins, so "amazon.com"
                // anywhere in the URL, even in its query, means Merchant.amazon.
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
                        // A URL without a scheme, such as "shop.example/item", has no host and
                        // yields an empty name, as does a parse exception.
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
