/*
 * A Robolectric test checks that declining the organizer's gift-status prompt changes nothing. It
 * signs ada in and builds an exchange with Bob and Cy as accepted participants. It draws the
 * exchange on the stub server, then opens the participant management screen, Bob's details, the
 * draw section and its gift-status edit. There it answers the Compose prompt with "nevermind". The
 * test then checks that the details screen is still the content and that Bob is still not marked
 * as having sent a gift. The server is shared by the class: the companion starts it once before
 * any test and stops it after all of them.
 */
package com.brivato.elfdroid

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import com.brivato.feature.participantdetails.ParticipantDetailsFragment
import com.brivato.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The prompt answers the screen that asked; the organizer's "mark the gift as sent?" declined changes nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class NewExchangePromptTest {
    /**
     * The empty rule launches nothing itself; it finds Compose nodes in whichever activity the
     * test has started, here the one from NewExchangeNav.home.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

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
     * Counts the nodes showing the text. Any exception thrown while fetching, such as when no
     * Compose content is present yet, becomes 0, so waitFor can poll both before the prompt
     * appears and after it has gone.
     */
    private fun prompts(text: String) = runCatching { compose.onAllNodesWithText(text).fetchSemanticsNodes().size }.getOrDefault(0)

    @Test
    fun declinedPromptLeavesTheGiftUnmarked() {
        val ada = AppDriver.signIn("ada@example.com")
        val exchange = NewExchangeSession.exchange(server, ada, "Office party")
        val bob = NewExchangeSession.join(server, exchange, NewExchangeNav.user("bob@example.com", "Bob", "Builder"))
        NewExchangeSession.join(server, exchange, NewExchangeNav.user("cy@example.com", "Cy", "Young"))
        // The draw is done before the app loads, so Bob's details have a recipient to show ("Bob
        // is giving to:"). It runs while holding the exchanges object's monitor.
        server.store().exchanges().let { synchronized(it) { it.draw(exchange) } }

        val activity = NewExchangeNav.home()
        NewExchangeNav.fromJs(activity, "manage-participants", exchange.id)
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Bob Builder") }
        // Only bound children are searched; first throws if no visible row has the name text "Bob
        // Builder".
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textViewParticipantName)?.text == "Bob Builder" }.performClick()
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Bob is giving to:") }
        activity.findViewById<View>(R.id.buttonShowOrHideDraw).performClick()
        // Runs the queued main-thread work so the revealed draw section, with its edit control,
        // exists before it is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.textViewDrawGiftStatusEdit).performClick()
        NewExchangeSession.waitFor { prompts("nevermind") > 0 }
        compose.onNodeWithText("nevermind").performClick()
        // Waiting for the count to drop back to 0 confirms the prompt has closed before anything
        // is asserted.
        NewExchangeSession.waitFor { prompts("nevermind") == 0 }
        assertTrue(NewExchangeNav.content(activity) is ParticipantDetailsFragment)
        // A declined prompt must leave Bob's participant record unmarked.
        assertFalse(bob.hasSentGift)
    }
}
