package com.brivato.elfdroid

import android.os.Bundle
import android.os.Looper
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import com.brivato.BrivatoActivity
import com.brivato.elfdroid.models.http.v1.GiftGuideModel
import com.brivato.elfdroid.models.http.v1.ProductSearchResultAggregationModel
import com.brivato.feature.shop.ShopFilterDialogFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Area 12, job 38: the shop's filters hand back the chosen price range and stores. */
@RunWith(RobolectricTestRunner::class)
class ShopFilterTest {
    @Test
    fun chosenPriceAndStoresComeBack() {
        HomeDashboardTest.signIn("ada@example.com")
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Hi, ada!") }, 10000)
        var result: Bundle? = null
        activity.supportFragmentManager.setFragmentResultListener("ShopFilterDialogFragment", activity) { _, bundle -> result = bundle }
        val aggregations = listOf(
            ProductSearchResultAggregationModel("merchant", listOf(mapOf("value" to "Etsy"), mapOf("value" to "Amazon"))),
            ProductSearchResultAggregationModel("price", listOf(mapOf("maxValue" to 25.0), mapOf("minValue" to 25.0, "maxValue" to 50.0))))
        val guide = GiftGuideModel().apply { giftGuideId = "g1"; title = "For cooks" }
        ShopFilterDialogFragment.newInstance("US", null, null, aggregations, listOf(guide))
            .show(activity.supportFragmentManager, "ShopFilterDialogFragment")
        AppDriver.idleUntil({ activity.supportFragmentManager.findFragmentByTag("ShopFilterDialogFragment")?.view != null }, 10000)
        val view = activity.supportFragmentManager.findFragmentByTag("ShopFilterDialogFragment")!!.requireView()
        assertEquals(2, view.findViewById<LinearLayout>(R.id.linearLayoutStores).childCount)
        view.findViewById<LinearLayout>(R.id.linearLayoutStores).findViewWithTag<CheckBox>("Etsy").performClick()
        view.findViewById<LinearLayout>(R.id.linearLayoutPriceRanges).findViewWithTag<RadioButton>("25,50").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<android.view.View>(R.id.buttonApplyFilters).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("25,50", result!!.getString("price"))
        assertEquals("Etsy", result!!.getString("merchants"))
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            AppDriver.startServer()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = AppDriver.stopServer()
    }
}
