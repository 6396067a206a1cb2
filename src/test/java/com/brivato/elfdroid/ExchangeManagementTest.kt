/*
 * Drives the exchange organizer's screens in the single-activity host against a fresh local server
 * for each test. setUp resets the user session, starts the CMS component and seeds four people and
 * one exchange: the organizer plus one accepted, one unanswered and one declined invitee. Each
 * test signs the organizer in through onboarding and opens a screen, either through the React
 * Native navigation bridge or a direct fragment transaction. It then acts on views, Compose nodes
 * and dialogs. Assertions read the server's in-memory exchange objects, which the app's requests
 * change. The waitFor helpers advance the main looper in 100 ms steps until a condition holds or
 * 15 s pass.
 */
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
import com.brivato.feature.participantdetails.ParticipantDetailsFragment
import com.brivato.feature.cms.CmsManagerInitializer
import com.brivato.feature.drawrestrictions.DrawRestrictionsFragment
import com.brivato.feature.exchangeparticipants.ExchangeParticipantsFragment
import com.brivato.feature.exchangeparticipantsmanagement.ExchangeParticipantsManagementFragment
import com.brivato.feature.getstarted.GetStartedFragment
import com.brivato.feature.exchangesettings.ExchangePrivacySettingsFragment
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
import com.brivato.feature.exchangesettings.ExchangeSettingsFragment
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

/** Running an exchange from the new host: its participants, the organizer's list with its filter, assigning. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ExchangeManagementTest {
    /**
     * An empty Compose rule launches no activity of its own. It searches whatever Compose content
     * the host activity or its dialogs show.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Set fresh by each setUp and stopped in tearDown, so no store state carries from one test to
     * the next.
     */
    private lateinit var server: StubServer
    private lateinit var bob: User
    private lateinit var ann: User
    private lateinit var cat: User
    /**
     * Organized by the first seeded person. The assertions read its participants map after the
     * app's requests have changed it.
     */
    private lateinit var exchange: Exchanges.Exchange

    @Before
    fun setUp() {
        server = AppDriver.startServer()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The session singleton outlives each test's application. Clearing it makes initialize
        // build the session from this test's empty preferences.
        UserSession::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        UserSession.initialize(app)
        // The CMS component is started through AppInitializer before any screen is built, as at
        // process start.
        AppInitializer.getInstance(app).initializeComponent(CmsManagerInitializer::class.java)

        val store = server.store()
        bob = store.createUser("bob@example.com", "bob", "secret1", "Bob", "Builder")
        ann = store.createUser("ann@example.com", "ann", "secret2", "Ann", "Archer")
        cat = store.createUser("cat@example.com", "cat", "secret3", "Cat", "Cooper")
        val dan = store.createUser("dan@example.com", "dan", "secret4", "Dan", "Dover")
        val exchanges = store.exchanges()
        // Creating the exchange makes the organizer a participant, and the three invites add one
        // accepted, one unanswered and one declined: four entries in all.
        exchange = exchanges.create(bob, "Office party", "2027-01-10", "2027-01-20")
        exchanges.invite(exchange, ann).response = "accept"
        exchanges.invite(exchange, cat)
        exchanges.invite(exchange, dan).response = "decline"
    }

    @After
    fun tearDown() {
        AppDriver.stopServer()
    }

    /**
     * The activity of the running test, so a timed-out wait can report the texts that were on
     * screen.
     */
    private var shown: BrivatoActivity? = null

    private fun waitFor(condition: () -> Boolean) {
        // The deadline is 15 s per wait. Each round moves the main looper's clock on by 100 ms,
        // which, unlike a plain idle, also lets delayed posts and click debounces run.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            // The condition is checked before the deadline, so a condition met in the last round
            // still passes. Past the deadline the failure message lists the current screen texts.
            assertTrue("timed out on: " + shown?.let { texts(it) }, System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * Matches nodes whose text equals this string exactly, in the host's Compose content or in a
     * Compose dialog.
     */
    private fun waitForText(text: String) = waitFor {
        // Until a Compose screen or dialog shows, there is no hierarchy to search
        runCatching { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)
    }

    /**
     * Null until the first screen is added to the content container.
     */
    private fun current(activity: BrivatoActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.content)

    private fun texts(activity: BrivatoActivity) = AppDriver.visibleTexts(activity)

    /** The shown texts of a sheet (its own window) the fragment on screen opened under the tag. */
    private fun sheetTexts(activity: BrivatoActivity, tag: String): List<String> {
        // A sheet has its own window, so the decor-view walk in visibleTexts does not reach it.
        // This walks the sheet fragment's view instead, and gives an empty list while there is no
        // such fragment or view.
        val view = current(activity)?.childFragmentManager?.findFragmentByTag(tag)?.view ?: return emptyList()
        val texts = mutableListOf<String>()
        // Same depth-first walk as AppDriver's, visible views only: texts come in layout order,
        // and a hidden branch is skipped whole.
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
        // The welcome screen with its wish list prompt is the signed-out start.
        waitFor { current(activity) is WelcomeFragment && texts(activity).contains("Make a wish list") }
        activity.findViewById<View>(R.id.buttonSignIn).performClick()
        // The sign-in button leads first to a screen confirmed with Accept, then to the choice
        // between signing up and signing in.
        waitForText("Accept")
        compose.onNodeWithText("Accept").performClick()
        waitForText("I already have an account: sign in")
        compose.onNodeWithText("I already have an account: sign in").performClick()
        // The forgot-password link marks the password form as shown, so the tagged fields exist
        // before text goes in.
        waitForText("Forgot password?")
        compose.onNodeWithTag("username").performTextInput("bob")
        compose.onNodeWithTag("password").performTextInput("secret1")
        // Requiring a click action picks the button out of the nodes that show the same text;
        // onNode fails unless exactly one node matches.
        compose.onNode(hasText("Sign in") and hasClickAction()).performClick()
        // Onboarding may or may not show the get-started screen. It is skipped when it appears,
        // and both ways end on the dashboard.
        waitFor { current(activity) is GetStartedFragment || current(activity) is com.brivato.feature.dashboard.DashboardFragment }
        if (current(activity) is GetStartedFragment) activity.findViewById<View>(R.id.textViewSkip).performClick()
        waitFor { current(activity) is com.brivato.feature.dashboard.DashboardFragment }
        return activity
    }

    @Test
    fun organizerFiltersAndSearchesTheParticipants() {
        // Gives the accepted invitee a wish list, so among the joined people only the organizer
        // lacks one.
        synchronized(server.store()) { server.store().wishes().addWishlist(ann.id, "Ann's list", null, null) }
        val activity = signedInAsBob()
        // The React Native exchange page's "manage participants"
        NewExchangeNav.fromJs(activity, "manage-participants", exchange.id)
        waitFor { current(activity) is ExchangeParticipantsManagementFragment && texts(activity).contains("Cat Cooper") }
        // All (4) counts every seeded entry, the declined invitee included.
        waitFor { texts(activity).containsAll(listOf("Participants: All (4)", "Bob Builder", "Ann Archer", "Dan Dover")) }

        activity.findViewById<View>(R.id.textViewFilter).performClick()
        // Counts from the seeded state: Joined is 2 (organizer and accepted invitee), Awaiting
        // Reply is 1 (the unanswered one), Missing Wishlist is 1 (only the organizer) and Missing
        // Address is 2 (both joined people).
        waitFor { sheetTexts(activity, "ExchangeStatsFilterDialogFragment").contains("Joined (2)") }
        assertTrue(sheetTexts(activity, "ExchangeStatsFilterDialogFragment").containsAll(listOf("Awaiting Reply (1)", "Missing Wishlist (1)", "Missing Address (2)")))
        val fragment = current(activity)!!
        // Tapping the Joined entry filters the list down to 2, dropping both the unanswered and
        // the declined rows.
        fragment.childFragmentManager.findFragmentByTag("ExchangeStatsFilterDialogFragment")!!.requireView()
            .findViewById<View>(R.id.textViewAccepted).performClick()
        waitFor { texts(activity).contains("Participants: Joined (2)") && !texts(activity).contains("Cat Cooper") }
        assertTrue(texts(activity).containsAll(listOf("Bob Builder", "Ann Archer")))
        assertFalse(texts(activity).contains("Dan Dover"))

        // The query applies on the search icon's tap and works within the Joined filter. "arch"
        // leaves only the accepted invitee, whose surname starts with a capital, so the match
        // ignores case.
        activity.findViewById<TextView>(R.id.editTextSearch).text = "arch"
        activity.findViewById<View>(R.id.imageViewSearch).performClick()
        waitFor { texts(activity).contains("Ann Archer") && !texts(activity).contains("Bob Builder") }
    }

    @Test
    fun participantsShowJoinedAndAwaitingTabs() {
        val activity = signedInAsBob()
        // Placed straight into the content container without a back stack, with the joined tab as
        // the start.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.content, ExchangeParticipantsFragment.create(ExchangeParticipantsLaunchOptions(exchange.id, null, "Joined")))
            .commit()
        waitFor { texts(activity).contains("Ann Archer") }
        assertTrue(texts(activity).contains("Bob Builder"))
        assertFalse(texts(activity).contains("Cat Cooper"))

        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        // Tab 1 holds the people who have not replied: only the unanswered invitee, with its
        // status label.
        tabs.getTabAt(1)!!.select()
        waitFor { texts(activity).contains("Cat Cooper") && !texts(activity).contains("Ann Archer") }
        assertTrue(texts(activity).contains("Awaiting Reply"))
    }

    @Test
    fun organizerAssignsARecipient() {
        val exchanges = server.store().exchanges()
        // The unanswered invitee accepts before the draw, so three people are drawn and each of
        // them has a recipient.
        exchanges.invite(exchange, cat).response = "accept"
        // The draw runs under the exchanges object's monitor, the lock held around each draw in
        // this class.
        synchronized(exchanges) { exchanges.draw(exchange) }
        // Eve joins after the draw: nobody gives to her and she gives to nobody
        val late = server.store().createUser("eve@example.com", "eve", "secret5", "Eve", "Evans")
        exchanges.invite(exchange, late).response = "accept"

        val activity = signedInAsBob()
        NewExchangeNav.fromJs(activity, "manage-participants", exchange.id)
        waitFor { current(activity) is ExchangeParticipantsManagementFragment && texts(activity).contains("Eve Evans") }
        // Only rows the RecyclerView has laid out are its children. The tall window from the class
        // qualifiers keeps every participant row bound.
        val list0 = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        (0 until list0.childCount).map { list0.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textViewParticipantName)?.text == "Eve Evans" }.performClick()
        val menu = { activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu }
        // The details screen is ready once its assign action is visible.
        waitFor { current(activity) is ParticipantDetailsFragment && menu().findItem(R.id.action_assign)?.isVisible == true }
        menu().performIdentifierAction(R.id.action_assign, 0)
        val fragment = current(activity)!!
        // Everyone already has a gifter, so the sheet offers those whose gifter has not sent the gift
        waitFor { sheetTexts(activity, "AssignFragment").containsAll(listOf("Assign Eve to Someone Below", "Ann Archer")) }
        // The sheet is a child fragment of the details screen, so it is looked up there by its
        // tag.
        val sheet = fragment.childFragmentManager.findFragmentByTag("AssignFragment")!!.requireView()
        val list = sheet.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        val annRow = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textViewUserName)?.text == "Ann Archer" }
        annRow.performClick()
        // Choosing a row and saving makes the late joiner give to that person.
        sheet.findViewById<View>(R.id.textViewSave).performClick()
        waitFor { exchange.participants[late.id]!!.drawUserId == ann.id }
        // Exactly one participant still draws that person, so the earlier gifter was moved off
        // rather than both giving to the same person.
        assertEquals(1, exchange.participants.values.count { it.drawUserId == ann.id })
    }

    @Test
    fun giftStatusShowsTheGiftComingAndTheThanksAndTheGifterEntersShipping() {
        val exchanges = server.store().exchanges()
        exchanges.invite(exchange, cat).response = "accept"
        synchronized(exchanges) { exchanges.draw(exchange) }
        // santaOf gives the participant who draws the organizer. Marking that participant as sent,
        // with a carrier and tracking code, fills in the gift coming to the organizer.
        val santa = exchange.santaOf(bob.id)
        santa.hasSentGift = true
        santa.shipCompany = "UPS"
        santa.shipTrackingCode = "1Z42"
        // The organizer's recipient is found through the organizer's drawUserId; that recipient
        // has received the gift and left a thank-you note.
        val recipient = exchange.participants[exchange.participants[bob.id]!!.drawUserId]!!
        exchange.participants[bob.id]!!.hasSentGift = true
        recipient.hasReceivedGift = true
        recipient.thankYouMessage = "Love it"
        val recipientName = server.store().userById(recipient.userId).firstName

        val activity = signedInAsBob()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.content, GiftStatusFragment.newInstance(exchange.id)).addToBackStack(null).commit()
        waitFor { texts(activity).contains("1Z42") }
        // The thank-you text is shown inside curly quotes.
        assertTrue(texts(activity).containsAll(listOf("UPS", "\u201cLove it\u201d")))
        assertTrue(texts(activity).any { it.startsWith(recipientName) && it.endsWith("sent you a thank you note.") })
        assertTrue(texts(activity).any { it.startsWith(recipientName) && it.endsWith("received your gift!") })

        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.content, ShippingInfoFragment.newInstance(exchange.id)).addToBackStack(null).commit()
        waitFor { activity.findViewById<View>(R.id.buttonSave)?.isShown == true }
        // Spinner position 3 is the carrier whose name the assertion below expects in the
        // organizer's record.
        activity.findViewById<android.widget.Spinner>(R.id.carrierSpinner).setSelection(3)
        activity.findViewById<TextView>(R.id.trackingInput).text = "FX-7"
        activity.findViewById<TextView>(R.id.messageInput).text = "Enjoy!"
        activity.findViewById<View>(R.id.buttonSave).performClick()
        val mine = exchange.participants[bob.id]!!
        // Saving writes the organizer's own shipping fields and pops back to the gift status
        // screen beneath it on the back stack.
        waitFor { mine.shipTrackingCode == "FX-7" && current(activity) is GiftStatusFragment }
        assertEquals("FedEx", mine.shipCompany)
        assertEquals("Enjoy!", mine.senderMessage)
    }

    @Test
    fun organizerChangesThePrivacySettings() {
        // The switch is checked while the member list is hidden, so one click unhides it.
        exchange.memberListHidden = true
        val activity = signedInAsBob()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.content, ExchangePrivacySettingsFragment.newInstance(exchange.id)).addToBackStack(null).commit()
        waitFor { activity.findViewById<View>(R.id.memberListSwitch)?.isShown == true }
        val memberList = activity.findViewById<android.widget.CompoundButton>(R.id.memberListSwitch)
        assertTrue(memberList.isChecked)
        memberList.performClick()
        // One click on the auto-draw switch sets the prevent-auto-draw flag.
        activity.findViewById<android.widget.CompoundButton>(R.id.autoDrawSwitch).performClick()
        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertTrue(toolbar.menu.findItem(R.id.action_save).isVisible)
        toolbar.menu.performIdentifierAction(R.id.action_save, 0)
        // Saving returns to the dashboard, which is the signal that the request finished.
        waitFor { current(activity) is com.brivato.feature.dashboard.DashboardFragment }
        assertFalse(exchange.memberListHidden)
        assertTrue(exchange.autoDrawPrevented)
        // The untouched contact-info setting keeps its default of false.
        assertFalse(exchange.contactInfoRestricted)
    }

    /**
     * Adds to the back stack, so each screen shown replaces the last while the dashboard stays
     * beneath.
     */
    private fun show(activity: BrivatoActivity, fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit()
    }

    @Test
    fun quickExchangeFlowFindsTheOrganizersExchangeAndRunsItAgain() {
        val activity = signedInAsBob()
        // The flow's view model is scoped to the activity, so each quick-exchange screen shown
        // here shares it, and its state carries from one screen to the next.
        val flow = androidx.lifecycle.ViewModelProvider(activity)[v7.SsgLightCheckViewModel::class.java]

        show(activity, SsgLightCheckFragment.newInstance("winter", null))
        waitFor { flow.changed.value != null }
        assertEquals(v7.SelectionType.HAS_ORGANIZED_EXCHANGES_AND_FRIENDS_OR_CHILD_ACCOUNTS, flow.selectionType)

        show(activity, SsgLightSelectExchangeFragment.newInstance())
        waitForText("Office party")
        // "4 people" counts every participant entry of the exchange, the declined invitee
        // included.
        assertTrue(compose.onAllNodesWithText("4 people").fetchSemanticsNodes().isNotEmpty())
        compose.onNodeWithText("Office party").performClick()
        waitFor { flow.exchangeSelectedEvent.value != null }
        assertEquals(exchange.id, flow.exchangeId)
        assertEquals("Office party", flow.exchange()!!.title)

        // The run-again screen reads the selection type, which is set here to the value the check
        // step reported.
        flow.selectionType = v7.SelectionType.HAS_ORGANIZED_EXCHANGES_AND_FRIENDS_OR_CHILD_ACCOUNTS
        show(activity, SsgLightLetTheGoodTimesRollAgainFragment.create())
        waitForText("Run it again")
        compose.onNodeWithText("Run it again").performClick()
        waitFor { flow.navigateSelection.value != null }
        // Running it again creates a second exchange for the organizer, listed after the first.
        val bobs = server.store().exchanges().ofUser(bob.id)
        assertEquals(2, bobs.size)
        val again = bobs[1]
        assertEquals("Office party", again.title)
        // The new exchange takes the accepted invitee but not the one who never replied.
        assertTrue(again.participants.containsKey(ann.id))
        assertFalse(again.participants.containsKey(cat.id))
    }

    /**
     * Finds a laid-out row by its name text; first throws when no row matches.
     */
    private fun rowOf(list: androidx.recyclerview.widget.RecyclerView, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textViewUserName)?.text == name }

    @Test
    fun organizerKeepsOnePersonFromDrawingAnother() {
        val activity = signedInAsBob()
        // The React Native exchange page's "draw restrictions"
        NewExchangeNav.fromJs(activity, "draw-restrictions", exchange.id)
        waitFor { current(activity) is DrawRestrictionsFragment && texts(activity).contains("Cat Cooper") }
        waitFor { texts(activity).contains("Participants: All (4)") }
        // The restrictions list leaves out the declined invitee, even though its count line still
        // reads All (4).
        assertFalse(texts(activity).contains("Dan Dover"))
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.drawRestrictionsList)
        rowOf(list, "Ann Archer").findViewById<View>(R.id.textViewEditRestrictions).performClick()

        waitFor { sheetTexts(activity, "EditDrawRestrictionsFragment").contains("Cat Cooper") }
        assertTrue(sheetTexts(activity, "EditDrawRestrictionsFragment").contains("Select participants you don\u2019t want Ann to draw."))
        // The sheet is a child fragment of the restrictions screen, so it is looked up there by
        // its tag.
        val sheet = current(activity)!!.childFragmentManager.findFragmentByTag("EditDrawRestrictionsFragment")!!
        val people = sheet.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // The sheet leaves out the person whose restrictions are being edited.
        assertFalse(sheetTexts(activity, "EditDrawRestrictionsFragment").contains("Ann Archer"))
        // No save step follows: the tap alone sends the restriction to the server.
        rowOf(people, "Cat Cooper").performClick()
        waitFor { exchange.participants[ann.id]!!.restrictions.contains(cat.id) }

        // The restriction set holds exactly the one tapped person.
        assertEquals(setOf(cat.id), exchange.participants[ann.id]!!.restrictions)
    }

    @Test
    fun organizerMarksAParticipantsGiftSentAndUnassignsThem() {
        val exchanges = server.store().exchanges()
        exchanges.invite(exchange, cat).response = "accept"
        synchronized(exchanges) { exchanges.draw(exchange) }
        val activity = signedInAsBob()
        NewExchangeNav.fromJs(activity, "manage-participants", exchange.id)
        waitFor { current(activity) is ExchangeParticipantsManagementFragment && texts(activity).contains("Ann Archer") }
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textViewParticipantName)?.text == "Ann Archer" }.performClick()

        // The giving-to line appears once the accepted invitee's details, with their drawn
        // recipient, have loaded.
        waitFor { texts(activity).contains("Ann is giving to:") }
        assertTrue(texts(activity).contains("Joined"))
        activity.findViewById<View>(R.id.buttonShowOrHideDraw).performClick()
        // A debounced click waits for the next frame before the next one counts
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.textViewDrawGiftStatusEdit).performClick()
        waitForText("yes, update")
        // Confirming marks the accepted invitee's gift as sent.
        compose.onNodeWithText("yes, update").performClick()
        val ann = exchange.participants[ann.id]!!
        waitFor { ann.hasSentGift }

        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        waitFor { toolbar.menu.findItem(R.id.action_unassign)?.isVisible == true }
        toolbar.menu.performIdentifierAction(R.id.action_unassign, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The confirmation may be an AppCompat or a platform AlertDialog; the positive button is
        // pressed on whichever was shown last.
        when (val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            else -> (dialog as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Unassigning clears the drawn recipient, so the assign action comes back.
        waitFor { ann.drawUserId == null }
        waitFor { toolbar.menu.findItem(R.id.action_assign)?.isVisible == true }
    }

    @Test
    fun organizerRemovesOneAndDeclinesAnotherBackOnTheList() {
        val activity = signedInAsBob()
        NewExchangeNav.fromJs(activity, "manage-participants", exchange.id)
        val toolbar = { activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar) }
        // Removes the unanswered invitee, then declines the accepted one. Each pass opens that
        // person's details from the list screen.
        for ((name, action) in listOf("Cat Cooper" to R.id.action_remove, "Ann Archer" to R.id.action_decline)) {
            waitFor { current(activity) is ExchangeParticipantsManagementFragment && texts(activity).contains(name) }
            val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.textViewParticipantName)?.text == name }.performClick()
            waitFor { current(activity) is ParticipantDetailsFragment && toolbar().menu.findItem(action)?.isVisible == true }
            toolbar().menu.performIdentifierAction(action, 0)
            shadowOf(Looper.getMainLooper()).idle()
            when (val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()) {
                is androidx.appcompat.app.AlertDialog -> dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
                else -> (dialog as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            }
            // Only the removal is awaited in the store; the decline is checked after the loop.
            if (action == R.id.action_remove) waitFor { !exchange.participants.containsKey(cat.id) }
        }
        // All drops from 4 to 3: the removed person leaves, while the declined one stays listed.
        waitFor { current(activity) is ExchangeParticipantsManagementFragment && texts(activity).contains("Participants: All (3)") }
        assertFalse(texts(activity).contains("Cat Cooper"))
        assertEquals("decline", exchange.participants[ann.id]!!.response)
    }

    @Test
    fun quickExchangeInvitesBrivatoFriends() {
        val activity = signedInAsBob()
        val flow = androidx.lifecycle.ViewModelProvider(activity)[v7.SsgLightCheckViewModel::class.java]
        show(activity, com.brivato.feature.ssglight.SsgLightInviteBrivatoFriendsFragment.create())
        waitForText("Cat Cooper")
        assertTrue(compose.onAllNodesWithText("Dan Dover").fetchSemanticsNodes().isNotEmpty())
        // The first two toggles are picked; the names checked below show these are the accepted
        // and the unanswered invitee, in that order.
        compose.onAllNodes(androidx.compose.ui.test.isToggleable())[0].performClick()
        compose.onAllNodes(androidx.compose.ui.test.isToggleable())[1].performClick()
        compose.onNodeWithText("Continue").performClick()
        waitFor { flow.guestsUpdatedEvent().value != null }
        assertEquals(listOf("Ann", "Cat"), flow.guests().map { it.firstName })
        // Two guests picked is enough for the flow to count the exchange as having enough
        // participants.
        assertTrue(flow.hasEnoughParticipants())
    }

    @Test
    fun organizerEditsTheExchangeThenDeletesIt() {
        val activity = signedInAsBob()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.content, ExchangeSettingsFragment.newInstance(exchange.id)).addToBackStack(null).commit()
        waitFor { activity.findViewById<View>(R.id.editTextTitle)?.isShown == true }
        val title = activity.findViewById<android.widget.EditText>(R.id.editTextTitle)
        assertEquals("Office party", title.text.toString())
        // The seeded exchange shows By Mail as its delivery type.
        assertEquals("By Mail", activity.findViewById<TextView>(R.id.editTextDeliveryType).text.toString())
        title.setText("Team party")
        activity.findViewById<android.widget.EditText>(R.id.editTextDescription).setText("Bring cookies")
        // One click turns on participant invites.
        activity.findViewById<android.widget.CompoundButton>(R.id.checkBoxCanInvite).performClick()
        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertTrue(toolbar.menu.findItem(R.id.save_exchange).isVisible)
        toolbar.menu.performIdentifierAction(R.id.save_exchange, 0)
        waitFor { current(activity) is com.brivato.feature.dashboard.DashboardFragment }
        assertEquals("Team party", exchange.title)
        assertEquals("Bring cookies", exchange.description)
        // The exchange date was not edited and keeps its seeded value.
        assertEquals("2027-01-20", exchange.exchangeDate)
        assertTrue(exchange.canParticipantsInvite)

        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.content, ExchangeSettingsFragment.newInstance(exchange.id)).addToBackStack(null).commit()
        waitFor { activity.findViewById<View>(R.id.buttonDelete)?.isShown == true }
        activity.findViewById<View>(R.id.buttonDelete).performClick()
        val settings = current(activity) as ExchangeSettingsFragment
        // The confirmation is a child fragment of the settings screen; its view existing means it
        // can take the click.
        waitFor { settings.childFragmentManager.findFragmentByTag("DeleteGiftExchangeConfirmationDialogFragment")?.view != null }
        settings.childFragmentManager.findFragmentByTag("DeleteGiftExchangeConfirmationDialogFragment")!!.requireView()
            .findViewById<View>(R.id.deleteExchangeConfirm).performClick()
        // get throws once the exchange is gone, so a failed lookup marks the delete as done.
        waitFor { runCatching { server.store().exchanges().get(exchange.id) }.isFailure }
    }
}
