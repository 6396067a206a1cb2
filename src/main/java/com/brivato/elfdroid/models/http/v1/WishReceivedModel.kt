/*
 * Holds a received wish's item id, plus optional giver, exchange and quantity details.
 */
package com.brivato.elfdroid.models.http.v1

data class WishReceivedModel(
    val wishlistItemId: String,
    val giverUserId: String? = null,
    val giverName: String? = null,
    val exchangeId: String? = null,
    val quantity: Int? = null
)
