package com.brivato.feature.wishlist

/** A group a wish list may be shared with. */
data class Group(val groupId: String, val name: String?)
