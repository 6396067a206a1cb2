/*
 * Exercises the home screen's shop tab against catalog data seeded into the shared test server.
 * Helpers open the home, switch to the shop tab and tap by visible text, climbing to the first
 * ancestor that has a click listener. One test follows a featured guide through favoriting and
 * copying into a wish list. It then runs a search, where the Wish button opens the store page with
 * tracking values and a store filter narrows the results. The other test picks a different market
 * and checks that it is saved for the user and shows that market's guides.
 */
package com.brivato.elfdroid

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.brivato.BrivatoActivity
import com.brivato.feature.shop.ShopFragment
import com.brivato.server.ShopCatalog
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The home's shop tab's landing, a gift guide page, search and its filters, the market. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class ShopTabTest {
    /**
     * Getters rather than stored values, so each use reads the server that startServer set up.
     */
    private val server get() = AppDriver.server
    private val shop: ShopCatalog get() = server.store().shop()

    /**
     * Every guide gets null as its second argument and an image address built from its title.
     */
    private fun guide(market: String, title: String) = shop.addGuide(market, null, title, "https://shop.example/$title.jpg")

    private fun texts(activity: BrivatoActivity) = AppDriver.visibleTexts(activity)

    /**
     * The same wait, but a timeout is rethrown with the texts on screen at that moment.
     */
    private fun waitFor(activity: BrivatoActivity, condition: () -> Boolean) = try {
        NewExchangeSession.waitFor(condition)
    } catch (e: AssertionError) {
        throw AssertionError("timed out, showing " + texts(activity))
    }

    /** The home, then its shop tab. */
    private fun openShop(): BrivatoActivity {
        // Picasso takes its context from this provider, so it is registered before the activity is
        // built.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.homeTabs)
        NewExchangeSession.waitFor { tabs.visibility == View.VISIBLE }
        tabs.selectedItemId = R.id.tabShop
        return activity
    }

    /** Taps the nearest view that handles the tap, from the view showing [text]. */
    private fun tap(activity: BrivatoActivity, text: String) {
        // The text may sit on a child label. A null from findText fails at the !! below, and
        // climbing past the root with no listener fails the cast to View.
        var view: View? = NewExchangeSession.findText(activity.window.decorView, text)
        while (!view!!.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    @Test
    fun landingOpensAGuideToFollowAndSearchFinds() {
        val ada = AppDriver.signIn("ada@example.com")
        // One guide is seeded for each landing flag: featured, popular, by price and trending.
        // Every item except the bowl is attached to a guide by its id.
        val bakers = guide("US", "For bakers").apply { featured = true }
        guide("US", "Top tech").popular = true
        guide("US", "Under 25").byPrice = true
        val trending = guide("US", "Trending").apply { trending = true }
        shop.addItem("US", "Stand mixer", "kitchen.example", "199", bakers.giftGuideId)
        shop.addItem("US", "Phone stand", "gadgets.example", "20", trending.giftGuideId)
        val bowl = shop.addItem("US", "Mixer bowl", "bowls.example", "30")
        val activity = openShop()
        val screen = activity.supportFragmentManager.findFragmentById(R.id.content) as ShopFragment
        // The landing counts as ready once three guide titles, the trending guide's item and the
        // market label "USA" are shown.
        waitFor(activity) { texts(activity).containsAll(listOf("For bakers", "Top tech", "Under 25", "Phone stand", "USA")) }

        tap(activity, "For bakers")
        waitFor(activity) { texts(activity).contains("Stand mixer") }
        tap(activity, "Favorite")
        waitFor(activity) { texts(activity).contains("Favorited") }
        // Favoriting is checked on the server, where the followed set must be exactly the bakers
        // guide. The read holds the store's monitor, as every store read in this class does.
        synchronized(server.store()) { assertEquals(setOf(bakers.giftGuideId), shop.followed(ada.id)) }
        tap(activity, "Copy to a wish list")
        val sheet = { screen.childFragmentManager.findFragmentByTag("CreateOrEditWishlist")?.view }
        // The sheet arrives prefilled with the guide's title, and waiting for that title shows the
        // sheet is bound before Save is pressed.
        waitFor(activity) { sheet()?.findViewById<android.widget.EditText>(R.id.editTextWishListName)?.text.toString() == "For bakers" }
        sheet()!!.findViewById<View>(R.id.buttonSave).performClick()
        waitFor(activity) { screen.childFragmentManager.findFragmentByTag("ClosingPromptFragment")?.view != null }
        synchronized(server.store()) {
            // single fails on zero or several matches, so exactly one wish list with that title
            // must exist, and it must hold only the stand mixer.
            val copy = server.store().wishes().wishlists.single { it.title == "For bakers" }
            assertEquals(listOf("Stand mixer"), server.store().wishes().wishesOf(copy.wishlistId).map { it.title })
        }

        activity.findViewById<android.widget.EditText>(R.id.editTextSearch).setText("mixer")
        activity.findViewById<View>(R.id.imageViewSearch).performClick()
        // Both mixers match "mixer" by title: one belongs to the bakers guide, and the bowl
        // belongs to no guide.
        waitFor(activity) { texts(activity).containsAll(listOf("Results for mixer", "Mixer bowl", "Stand mixer")) }
        // "Wish it" with no filter set opens the item at its store, with the search's tracking values
        var row = NewExchangeSession.findText(activity.window.decorView, "Mixer bowl")!!
        // Climbs from the title to the row that is a direct child of the list, so the Wish button
        // found is the one in this row.
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        row.findViewById<View>(R.id.materialButtonWish).performClick()
        val store = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.data!!
        // With the query stripped, the started address is the item's store, then /p/, then its
        // oldId; the tracking values ride in the query.
        assertEquals("https://bowls.example/p/${bowl.oldId}", store.buildUpon().clearQuery().build().toString())
        assertEquals("mixer", store.getQueryParameter("shop-search"))
        assertFalse(store.queryParameterNames.contains("shop-price"))
        // A debounced click waits for the next frame before the next one counts
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        tap(activity, "Filter")
        val filters = { screen.childFragmentManager.findFragmentByTag("ShopFilterDialogFragment")?.view }
        // Two store choices, one for each store among the two results.
        NewExchangeSession.waitFor { filters()?.findViewById<LinearLayout>(R.id.linearLayoutStores)?.childCount == 2 }
        // Checking only the bowl's store drops the stand mixer, which comes from the other store.
        filters()!!.findViewById<LinearLayout>(R.id.linearLayoutStores).findViewWithTag<CheckBox>("bowls.example").performClick()
        filters()!!.findViewById<View>(R.id.buttonApplyFilters).performClick()
        waitFor(activity) { !texts(activity).contains("Stand mixer") && texts(activity).contains("Mixer bowl") }
    }

    @Test
    fun aPickedMarketSticksAndShowsItsGuides() {
        val grace = AppDriver.signIn("grace@example.com")
        guide("GB", "Tea time").featured = true
        val activity = openShop()
        // The market defaults to USA here, so the GB guide must be absent.
        waitFor(activity) { texts(activity).contains("USA") }
        assertFalse(texts(activity).contains("Tea time"))

        tap(activity, "USA")
        NewExchangeSession.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 0)
        waitFor(activity) { texts(activity).containsAll(listOf("UK", "Tea time")) }
        // markets maps a user id to that user's market code.
        synchronized(server.store()) { assertEquals("GB", shop.markets[grace.id]) }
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

