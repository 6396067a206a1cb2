/*
 * A Robolectric test covers the home's Exchanges tab for the signed-in organizer. Ada organizes
 * one exchange ending 20 days from today and one that ended 10 months ago. Bob organizes a third,
 * which ada never sees. The first tab must list only the upcoming one plus the "Create an
 * exchange" row; the second tab must list only the past one. Tapping the past exchange starts the
 * older host's MainActivity with its id. Going back to the first tab, the create row opens the
 * title-and-dates step. Dates are relative to today, so the current/past split holds whenever the
 * test runs.
 */
package com.brivato.elfdroid

import android.view.View
import com.brivato.elfdroid.ui.MainActivity
import com.brivato.feature.createexchange.CreateAnExchangeTitleAndDatesFragment
import com.brivato.server.StubServer
import com.google.android.material.tabs.TabLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** My exchanges (the home's Exchanges tab), current and past; opening one; the create row. */
@RunWith(RobolectricTestRunner::class)
class NewExchangesListTest {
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

    @Test
    fun showsCurrentAndPastExchangesAndOpensOne() {
        val ada = AppDriver.signIn("ada@example.com")
        // Ends today+20, and exchange() puts the start 14 days earlier, at today+6, so it is
        // wholly upcoming.
        NewExchangeSession.exchange(server, ada, "Office party", LocalDate.now().plusDays(20).toString())
        // Ten months back puts both its start and its end in the past.
        val last = NewExchangeSession.exchange(server, ada, "Last winter", LocalDate.now().minusMonths(10).toString())
        val bob = server.store().createUser("bob@example.com", "bob", "pw", "Bob", "Builder")
        // Organized by bob with ada not a participant, so it must appear on neither tab.
        NewExchangeSession.exchange(server, bob, "Not mine", LocalDate.now().plusDays(5).toString())

        val activity = NewExchangeNav.home(R.id.tabExchanges)
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Office party") }
        val texts = AppDriver.visibleTexts(activity)
        assertTrue(texts.contains("Create an exchange"))
        // The current tab leaves out the past exchange and anyone else's.
        assertFalse(texts.contains("Last winter"))
        assertFalse(texts.contains("Not mine"))

        // Tab index 1 holds past exchanges; the upcoming one must then be gone.
        activity.findViewById<TabLayout>(R.id.tabLayout).let { it.selectTab(it.getTabAt(1)) }
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Last winter") }
        assertFalse(AppDriver.visibleTexts(activity).contains("Office party"))

        // An exchange opens in the older host's exchange page
        (NewExchangeSession.findText(activity.window.decorView, "Last winter")!!.parent as View).performClick()
        // peek leaves the recorded start in place until it appears; the next line's getter then
        // takes it.
        NewExchangeSession.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val opened = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        // The id travels inside a nested bundle extra named "bundle", under the key "exchangeId".
        assertEquals(last.id, opened.getBundleExtra("bundle")!!.getString("exchangeId"))

        activity.findViewById<TabLayout>(R.id.tabLayout).let { it.selectTab(it.getTabAt(0)) }
        // Waiting for the current list to show again ensures the create row is drawn before
        // findText looks for it.
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Office party") }
        NewExchangeSession.findText(activity.window.decorView, "Create an exchange")!!.performClick()
        NewExchangeSession.waitFor { NewExchangeNav.content(activity) is CreateAnExchangeTitleAndDatesFragment }
    }
}
