/*
 * Bundles a nullable list of received-wish results with its buyer filters.
 */
package com.brivato.elfdroid.models.http.v1

data class ReceivedWishesModel(val results: List<WishReceivedInfoModel>?, val filters: ReceivedWishesFilters)
