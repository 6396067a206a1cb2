/*
 * Handles a tap on a gift in a dashboard gift guide. Invoking the object logs a Firebase
 * "view_buy" event with the gift's url and title. It then records a click-stream entry that links
 * the gift to its guide and the current user, and opens the url in a browser.
 */
package com.brivato.feature.dashboard

import android.os.Bundle
import com.brivato.elfdroid.models.http.v1.GiftGuideModel
import com.brivato.elfdroid.models.http.v1.GiftWrapper
import com.brivato.feature.clicktracking.ClickStreamDataObject
import com.google.firebase.analytics.FirebaseAnalytics
import v5.UserSession
import com.brivato.util.ViewUtils
import tracking.ClickStreamTracker

internal class GiftBuyAction(
    private val wrapper: GiftWrapper,
    private val fragment: DashboardFragment,
    private val model: GiftGuideModel
) : () -> Unit {

    fun trackAndOpenGift() {
        val url = wrapper.gift.url()
        FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("view_buy", Bundle().apply {
            this.putString("source", "dashboard")
            this.putString("url", url)
            this.putString("title", wrapper.gift.title)
        })
        // The analytics event is logged even when the gift has no url; only click tracking and
        // opening stop here.
        if (url == null) return
        ClickStreamTracker.track(ClickStreamDataObject(entityType = "Gift", entityId = wrapper.gift.giftId, entityParentId = model.giftGuideId, targetUrl = url!!, userId = UserSession.getInstance().getUserId()))
        ViewUtils.openUrl(fragment.activity, url, "You don't have any browser")
    }

    override fun invoke() {
        trackAndOpenGift()
    }
}
