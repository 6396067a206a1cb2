package com.brivato.elfdroid.models.http.v1

/**
 * Used to communicate a simple T/F response from the server containing
 * no additional data.
 */
data class BooleanValueModel(
		val value: Boolean
)
