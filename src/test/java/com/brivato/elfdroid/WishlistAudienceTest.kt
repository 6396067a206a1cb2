package com.brivato.elfdroid

import android.os.Bundle
import android.os.Looper
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import com.brivato.BrivatoActivity
import com.brivato.feature.wishlist.WishlistGroupsFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Area 12, job 43: one person I follow picked as a wish list's audience. */
@RunWith(RobolectricTestRunner::class)
class WishlistAudienceTest {
    @Test
    fun onePersonIsPickedAsTheAudience() {
        HomeDashboardTest.signIn("grace@example.com")
        HomeDashboardTest.signIn("ada@example.com")
        val store = AppDriver.server.store()
        val ada = store.userByEmail("ada@example.com")
        val grace = store.userByEmail("grace@example.com")
        ApiClient.getApi().followUser(ada.id, grace.id).execute()
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Hi, ada!") }, 10000)

        var result: Bundle? = null
        activity.supportFragmentManager.setFragmentResultListener("WishlistGroupsFragment", activity) { _, bundle -> result = bundle }
        val picker = WishlistGroupsFragment.newInstance("Birthday", "user", null, null)
        picker.show(activity.supportFragmentManager, "WishlistGroupsFragment")
        AppDriver.idleUntil({ picker.view?.findViewById<RecyclerView>(R.id.recyclerViewIndividuals)?.findViewHolderForAdapterPosition(0) != null }, 10000)
        assertTrue(AppDriver.visibleTexts(activity).toString(), picker.requireView().findViewById<android.widget.TextView>(R.id.textViewDescription).text.contains("Birthday"))
        val row = picker.requireView().findViewById<RecyclerView>(R.id.recyclerViewIndividuals).findViewHolderForAdapterPosition(0)!!.itemView as RadioButton
        assertEquals(grace.firstName, row.text.toString().substringBefore(" "))
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        picker.requireView().findViewById<android.view.View>(R.id.textViewSave).performClick()
        AppDriver.idleUntil({ result != null }, 10000)
        assertEquals(true, result!!.getBoolean("save"))
        assertEquals(grace.id, result!!.getString("selectedUserId"))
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
