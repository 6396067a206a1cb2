/*
 * Pairs a gift guide with its optional child guides and follow state.
 */
package com.brivato.elfdroid.models

import com.brivato.elfdroid.models.http.v1.GiftGuideModel

data class GiftGuideWrapper(
    val giftGuide: GiftGuideModel,
    val childGuides: List<GiftGuideModel>?,
    var isFollowing: Boolean?
)
