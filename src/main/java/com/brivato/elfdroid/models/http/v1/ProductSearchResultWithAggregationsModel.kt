/*
 * Combines PagingInfo, a list of ProductModel results and per-property aggregations into one
 * value.
 */
package com.brivato.elfdroid.models.http.v1

data class ProductSearchResultWithAggregationsModel(val paging: PagingInfo, val results: List<ProductModel>,
                                                    val aggregations: List<ProductSearchResultAggregationModel>)
