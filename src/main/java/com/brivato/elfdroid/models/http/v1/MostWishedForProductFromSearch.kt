/*
 * Holds a product id that may be null, so readers must handle absence.
 */
package com.brivato.elfdroid.models.http.v1

data class MostWishedForProductFromSearch (val productId: String?)
