/*
 * Drives the app under Robolectric against the test server that AppDriver starts for the class,
 * and checks a friend's wish lists end to end. It seeds grace with one public list holding one
 * wish and bob with nothing, then signs in as ada, who follows both. Grace's list card starts
 * MainActivity through an intent, where the older host shows the list and its wish. Bob's empty
 * screen offers a poke, and its effect is read back from the server's store. openWishlists and row
 * find views by their visible text and wait with idleUntil, since screens fill in only after their
 * loads finish.
 */
package com.brivato.elfdroid

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import com.brivato.BrivatoActivity
import com.brivato.elfdroid.models.http.v1.WishEditModel
import com.brivato.elfdroid.models.http.v1.WishlistPermissionModel
import com.brivato.elfdroid.models.http.v1.WishlistRequestCreate
import com.brivato.feature.userwishlists.UserWishlistsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A friend's wish lists open; a friend without any is asked to start one. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp")
class UserWishlistsTest {
    @Test
    fun friendsWishlistsOpenAndAFriendWithoutIsAsked() {
        // Bob exists on the server but gets no list, so his profile later shows the empty state.
        AppDriver.person("bob@example.com")
        val asGrace = AppDriver.apiAs(AppDriver.person("grace@example.com"))
        val list = asGrace.createWishlist(WishlistRequestCreate().apply {
            title = "Birthday"
            // Without this public permission, ada, who is only a follower, would not be shown
            // grace's list.
            permissions = listOf(WishlistPermissionModel(WishlistPermissionModel.publicWishlist, "public"))
        }).execute().body()!!
        // One wish of quantity 1 is what the card's "1 wish" count below reflects.
        asGrace.addWish(list.wishlistId, WishEditModel().apply { title = "Kite"; quantity = 1 }, null, null).execute()
        AppDriver.signIn("ada@example.com")
        val store = AppDriver.server.store()
        val grace = store.userByEmail("grace@example.com")
        val bob = store.userByEmail("bob@example.com")
        val ada = store.userByEmail("ada@example.com")
        // Following both puts grace and bob in ada's friends tab, where openWishlists looks for
        // them.
        ApiClient.getApi().followUser(ada.id, grace.id).execute()
        ApiClient.getApi().followUser(ada.id, bob.id).execute()
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Hi, ada!") }, 10000)

        openWishlists(activity, "grace")
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Birthday") }, 10000)
        assertTrue(AppDriver.visibleTexts(activity).contains("grace’s Wish Lists"))
        assertTrue(AppDriver.visibleTexts(activity).contains("1 wish"))
        // Her list opens in the older host's friends tab, with its wish
        val cards = activity.findViewById<RecyclerView>(R.id.wishlistsList)
        cards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The card click hands off to another activity; its intent is replayed into a real
        // MainActivity so the older screen can be checked.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        val main = Robolectric.buildActivity(com.brivato.elfdroid.ui.MainActivity::class.java, started).setup().get()
        OldHostSession.waitForScreen(main, com.brivato.elfdroid.ui.fragments.wishes.OtherWishListFragment::class.java)
        AppDriver.idleUntil({ AppDriver.visibleTexts(main).containsAll(listOf("Birthday", "Kite")) }, 10000)

        openWishlists(activity, "bob")
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Ask bob to start one") }, 10000)
        assertTrue(AppDriver.visibleTexts(activity).contains("bob has no wish lists yet"))
        val poke = activity.findViewById<View>(R.id.materialButtonPoke)
        poke.performClick()
        AppDriver.idleUntil({ !poke.isEnabled }, 10000)
        // The store is read under its own lock, as the other tests do; bob's entry in
        // wishlistRequests must now hold ada's id.
        synchronized(store) { assertTrue(store.gifts().wishlistRequests[bob.id]!!.contains(ada.id)) }
    }

    /** From the home: Friends, the friend, their profile's wish lists. */
    private fun openWishlists(activity: BrivatoActivity, name: String) {
        // Passing through Home first makes Friends a new selection each time, so the helper works
        // even after an earlier visit to that tab.
        activity.findViewById<BottomNavigationView>(R.id.homeTabs).selectedItemId = R.id.tabHome
        activity.findViewById<BottomNavigationView>(R.id.homeTabs).selectedItemId = R.id.tabFriends
        AppDriver.idleUntil({ row(activity, name) != null }, 10000)
        row(activity, name)!!.performClick()
        // The button exists before the profile is shown, so the wait is on isShown and not on mere
        // presence.
        AppDriver.idleUntil({ activity.findViewById<View>(R.id.materialButtonViewWishlists)?.isShown == true }, 10000)
        activity.findViewById<View>(R.id.materialButtonViewWishlists).performClick()
        AppDriver.idleUntil({ activity.supportFragmentManager.findFragmentById(R.id.content) is UserWishlistsFragment }, 10000)
    }

    /** The list row showing a text, or null. */
    private fun row(activity: BrivatoActivity, text: String): View? {
        val found = ArrayList<View>()
        // Climbs from each shown match up to the view whose parent is the RecyclerView, which is
        // the row itself. A text outside any list climbs to the root, whose parent is not a View,
        // so it is dropped by the final filter.
        activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.filter { it.isShown }.map { var v = it; while (v.parent is View && v.parent !is RecyclerView) v = v.parent as View; v }
            .firstOrNull { it.parent is RecyclerView }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // One server serves every test in the class and is stopped after the last of them.
            AppDriver.startServer()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = AppDriver.stopServer()
    }
}
