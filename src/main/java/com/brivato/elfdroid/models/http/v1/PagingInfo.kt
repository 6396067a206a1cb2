/*
 * Groups totalCount, offset and limit integers, with no range checks applied here.
 */
package com.brivato.elfdroid.models.http.v1

data class PagingInfo(val totalCount: Int, val offset: Int, val limit: Int)
