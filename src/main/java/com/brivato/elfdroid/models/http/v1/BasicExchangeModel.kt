package com.brivato.elfdroid.models.http.v1

/**
 * Encapsulation of the fields that will be present on any of the basic Exchange Occurrence
 * responses where we specifically don't need the details of the Occurrence.
 */
data class BasicExchangeModel(
            val exchangeOccurrenceId: String,
            val title: String,
)
