/*
 * Drives the create-an-exchange wizard under Robolectric, one test per step, against a stub server
 * started once for the class. The companion's wizard signs in, opens the home on the Exchanges tab
 * and taps create. It then fills each earlier step the way a person would and returns the activity
 * on the requested step. Each test works that step and reads the result from
 * CreateExchangeViewModel, fetched through the activity. The last test saves, reads the exchange
 * back from the server's store and follows the created screen into the invitation hub.
 * NewExchangeDialogsTest reuses wizard.
 */
package com.brivato.elfdroid

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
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
import com.brivato.feature.invitationoptions.InvitationOptionsFragment
import com.brivato.server.StubServer
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import com.google.android.material.tabs.TabLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import viewmodel.CreateExchangeViewModel
import java.util.Calendar

/** The create-an-exchange steps, from the home's Exchanges tab, saving to the server. */
@RunWith(RobolectricTestRunner::class)
class NewExchangeCreateTest {
    companion object {
        // Started before the application, which loads its texts from the server
        lateinit var server: StubServer

        /**
         * Runs once per class, before any activity is built; the handle is kept so
         * themeImageThenSaveThenCreated can read saved exchanges from the server's store.
         */
        @BeforeClass @JvmStatic
        fun setUp() {
            server = AppDriver.startServer()
        }

        @AfterClass @JvmStatic
        fun tearDown() = AppDriver.stopServer()

        /**
         * Returns the fragment in R.id.content; the !! fails the test at once if nothing is shown
         * there. This companion copy exists because companion functions cannot call the class's
         * own screen.
         */
        private fun screen(activity: BrivatoActivity): Fragment = activity.supportFragmentManager.findFragmentById(R.id.content)!!

        /**
         * The picker is a ChooseDateDialogFragment in the current screen's child fragment manager,
         * tagged with its class name, so the lookup goes through screen(activity) and not the
         * activity's manager. The first wait keeps the cast from meeting null before the fragment
         * is added. The last wait makes sure the dialog is gone before the caller goes on, so a
         * following Next tap does not race it.
         */
        fun pickDate(activity: BrivatoActivity, field: Int, date: Calendar) {
            activity.findViewById<EditText>(field).performClick()
            NewExchangeSession.waitFor { screen(activity).childFragmentManager.findFragmentByTag("ChooseDateDialogFragment") != null }
            val picker = (screen(activity).childFragmentManager.findFragmentByTag("ChooseDateDialogFragment") as ChooseDateDialogFragment).dialog as DatePickerDialog
            // Calendar.MONTH is zero-based, which is what DatePickerDialog.updateDate expects, so
            // no conversion is needed.
            picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            NewExchangeSession.waitFor { screen(activity).childFragmentManager.findFragmentByTag("ChooseDateDialogFragment") == null }
        }

        /** [login] signed in, at home: the Exchanges tab's "create", then the first [steps] steps done as a person does them. */
        fun wizard(login: String, steps: Int, populateFromLast: Boolean = false): BrivatoActivity {
            AppDriver.signIn(login)
            val activity = NewExchangeNav.home(R.id.tabExchanges)
            // The empty-state text shows the Exchanges tab has loaded for a user with no
            // exchanges; each caller in the document passes a different login.
            NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("You have no upcoming gift exchanges. Start one!") }
            activity.findViewById<TextView>(R.id.buttonCreateAnExchange).performClick()
            // next drains the main looper before tapping, so posted text changes and picker
            // results are handled and Next's enabled state is current when the click lands.
            val next = { shadowOf(Looper.getMainLooper()).idle(); activity.findViewById<TextView>(R.id.materialButtonNext).performClick() }
            NewExchangeSession.waitFor { screen(activity) is CreateAnExchangeTitleAndDatesFragment }
            // steps counts finished steps: 0 returns on title and dates, 1 on budget and
            // description, 2 on delivery type, 3 on the image. Larger values behave like 3, and
            // negatives like 0.
            if (steps < 1) return activity
            activity.findViewById<EditText>(R.id.editTextTitle).setText("Family swap")
            // Sixty days ahead keeps the date more than a month away, the case in which
            // titleAndDates expects a sign-up deadline to be filled in by default.
            pickDate(activity, R.id.editTextDate, Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 60) })
            // The switch is tapped only on request, so the default path starts fresh, as
            // titleAndDates's first assertion expects.
            if (populateFromLast) activity.findViewById<View>(R.id.populateFromLastExchangeSwitch).performClick()
            next()
            NewExchangeSession.waitFor { screen(activity) is CreateAnExchangeBudgetAndDescriptionFragment }
            if (steps < 2) return activity
            // Budget and description are left untouched; the Next tap alone advances.
            next()
            NewExchangeSession.waitFor { screen(activity) is CreateAnExchangeDeliveryTypeFragment }
            if (steps < 3) return activity
            next()
            NewExchangeSession.waitFor { screen(activity) is CreateAnExchangeImageFragment }
            return activity
        }
    }

    /**
     * ViewModelProvider keyed on the activity returns the same instance on each call for that
     * activity.
     */
    private fun model(activity: BrivatoActivity) = ViewModelProvider(activity)[CreateExchangeViewModel::class.java]

    private fun screen(activity: BrivatoActivity): Fragment = activity.supportFragmentManager.findFragmentById(R.id.content)!!

    @Test
    fun titleAndDates() {
        val activity = wizard("tia@example.com", 0)
        assertTrue(AppDriver.visibleTexts(activity).contains("Sounds good. We’ll start fresh!"))
        val next = activity.findViewById<TextView>(R.id.materialButtonNext)
        activity.findViewById<EditText>(R.id.editTextTitle).setText("Family swap")
        // With a title but no date, Next stays disabled; picking the date enables it.
        assertFalse(next.isEnabled)
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 60) }
        pickDate(activity, R.id.editTextDate, day)
        // The sign-up deadline defaults to two weeks from today for a date a month or more away
        assertTrue(activity.findViewById<EditText>(R.id.editTextSignUpDate).text.isNotEmpty())
        assertTrue(next.isEnabled)
        next.performClick()
        val vm = model(activity)
        // nextEvent holding a value shows the step accepted its input; the model is read only
        // after that.
        NewExchangeSession.waitFor { vm.nextEvent().value != null }
        assertEquals("Family swap", vm.exchangeModel.title)
        // %tF formats a Calendar as yyyy-MM-dd, the form the model's date fields are compared in.
        assertEquals(String.format("%tF", day), vm.exchangeModel.exchangeDate)
        // Example: the exchange date is today plus 60 days and the expected sign-up date is today
        // plus 14 days, both taken from the test's clock on the same day.
        val signUp = Calendar.getInstance().apply { add(Calendar.WEEK_OF_YEAR, 2) }
        assertEquals(String.format("%tF", signUp), vm.exchangeModel.signUpDate)
    }

    @Test
    fun budgetAndCurrency() {
        val activity = wizard("bea@example.com", 1)
        activity.findViewById<EditText>(R.id.editTextBudget).setText("25")
        activity.findViewById<EditText>(R.id.editTextDescription).setText("Something cosy")
        activity.findViewById<TextView>(R.id.textViewChangeCurrency).performClick()
        NewExchangeSession.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Row 4 of the currency list is expected to be the euro, which the EU € wait below
        // confirms. getChildAt returns null for a row that is not laid out, and the list view
        // itself is passed then, since performItemClick goes by position and id.
        dialog.listView.performItemClick(dialog.listView.getChildAt(4) ?: dialog.listView, 4, 4)
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("EU €") }
        activity.findViewById<TextView>(R.id.materialButtonNext).performClick()
        val vm = model(activity)
        // submitState gets a value once the step submits; the fields are read after that.
        NewExchangeSession.waitFor { vm.submitState.value != null }
        // The budget amount is kept as the typed string, not a number.
        assertEquals("25", vm.exchangeModel.budget.amount)
        assertEquals("EUR", vm.exchangeModel.budget.currency)
        assertEquals("Something cosy", vm.exchangeModel.description)
    }

    @Test
    fun deliveryAtAParty() {
        val activity = wizard("del@example.com", 2)
        // Tab index 1 is the party choice, which offers a location and time.
        activity.findViewById<TabLayout>(R.id.tabLayout).let { it.selectTab(it.getTabAt(1)) }
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Add a location and time") }
        activity.findViewById<TextView>(R.id.textViewAddLocationAndTime).performClick()
        // The link text is visible both before and after the tap, so the wait also needs the
        // location field shown.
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
        val activity = wizard("ian@example.com", 3)
        val vm = model(activity)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Theme images load asynchronously; the first row can be tapped only once the list has
        // children.
        NewExchangeSession.waitFor { list.childCount > 0 }
        val first = list.getChildAt(0)
        first.performClick()
        activity.findViewById<TextView>(R.id.materialButtonNext).performClick()
        NewExchangeSession.waitFor { vm.createExchangeResult().value != null }

        // single() fails unless the signed-in user has exactly one stored exchange, the one just
        // saved.
        val saved = server.store().exchanges().ofUser(v5.UserSession.getInstance().userId).single()
        assertEquals("Family swap", saved.title)
        assertEquals(String.format("%tF", Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 60) }), saved.exchangeDate)
        assertTrue(saved.imageUrl.endsWith("winter-1.png"))
        // The id the app received back must match the id the server stored.
        assertEquals(saved.id, vm.createExchangeResult().value!!.data.exchangeId)

        // Waits for both the fragment and its button text, since the fragment can be in place
        // before the text shows.
        NewExchangeSession.waitFor { screen(activity) is CreateAnExchangeCreatedFragment && AppDriver.visibleTexts(activity).contains("send invitations") }
        assertTrue(AppDriver.visibleTexts(activity).contains("Family swap"))
        activity.findViewById<TextView>(R.id.materialButtonSendInvitations).performClick()
        NewExchangeSession.waitFor { screen(activity) is InvitationOptionsFragment }
        // Send invitations passes the new exchange's id to the hub as its exchangeId argument.
        assertEquals(saved.id, screen(activity).requireArguments().getString("exchangeId"))
        // The cast fails the test if the view model's exchange is not an ExchangeModel.
        assertNotNull(vm.exchange as ExchangeModel)
    }
}
