/*
 * Holds a source and a destination wishlist id together as one immutable value.
 */
package com.brivato.elfdroid.models.http.v1

data class MoveWishIdModel(val fromWishlistId: String, val toWishlistId: String)
