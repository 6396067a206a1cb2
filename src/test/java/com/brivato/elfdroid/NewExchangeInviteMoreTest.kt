/*
 * Tests two of the invitation hub's choices under a tall screen qualifier: inviting from the
 * phone's contacts and inviting the members of the exchange's group. Contacts is registered under
 * the contacts authority, so the app's contact query reads two fixed people, and READ_CONTACTS is
 * granted before the activity starts. The group test builds an earlier exchange with two members
 * and gives the new exchange the same group. It then checks that an unticked member is left out.
 * row finds a text and returns its parent view for tapping.
 */
package com.brivato.elfdroid

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import com.brivato.feature.addparticipant.InviteContactsFragment
import com.brivato.feature.invitationoptions.InviteByBrivatoGroupFragment
import com.brivato.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The invitation hub's choices to invite from the phone's contacts and from the exchange's group. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class NewExchangeInviteMoreTest {
    /** The address book: two people with an email address. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns the same two rows, whatever the uri, selection or sort.
         * MatrixCursor.addRow throws if the array length differs from the column count, so the
         * query must request exactly two columns, name then email.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                addRow(arrayOf("Dee Dawson", "dee@example.com"))
                addRow(arrayOf("Eve Ellis", "eve@example.com"))
            }
        override fun getType(uri: Uri): String? = null
        /**
         * Only reads are used; inserts, deletes and updates change nothing and report no rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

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
     * Finds the text anywhere under the decor view and returns its parent; the !! fails at once if
     * the text is not on screen.
     */
    private fun row(activity: android.app.Activity, text: String) = NewExchangeSession.findText(activity.window.decorView, text)!!.parent as View

    @Test
    fun invitesTickedContactsByEmail() {
        // Registered before the activity exists, so contact queries reach Contacts.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val ada = AppDriver.signIn("ada@example.com")
        val exchange = NewExchangeSession.exchange(server, ada, "Office party")
        // Granted before the screen opens, so the app's permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        val activity = NewExchangeNav.home()
        NewExchangeNav.hub(activity, exchange.id)
        NewExchangeNav.choose(activity, "Invite from my contacts")
        NewExchangeSession.waitFor { NewExchangeNav.content(activity) is InviteContactsFragment }
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Eve Ellis") }
        (row(activity, "Eve Ellis").parent as View).performClick()
        val send = activity.findViewById<TextView>(R.id.buttonSendInvites)
        // The send label counts ticked contacts; one tap on Eve's row gives 1.
        assertEquals("send invites (1)", send.text.toString())
        send.performClick()
        // Two participants: ada and Eve.
        NewExchangeSession.waitFor { exchange.participants.size == 2 }
        // single picks the one participant who is not ada and fails if there are none or several.
        val invited = server.store().userById(exchange.participants.values.single { it.userId != ada.id }.userId)
        assertEquals("eve@example.com", invited.email)
        assertEquals("Eve Ellis", invited.firstName)
        NewExchangeSession.waitFor { ShadowToast.getTextOfLatestToast() == "Your invitations are on their way!" }
    }

    @Test
    fun invitesTheGroupButThoseLeftOut() {
        val bob = NewExchangeNav.user("bob@example.com", "Bob", "Builder")
        val cy = NewExchangeNav.user("cy@example.com", "Cy", "Young")
        val ada = AppDriver.signIn("ada@example.com")
        // The earlier exchange is where bob and cy join the group.
        val last = NewExchangeSession.exchange(server, ada, "Office party 2025", "2025-12-20")
        listOf(bob, cy).forEach { NewExchangeSession.join(server, last, it) }
        val exchange = NewExchangeSession.exchange(server, ada, "Office party 2026")
        // Giving the new exchange the earlier one's groupId links it to the group bob and cy
        // joined.
        exchange.groupId = last.groupId
        val activity = NewExchangeNav.home()
        NewExchangeNav.hub(activity, exchange.id)
        NewExchangeSession.waitFor { NewExchangeSession.findText(activity.window.decorView, "Invite group members") != null }
        NewExchangeNav.choose(activity, "Invite group members")
        NewExchangeSession.waitFor { NewExchangeNav.content(activity) is InviteByBrivatoGroupFragment }
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Cy Young") }
        val send = activity.findViewById<TextView>(R.id.materialButtonSendInvites)
        // Both group members start ticked, so the label reads 2, then 1 after cy's row is tapped.
        assertEquals("send invites (2)", send.text.toString())
        row(activity, "Cy Young").performClick()
        assertEquals("send invites (1)", send.text.toString())
        send.performClick()
        NewExchangeSession.waitFor { ShadowToast.getTextOfLatestToast() == "Invitations sent!" }
        // Two participants: ada and bob. Cy was unticked and stays out.
        assertEquals(2, exchange.participants.size)
        assertTrue(exchange.participants.containsKey(bob.id))
        assertFalse(exchange.participants.containsKey(cy.id))
    }
}
