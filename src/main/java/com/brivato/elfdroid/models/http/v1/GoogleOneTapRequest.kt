/*
 * Immutable value that wraps one token string, compared by content as a data class.
 */
package com.brivato.elfdroid.models.http.v1

data class GoogleOneTapRequest(val token: String)
