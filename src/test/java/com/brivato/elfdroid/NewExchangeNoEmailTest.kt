/*
 * Tests the dialog for a member without an email, with an empty Compose rule so the dialog's
 * Compose content can be searched and driven. enter signs ada in, makes an exchange with a member
 * created with null email, username and password, and shows NoEmailDialogFragment over the home.
 * It types the email, continues and waits for the fragment result, whose refresh flag must be set.
 * It then returns the exchange and member ids for checks against the server's store. One test
 * gives an unused address; the other gives an existing account's address.
 */
package com.brivato.elfdroid

import android.os.Bundle
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.brivato.BrivatoActivity
import com.brivato.feature.exchange.NoEmailDialogFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Members without an email get one, or become the account that has it. */
@RunWith(RobolectricTestRunner::class)
class NewExchangeNoEmailTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun enter(email: String, memberName: String): Bundle {
        AppDriver.signIn("ada@example.com")
        val server = AppDriver.server
        val exchange = NewExchangeSession.exchange(server, server.store().userByEmail("ada@example.com"), "Office party")
        // No email, username or password: this is the member the dialog is shown for.
        val member = server.store().createUser(null, null, null, memberName, "Lee")
        NewExchangeSession.join(server, exchange, member)
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        // The host shows its home first, as at the start
        AppDriver.idleUntil({ AppDriver.visibleTexts(activity).contains("Hi, ada!") }, 10000)
        var result: Bundle? = null
        // Registered before show, so the result the dialog sets under this key is caught.
        activity.supportFragmentManager.setFragmentResultListener("NoEmailDialogFragment", activity) { _, bundle -> result = bundle }
        NoEmailDialogFragment.newInstance(exchange.id, false).show(activity.supportFragmentManager, "NoEmailDialogFragment")
        AppDriver.idleUntil({ compose.onAllNodesWithText("$memberName Lee").fetchSemanticsNodes().isNotEmpty() }, 10000)
        // The only node that accepts text input is the email field.
        compose.onNode(hasSetTextAction()).performTextInput(email)
        compose.onNodeWithText("Continue").performClick()
        // The arriving result shows the dialog has finished.
        AppDriver.idleUntil({ result != null }, 10000)
        assertTrue(result!!.getBoolean("refresh"))
        return Bundle().apply { putString("exchangeId", exchange.id); putString("memberId", member.id) }
    }

    @Test
    fun aMemberWithoutEmailGetsOne() {
        val ids = enter("tim@example.com", "Tim")
        assertEquals("tim@example.com", AppDriver.server.store().userById(ids.getString("memberId")).email)
    }

    @Test
    fun anEmailOfAnAccountMovesTheMembershipToIt() {
        // Sam's account exists before the member enters his address.
        val sam = AppDriver.person("sam@example.com")
        val ids = enter("sam@example.com", "Sammy")
        val exchange = AppDriver.server.store().exchanges().get(ids.getString("exchangeId"))
        assertTrue(exchange.participants.containsKey(sam.id))
        // The member's own id is gone from the participants, and sam's id is there instead.
        assertTrue(!exchange.participants.containsKey(ids.getString("memberId")))
    }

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
}
