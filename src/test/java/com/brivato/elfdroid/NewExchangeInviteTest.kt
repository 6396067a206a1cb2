/*
 * Tests the invitation hub, reached from the organizer's participant list, against a stub server
 * started once for the class. The first test reads the hub's texts and checks that sharing the
 * sign-up link starts a chooser whose wrapped intent's text ends with the exchange's join path. It
 * also checks that opening the name-and-email choice and going back returns to the hub. The second
 * test ticks one of two Brivato members and checks that only he joins, with no response recorded.
 * NewExchangeNav sets up the users, the home and the hub for both tests.
 */
package com.brivato.elfdroid

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brivato.feature.invitationoptions.InvitationOptionsFragment
import com.brivato.feature.invitationoptions.InviteWithNameAndEmailFragment
import com.brivato.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The invitation hub (from the organizer's participant list) and inviting Brivato members. */
@RunWith(RobolectricTestRunner::class)
class NewExchangeInviteTest {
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
    fun hubSharesTheSignUpLinkAndOpensTheWaysToInvite() {
        // Another member exists besides ada.
        NewExchangeNav.user("bob@example.com", "Bob", "Builder")
        val ada = AppDriver.signIn("ada@example.com")
        val exchange = NewExchangeSession.exchange(server, ada, "Office party")
        val activity = NewExchangeNav.home()
        NewExchangeNav.hub(activity, exchange.id)
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Invite Brivato friends") }
        val texts = AppDriver.visibleTexts(activity)
        assertTrue(texts.contains("Let’s invite at least two\npeople to your exchange."))
        assertTrue(texts.contains("Invite by name and email"))

        NewExchangeNav.choose(activity, "Share the sign-up link")
        // Sharing starts a chooser, and the shared text is in the intent wrapped under
        // EXTRA_INTENT. Each !! fails the test if a part is missing.
        val chooser = shadowOf(activity).nextStartedActivity
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The message argument makes a failure print the shared text.
        assertTrue(shared, shared.endsWith("/gift-exchanges/${exchange.id}/?join=join42"))

        // The hub's third choice opens the invitees by name and email
        shadowOf(android.os.Looper.getMainLooper()).idle()
        NewExchangeNav.choose(activity, "Invite by name and email")
        NewExchangeSession.waitFor { NewExchangeNav.content(activity) is InviteWithNameAndEmailFragment }
        // Back on the hub without inviting, its choices show again
        activity.onBackPressedDispatcher.onBackPressed()
        // Checks both the fragment and its text, since the fragment can return before its view
        // shows the choices.
        NewExchangeSession.waitFor { NewExchangeNav.content(activity) is InvitationOptionsFragment && AppDriver.visibleTexts(activity).contains("Invite Brivato friends") }
    }

    @Test
    fun invitesTheTickedMembers() {
        val bob = NewExchangeNav.user("bob@example.com", "Bob", "Builder")
        NewExchangeNav.user("cy@example.com", "Cy", "Young")
        val ada = AppDriver.signIn("ada@example.com")
        val exchange = NewExchangeSession.exchange(server, ada, "Office party")
        val activity = NewExchangeNav.home()
        NewExchangeNav.hub(activity, exchange.id)
        // choose's !! needs the text on screen, so the test waits for it first.
        NewExchangeSession.waitFor { NewExchangeSession.findText(activity.window.decorView, "Invite Brivato friends") != null }
        NewExchangeNav.choose(activity, "Invite Brivato friends")
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Bob Builder") }
        assertTrue(AppDriver.visibleTexts(activity).contains("Cy Young"))
        (NewExchangeSession.findText(activity.window.decorView, "Bob Builder")!!.parent as View).performClick()
        val send = activity.findViewById<TextView>(R.id.buttonSendInvites)
        // One member ticked, so the label reads 1.
        assertEquals("send invites (1)", send.text.toString())
        send.performClick()
        NewExchangeSession.waitFor { ShadowToast.getTextOfLatestToast() == "Your invitations have been sent!" }
        assertTrue(exchange.participants.containsKey(bob.id))
        // Bob is added with a null response: invited, but not yet answered.
        assertNull(exchange.participants[bob.id]!!.response)
        // Two participants: ada and bob. Cy was not ticked.
        assertEquals(2, exchange.participants.size)
    }
}
