/*
 * Carries a wishlist type plus an email, with neither field nullable.
 */
package com.brivato.elfdroid.models.http.v1

data class RequestWishlistAnonymousModel(val wishlistType: String, val email: String)
