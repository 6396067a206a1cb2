package com.brivato.feature.dashboard

import com.brivato.elfdroid.models.http.v1.ChildAccountModel
import com.brivato.elfdroid.models.http.v1.GiftGuideModel
import com.brivato.elfdroid.models.http.v1.GiftWrapper
import com.brivato.elfdroid.models.http.v1.UserModel

/**
 * What the home shows: the user, the prompts still open and the suggestions for them.
 */
data class DashboardModel(
    val user: UserModel,
    val profileSectionVisible: Boolean,
    val pokeCardVisible: Boolean,
    val followSuggestions: List<UserModel>?,
    val giftGuideSuggestions: List<GiftGuideModel>?,
    val giftGuide: GiftGuideModel?,
    val gifts: List<GiftWrapper>?,
    val childAccounts: List<ChildAccountModel>?,
)
