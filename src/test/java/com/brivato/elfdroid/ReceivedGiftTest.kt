package com.brivato.elfdroid

import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.os.bundleOf
import api.ApiClient
import com.brivato.BrivatoActivity
import com.brivato.elfdroid.models.http.v1.WishEditModel
import com.brivato.elfdroid.models.http.v1.WishlistRequestCreate
import com.brivato.feature.giftsireceived.notes.AddEditNotesDialogFragment
import com.brivato.feature.wishlist.IGotThisDialogFragment
import org.json.JSONObject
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

/** Area 12, jobs 44 and 19: "I got this" with a quantity, then notes on the received gift. */
@RunWith(RobolectricTestRunner::class)
class ReceivedGiftTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun home(): BrivatoActivity {
        HomeDashboardTest.signIn("ada@example.com")
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Hi, ada!") }, 10000)
        return activity
    }

    private fun waitForText(text: String) =
        AppDriver.idleUntil({ compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }, 10000)

    @Test
    fun gotThisMovesTheWishToGiftsReceivedWithNotes() {
        HomeDashboardTest.signIn("ada@example.com")
        val list = ApiClient.getApi().createWishlist(WishlistRequestCreate().apply { title = "Mine" }).execute().body()!!
        ApiClient.getApi().addWish(list.wishlistId, WishEditModel().apply { title = "Slippers"; quantity = 2 }, null, null).execute()
        val wish = ApiClient.getApi().getWishes(list.wishlistId, "", 0, 50).execute().body()!!.single()
        val activity = home()

        var answer: Bundle? = null
        activity.supportFragmentManager.setFragmentResultListener("keyIGotThis", activity) { _, result -> answer = result }
        val dialog = IGotThisDialogFragment.newInstance(wish.wishId, wish.imageUrl, 2)
        dialog.show(activity.supportFragmentManager, "IGotThisDialogFragment")
        AppDriver.idleUntil({ dialog.view != null }, 10000)
        for (id in intArrayOf(R.id.textViewQuantityPlus, R.id.textViewQuantityPlus, R.id.buttonIBoughtThis)) {
            dialog.requireView().findViewById<android.view.View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        waitForText("Was it from a gift exchange?")
        compose.onNodeWithText("nope").performClick()
        AppDriver.idleUntil({ answer != null }, 10000)
        val json = JSONObject(answer!!.getString("json")!!)
        assertEquals(2, json.getInt("quantity"))

        // As the wish list does for "nope": the notes, for the gift to move to "Gifts I Received"
        AddEditNotesDialogFragment.newInstance("Okay, we’ll move this to your “Gifts I Received” list.", null, null,
            "This item has been added", bundleOf("wishId" to json.optString("wishId"), "quantity" to json.optInt("quantity")))
            .show(activity.supportFragmentManager, "AddEditNotesDialogFragment")
        waitForText("Save")
        compose.onNode(hasSetTextAction()).performTextInput("From grandma")
        compose.onNodeWithText("Save").performClick()
        val gifts = AppDriver.server.store().gifts()
        AppDriver.idleUntil({ synchronized(AppDriver.server.store()) { gifts.received.firstOrNull()?.notes == "From grandma" } }, 10000)
        assertEquals(2, gifts.received.single().quantity)
        assertTrue(AppDriver.server.store().wishes().wishesOf(list.wishlistId).isEmpty())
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
