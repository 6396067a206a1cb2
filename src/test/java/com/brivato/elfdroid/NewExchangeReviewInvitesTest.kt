package com.brivato.elfdroid

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.feature.createexchange.CreateAnExchangeReviewYourPreviousInviteListFragment
import com.brivato.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import viewmodel.CreateExchangeViewModel

/** J6: after creating an exchange, inviting last time's guests again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewExchangeReviewInvitesTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
    }

    @After
    fun tearDown() = AppDriver.stopServer()

    @Test
    fun invitesLastTimesGuestsButTheUnticked() {
        val bob = server.store().createUser("bob@example.com", "bob", "pw", "Bob", "Builder")
        val cy = server.store().createUser("cy@example.com", "cy", "pw", "Cy", "Young")
        val ada = NewExchangeSession.signIn(server, "ada@example.com")
        val last = NewExchangeSession.exchange(server, ada, "Office party 2025", "2025-12-20")
        listOf(bob, cy).forEach { NewExchangeSession.join(server, last, it) }
        val exchange = NewExchangeSession.exchange(server, ada, "Office party 2026")
        exchange.groupId = last.groupId

        val activity = NewExchangeSession.host(Fragment())
        val create = ViewModelProvider(activity)[CreateExchangeViewModel::class.java]
        NewExchangeSession.waitFor { create._currentGroup != null }
        create.setExchange(ExchangeModel().also { it.exchangeId = exchange.id; it.groupId = exchange.groupId; it.title = exchange.title })
        activity.supportFragmentManager.beginTransaction().replace(R.id.content, CreateAnExchangeReviewYourPreviousInviteListFragment.create()).commitNow()
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Cy Young") }
        assertTrue(AppDriver.visibleTexts(activity).contains("Office party 2026"))
        val send = activity.findViewById<TextView>(R.id.materialButtonSendInvites)
        NewExchangeSession.waitFor { send.text.toString() == "send invites (2)" }
        (NewExchangeSession.findText(activity.window.decorView, "Cy Young")!!.parent as View).performClick()
        assertEquals("send invites (1)", send.text.toString())
        send.performClick()
        NewExchangeSession.waitFor { create._launchInvitation.value != null }
        assertTrue(exchange.participants.containsKey(bob.id))
        assertFalse(exchange.participants.containsKey(cy.id))
        assertEquals(exchange.id, create._launchInvitation.value!!.data.exchangeId)
    }
}
