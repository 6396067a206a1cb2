/*
 * Checks that the shop's filter dialog narrows a search by store and by price. Three tea items are
 * seeded across two stores and searched for "tea". One store and the 25 to 50 range are then
 * chosen, and only the item meeting both conditions may stay listed. The test signs in, registers
 * Picasso's provider and waits for the home greeting. From there it reaches the shop through the
 * bottom tabs.
 */
package com.brivato.elfdroid

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import com.brivato.BrivatoActivity
import com.brivato.feature.shop.ShopFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The shop's filters narrow a search to the chosen price range and stores. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class ShopFilterTest {
    @Test
    fun chosenPriceAndStoresNarrowTheResults() {
        AppDriver.signIn("ada@example.com")
        val shop = AppDriver.server.store().shop()
        // Worked case for the filter below: the pot at 30 and the cup at 10 share a store, and the
        // kettle at 40 is at the other store. Choosing that shared store keeps the pot and the
        // cup, and the 25 to 50 range then drops the cup, leaving the pot alone.
        shop.addItem("US", "Tea pot", "Etsy", "30")
        shop.addItem("US", "Tea cup", "Etsy", "10")
        shop.addItem("US", "Tea kettle", "Amazon", "40")
        // Picasso takes its context from this provider, so it is registered before the activity
        // that loads images.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Hi, ada!") }, 10000)

        // From the home: the shop tab, a search, its filters
        activity.findViewById<BottomNavigationView>(R.id.homeTabs).selectedItemId = R.id.tabShop
        // The call is null-safe because the search field does not exist until the shop tab's
        // fragment is inflated.
        AppDriver.idleUntil({ activity.findViewById<View>(R.id.editTextSearch)?.isShown == true }, 10000)
        activity.findViewById<EditText>(R.id.editTextSearch).setText("tea")
        activity.findViewById<View>(R.id.imageViewSearch).performClick()
        // A lambda, so each call reads the screen afresh.
        val texts = { AppDriver.visibleTexts(activity) }
        AppDriver.idleUntil({ texts().containsAll(listOf("Tea pot", "Tea cup", "Tea kettle")) }, 10000)
        activity.findViewById<View>(R.id.textViewShopFilter).performClick()
        val screen = activity.supportFragmentManager.findFragmentById(R.id.content) as ShopFragment
        // Looked up on every call because the dialog is a child of the shop fragment and yields
        // null until it has a view.
        val filters = { screen.childFragmentManager.findFragmentByTag("ShopFilterDialogFragment")?.view }
        // Two store rows, one per distinct store among the three results, show that the dialog has
        // loaded its choices.
        AppDriver.idleUntil({ filters()?.findViewById<LinearLayout>(R.id.linearLayoutStores)?.childCount == 2 }, 10000)
        filters()!!.findViewById<LinearLayout>(R.id.linearLayoutStores).findViewWithTag<CheckBox>("Etsy").performClick()
        // The price option is tagged with its bounds, low then high, as "25,50".
        filters()!!.findViewById<LinearLayout>(R.id.linearLayoutPriceRanges).findViewWithTag<RadioButton>("25,50").performClick()
        // Lets the main looper run the work queued by the two taps before Apply is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        filters()!!.findViewById<View>(R.id.buttonApplyFilters).performClick()
        // The positive and negative checks are paired, so the wait ends only once the filtered
        // list has replaced the earlier results.
        AppDriver.idleUntil({ texts().contains("Tea pot") && !texts().contains("Tea cup") && !texts().contains("Tea kettle") }, 10000)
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
