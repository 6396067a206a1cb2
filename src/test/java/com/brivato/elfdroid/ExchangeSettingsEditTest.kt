package com.brivato.elfdroid

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.Fragment
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.brivato.BrivatoActivity
import com.brivato.feature.assign.AssignFragment
import com.brivato.feature.cms.CmsManagerInitializer
import com.brivato.feature.drawrestrictions.DrawRestrictionsFragment
import com.brivato.feature.exchangeparticipants.ExchangeParticipantsFragment
import com.brivato.feature.exchangeparticipantsmanagement.ExchangeParticipantsManagementFragment
import com.brivato.feature.getstarted.GetStartedFragment
import com.brivato.feature.exchangesettings.ExchangeSettingsFragment
import com.brivato.feature.giftstatus.GiftStatusFragment
import com.brivato.feature.shippinginfo.ShippingInfoFragment
import com.brivato.feature.ssglight.SsgLightCheckFragment
import com.brivato.feature.ssglight.SsgLightLetTheGoodTimesRollAgainFragment
import com.brivato.feature.ssglight.SsgLightSelectExchangeFragment
import com.brivato.feature.welcome.WelcomeFragment
import com.brivato.server.Exchanges
import com.brivato.server.StubServer
import com.brivato.server.User
import participants.ExchangeParticipantsLaunchOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import v5.UserSession
import java.time.Duration

/** The organizer edits an exchange's fields and settings, then deletes it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ExchangeSettingsEditTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer
    private lateinit var bob: User
    private lateinit var ann: User
    private lateinit var cat: User
    private lateinit var exchange: Exchanges.Exchange

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        val app = ApplicationProvider.getApplicationContext<Application>()
        UserSession::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        UserSession.initialize(app)
        AppInitializer.getInstance(app).initializeComponent(CmsManagerInitializer::class.java)

        val store = server.store()
        bob = store.createUser("bob@example.com", "bob", "secret1", "Bob", "Builder")
        ann = store.createUser("ann@example.com", "ann", "secret2", "Ann", "Archer")
        cat = store.createUser("cat@example.com", "cat", "secret3", "Cat", "Cooper")
        val dan = store.createUser("dan@example.com", "dan", "secret4", "Dan", "Dover")
        val exchanges = store.exchanges()
        exchange = exchanges.create(bob, "Office party", "2027-01-10", "2027-01-20")
        exchanges.invite(exchange, ann).response = "accept"
        exchanges.invite(exchange, cat)
        exchanges.invite(exchange, dan).response = "decline"
    }

    @After
    fun tearDown() {
        AppDriver.stopServer()
    }

    private var shown: BrivatoActivity? = null

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            assertTrue("timed out on: " + shown?.let { texts(it) }, System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun waitForText(text: String) = waitFor {
        // Until a Compose screen or dialog shows, there is no hierarchy to search
        runCatching { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)
    }

    private fun current(activity: BrivatoActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.content)

    private fun texts(activity: BrivatoActivity) = AppDriver.visibleTexts(activity)

    /** The shown texts of a sheet (its own window) the fragment on screen opened under the tag. */
    private fun sheetTexts(activity: BrivatoActivity, tag: String): List<String> {
        val view = current(activity)?.childFragmentManager?.findFragmentByTag(tag)?.view ?: return emptyList()
        val texts = mutableListOf<String>()
        fun collect(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) texts.add(v.text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(view)
        return texts
    }

    /** Starts the app and signs Bob in with his password, through the onboarding, to home. */
    private fun signedInAsBob(): BrivatoActivity {
        val activity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
        shown = activity
        waitFor { current(activity) is WelcomeFragment && texts(activity).contains("Make a wish list") }
        activity.findViewById<View>(R.id.buttonSignIn).performClick()
        waitForText("Accept")
        compose.onNodeWithText("Accept").performClick()
        waitForText("I already have an account: sign in")
        compose.onNodeWithText("I already have an account: sign in").performClick()
        waitForText("Forgot password?")
        compose.onNodeWithTag("username").performTextInput("bob")
        compose.onNodeWithTag("password").performTextInput("secret1")
        compose.onNode(hasText("Sign in") and hasClickAction()).performClick()
        waitFor { current(activity) is GetStartedFragment || current(activity) is com.brivato.feature.dashboard.DashboardFragment }
        if (current(activity) is GetStartedFragment) activity.findViewById<View>(R.id.materialCardViewStartWishing).performClick()
        waitFor { current(activity) is com.brivato.feature.dashboard.DashboardFragment }
        return activity
    }

    @Test
    fun organizerEditsTheExchangeThenDeletesIt() {
        val activity = signedInAsBob()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.content, ExchangeSettingsFragment.newInstance(exchange.id)).addToBackStack(null).commit()
        waitFor { activity.findViewById<View>(R.id.editTextTitle)?.isShown == true }
        val title = activity.findViewById<android.widget.EditText>(R.id.editTextTitle)
        assertEquals("Office party", title.text.toString())
        assertEquals("By Mail", activity.findViewById<TextView>(R.id.editTextDeliveryType).text.toString())
        title.setText("Team party")
        activity.findViewById<android.widget.EditText>(R.id.editTextDescription).setText("Bring cookies")
        activity.findViewById<android.widget.CompoundButton>(R.id.checkBoxCanInvite).performClick()
        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertTrue(toolbar.menu.findItem(R.id.save_exchange).isVisible)
        toolbar.menu.performIdentifierAction(R.id.save_exchange, 0)
        waitFor { current(activity) is com.brivato.feature.dashboard.DashboardFragment }
        assertEquals("Team party", exchange.title)
        assertEquals("Bring cookies", exchange.description)
        assertEquals("2027-01-20", exchange.exchangeDate)
        assertTrue(exchange.canParticipantsInvite)

        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.content, ExchangeSettingsFragment.newInstance(exchange.id)).addToBackStack(null).commit()
        waitFor { activity.findViewById<View>(R.id.buttonDelete)?.isShown == true }
        activity.findViewById<View>(R.id.buttonDelete).performClick()
        val settings = current(activity) as ExchangeSettingsFragment
        waitFor { settings.childFragmentManager.findFragmentByTag("DeleteGiftExchangeConfirmationDialogFragment")?.view != null }
        settings.childFragmentManager.findFragmentByTag("DeleteGiftExchangeConfirmationDialogFragment")!!.requireView()
            .findViewById<View>(R.id.deleteExchangeConfirm).performClick()
        waitFor { runCatching { server.store().exchanges().get(exchange.id) }.isFailure }
    }
}
