/*
 * Gathers search parameters into one value: keywords, market and limit are required, while every
 * other field is nullable and may be left null.
 */
package com.brivato.elfdroid.models.http.v1

data class ProductSearchRequestModel(val keywords: String, val market: String,
                                     val priceMin: Double?, val priceMax: Double?,
                                     val merchants: List<String>?,
                                     val brands: List<String>?, val template: String?,
                                     val category: String?, val offset: Int?, val limit: Int)
