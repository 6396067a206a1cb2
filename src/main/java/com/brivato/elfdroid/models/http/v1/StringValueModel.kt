/*
 * Wraps a single non-null string in a value field.
 */
package com.brivato.elfdroid.models.http.v1

data class StringValueModel(val value: String)
