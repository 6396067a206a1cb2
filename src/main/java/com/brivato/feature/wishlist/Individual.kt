package com.brivato.feature.wishlist

/** One person a wish list may be shared with. */
data class Individual(val userId: String, val name: String?)
