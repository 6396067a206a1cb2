/*
 * Pairs a person with an integer count, as used in the wish filters.
 */
package com.brivato.elfdroid.models.http.v1

data class SimplePersonModelCountModel(val data: SimplePersonModel, val count: Int)
