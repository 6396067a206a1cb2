/*
 * Carries only a wishlist type, like the anonymous variant without email.
 */
package com.brivato.elfdroid.models.http.v1

data class RequestWishlistModel(val wishlistType: String)
