/*
 * Drives the new host's onboarding screens end to end under Robolectric against a stub server,
 * mixing Compose semantics lookups with classic view lookups. Each test gets a fresh server,
 * session and CMS component from setUp. It builds BrivatoActivity with start(), passes the splash
 * and the terms screen with throughWelcome, then follows one way in: an email code, a password, a
 * reset link, an external sign-in result, or a choice between accounts. Progress is polled with
 * waitFor, which advances the main looper until a condition holds. Assertions read both the screen
 * and what the server's store and UserSession recorded, and several tests build a second activity
 * to show the sign-in persists.
 */
package com.brivato.elfdroid

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.app.Activity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import com.brivato.BrivatoActivity
import com.brivato.feature.cms.CmsManagerInitializer
import com.brivato.feature.dashboard.DashboardFragment
import com.brivato.feature.createexchange.CreateAnExchangeTitleAndDatesFragment
import com.brivato.feature.getstarted.GetStartedFragment
import com.brivato.feature.userwishlists.UserWishlistsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.brivato.feature.welcome.WelcomeFragment
import com.brivato.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import v5.UserSession
import java.time.Duration

/** The new host from its start: splash, welcome, the ways to sign in, and home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // ElfDroidApplication is not in the build yet
class NewHostOnboardingTest {
    /**
     * The empty rule launches nothing itself; its node lookups search the Compose content of
     * whichever activity start() has built.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Replaced in every setUp; tests use its store to seed users and exchanges and to read back
     * codes, users and tokens the app produced.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Started first, before the session and any activity exist.
        server = AppDriver.startServer()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The session outlives a test's application: start each test from this one's empty preferences
        UserSession::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Runs only after the static instance field is cleared, so the session is built on this
        // test's application.
        UserSession.initialize(app)
        // initializeComponent also runs that initializer's declared dependencies first, and
        // AppInitializer keeps one result per component for the application.
        AppInitializer.getInstance(app).initializeComponent(CmsManagerInitializer::class.java)
    }

    @After
    fun tearDown() {
        // Stops this test's server so the next setUp starts its own.
        AppDriver.stopServer()
    }

    /**
     * setup() takes the activity through create, start and resume; a test calls this again to
     * model a second launch over the same session.
     */
    private fun start(): BrivatoActivity {
        // Picasso finds its context through its provider, which the test application does not start
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        return Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()
    }

    /** Lets time pass (animations, delays) and the server answer, until the condition holds. */
    private fun waitFor(condition: () -> Boolean) {
        // The deadline is wall-clock time, while each round advances the looper's virtual clock by
        // 100 ms; for example, a task posted 2000 ms ahead runs after about 20 rounds.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The condition is checked before the deadline, so a condition first met in the last
            // round still passes.
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            // The real sleep gives the server's threads wall time to answer, which idling the
            // looper alone does not.
            Thread.sleep(20)
        }
    }

    /**
     * Succeeds once at least one node has exactly this text, unlike onNodeWithText, which fails
     * unless exactly one matches.
     */
    private fun waitForText(text: String) = waitFor {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Null when the content container holds no fragment; tests compare its type to tell which
     * screen shows.
     */
    private fun current(activity: BrivatoActivity) = activity.supportFragmentManager.findFragmentById(R.id.content)

    private fun throughWelcome(activity: BrivatoActivity) {
        // The splash hands over to the carousel only once its bar ran to the end
        waitFor { current(activity) is WelcomeFragment && AppDriver.visibleTexts(activity).contains("Make a wish list") }
        // The welcome button is a classic view, while the terms screen after it is Compose, so
        // both lookup styles are needed here.
        activity.findViewById<View>(R.id.buttonSignIn).performClick()
        waitForText("Accept")
        compose.onNodeWithText("Accept").performClick()
        waitForText("Continue with email")
    }

    /**
     * Covers the new-account path: the email must be valid and the code must match before the name
     * is asked.
     */
    @Test
    fun emailCodeMakesAnAccountAndGoesHome() {
        val activity = start()
        throughWelcome(activity)
        compose.onNodeWithText("Continue with email").performClick()
        waitForText("Next")
        // Next with an empty field brings the prompt checked on the following line.
        compose.onNodeWithText("Next").performClick()
        waitForText("Enter your email or username.")
        // Without a domain ending, the address is rejected; performTextInput appends, so the next
        // input completes it to the seeded address.
        compose.onNodeWithTag("email").performTextInput("ada@example")
        compose.onNodeWithText("Next").performClick()
        waitForText("That email address is not valid.")
        compose.onNodeWithTag("email").performTextInput(".com")
        compose.onNodeWithText("Next").performClick()

        waitForText("Check your email")
        // Exactly one code means the rejected address sent none.
        val sent = server.store().emailCodes().sentTo("ada@example.com")
        assertEquals(1, sent.size)
        // The prefixed character makes the code wrong; the field is cleared afterwards because
        // input would otherwise append to it.
        compose.onNodeWithTag("code").performTextInput("x" + sent[0].code)
        compose.onNodeWithText("Next").performClick()
        waitForText("That code is not right. Check the email and try again.")
        compose.onNodeWithTag("code").performTextClearance()
        compose.onNodeWithTag("code").performTextInput(sent[0].code)
        compose.onNodeWithText("Next").performClick()

        waitForText("Tell us about you")
        compose.onNodeWithTag("firstName").performTextInput("Ada")
        compose.onNodeWithText("Next").performClick()
        waitForText("Welcome, Ada!")
        compose.onNodeWithText("Continue").performClick()

        // Both checks are needed: the fragment can be in place before its greeting holds the new
        // first name.
        waitFor { current(activity) is GetStartedFragment && activity.findViewById<TextView>(R.id.textViewWelcome).text == "Welcome, Ada!" }
        // The new-user layout shows for the account this test just created.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutNewUser).visibility)
        activity.findViewById<View>(R.id.textViewSkip).performClick()
        waitFor { current(activity) is DashboardFragment }

        // The server stored the account under the verified address with the first name typed.
        val user = server.store().userByEmail("ada@example.com")
        assertEquals("Ada", user.firstName)
        assertTrue(UserSession.getInstance().isSignedIn)
        assertEquals(user.id, UserSession.getInstance().userId)

        // A second activity over the same session opens straight on the dashboard.
        val again = start()
        waitFor { current(again) is DashboardFragment }
    }

    /**
     * Requiring a click action skips a non-clickable node with the same text; onNode still fails
     * unless exactly one node matches.
     */
    private fun clickButton(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()

    private fun toPasswordSignIn(activity: BrivatoActivity) {
        throughWelcome(activity)
        compose.onNodeWithText("I already have an account: sign in").performClick()
        waitForText("Forgot password?")
    }

    @Test
    fun passwordSignInGoesHomeAndTheNextStartStaysSignedIn() {
        // Seeded with a username and password so the sign-in screen can match them.
        val bob = server.store().createUser("bob@example.com", "bob", "secret1", "Bob", "Builder")
        val activity = start()
        toPasswordSignIn(activity)
        compose.onNodeWithTag("username").performTextInput("bob")
        compose.onNodeWithTag("password").performTextInput("wrong")
        clickButton("Sign in")
        waitForText("That username and password don't match.")
        // A failed attempt leaves the session signed out.
        assertTrue(!UserSession.getInstance().isSignedIn)
        compose.onNodeWithTag("password").performTextClearance()
        compose.onNodeWithTag("password").performTextInput("secret1")
        clickButton("Sign in")

        waitFor { current(activity) is GetStartedFragment && activity.findViewById<TextView>(R.id.textViewWelcome).text == "Welcome, Bob!" }
        // Start wishing: my wish lists, on the home's Me tab
        activity.findViewById<View>(R.id.materialCardViewStartWishing).performClick()
        // isResumed waits for the fragment to be running, not only added.
        waitFor { current(activity) is UserWishlistsFragment && current(activity)!!.isResumed }
        // Start wishing lands on the Me tab of the home.
        assertEquals(R.id.tabMe, activity.findViewById<BottomNavigationView>(R.id.homeTabs).selectedItemId)
        assertEquals(bob.id, UserSession.getInstance().userId)

        // The next launch goes straight to the dashboard.
        val again = start()
        waitFor { current(again) is DashboardFragment }
    }

    @Test
    fun forgotPasswordSendsAResetLink() {
        // The last name is null here; the reset path only needs the username.
        val bob = server.store().createUser("bob@example.com", "bob", "secret1", "Bob", null)
        val activity = start()
        toPasswordSignIn(activity)
        compose.onNodeWithText("Forgot password?").performClick()
        waitForText("Send reset link")
        // An unknown username brings the error before the known one is tried.
        compose.onNodeWithTag("username").performTextInput("nobody")
        clickButton("Send reset link")
        waitForText("No account has that username or email.")
        compose.onNodeWithTag("username").performTextClearance()
        compose.onNodeWithTag("username").performTextInput("bob")
        clickButton("Send reset link")
        // The toast confirms the send; the screen then returns to password sign-in.
        waitFor { ShadowToast.getTextOfLatestToast() == "A password reset link has been sent to your email address." }
        waitForText("Forgot password?")
        // Read from the user object the store returned when seeding.
        assertTrue(bob.passwordResetToken != null)
    }

    @Test
    fun loginOptionSignsInThroughTheSignInServiceWithTheTermsAccepted() {
        // The second account has no username or password, so it can only come in through the
        // external sign-in.
        val dan = server.store().createUser("dan@example.com", "dan", "pw", "Dan", "Ray")
        val cleoBefore = server.store().createUser("cleo@example.com", null, null, "cleo", null)
        server.store().exchanges().create(dan, "Office party", "2027-12-06", "2027-12-20").also {
            // Its accepted invitation puts the exchange on that account's Exchanges tab.
            server.store().exchanges().invite(it, cleoBefore).response = "accept"
        }
        OldHostSession.startApp()
        AppDriver.installBrowser()
        val activity = start()
        throughWelcome(activity)
        // Passing the terms screen already recorded acceptance in the session, before any account
        // exists.
        assertTrue(UserSession.getInstance().isTosAccepted)
        compose.onNodeWithText("Continue with Google").performClick()
        var started: ShadowActivity.IntentForResult? = null
        // nextStartedActivityForResult removes the entry it returns, so it is stored on the first
        // non-null poll.
        waitFor { started = shadowOf(activity).nextStartedActivityForResult; started != null }
        val answer = AppDriver.answerSignIn(started!!.intent, "cleo@example.com", null)
        // Delivers the built answer as RESULT_OK, as the sign-in screen would.
        shadowOf(activity).receiveResult(started!!.intent, Activity.RESULT_OK, answer)

        // The greeting uses the seeded first name as stored, in lower case.
        waitFor { current(activity) is GetStartedFragment && activity.findViewById<TextView>(R.id.textViewWelcome).text == "Welcome, cleo!" }
        val cleo = server.store().userByEmail("cleo@example.com")
        // The server account carries the terms acceptance made before sign-in.
        assertTrue(cleo.termsAccepted)
        assertEquals(cleo.id, UserSession.getInstance().userId)
        assertEquals(cleo.personId, UserSession.getInstance().personId)
        // Create an exchange: its first step over the home, back to which it returns
        activity.findViewById<View>(R.id.materialCardViewCreateAnExchange).performClick()
        waitFor { current(activity) is CreateAnExchangeTitleAndDatesFragment && AppDriver.visibleTexts(activity).contains("Sounds good. We’ll start fresh!") }
        // Back from the first step returns to the dashboard.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { current(activity) is DashboardFragment }

        // The same person in the older host: an exchange from the Exchanges tab opens its page there
        activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.homeTabs).selectedItemId = R.id.tabExchanges
        // Setting the selected item switches tabs; the poll waits for the exchange row to load.
        waitFor { NewExchangeSession.findText(activity.window.decorView, "Office party") != null }
        (NewExchangeSession.findText(activity.window.decorView, "Office party")!!.parent as View).performClick()
        // peek leaves the entry in place, so the next line's nextStartedActivityForResult gets the
        // same intent.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // Robolectric starts nothing on its own, so the older host's activity is built by hand
        // from that intent.
        val main = Robolectric.buildActivity(com.brivato.elfdroid.ui.MainActivity::class.java,
            shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        OldHostSession.waitForScreen(main, com.brivato.elfdroid.ui.fragments.exchanges.ExchangeDetailsFragment::class.java)
        waitFor { AppDriver.visibleTexts(main).contains("Office party") }
        // Back from the details returns to the exchanges list, which still shows the exchange.
        main.onBackPressed()
        OldHostSession.waitForScreen(main, com.brivato.elfdroid.ui.fragments.exchanges.ExchangesLandingFragment::class.java)
        waitFor { AppDriver.visibleTexts(main).contains("Office party") }
    }

    @Test
    fun aVerifiedMailboxOffersItsOtherAccounts() {
        // The account has no username or password, so the emailed code is its way in.
        server.store().createUser("ada@example.com", null, null, "Ada", "Lovelace")
        // A second account on a plus-tagged address of the same mailbox.
        val kid = server.store().createUser("ada+kids@example.com", "adakid", null, "Kid", "Lovelace")
        val activity = start()
        throughWelcome(activity)
        compose.onNodeWithText("Continue with email").performClick()
        waitForText("Next")
        compose.onNodeWithTag("email").performTextInput("ada@example.com")
        compose.onNodeWithText("Next").performClick()
        waitForText("Check your email")
        // The only code sent to the first address.
        compose.onNodeWithTag("code").performTextInput(server.store().emailCodes().sentTo("ada@example.com")[0].code)
        compose.onNodeWithText("Next").performClick()

        waitForText("Which account do you want to use?")
        // Picking the other account signs in as it, not as the verified address's own.
        compose.onNodeWithText("Kid Lovelace").performClick()
        waitFor { current(activity) is GetStartedFragment && activity.findViewById<TextView>(R.id.textViewWelcome).text == "Welcome, Kid!" }
        assertEquals(kid.id, UserSession.getInstance().userId)
    }
}
