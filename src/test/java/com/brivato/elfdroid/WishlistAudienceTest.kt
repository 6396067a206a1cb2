/*
 * Checks that a copied wish list can be shared with one followed person. The test seeds a list
 * named Birthday with one wish for ada, who follows grace. It then drives the UI from the home
 * screen to the copy sheet and its groups picker, picks grace on the individuals tab, and saves
 * both the picker and the sheet. Finally it reads the server's store to find the new list and
 * confirms that its only permission names grace.
 */
package com.brivato.elfdroid

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import com.brivato.BrivatoActivity
import com.brivato.elfdroid.models.http.v1.WishEditModel
import com.brivato.elfdroid.models.http.v1.WishlistRequestCreate
import com.google.android.material.tabs.TabLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** One person I follow picked as the audience of a copied wish list. */
@RunWith(RobolectricTestRunner::class)
class WishlistAudienceTest {
    @Test
    fun onePersonIsPickedAsTheAudience() {
        AppDriver.person("grace@example.com")
        AppDriver.signIn("ada@example.com")
        val store = AppDriver.server.store()
        val ada = store.userByEmail("ada@example.com")
        val grace = store.userByEmail("grace@example.com")
        // Following grace is what makes her a candidate in the picker's individuals list.
        ApiClient.getApi().followUser(ada.id, grace.id).execute()
        // The original gets no permissions, so any permission on the copy comes from the picker.
        val original = ApiClient.getApi().createWishlist(WishlistRequestCreate().apply { title = "Birthday" }).execute().body()!!
        ApiClient.getApi().addWish(original.wishlistId, WishEditModel().apply { title = "Kite"; quantity = 1 }, null, null).execute()
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Hi, ada!") }, 10000)

        // From the home: Me, the list, "copy", then "groups", one person, for whom the copy is for
        NewExchangeSession.openMyWishlist(activity, "Birthday")
        AppDriver.idleUntil({ activity.findViewById<View>(R.id.textViewCopyWishlist)?.isShown == true }, 10000)
        activity.findViewById<View>(R.id.textViewCopyWishlist).performClick()
        // Runs the pending main-looper work so the sheet's fragment transaction is committed
        // before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.supportFragmentManager.findFragmentById(R.id.content)!!
        val sheet = screen.childFragmentManager.findFragmentByTag("CreateOrEditWishlist")!!
        sheet.requireView().findViewById<View>(R.id.constraintLayoutGroups).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = sheet.childFragmentManager.findFragmentByTag("WishlistGroupsFragment")!!
        // Tab index 1 switches from groups to individuals; the row is then awaited, since the list
        // fills in later.
        picker.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        AppDriver.idleUntil({ picker.view?.findViewById<RecyclerView>(R.id.recyclerViewIndividuals)?.findViewHolderForAdapterPosition(0) != null }, 10000)
        assertTrue(picker.requireView().findViewById<TextView>(R.id.textViewDescription).text.contains("Birthday"))
        val row = picker.requireView().findViewById<RecyclerView>(R.id.recyclerViewIndividuals).findViewHolderForAdapterPosition(0)!!.itemView as RadioButton
        // The row label starts with the person's first name, so the text before the first space is
        // compared.
        assertEquals(grace.firstName, row.text.toString().substringBefore(" "))
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The picker's save must come first to hand the choice back to the sheet; the sheet's save
        // then sends the copy.
        picker.requireView().findViewById<View>(R.id.textViewSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        sheet.requireView().findViewById<View>(R.id.buttonSave).performClick()
        // Saving finishes in the background, so the test waits until ada owns two lists: the
        // original and the copy.
        AppDriver.idleUntil({ synchronized(store) { store.wishes().listsOf(ada.id).size == 2 } }, 10000)
        synchronized(store) {
            val copy = store.wishes().listsOf(ada.id).single { it.wishlistId != original.wishlistId }
            // Exactly one permission, and it is for grace; a second entry or a public one would
            // fail this check.
            assertEquals(listOf(grace.id), copy.permissions.map { it.entityId })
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
