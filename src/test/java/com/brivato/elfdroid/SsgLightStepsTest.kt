/*
 * Walks a signed-in host through three quick-exchange steps and checks what the activity's
 * SsgLightCheckViewModel collects. Each step is pushed directly into the home activity's content
 * container. The class-wide server holds an exchange hosted by bob, with ann accepted, cat invited
 * without a response and dan declined. Compose screens are driven through an empty compose rule,
 * dialogs through Robolectric's shadow, and waits through a local loop that advances the main
 * looper's clock. The first step fills the create model, the second sets the participant list, and
 * the third saves a draw restriction to both the server's exchange and the view model.
 */
package com.brivato.elfdroid

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.app.Application
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.brivato.BrivatoActivity
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.elfdroid.models.http.v1.InvitePersonModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.feature.ssglight.SsgLightGiftingDetailsFragment
import com.brivato.feature.ssglight.SsgLightInviteMoreFriendsFragment
import com.brivato.feature.ssglight.SsgLightSetDrawRestrictionsStep2Fragment
import com.brivato.server.Exchanges
import com.brivato.server.User
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import v5.UserSession
import v7.SsgLightCheckViewModel
import java.time.Duration

/** The quick exchange's gifting details, more friends and draw restrictions step 2 in the new host. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class SsgLightStepsTest {
    /**
     * An empty rule launches nothing; it finds whatever Compose content the activity is showing.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        // Set in startServer and read by the test to check ids; bob and dan are needed only as
        // local values.
        private lateinit var ann: User
        private lateinit var cat: User
        private lateinit var exchange: Exchanges.Exchange

        @BeforeClass
        @JvmStatic
        fun startServer() {
            val store = AppDriver.startServer().store()
            val bob = store.createUser("bob@example.com", "bob", "secret1", "Bob", "Builder")
            ann = store.createUser("ann@example.com", "ann", "secret2", "Ann", "Archer")
            cat = store.createUser("cat@example.com", "cat", "secret3", "Cat", "Cooper")
            val dan = store.createUser("dan@example.com", "dan", "secret4", "Dan", "Dover")
            exchange = store.exchanges().create(bob, "Office party", "2027-01-10", "2027-01-20")
            // invite returns the participant record, and its response is set directly; cat's
            // response is left unset.
            store.exchanges().invite(exchange, ann).response = "accept"
            store.exchanges().invite(exchange, cat)
            store.exchanges().invite(exchange, dan).response = "decline"
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = AppDriver.stopServer()
    }

    @Before
    fun newSession() {
        // Clears the UserSession singleton's static instance through reflection before initialize.
        // Each test therefore builds a new session instead of reusing one left by an earlier test.
        UserSession::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        UserSession.initialize(ApplicationProvider.getApplicationContext<Application>())
    }

    private fun waitFor(condition: () -> Boolean) {
        // Each pass advances the looper clock by 100 ms and sleeps 20 ms of real time. The
        // deadline is measured in wall-clock time, so a condition still false after 15000 ms fails
        // the assertTrue.
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun waitForText(text: String) = waitFor {
        // fetchSemanticsNodes throws while no Compose hierarchy is present, and that throw counts
        // as not found yet.
        runCatching { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)
    }

    /**
     * Replaces the content and adds the step to the back stack. The commit is asynchronous, so
     * callers wait for a text afterward.
     */
    private fun push(activity: BrivatoActivity, fragment: Fragment) =
        activity.supportFragmentManager.beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit()

    /** Bob, signed in at home, goes through the three steps as the host pushes them. */
    @Test
    fun giftingDetailsMoreFriendsAndRestrictions() {
        AppDriver.signIn("bob@example.com")
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        waitFor { activity.supportFragmentManager.findFragmentByTag("DashboardFragment") != null }
        // Taken from the activity's store; the assertions below rely on the pushed steps writing
        // to this same instance.
        val flow = ViewModelProvider(activity)[SsgLightCheckViewModel::class.java]

        push(activity, SsgLightGiftingDetailsFragment.createInstance())
        waitForText("Exchange date: pick a date")
        compose.onNodeWithTag("title").performTextInput("Book club")
        compose.onNodeWithTag("budget").performTextInput("20")
        compose.onNodeWithText("Exchange date: pick a date").performClick()
        waitFor { ShadowDialog.getLatestDialog() is DatePickerDialog }
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Moves two months past the picker's current month and picks the 1st, which the
        // endsWith("-01") check later relies on.
        picker.updateDate(picker.datePicker.year, picker.datePicker.month + 2, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the join-by placeholder is gone, which the signUpDate check below depends
        // on.
        waitFor { compose.onAllNodesWithText("Join by: pick a date").fetchSemanticsNodes().isEmpty() }
        // The second selectable option, which the assertions expect to set the delivery type to
        // "mail".
        compose.onAllNodes(isSelectable())[1].performClick()
        compose.onNodeWithText("Continue").performClick()
        waitFor { flow.continueEvent.value != null }
        val model = flow.exchangeCreateModel
        assertEquals("Book club", model.title)
        // The continue event carries the chosen exchange date as its data.
        assertEquals(flow.continueEvent.value!!.data, model.exchangeDate)
        // The dates are compared as strings, which orders them correctly only in a fixed-width,
        // year-first form.
        assertTrue(model.exchangeDate.endsWith("-01") && model.signUpDate < model.exchangeDate)
        assertEquals("mail", model.deliveryType)
        assertEquals("20", model.budget.amount)

        push(activity, SsgLightInviteMoreFriendsFragment.createInstance())
        waitForText("Dan Dover")
        // The third toggle. With Eve typed into the first blank name, the participants must come
        // out as Ann, Cat and Eve, in that order.
        compose.onAllNodes(isToggleable())[2].performClick()
        compose.onNodeWithTag("name0").performTextInput("Eve")
        compose.onNodeWithText("Invite").performClick()
        waitFor { flow.defaultFlowEvent().value != null }
        // Participants mix existing users and new invitees; any other type fails the cast.
        val names = flow.participants().map { (it as? UserModel)?.firstName ?: (it as InvitePersonModel).firstName }
        assertEquals(listOf("Ann", "Cat", "Eve"), names)

        // Points the flow at the server's exchange by its id, so the saved restrictions reach that
        // exchange.
        flow.setExchange(v7.Exchange(ExchangeModel().apply { exchangeId = exchange.id }, 3))
        push(activity, SsgLightSetDrawRestrictionsStep2Fragment.create())
        waitForText("Ann Archer")
        compose.onNodeWithText("Ann Archer").performClick()
        waitForText("Ann may not draw:")
        // The selected-user event's data must be ann.
        assertEquals(ann.id, flow.selectedUser.value!!.data.userId)
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onNodeWithText("Save restrictions").performClick()
        waitFor { flow.result.value != null }
        // Checked on the server as a set and on the view model as an ordered list, and both must
        // hold only cat.
        assertEquals(setOf(cat.id), exchange.participants[ann.id]!!.restrictions)
        assertEquals(listOf(cat.id), flow.blockedDraws[ann.id])
    }
}
