/*
 * Seeds a gift given and a gift received through the HTTP API, then drives the real host activity
 * under Robolectric to undo both from the Me tab's profile screens. After each UI step it checks
 * the stub server's in-memory store. The helpers wait on the Compose semantics tree or on Android
 * views by idling the app until a condition holds, for up to 10000 ms. The server is started once
 * for the class before any activity exists and stopped after it.
 */
package com.brivato.elfdroid

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import api.ApiClient
import com.brivato.BrivatoActivity
import com.brivato.elfdroid.models.http.v1.WishEditModel
import com.brivato.elfdroid.models.http.v1.WishPurchaseEditModel
import com.brivato.elfdroid.models.http.v1.WishReceivedModel
import com.brivato.elfdroid.models.http.v1.WishlistPermissionModel
import com.brivato.elfdroid.models.http.v1.WishlistRequestCreate
import com.brivato.feature.giftsireceived.GiftsIReceivedFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Gifts I gave (un-marked), gifts I received (a note, then moved back). */
@RunWith(RobolectricTestRunner::class)
class GiftsTest {
    /**
     * The rule is empty because Robolectric builds the activity; the rule only gives access to the
     * Compose content that activity shows.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Polls the Compose semantics tree until at least one node shows the text, idling the app
     * between checks.
     */
    private fun waitForText(text: String) =
        AppDriver.idleUntil({ compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }, 10000)

    /**
     * The opposite wait: it passes once no node shows the text, such as a row gone after an
     * un-mark.
     */
    private fun waitForNoText(text: String) =
        AppDriver.idleUntil({ compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }, 10000)

    /**
     * findViewById may return null until the screen is inflated, so the safe call turns that into
     * false, and isShown also needs every ancestor visible. Once the wait passes, the click finds
     * the view.
     */
    private fun tap(activity: BrivatoActivity, id: Int) {
        AppDriver.idleUntil({ activity.findViewById<View>(id)?.isShown == true }, 10000)
        activity.findViewById<View>(id).performClick()
    }

    /**
     * Presses the positive button of the most recently shown dialog, then idles the main looper so
     * the work posted by that click runs before the next step.
     */
    private fun confirm() {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun giftsGivenAndReceived() {
        // Grace's client creates a public list holding one Kite; single() fails unless exactly one
        // wish comes back.
        val asGrace = AppDriver.apiAs(AppDriver.person("grace@example.com"))
        val graceList = asGrace.createWishlist(WishlistRequestCreate().apply {
            title = "Birthday"
            permissions = listOf(WishlistPermissionModel(WishlistPermissionModel.publicWishlist, "public"))
        }).execute().body()!!
        asGrace.addWish(graceList.wishlistId, WishEditModel().apply { title = "Kite"; quantity = 1 }, null, null).execute()
        val kite = asGrace.getWishes(graceList.wishlistId, "", 0, 50).execute().body()!!.single()

        // After signing in, ApiClient.getApi() calls act as ada. She marks one Kite as bought and
        // receives one Scarf from her own list, so each gifts screen has one row.
        AppDriver.signIn("ada@example.com")
        val store = AppDriver.server.store()
        val ada = store.userByEmail("ada@example.com")
        ApiClient.getApi().updateWishPurchase(ada.id, kite.wishId, WishPurchaseEditModel(1)).execute()
        val myList = ApiClient.getApi().createWishlist(WishlistRequestCreate().apply { title = "Mine" }).execute().body()!!
        ApiClient.getApi().addWish(myList.wishlistId, WishEditModel().apply { title = "Scarf"; quantity = 1 }, null, null).execute()
        val scarf = ApiClient.getApi().getWishes(myList.wishlistId, "", 0, 50).execute().body()!!.single()
        ApiClient.getApi().receiveWish(ada.id, WishReceivedModel(scarf.wishId, quantity = 1)).execute()

        // The activity is built only after all data is seeded, and the greeting shows that the
        // home has loaded.
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Hi, ada!") }, 10000)

        // From the home: Me, my picture, "gifts I gave"
        activity.findViewById<BottomNavigationView>(R.id.homeTabs).selectedItemId = R.id.tabMe
        tap(activity, R.id.shapeableImageViewAvatar)
        tap(activity, R.id.buttonGiftsIGave)
        // An introduction comes first on the gifts-I-gave screen; "got it" dismisses it before the
        // list is checked.
        waitForText("Now you can see all the gifts you’ve given!")
        compose.onNodeWithText("got it").performClick()
        waitForText("Kite")
        compose.onNodeWithText("For grace", substring = true).assertExists()
        // Un-mark asks for confirmation, so confirm() is needed before the row goes away.
        compose.onNodeWithText("Un-mark").performClick()
        confirm()
        waitForNoText("Kite")
        // Purchases are keyed by wish id, then by buyer id; a null entry means ada's purchase was
        // removed. Reads hold the store's monitor.
        synchronized(store) { assertNull(store.wishes().purchases[kite.wishId]?.get(ada.id)) }

        // Popping the back stack returns to the profile screen, where the received-gifts button
        // lives.
        activity.supportFragmentManager.popBackStackImmediate()
        tap(activity, R.id.buttonGiftsIReceived)
        // Waiting for the fragment ensures the content area has switched before the Scarf row is
        // looked for.
        AppDriver.idleUntil({ activity.supportFragmentManager.findFragmentById(R.id.content) is GiftsIReceivedFragment }, 10000)
        waitForText("Scarf")
        compose.onNodeWithText("Add a note").performClick()
        waitForText("Save")
        // hasSetTextAction picks the editable note field, the only node here that accepts text
        // input.
        compose.onNode(hasSetTextAction()).performTextInput("Thanks, mom")
        compose.onNodeWithText("Save").performClick()
        // The button label changes to "Edit note" once a note is saved, which is the sign to read
        // it from the store.
        waitForText("Edit note")
        synchronized(store) { assertEquals("Thanks, mom", store.gifts().received.single().notes) }
        compose.onNodeWithText("Move back to wishlist").performClick()
        confirm()
        // Moving the gift back empties the received list, and Scarf is again the only wish on
        // ada's own list.
        AppDriver.idleUntil({ synchronized(store) { store.gifts().received.isEmpty() } }, 10000)
        synchronized(store) { assertEquals(listOf("Scarf"), store.wishes().wishesOf(myList.wishlistId).map { it.title }) }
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
