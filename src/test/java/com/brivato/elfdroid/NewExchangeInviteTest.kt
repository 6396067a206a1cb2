package com.brivato.elfdroid

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.brivato.feature.addparticipant.InviteFriendsFragment
import com.brivato.feature.invitationoptions.InvitationOptionsFragment
import com.brivato.server.StubServer
import invitation.InvitationLaunchOptions
import invitation.SharedInvitationViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J9, J10: the invitation hub and inviting Brivato members. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewExchangeInviteTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
    }

    @After
    fun tearDown() = AppDriver.stopServer()

    @Test
    fun hubSharesTheSignUpLinkAndOpensTheWaysToInvite() {
        server.store().createUser("bob@example.com", "bob", "pw", "Bob", "Builder")
        val ada = NewExchangeSession.signIn(server, "ada@example.com")
        val exchange = NewExchangeSession.exchange(server, ada, "Office party")
        val activity = NewExchangeSession.host(InvitationOptionsFragment.newInstance(InvitationLaunchOptions(exchange.id)))
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Invite Brivato friends") }
        val texts = AppDriver.visibleTexts(activity)
        assertTrue(texts.contains("Let’s invite at least two\npeople to your exchange."))
        assertTrue(texts.contains("Invite by name and email"))

        (NewExchangeSession.findText(activity.window.decorView, "Share the sign-up link")!!.parent.parent as View).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.endsWith("/gift-exchanges/${exchange.id}/?join=join42"))

        shadowOf(android.os.Looper.getMainLooper()).idle()
        val shared2 = ViewModelProvider(activity)[SharedInvitationViewModel::class.java]
        (NewExchangeSession.findText(activity.window.decorView, "Invite Brivato friends")!!.parent.parent as View).performClick()
        NewExchangeSession.waitFor { shared2.inviteOther.value != null }
        assertEquals(exchange.id, shared2.inviteOther.value!!.data)

        // The hub's third choice opens the invitees by name and email
        val again = NewExchangeSession.host(InvitationOptionsFragment.newInstance(InvitationLaunchOptions(exchange.id)))
        NewExchangeSession.waitFor { NewExchangeSession.findText(again.window.decorView, "Invite by name and email") != null }
        (NewExchangeSession.findText(again.window.decorView, "Invite by name and email")!!.parent.parent as View).performClick()
        NewExchangeSession.waitFor {
            again.supportFragmentManager.findFragmentById(R.id.content) is com.brivato.feature.invitationoptions.InviteWithNameAndEmailFragment
        }
    }

    @Test
    fun invitesTheTickedMembers() {
        val bob = server.store().createUser("bob@example.com", "bob", "pw", "Bob", "Builder")
        server.store().createUser("cy@example.com", "cy", "pw", "Cy", "Young")
        val ada = NewExchangeSession.signIn(server, "ada@example.com")
        val exchange = NewExchangeSession.exchange(server, ada, "Office party")
        val activity = NewExchangeSession.host(InviteFriendsFragment.createInstance(InvitationLaunchOptions(exchange.id)))
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Bob Builder") }
        assertTrue(AppDriver.visibleTexts(activity).contains("Cy Young"))
        (NewExchangeSession.findText(activity.window.decorView, "Bob Builder")!!.parent as View).performClick()
        val send = activity.findViewById<TextView>(R.id.buttonSendInvites)
        assertEquals("send invites (1)", send.text.toString())
        send.performClick()
        NewExchangeSession.waitFor { ShadowToast.getTextOfLatestToast() == "Your invitations have been sent!" }
        assertTrue(exchange.participants.containsKey(bob.id))
        assertNull(exchange.participants[bob.id]!!.response)
        assertEquals(2, exchange.participants.size)
    }
}
