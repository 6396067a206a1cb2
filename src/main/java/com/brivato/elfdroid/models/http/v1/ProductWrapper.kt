/*
 * Pairs a product with its wish count and turns that count into display text.
 */
package com.brivato.elfdroid.models.http.v1

data class ProductWrapper(
    val product: ProductModel,
    val mostWishedForProductFromSearch: Boolean?,
    val wishCount: Int?
) {
    fun wishCount(): String {
        return if (wishCount == null || wishCount == 0) {
            ""
        } else if (wishCount == 1) {
            "Wished for 1 time"
        } else if (wishCount > 9_999) {
            "Wished for ${wishCount / 1_000}K+ times"
        } else {
            "Wished for $wishCount times"
        }
    }
}
