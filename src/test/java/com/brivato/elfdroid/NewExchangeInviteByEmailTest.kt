/*
 * Tests the invite-by-name-and-email form against a stub server started once for the class. The
 * organizer ada opens her exchange's invitation hub through NewExchangeNav and picks the
 * name-and-email choice. The test checks the row count, when send is enabled, and the per-row
 * errors for a missing and a malformed email. It then checks that a new address becomes a new user
 * and an existing address adds the existing account.
 */
package com.brivato.elfdroid

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import accounts.AccountsViewModel
import com.brivato.feature.invitationoptions.InviteWithNameAndEmailFragment
import com.brivato.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import w5.RowBinding

/** Inviting by name and email. */
@RunWith(RobolectricTestRunner::class)
class NewExchangeInviteByEmailTest {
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
    fun invitesTheTypedPeopleAndRefusesBadRows() {
        // Bob exists before sending, so his address takes the existing-account path.
        val bob = server.store().createUser("bob@example.com", "bob", "pw", "Bob", "Builder")
        val ada = AppDriver.signIn("ada@example.com")
        val exchange = NewExchangeSession.exchange(server, ada, "Office party")
        val activity = NewExchangeNav.home()
        NewExchangeNav.hub(activity, exchange.id)
        NewExchangeNav.choose(activity, "Invite by name and email")
        NewExchangeSession.waitFor { NewExchangeNav.content(activity) is InviteWithNameAndEmailFragment && activity.findViewById<View>(R.id.layoutRows) != null }
        val rows = activity.findViewById<android.widget.LinearLayout>(R.id.layoutRows)
        val send = activity.findViewById<TextView>(R.id.buttonSendInvites)
        // The form opens with three empty rows and send disabled; Add rows appends three more,
        // taking the count from 3 to 6.
        assertEquals(3, rows.childCount)
        assertTrue(!send.isEnabled)

        activity.findViewById<View>(R.id.textViewAddRows).performClick()
        assertEquals(6, rows.childCount)

        val first = RowBinding.bind(rows.getChildAt(0))
        val second = RowBinding.bind(rows.getChildAt(1))
        first.editTextName.setText("Dee Dawson")
        // One filled field is enough to enable send; the rows are validated only when send is
        // tapped.
        assertTrue(send.isEnabled)
        second.editTextEmail.setText("not an email")
        // A tap is taken once per frame.
        shadowOf(Looper.getMainLooper()).idle()
        send.performClick()
        // A named row without an email is reported as required; a malformed email as invalid
        // email.
        assertEquals("required", first.textInputLayoutEmail.error.toString())
        assertEquals("invalid email", second.textInputLayoutEmail.error.toString())

        first.editTextEmail.setText("dee@example.com")
        second.editTextEmail.setText("bob@example.com")
        // Sending waits until the email checks have answered.
        NewExchangeSession.waitFor {
            // The toast count is reset before each try, so a try counts only if it raised no
            // toast. A toast means the email checks have not answered yet, and the tap is retried.
            ShadowToast.reset()
            send.performClick()
            ShadowToast.shownToastCount() == 0
        }
        // Three participants: ada plus the two people invited.
        NewExchangeSession.waitFor { exchange.participants.size == 3 }
        val dee = server.store().userByEmail("dee@example.com")
        assertEquals("Dee Dawson", dee.firstName)
        assertTrue(exchange.participants.containsKey(dee.id))
        assertTrue(exchange.participants.containsKey(bob.id))
        NewExchangeSession.waitFor { ShadowToast.getTextOfLatestToast() == "Your invitations have been sent!" }
        NewExchangeSession.waitFor { ViewModelProvider(activity)[AccountsViewModel::class.java].resultLiveData.value != null }
    }
}
