package com.brivato.elfdroid

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.feature.createexchange.CreateAnExchangeReviewYourPreviousInviteListFragment
import com.brivato.server.StubServer
import com.brivato.util.Resource
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import viewmodel.CreateExchangeViewModel

/** J6: after creating an exchange, inviting last time's guests again. */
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
        val ada = NewExchangeSession.signIn(server, "ada@example.com")
        val last = NewExchangeSession.exchange(server, ada, "Office party 2025", "2025-12-20")
        listOf(bob, cy).forEach { NewExchangeSession.join(server, last, it) }
        val exchange = NewExchangeSession.exchange(server, ada, "Office party 2026")
        exchange.groupId = last.groupId

        val activity = NewExchangeNav.home(R.id.tabExchanges)
        val create = ViewModelProvider(activity)[CreateExchangeViewModel::class.java]
        NewExchangeSession.waitFor { create._currentGroup != null }
        // What the image step posts when it saves again an exchange of a group that is not the default one
        create.setExchange(ExchangeModel().also { it.exchangeId = exchange.id; it.groupId = exchange.groupId; it.title = exchange.title })
        create.skipResult().value = Resource(Unit)
        NewExchangeSession.waitFor { activity.supportFragmentManager.findFragmentById(R.id.content) is CreateAnExchangeReviewYourPreviousInviteListFragment }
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
