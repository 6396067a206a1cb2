/*
 * Tests the wish-list screens of the host activity against the stub server. Lists are seeded
 * through the API as the signed-in user, and the screens are reached from the home. Each test
 * drives a view or Compose step, then idles until the UI or the store shows the result. The
 * Compose rule is only used to find and click prompts, and store reads are done while holding the
 * lock the server writes under.
 */
package com.brivato.elfdroid

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import com.brivato.BrivatoActivity
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.elfdroid.models.http.v1.WishEditModel
import com.brivato.elfdroid.models.http.v1.WishlistModel
import com.brivato.elfdroid.models.http.v1.WishlistRequestCreate
import com.brivato.feature.createexchange.CreateAnExchangeAddToWishlistFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewmodel.CreateExchangeViewModel
import wishlists.WishlistStateViewModel

/** My wish list (search, reorder, share, "I got this"); a wish list for the new exchange. */
@RunWith(RobolectricTestRunner::class)
class MyWishlistTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Signs in first so that ApiClient calls act as that user. It then creates the list and adds
     * each named wish with quantity 1; with no names it returns an empty list.
     */
    private fun wishlist(login: String, title: String, vararg wishes: String): WishlistModel {
        AppDriver.signIn(login)
        val list = ApiClient.getApi().createWishlist(WishlistRequestCreate().apply { this.title = title }).execute().body()!!
        for (wish in wishes) ApiClient.getApi().addWish(list.wishlistId, WishEditModel().apply { this.title = wish; quantity = 1 }, null, null).execute()
        return list
    }

    /**
     * Throws if the row at that position has not been laid out yet.
     */
    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!

    @Test
    fun myWishListSearchesReordersAndShares() {
        val list = wishlist("ada@example.com", "Birthday", "Kite", "Book")
        // From the home: the Me tab (my wish lists), then the list
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Hi, ada!") }, 10000)
        NewExchangeSession.openMyWishlist(activity, "Birthday")
        // The header counts wishes, so "2 wishes" shows that both seeded wishes have loaded.
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).containsAll(listOf("Birthday", "2 wishes", "Book")) }, 10000)

        val search = activity.findViewById<EditText>(R.id.editTextSearch)
        search.setText("kit")
        // Search runs on the keyboard's search action; "kit" matches only Kite, which gives "1
        // wish".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("1 wish") }, 10000)
        search.setText("")
        // Clearing the text and tapping the search icon restores the full list. The wait also
        // needs at least two adapter items, so rows 0 and 1 exist for the drag.
        activity.findViewById<View>(R.id.imageViewSearch).performClick()
        val wishes = activity.findViewById<RecyclerView>(R.id.recyclerViewWishes)
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("2 wishes")
            && (wishes.findViewHolderForAdapterPosition(1)?.bindingAdapter?.itemCount ?: 0) >= 2 }, 10000)

        // Kite dragged below Book, as the touch helper reports a drag and a drop
        val helper = (0 until wishes.itemDecorationCount).map { wishes.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Moving row 0 onto row 1 is the drag, and clearView on the moved row is the drop that
        // sends the new order to the server. The store then lists Book before Kite.
        callback.onMove(wishes, row(wishes, 0), row(wishes, 1))
        callback.clearView(wishes, row(wishes, 1))
        val store = AppDriver.server.store()
        AppDriver.idleUntil({ synchronized(store) { store.wishes().wishesOf(list.wishlistId).map { it.title } == listOf("Book", "Kite") } }, 10000)
        assertEquals("Kite", row(wishes, 1).itemView.findViewById<TextView>(R.id.textViewTitle).text.toString())

        activity.findViewById<View>(R.id.textViewShareWishlist).performClick()
        // Sharing starts a chooser whose wrapped intent carries the text; its text must end with
        // the list's path.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/wishlists/" + list.wishlistId))
    }

    @Test
    fun aGiftFromAnExchangeAsksWhichExchange() {
        val list = wishlist("ada@example.com", "Mine", "Scarf")
        // Ben joins ada's exchange and the store draws it, so ada has an exchange to name as the
        // source of a gift.
        val exchange = NewExchangeSession.exchange(AppDriver.server, AppDriver.server.store().userByEmail("ada@example.com"), "Office party")
        NewExchangeSession.join(AppDriver.server, exchange, AppDriver.server.store().createUser("ben@example.com", "ben", "pw", "Ben", "Bell"))
        AppDriver.server.store().exchanges().draw(exchange)
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Hi, ada!") }, 10000)
        NewExchangeSession.openMyWishlist(activity, "Mine")
        // The list screen is captured before the dialog opens, because the dialog lives in that
        // screen's child fragment manager.
        val screen = activity.supportFragmentManager.findFragmentById(R.id.content)!!
        val wishes = activity.findViewById<RecyclerView>(R.id.recyclerViewWishes)
        AppDriver.idleUntil({ wishes.findViewHolderForAdapterPosition(0) != null }, 10000)
        row(wishes, 0).itemView.findViewById<View>(R.id.buttonIGotThis).performClick()
        // A lambda looks the dialog up again on each poll, since its view is null until the
        // fragment has been created.
        val dialog = { screen.childFragmentManager.findFragmentByTag("IGotThisDialogFragment")?.view }
        AppDriver.idleUntil({ dialog() != null }, 10000)
        dialog()!!.findViewById<View>(R.id.buttonIBoughtThis).performClick()
        waitForText("Was it from a gift exchange?")
        compose.onNodeWithText("yes").performClick()
        waitForText("Office party")
        compose.onNodeWithText("Office party").performClick()
        // The view model is scoped to the activity, so it is the same instance the screens use.
        // peekContent reads the event without consuming it and yields the exchange id and a bundle
        // with the quantity.
        val state = ViewModelProvider(activity)[WishlistStateViewModel::class.java]
        AppDriver.idleUntil({ state.exchangeSelected().value != null }, 10000)
        val (exchangeId, gift) = state.exchangeSelected().value!!.peekContent()
        assertEquals(exchange.id, exchangeId)
        assertEquals(1, gift.getInt("quantity"))
        // The host thanks the exchange's giver
        AppDriver.idleUntil({ activity.findViewById<View>(R.id.messageInput)?.isShown == true }, 10000)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is com.brivato.feature.thankyou.ThankYouFragment)
        val send = activity.findViewById<View>(R.id.buttonSend)
        // Send stays disabled until a message has been typed.
        assertFalse(send.isEnabled)
        activity.findViewById<TextView>(R.id.messageInput).text = "Thank you so much!"
        send.performClick()
        // Ada's participant record in the exchange, whose fields the server changes once the
        // thank-you is sent.
        val mine = exchange.participants[AppDriver.server.store().userByEmail("ada@example.com").id]!!
        // The server writes the fields under the exchanges' lock
        AppDriver.idleUntil({ synchronized(AppDriver.server.store().exchanges()) { mine.hasReceivedGift } }, 10000)
        assertEquals("Thank you so much!", mine.thankYouMessage)
        assertTrue(mine.isThankYouPrivate)
        // Then the gifts I received
        waitForText("Gifts I Received")
    }

    @Test
    fun theNewExchangeGetsItsOwnWishList() {
        // Zoe gets her own list first, so the add-to-wishlist step has an existing list, "Mine",
        // to name.
        wishlist("zoe@example.com", "Mine", "Kite")
        val server = AppDriver.server
        val zoe = server.store().userByEmail("zoe@example.com")
        val exchange = NewExchangeSession.exchange(server, zoe, "Office party")
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        // The host shows its home first, as at the start
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Hi, zoe!") }, 10000)
        val steps = ViewModelProvider(activity)[CreateExchangeViewModel::class.java]
        // The exchange is put into the activity-scoped create-exchange view model before the
        // step's fragment is attached. commitNow makes the swap happen before the wait starts.
        steps.setExchange(ExchangeModel().apply { exchangeId = exchange.id; title = exchange.title; groupId = exchange.groupId })
        activity.supportFragmentManager.beginTransaction().replace(R.id.content, CreateAnExchangeAddToWishlistFragment.newInstance()).commitNow()
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Here’s what’s on Mine") }, 10000)

        // Choosing to create a new list sets the selected event. The server then holds a list
        // titled after the exchange, whose single permission points at the exchange's group.
        activity.findViewById<View>(R.id.radioButtonCreateNew).performClick()
        AppDriver.idleUntil({ steps.selectCurrentEvent().value != null }, 10000)
        assertTrue(steps.createdEvent().value != null)
        synchronized(server.store()) {
            val created = server.store().wishes().listsOf(zoe.id).single { it.title == "Office party" }
            assertEquals(exchange.groupId, created.permissions.single().entityId)
        }
    }

    /**
     * Polls Compose nodes for the text, idling the app for up to 10000 ms.
     */
    private fun waitForText(text: String) =
        AppDriver.idleUntil({ compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }, 10000)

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
