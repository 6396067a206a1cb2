package com.brivato.elfdroid

import android.os.Looper
import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import com.brivato.BrivatoActivity
import com.brivato.elfdroid.models.http.v1.WishEditModel
import com.brivato.elfdroid.models.http.v1.WishlistRequestCreate
import com.brivato.feature.giftsireceived.GiftsIReceivedFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** "I got this" with a quantity, then notes on the received gift. */
@RunWith(RobolectricTestRunner::class)
class ReceivedGiftTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Builds the home without signing in; callers must sign in first, as the test does before
     * creating its list.
     */
    private fun home(): BrivatoActivity {
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Hi, ada!") }, 10000)
        return activity
    }

    /**
     * Polls until at least one Compose node shows the text, giving up after 10000.
     */
    private fun waitForText(text: String) =
        AppDriver.idleUntil({ compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }, 10000)

    @Test
    fun gotThisMovesTheWishToGiftsReceivedWithNotes() {
        AppDriver.signIn("ada@example.com")
        // The wish starts with quantity 2 on the server; body() is forced non-null, so a failed
        // create stops the test here.
        val list = ApiClient.getApi().createWishlist(WishlistRequestCreate().apply { title = "Mine" }).execute().body()!!
        ApiClient.getApi().addWish(list.wishlistId, WishEditModel().apply { title = "Slippers"; quantity = 2 }, null, null).execute()
        val activity = home()

        // From the home: Me, the list, the wish's "I got this"
        NewExchangeSession.openMyWishlist(activity, "Mine")
        val wishes = { activity.findViewById<RecyclerView>(R.id.recyclerViewWishes) }
        AppDriver.idleUntil({ wishes()?.findViewHolderForAdapterPosition(0) != null }, 10000)
        wishes().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.buttonIGotThis).performClick()
        val screen = activity.supportFragmentManager.findFragmentById(R.id.content)!!
        val dialog = { screen.childFragmentManager.findFragmentByTag("IGotThisDialogFragment")?.view }
        AppDriver.idleUntil({ dialog() != null }, 10000)
        for (id in intArrayOf(R.id.textViewQuantityPlus, R.id.textViewQuantityPlus, R.id.buttonIBoughtThis)) {
            dialog()!!.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        waitForText("Was it from a gift exchange?")
        compose.onNodeWithText("nope").performClick()

        // The notes, for the gift to move to "Gifts I Received", which then shows
        waitForText("Save")
        // onNode needs exactly one node with a set-text action, so the notes field must be the
        // only editable node on screen.
        compose.onNode(hasSetTextAction()).performTextInput("From grandma")
        compose.onNodeWithText("Save").performClick()
        // Saving replaces the content with GiftsIReceivedFragment, which must then show the wish's
        // title.
        AppDriver.idleUntil({ activity.supportFragmentManager.findFragmentById(R.id.content) is GiftsIReceivedFragment }, 10000)
        waitForText("Slippers")
        val gifts = AppDriver.server.store().gifts()
        // Under the store lock: exactly one received gift, with the notes and quantity 2, and the
        // original list left with no wishes; single() fails on zero or several gifts.
        synchronized(AppDriver.server.store()) {
            assertEquals("From grandma", gifts.received.single().notes)
            assertEquals(2, gifts.received.single().quantity)
            assertTrue(AppDriver.server.store().wishes().wishesOf(list.wishlistId).isEmpty())
        }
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
