/*
 * Tests three exchange dialogs: posting a message, sending reminders and sending a secret note.
 * Each is shown directly over an activity from NewExchangeSession.host, not reached by navigation.
 * Each test signs ada in, makes her exchange on the stub server and shows the fragment built by
 * newInstance. It then checks both the toast and what the server's store holds. The server is read
 * from AppDriver at each use.
 */
package com.brivato.elfdroid

import android.widget.EditText
import com.brivato.feature.exchange.CreateAPostFragment
import com.brivato.feature.exchange.SendReminderFragment
import com.brivato.feature.exchange.SendSecretNoteFragment
import com.brivato.server.ExchangeData
import com.brivato.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A post on the exchange, reminders, a secret note to my gifter. */
@RunWith(RobolectricTestRunner::class)
class NewExchangePostsTest {
    /**
     * A getter, not a stored value, so every use reads AppDriver.server afresh.
     */
    private val server: StubServer get() = AppDriver.server

    // Started before the first test's application, whose start-up loads the app's texts from it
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

    @Test
    fun postsAMessage() {
        val ada = AppDriver.signIn("ada@example.com")
        val exchange = NewExchangeSession.exchange(server, ada, "Office party")
        val activity = NewExchangeSession.host(androidx.fragment.app.Fragment())
        val dialog = CreateAPostFragment.newInstance(exchange.id)
        dialog.show(activity.supportFragmentManager, "post")
        NewExchangeSession.waitFor { dialog.view != null }
        // Sending an empty message only raises a prompt toast.
        dialog.requireView().findViewById<android.view.View>(R.id.sendButton).performClick()
        assertEquals("What message would you like to send?", ShadowToast.getTextOfLatestToast())
        dialog.requireView().findViewById<EditText>(R.id.messageInput).setText("Who's bringing cocoa?")
        // Ticking the post checkbox is why the stored Post's flag is true.
        dialog.requireView().findViewById<android.view.View>(R.id.postCheckBox).performClick()
        dialog.requireView().findViewById<android.view.View>(R.id.sendButton).performClick()
        NewExchangeSession.waitFor { ShadowToast.getTextOfLatestToast() == "Your message has been sent" }
        // The store must hold exactly this one post, written by ada.
        assertEquals(listOf(ExchangeData.Post(ada.id, "Who's bringing cocoa?", true)), server.store().exchangeData.posts(exchange.id))
    }

    @Test
    fun remindsTheGuestsWhoHaveNotAnswered() {
        val bob = AppDriver.person("bob@example.com")
        val ada = AppDriver.signIn("ada@example.com")
        val exchange = NewExchangeSession.exchange(server, ada, "Office party")
        // Joined with a null response, so bob is the one guest who has not answered.
        NewExchangeSession.join(server, exchange, bob, null)
        val activity = NewExchangeSession.host(androidx.fragment.app.Fragment())
        val dialog = SendReminderFragment.newInstance("Awaiting", exchange.id, "Office party", "Dec 20", "Dec 1", exchange.key, false)
        dialog.show(activity.supportFragmentManager, "reminder")
        // Waits until the dialog is shown with its action text, so the guest count below is read
        // from a laid-out view.
        NewExchangeSession.waitFor { dialog.view?.isShown == true && NewExchangeSession.findText(dialog.requireView(), "send email reminders") != null }
        // With bob the only unanswered guest, the count reads 1 guest.
        assertTrue(NewExchangeSession.findText(dialog.requireView(), "Send a reminder to 1 guest") != null)
        dialog.requireView().findViewById<android.view.View>(R.id.actionButton).performClick()
        NewExchangeSession.waitFor { ShadowToast.getTextOfLatestToast() == "Reminder sent successfully" }
        // The toast shows as the reminders go out; the server holds them once they have arrived
        NewExchangeSession.waitFor { server.store().exchangeData.reminded(exchange.id) == listOf(bob.id) }
    }

    @Test
    fun sendsASecretNoteToMyGifter() {
        val bob = AppDriver.person("bob@example.com")
        val ada = AppDriver.signIn("ada@example.com")
        val exchange = NewExchangeSession.exchange(server, ada, "Office party")
        // Bob's draw is ada, so bob is ada's gifter and the note goes to him.
        NewExchangeSession.join(server, exchange, bob).drawUserId = ada.id
        val activity = NewExchangeSession.host(androidx.fragment.app.Fragment())
        val dialog = SendSecretNoteFragment.newInstance(exchange.id)
        dialog.show(activity.supportFragmentManager, "note")
        NewExchangeSession.waitFor { dialog.view != null }
        dialog.requireView().findViewById<EditText>(R.id.messageInput).setText("Size M, please")
        dialog.requireView().findViewById<android.view.View>(R.id.sendButton).performClick()
        // The note lands in the exchange's messages; single fails if more than one was stored.
        NewExchangeSession.waitFor { exchange.messages.isNotEmpty() }
        val note = exchange.messages.single()
        assertEquals(listOf(ada.id, bob.id, "Size M, please"), listOf(note.fromUserId, note.toUserId, note.text))
    }
}
