/*
 * Holds one keyed text value, with every field nullable.
 */
package com.brivato.elfdroid.models.http.v1.cms

data class Copy(
        val id: String?,
        val contentType: String?,
        val key: String?,
        val value: String?
)
