package com.brivato.elfdroid

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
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
import com.brivato.feature.getstarted.GetStartedFragment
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
import v5.UserSession
import java.time.Duration

/** The new host from its start: splash, welcome, the ways to sign in, and home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // ElfDroidApplication is not in the build yet
class NewHostOnboardingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        AppInitializer.getInstance(ApplicationProvider.getApplicationContext<Application>())
            .initializeComponent(CmsManagerInitializer::class.java)
    }

    @After
    fun tearDown() {
        AppDriver.stopServer()
    }

    private fun start(): BrivatoActivity = Robolectric.buildActivity(BrivatoActivity::class.java).setup().get()

    /** Lets time pass (animations, delays) and the server answer, until the condition holds. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun waitForText(text: String) = waitFor {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun current(activity: BrivatoActivity) = activity.supportFragmentManager.findFragmentById(R.id.content)

    private fun throughWelcome(activity: BrivatoActivity) {
        waitFor { current(activity) is WelcomeFragment }
        activity.findViewById<View>(R.id.buttonSignIn).performClick()
        waitForText("Accept")
        compose.onNodeWithText("Accept").performClick()
        waitForText("Continue with email")
    }

    @Test
    fun emailCodeMakesAnAccountAndGoesHome() {
        val activity = start()
        throughWelcome(activity)
        compose.onNodeWithText("Continue with email").performClick()
        waitForText("Next")
        compose.onNodeWithText("Next").performClick()
        waitForText("Enter your email or username.")
        compose.onNodeWithTag("email").performTextInput("ada@example")
        compose.onNodeWithText("Next").performClick()
        waitForText("That email address is not valid.")
        compose.onNodeWithTag("email").performTextInput(".com")
        compose.onNodeWithText("Next").performClick()

        waitForText("Check your email")
        val sent = server.store().emailCodes().sentTo("ada@example.com")
        assertEquals(1, sent.size)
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

        waitFor { current(activity) is GetStartedFragment && activity.findViewById<TextView>(R.id.textViewWelcome).text == "Welcome, Ada!" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutNewUser).visibility)
        activity.findViewById<View>(R.id.textViewSkip).performClick()
        waitFor { current(activity) == null }

        val user = server.store().userByEmail("ada@example.com")
        assertEquals("Ada", user.firstName)
        assertTrue(UserSession.getInstance().isSignedIn)
        assertEquals(user.id, UserSession.getInstance().userId)

        val again = start()
        waitFor { current(again) == null }
    }
}
