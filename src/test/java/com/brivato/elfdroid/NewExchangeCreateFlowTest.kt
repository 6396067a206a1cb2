/*
 * Walks one new exchange through every creation step, from the home's Exchanges tab to the
 * invitation options screen. At each step the test waits for the step's text, fills its fields
 * through views, and presses Next. It then reads the saved exchange from the stub server's store
 * and checks each field. The server is started once for the class and kept for those store reads.
 */
package com.brivato.elfdroid

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.brivato.BrivatoActivity
import com.brivato.elfdroid.feature.exchange.ChooseDateDialogFragment
import com.brivato.feature.createexchange.CreateAnExchangeTitleAndDatesFragment
import com.brivato.feature.invitationoptions.InvitationOptionsFragment
import com.brivato.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** From the home's Exchanges tab, the host leads through every step in a row to the invitation hub. */
@RunWith(RobolectricTestRunner::class)
class NewExchangeCreateFlowTest {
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
     * The fragment currently shown in the content container, used to tell which step is open.
     */
    private fun screen(activity: BrivatoActivity) = activity.supportFragmentManager.findFragmentById(R.id.content)

    /**
     * Idles the main looper before each click so that pending fragment transactions and posted
     * work finish and the target view exists.
     */
    private fun click(activity: BrivatoActivity, id: Int) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        activity.findViewById<View>(id).performClick()
    }

    @Test
    fun createsAnExchangeStepByStepAndOpensTheInvitations() {
        val ada = AppDriver.signIn("ada@example.com")
        val activity = NewExchangeNav.home(R.id.tabExchanges)
        // With no exchanges yet, the tab shows its empty prompt, which holds the button that
        // starts creation.
        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("You have no upcoming gift exchanges. Start one!") }
        click(activity, R.id.buttonCreateAnExchange)

        NewExchangeSession.waitFor { screen(activity) is CreateAnExchangeTitleAndDatesFragment }
        activity.findViewById<EditText>(R.id.editTextTitle).setText("Book swap")
        click(activity, R.id.editTextDate)
        NewExchangeSession.waitFor { screen(activity)!!.childFragmentManager.findFragmentByTag("ChooseDateDialogFragment") != null }
        // The date dialog is found in the title step's child fragment manager, and its
        // DatePickerDialog is driven directly.
        val picker = (screen(activity)!!.childFragmentManager.findFragmentByTag("ChooseDateDialogFragment") as ChooseDateDialogFragment).dialog as DatePickerDialog
        // The day is 45 days from now. It is later compared with the saved date in %tF form, which
        // is year-month-day.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 45) }
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        click(activity, R.id.materialButtonNext)

        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Set a budget and a description") }
        activity.findViewById<EditText>(R.id.editTextBudget).setText("15")
        activity.findViewById<EditText>(R.id.editTextDescription).setText("Handmade only")
        click(activity, R.id.materialButtonNext)

        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Gifts are sent by mail to each recipient.") }
        // Next is pressed without changing the delivery choice, and the saved delivery type is
        // later expected to be "mail".
        click(activity, R.id.materialButtonNext)

        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Upload your own image") && activity.findViewById<RecyclerView>(R.id.recyclerView).childCount > 0 }
        // The wait needs at least one image. The child at index 1 is then picked, and the saved
        // image URL is expected to end in -2.png.
        activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
        click(activity, R.id.materialButtonNext)

        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("Your exchange is ready!") }
        assertTrue(AppDriver.visibleTexts(activity).contains("Book swap"))
        // single() fails unless exactly one exchange belongs to ada, the one just created.
        val saved = server.store().exchanges().ofUser(ada.id).single()
        assertEquals("Book swap", saved.title)
        assertEquals(String.format("%tF", day), saved.exchangeDate)
        assertEquals("15", saved.budget)
        assertEquals("Handmade only", saved.description)
        assertEquals("mail", saved.deliveryType)
        assertTrue(saved.imageUrl, saved.imageUrl.endsWith("-2.png"))

        NewExchangeSession.waitFor { AppDriver.visibleTexts(activity).contains("send invitations") }
        // The invitations button leads to the options screen, which offers an invite by name and
        // email.
        click(activity, R.id.materialButtonSendInvitations)
        NewExchangeSession.waitFor { screen(activity) is InvitationOptionsFragment && AppDriver.visibleTexts(activity).contains("Invite by name and email") }
    }
}
