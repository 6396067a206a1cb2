/*
 * Adapts a wish entry to Product. It reports the entity type "wish" and exposes its stored fields.
 * Price, label, gift id and product id come back null or empty, and the image is returned as a
 * resized HTTPS Uri.
 */
package com.brivato.elfdroid.models.http.v1

import android.net.Uri

internal data class WishProduct(
        val id: String?,
        val merchant: String? = null,
        val imageUrl: String?,
        val imageUrlIsDefault: Boolean? = null,
        val title: String?,
        val description: String?,
        val sourceUrl: String?,
        val quantity: Int? = null,
        val isMostWanted: Boolean? = null
) : Product {
    override fun entityType(): String {
        return "wish"
    }

    override fun imageUri(): Uri? {
        // A null imageUrl gives a null Uri; after this line imageUrl is smart-cast to non-null.
        imageUrl ?: return null
        var modifiedImageUrl = imageUrl
        if (imageUrl.startsWith("http://", true)) modifiedImageUrl = imageUrl.replace("http://", "https://", true)
        return Uri.parse(modifiedImageUrl).buildUpon().appendQueryParameter("maxwidth", "660").appendQueryParameter("mode", "max").appendQueryParameter("scale", "downscaleonly").build()
    }

    override fun title() = title

    override fun label(): String? = null

    override fun priceToUi() = ""

    override fun price(): MoneyModel? = null

    override fun id() = id

    override fun description() = description

    override fun url() = sourceUrl

    override fun productId(): String? = null

    override fun merchant(): String? = merchant

    override fun giftId(): String? = null

    override fun imageUrl() = imageUrl

    override fun labelTheme(): String? = null
}
