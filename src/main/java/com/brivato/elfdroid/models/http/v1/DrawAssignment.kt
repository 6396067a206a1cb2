/*
 * Pairs a giver with a receiver within one exchange.
 */
package com.brivato.elfdroid.models.http.v1

data class DrawAssignment(
			val exchangeId: String,
			val giverUserId: String,
			val receiverUserId: String
)
