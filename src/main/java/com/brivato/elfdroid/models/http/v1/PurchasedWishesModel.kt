/*
 * Bundles a nullable list of purchase results with its owner filters.
 */
package com.brivato.elfdroid.models.http.v1

data class PurchasedWishesModel(val results: List<WishPurchaseInfoModel>?, val filters: PurchasedWishesFilters)
