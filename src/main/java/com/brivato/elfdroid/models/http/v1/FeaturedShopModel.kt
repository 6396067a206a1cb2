package com.brivato.elfdroid.models.http.v1

/**
 * The basic shop information used at various points across the app.
 */
data class FeaturedShopModel(
		val title: String?,
		val imgUrl: String?,
		val defaultGiftGuideId: Int?)
