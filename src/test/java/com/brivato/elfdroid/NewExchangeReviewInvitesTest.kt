/*
 * A Robolectric test runs the create wizard seeded from the organizer's previous exchange, with
 * that exchange's group meeting again. Its previous guests are offered for invitation, and only
 * those left ticked are invited. Bob and Cy join ada's "Office party 2024". The wizard is started
 * at step 3, its first theme is picked, and Next is tapped. The test then checks that the new
 * exchange on the server shares the old one's group and that the review list shows the old title
 * and guests with a count of two. Unticking Cy drops the count to one. After the invites are sent,
 * the server holds Bob but not Cy.
 */
package com.brivato.elfdroid

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivato.feature.createexchange.CreateAnExchangeReviewYourPreviousInviteListFragment
import com.brivato.feature.invitationoptions.InvitationOptionsFragment
import com.brivato.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An exchange made from the last one, its group meeting again, invites last time's guests again. */
@RunWith(RobolectricTestRunner::class)
class NewExchangeReviewInvitesTest {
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
    fun invitesLastTimesGuestsButTheUnticked() {
        val bob = server.store().createUser("bob@example.com", "bob", "pw", "Bob", "Builder")
        val cy = server.store().createUser("cy@example.com", "cy", "pw", "Cy", "Young")
        val ada = AppDriver.person("ada@example.com")
        // An explicit past date. exchange() sets the start 14 days earlier, here 2024-12-06, so
        // this is a finished exchange to populate from.
        val last = NewExchangeSession.exchange(server, ada, "Office party 2024", "2024-12-20")
        listOf(bob, cy).forEach { NewExchangeSession.join(server, last, it) }

        // The create steps from the last exchange, then its image step's save
        val activity = NewExchangeCreateTest.wizard("ada@example.com", 3, populateFromLast = true)
        // The image step's theme list fills asynchronously, so the test waits for at least one
        // child before tapping the first.
        val themes = activity.findViewById<RecyclerView>(R.id.recyclerView)
        NewExchangeSession.waitFor { themes.childCount > 0 }
        themes.getChildAt(0).performClick()
        activity.findViewById<TextView>(R.id.materialButtonNext).performClick()
        NewExchangeSession.waitFor { activity.supportFragmentManager.findFragmentById(R.id.content) is CreateAnExchangeReviewYourPreviousInviteListFragment }
        // single demands exactly one exchange of ada's besides the old one; it throws if the
        // wizard created none or more than one.
        val exchange = server.store().exchanges().ofUser(ada.id).single { it.id != last.id }
        assertEquals(last.groupId, exchange.groupId)
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).containsAll(listOf("Office party 2024", "Cy Young")) }
        val send = activity.findViewById<TextView>(R.id.materialButtonSendInvites)
        // Both previous guests start ticked, so the button counts 2.
        NewExchangeSession.waitFor { send.text.toString() == "send invites (2)" }
        (NewExchangeSession.findText(activity.window.decorView, "Cy Young")!!.parent as View).performClick()
        // Checked right after the click with no idling, so the count updates within the click
        // itself.
        assertEquals("send invites (1)", send.text.toString())
        send.performClick()
        NewExchangeSession.waitFor { activity.supportFragmentManager.findFragmentById(R.id.content) is InvitationOptionsFragment }
        // Bob stays invited; the unticked Cy must not have been added as a participant.
        assertTrue(exchange.participants.containsKey(bob.id))
        assertFalse(exchange.participants.containsKey(cy.id))
    }
}
