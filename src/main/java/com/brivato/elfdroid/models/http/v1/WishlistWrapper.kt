/*
 * Wraps a wishlist with a mutable image URL, wish count, child and permissions; imageUri turns
 * that URL into a resized image Uri.
 */
package com.brivato.elfdroid.models.http.v1

import android.net.Uri

data class WishlistWrapper(
    val wishlist: WishlistModel,
    var imageUrl: String = WishModel.defaultImageUrl,
    var wishesCount: Int = 0,
    var child: UserModel? = null
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var permissions: List<WishlistPermissionModel>? = null

    fun imageUri(): Uri {
        // Adds height and width of 220 plus max and downscale-only modes to the parsed URL.
        return Uri.parse(imageUrl).buildUpon()
            .appendQueryParameter("height", "220")
            .appendQueryParameter("mode", "max")
            .appendQueryParameter("scale", "downscaleonly")
            .appendQueryParameter("width", "220")
            .build()
    }
}
