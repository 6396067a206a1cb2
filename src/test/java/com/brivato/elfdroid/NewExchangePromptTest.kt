package com.brivato.elfdroid

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import com.brivato.feature.closingprompt.ClosingPromptFragment
import com.brivato.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J28: the prompt answers the screen that asked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewExchangePromptTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        NewExchangeSession.signIn(server, "ada@example.com")
    }

    @After
    fun tearDown() = AppDriver.stopServer()

    @Test
    fun promptAnswersItsCaller() {
        val activity = NewExchangeSession.host(Fragment())
        var answer: android.os.Bundle? = null
        activity.supportFragmentManager.setFragmentResultListener("removeBob", activity) { _, bundle -> answer = bundle }
        ClosingPromptFragment.newInstance("removeBob", "Remove Bob?", "He leaves the exchange.", "remove", "keep", true, "{\"userId\":\"bob\"}")
            .show(activity.supportFragmentManager, "prompt")
        NewExchangeSession.waitFor { runCatching { compose.onNodeWithText("Remove Bob?").assertExists() }.isSuccess }
        compose.onNodeWithText("remove").performClick()
        NewExchangeSession.waitFor { answer != null }
        assertEquals(true, answer!!.getBoolean("result"))
        assertEquals("{\"userId\":\"bob\"}", answer!!.getString("json"))
    }
}
