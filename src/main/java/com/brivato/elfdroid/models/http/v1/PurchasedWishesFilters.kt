/*
 * Holds a nullable list of wish owners, each paired with a count.
 */
package com.brivato.elfdroid.models.http.v1

data class PurchasedWishesFilters(val wishOwners: List<SimplePersonModelCountModel>?)
