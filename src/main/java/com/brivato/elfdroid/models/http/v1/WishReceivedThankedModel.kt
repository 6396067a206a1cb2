/*
 * Carries optional giver and exchange identifiers, each defaulting to null.
 */
package com.brivato.elfdroid.models.http.v1

data class WishReceivedThankedModel(
    val giverUserId: String? = null,
    val giverName: String? = null,
    val exchangeId: String? = null
)
