/*
 * Immutable holder for one string value, with content-based equality and copy.
 */
package com.brivato.elfdroid.models.http.v1

data class GuidValueModel(val value: String)
