package com.brivato.elfdroid

import android.app.Application
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.brivato.BrivatoActivity
import com.brivato.elfdroid.feature.exchange.ChooseDateDialogFragment
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.feature.createexchange.CreateAnExchangeBudgetAndDescriptionFragment
import com.brivato.feature.createexchange.CreateAnExchangeCreatedFragment
import com.brivato.feature.createexchange.CreateAnExchangeDeliveryTypeFragment
import com.brivato.feature.createexchange.CreateAnExchangeImageFragment
import com.brivato.feature.createexchange.CreateAnExchangeTitleAndDatesFragment
import com.brivato.server.StubServer
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import viewmodel.CreateExchangeViewModel
import java.util.Calendar

/** J2-J5, J8: the create-an-exchange steps in the new host, saving to the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewExchangeCreateTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        NewExchangeSession.signIn(server, "ada@example.com")
    }

    @After
    fun tearDown() = AppDriver.stopServer()

    private fun UserSessionId(): String = v5.UserSession.getInstance().userId

    private fun model(activity: BrivatoActivity) = ViewModelProvider(activity)[CreateExchangeViewModel::class.java]

    private fun screen(activity: BrivatoActivity): Fragment = activity.supportFragmentManager.findFragmentById(R.id.content)!!

    private fun pickDate(activity: BrivatoActivity, field: Int, date: Calendar) {
        activity.findViewById<EditText>(field).performClick()
        NewExchangeSession.waitFor { screen(activity).childFragmentManager.findFragmentByTag("ChooseDateDialogFragment") != null }
        val picker = (screen(activity).childFragmentManager.findFragmentByTag("ChooseDateDialogFragment") as ChooseDateDialogFragment).dialog as DatePickerDialog
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        NewExchangeSession.waitFor { screen(activity).childFragmentManager.findFragmentByTag("ChooseDateDialogFragment") == null }
    }

    @Test
    fun titleAndDates() {
        val activity = NewExchangeSession.host(CreateAnExchangeTitleAndDatesFragment.newInstance(true))
        assertTrue(AppDriver.visibleTexts(activity).contains("Let’s get started!"))
        val next = activity.findViewById<TextView>(R.id.materialButtonNext)
        activity.findViewById<EditText>(R.id.editTextTitle).setText("Family swap")
        assertFalse(next.isEnabled)
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 60) }
        pickDate(activity, R.id.editTextDate, day)
        // The sign-up deadline defaults to two weeks from today for a date a month or more away
        assertTrue(activity.findViewById<EditText>(R.id.editTextSignUpDate).text.isNotEmpty())
        assertTrue(next.isEnabled)
        next.performClick()
        val vm = model(activity)
        NewExchangeSession.waitFor { vm.nextEvent().value != null }
        assertEquals("Family swap", vm.exchangeModel.title)
        assertEquals(String.format("%tF", day), vm.exchangeModel.exchangeDate)
        val signUp = Calendar.getInstance().apply { add(Calendar.WEEK_OF_YEAR, 2) }
        assertEquals(String.format("%tF", signUp), vm.exchangeModel.signUpDate)
    }

    @Test
    fun budgetAndCurrency() {
        val activity = NewExchangeSession.host(CreateAnExchangeBudgetAndDescriptionFragment.newInstance())
        activity.findViewById<EditText>(R.id.editTextBudget).setText("25")
        activity.findViewById<EditText>(R.id.editTextDescription).setText("Something cosy")
        activity.findViewById<TextView>(R.id.textViewChangeCurrency).performClick()
        NewExchangeSession.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.listView.performItemClick(dialog.listView.getChildAt(4) ?: dialog.listView, 4, 4)
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("EU €") }
        activity.findViewById<TextView>(R.id.materialButtonNext).performClick()
        val vm = model(activity)
        NewExchangeSession.waitFor { vm.submitState.value != null }
        assertEquals("25", vm.exchangeModel.budget.amount)
        assertEquals("EUR", vm.exchangeModel.budget.currency)
        assertEquals("Something cosy", vm.exchangeModel.description)
    }

    @Test
    fun deliveryAtAParty() {
        val activity = NewExchangeSession.host(CreateAnExchangeDeliveryTypeFragment())
        activity.findViewById<TabLayout>(R.id.tabLayout).let { it.selectTab(it.getTabAt(1)) }
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Add a location and time") }
        activity.findViewById<TextView>(R.id.textViewAddLocationAndTime).performClick()
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Add a location and time") && activity.findViewById<EditText>(R.id.autoCompleteTextViewLocation).isShown }
        activity.findViewById<EditText>(R.id.autoCompleteTextViewLocation).setText("Town hall")
        activity.findViewById<TextView>(R.id.materialButtonNext).performClick()
        val vm = model(activity)
        NewExchangeSession.waitFor { vm.result.value != null }
        assertEquals("party", vm.exchangeModel.deliveryType)
        assertEquals("Town hall", vm.exchangeModel.location)
    }

    @Test
    fun themeImageThenSaveThenCreated() {
        val activity = NewExchangeSession.host(Fragment())
        val vm = model(activity)
        vm.exchangeModel.title = "Family swap"
        vm.exchangeModel.exchangeDate = "2027-12-20"
        vm.exchangeModel.signUpDate = "2027-12-01"
        activity.supportFragmentManager.beginTransaction().replace(R.id.content, CreateAnExchangeImageFragment.newInstance()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        NewExchangeSession.waitFor { list.childCount > 0 }
        val first = list.getChildAt(0)
        first.performClick()
        activity.findViewById<TextView>(R.id.materialButtonNext).performClick()
        NewExchangeSession.waitFor { vm.createExchangeResult().value != null }

        val saved = server.store().exchanges().ofUser(UserSessionId()).single()
        assertEquals("Family swap", saved.title)
        assertEquals("2027-12-20", saved.exchangeDate)
        assertTrue(saved.imageUrl.endsWith("winter-1.jpg"))
        assertEquals(saved.id, vm.createExchangeResult().value!!.data.exchangeId)

        activity.supportFragmentManager.beginTransaction().replace(R.id.content, CreateAnExchangeCreatedFragment.createFragment()).commitNow()
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("send invitations") }
        assertTrue(AppDriver.visibleTexts(activity).contains("Family swap"))
        activity.findViewById<TextView>(R.id.materialButtonSendInvitations).performClick()
        NewExchangeSession.waitFor { vm.inviteClicks.value != null }
        assertEquals(saved.id, vm.inviteClicks.value!!.data.exchangeId)
        assertNotNull(vm.exchange as ExchangeModel)
    }
}
