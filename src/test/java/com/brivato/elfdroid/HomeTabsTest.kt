/*
 * Checks the home's bottom tabs against the stub server. An exchange row on the Exchanges tab
 * starts the older host activity for a result, and the test checks that intent. The Me tab leads
 * to the profile and then to the gifts-I-gave screen. The test then runs the older host from the
 * captured intent, logs out there, and hands its result back to the home, which must switch to the
 * welcome screen and hide the tabs.
 */
package com.brivato.elfdroid

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.brivato.BrivatoActivity
import com.brivato.feature.giftsigave.GiftsIGaveFragment
import com.brivato.feature.profile.MyProfileFragment
import com.brivato.feature.welcome.WelcomeFragment
import com.brivato.elfdroid.ui.MainActivity
import com.brivato.server.StubServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** The home's tabs: an exchange opens in the older host's exchange tab, whose ending the home follows; the Me tab opens what its buttons name. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {
    companion object {
        // Started before the application, which loads its texts from the server
        lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun setUp() {
            server = AppDriver.startServer()
        }

        @AfterClass @JvmStatic
        fun tearDown() = AppDriver.stopServer()
    }

    /**
     * The fragment currently shown in the home's content container, or null if none is shown.
     */
    private fun content(activity: BrivatoActivity) = activity.supportFragmentManager.findFragmentById(R.id.content)

    @Test
    fun tabsOpenExchangesAndMyProfile() {
        val ada = AppDriver.signIn("ada@example.com")
        // The exchange date is 20 days ahead, given in LocalDate's ISO year-month-day form.
        val exchange = NewExchangeSession.exchange(server, ada, "Office party", LocalDate.now().plusDays(20).toString())
        // Picasso's content provider is set up by hand before the activity is built.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.homeTabs)
        // The tabs become visible only after the signed-in home has loaded.
        NewExchangeSession.waitFor { tabs.visibility == View.VISIBLE }

        tabs.selectedItemId = R.id.tabExchanges
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Office party") }
        (NewExchangeSession.findText(activity.window.decorView, "Office party")!!.parent as View).performClick()
        NewExchangeSession.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // The request code, the sub_page extra and the bundle's exchangeId are what the older host
        // receives to open this exchange.
        val opened = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MainActivity::class.java.name, opened.intent.component!!.className)
        assertEquals(140000, opened.requestCode)
        assertEquals(11, opened.intent.getIntExtra("sub_page", 0))
        assertEquals(exchange.id, opened.intent.getBundleExtra("bundle")!!.getString("exchangeId"))

        // On the Me tab the avatar view may not exist yet, so the test waits for it before
        // clicking.
        tabs.selectedItemId = R.id.tabMe
        NewExchangeSession.waitFor { activity.findViewById<View>(R.id.shapeableImageViewAvatar) != null }
        activity.findViewById<View>(R.id.shapeableImageViewAvatar).performClick()
        NewExchangeSession.waitFor { content(activity) is MyProfileFragment && activity.findViewById<View>(R.id.buttonGiftsIGave) != null }
        activity.findViewById<View>(R.id.buttonGiftsIGave).performClick()
        NewExchangeSession.waitFor { content(activity) is GiftsIGaveFragment }

        // Signing out in the older host's drawer leaves the home for the welcome screen
        val main = Robolectric.buildActivity(MainActivity::class.java, opened.intent).setup().get()
        main.findViewById<NavigationView>(R.id.drawer_navigation).menu.performIdentifierAction(R.id.menu_drawer_logout, 0)
        NewExchangeSession.waitFor { OldHostHelpTest.dialogMessage() == "Are you sure you want to log out?" }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        NewExchangeSession.waitFor { main.isFinishing }
        // Robolectric does not deliver results between the two activities, so the older host's
        // result code and intent are passed to the home by hand.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(main).resultCode, shadowOf(main).resultIntent)
        NewExchangeSession.waitFor { content(activity) is WelcomeFragment }
        // The tabs are hidden once the welcome screen replaces the home.
        assertEquals(View.GONE, tabs.visibility)
    }
}
