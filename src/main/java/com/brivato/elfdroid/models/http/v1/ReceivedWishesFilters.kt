/*
 * Holds a nullable list of wish buyers, each paired with a count.
 */
package com.brivato.elfdroid.models.http.v1

data class ReceivedWishesFilters(val wishBuyers: List<SimplePersonModelCountModel>?)
