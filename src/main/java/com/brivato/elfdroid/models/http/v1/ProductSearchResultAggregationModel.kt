/*
 * Pairs a property name with buckets, each bucket an untyped map keyed by strings.
 */
package com.brivato.elfdroid.models.http.v1

data class ProductSearchResultAggregationModel(val property: String,
                                               val buckets: List<Map<String, Any>>)
