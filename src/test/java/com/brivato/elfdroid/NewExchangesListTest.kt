package com.brivato.elfdroid

import android.app.Application
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.brivato.feature.exchanges.ExchangesFragment
import com.brivato.server.StubServer
import com.google.android.material.tabs.TabLayout
import exchanges.ExchangesViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import viewmodels.ExchangesTabsViewModel
import java.time.LocalDate

/** J1: my exchanges, current and past; opening one; the create row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewExchangesListTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
    }

    @After
    fun tearDown() = AppDriver.stopServer()

    @Test
    fun showsCurrentAndPastExchangesAndOpensOne() {
        val ada = NewExchangeSession.signIn(server, "ada@example.com")
        NewExchangeSession.exchange(server, ada, "Office party", LocalDate.now().plusDays(20).toString())
        NewExchangeSession.exchange(server, ada, "Last winter", LocalDate.now().minusMonths(10).toString())
        val bob = server.store().createUser("bob@example.com", "bob", "pw", "Bob", "Builder")
        NewExchangeSession.exchange(server, bob, "Not mine", LocalDate.now().plusDays(5).toString())

        val activity = NewExchangeSession.host(ExchangesFragment.newInstance(0))
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Office party") }
        val texts = AppDriver.visibleTexts(activity)
        assertTrue(texts.contains("Create an exchange"))
        assertFalse(texts.contains("Last winter"))
        assertFalse(texts.contains("Not mine"))

        activity.findViewById<TabLayout>(R.id.tabLayout).let { it.selectTab(it.getTabAt(1)) }
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Last winter") }
        assertFalse(AppDriver.visibleTexts(activity).contains("Office party"))

        val tabs = ViewModelProvider(activity)[ExchangesTabsViewModel::class.java]
        (findText(activity.window.decorView, "Last winter")!!.parent as View).performClick()
        NewExchangeSession.waitFor { tabs.exchangeSelected.value != null }
        assertEquals("Last winter", tabs.exchangeSelected.value!!.data.title)

        activity.findViewById<TabLayout>(R.id.tabLayout).let { it.selectTab(it.getTabAt(0)) }
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Office party") }
        val exchanges = ViewModelProvider(activity)[ExchangesViewModel::class.java]
        findText(activity.window.decorView, "Create an exchange")!!.performClick()
        NewExchangeSession.waitFor { exchanges.createClicks().value != null }
    }

    companion object {
        fun findText(view: View, text: String): View? {
            if (view.visibility != View.VISIBLE) return null
            if (view is android.widget.TextView && view.text.toString() == text) return view
            if (view is android.view.ViewGroup) {
                for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
            }
            return null
        }
    }
}
