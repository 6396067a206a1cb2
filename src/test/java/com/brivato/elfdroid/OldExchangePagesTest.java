/*
 * Drives the old host's exchange tab under Robolectric against a test server that the tests seed
 * through its store and then inspect. Screens are reached in one of three ways: through the tab's
 * exchange list, by opening an exchange and paging its pager, or by pushing a fragment straight
 * onto the tab's FragmentNavigator. The shared field activity is set by open, openExchange (and so
 * secondPage and awaitingParticipants), or a direct launchMainActivity call. tap, shown and leave
 * all read it, so one of those must run first in each test. Each test then checks the store's
 * exchange and participant fields, or the toasts and dialogs, that its taps should have produced.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.brivato.elfdroid.feature.changereply.ChangeReplyFragment;
import com.brivato.elfdroid.feature.exchange.shipping.ShippingInfoForGiftSentToDialogFragment;
import com.brivato.elfdroid.feature.manageassistants.ManageAssistantsFragment;
import com.brivato.elfdroid.feature.participantdetails.SendGiftExchangeLinkFragment;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.ui.fragments.exchanges.EditDeliveryFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.EditExchangeParticipantsFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangeConfirmationDetailsFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangeDeclinedDetailsFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangeIceBreakerQuestionsFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangeRequirementsAreNotMetFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.ParticipantsFragmentWithSearch;
import com.brivato.elfdroid.ui.fragments.exchanges.ThankYouFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangeParticipantsFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangePrivacyFragment;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangeDetailsFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangeInvitationDetailsFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangesLandingFragment;
import com.brivato.elfdroid.ui.SendMessageActivity;
import com.brivato.elfdroid.ui.fragments.FragmentNavigator;
import com.brivato.server.Exchanges;
import com.brivato.server.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;
import java.util.List;

/**
 * My exchanges in the old host's exchange tab, and an exchange opened as the new host opens it
 * (sub page 11): the screen its reply leads to, the joined page's cards, the pager's second page
 * (the exchange info or managing it) and the screens their buttons open. Assistants and the
 * delivery edit have no opener in the code and are pushed on the tab; the link email is the new
 * participant details' dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldExchangePagesTest {
    /**
     * Set by every path that opens a screen. Read by tap, shown and leave, which would fail on
     * null if called before any screen is opened.
     */
    private MainActivity activity;
    /**
     * Assigned only by open; it is the navigator that pushed screens go onto.
     */
    private FragmentNavigator tab;

    /**
     * A fresh app session and server per test; tearDown stops the server again.
     */
    @Before
    public void setUp() throws Exception {
        OldHostSession.startApp();
        AppDriver.startServer();
        AppDriver.installBrowser();
    }

    /** Taps a view and lets the main looper turn, as between two taps of a person. */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        AppDriver.idleUntil(() -> true, 1000);
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /** The exchange tab of the old host (as the new host launches it) with the page pushed in it. */
    private void open(Fragment screen) {
        // The landing fragment is awaited first so the tab's FragmentNavigator is in place at
        // main_content before it is looked up and cast.
        activity = OldHostSession.launchMainActivity(1, null);
        OldHostSession.waitForScreen(activity, ExchangesLandingFragment.class);
        tab = (FragmentNavigator) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        tab.showFragment(screen, true);
        // Returns only once the pushed fragment has a view, so the caller can find its widgets
        // right away.
        AppDriver.idleUntil(() -> screen.getView() != null, 5000);
    }

    /** The exchange as the new host opens it (MainActivity.launch at sub page 11), showing that screen. */
    private <T extends Fragment> T openExchange(Exchanges.Exchange exchange, Class<T> screen) {
        // The returned value is whatever waitForScreen gives back, typed as the requested fragment
        // class.
        activity = OldHostSession.openExchange(exchange.title);
        return OldHostSession.waitForScreen(activity, screen);
    }

    /** The exchange's pager swiped to its second page: the exchange info, or managing it. */
    private void secondPage(Exchanges.Exchange exchange) {
        // The pager is looked up only after ExchangeDetailsFragment has put it in the hierarchy.
        // Index 1 is the second page.
        openExchange(exchange, ExchangeDetailsFragment.class);
        AppDriver.idleUntil(() -> activity.findViewById(R.id.exchange_details_view_pager) != null, 5000);
        ((ViewPager) activity.findViewById(R.id.exchange_details_view_pager)).setCurrentItem(1);
        AppDriver.idleUntil(() -> true, 0);
    }

    /** Back, as the person leaves the page. */
    private void leave() {
        // Back pops a pushed or opened screen. Waiting for the landing fragment makes sure the pop
        // finished, which is also when the delivery screen saves in the tests below.
        activity.onBackPressed();
        OldHostSession.waitForScreen(activity, ExchangesLandingFragment.class);
    }

    /**
     * Every call makes an exchange with the same title and dates, and openExchange finds exchanges
     * by that title. Each user passed in is invited and marked as accepted; with none passed, only
     * the organizer is in it.
     */
    private Exchanges.Exchange exchangeWith(User organizer, User... joined) {
        Exchanges exchanges = AppDriver.server.store().exchanges();
        Exchanges.Exchange exchange = exchanges.create(organizer, "Family 2026", "2026-12-01", "2026-12-24");
        for (User user : joined) {
            exchanges.invite(exchange, user).response = "accept";
        }
        return exchange;
    }

    @Test
    public void theExchangeInfoShowsItsDetailsAndLeavingDeclinesMyReply() throws Exception {
        User olga = AppDriver.server.store().createUser("olga@example.com", "olga", "pw", "Olga", "Kim");
        // Ann is signed in but is not the organizer, so the second page is the exchange info,
        // which shows the organizer's name and end date.
        User ann = AppDriver.signIn("ann@example.com");
        Exchanges.Exchange exchange = exchangeWith(olga, ann);

        secondPage(exchange);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).containsAll(List.of("Olga Kim", "2026 December 24")), 10000);
        tap(R.id.linearLayoutYouAreParticipating);
        OldHostSession.waitForScreen(activity, ChangeReplyFragment.class);
        // Choosing No and saving does not leave right away: a confirmation whose positive button
        // reads "Leave" comes first.
        activity.findViewById(R.id.radioButtonNo).performClick();
        activity.findViewById(R.id.buttonSave).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The result dialog must be a different, showing dialog from the confirmation. The message
        // is read from android.R.id.message, where a stock AlertDialog shows its message text.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && "You have left this gift exchange.".equals(((android.widget.TextView) ShadowDialog.getLatestDialog()
                        .findViewById(android.R.id.message)).getText().toString()), 10000);
        // Leaving is stored as the response decline.
        assertEquals("decline", exchange.participant(ann.id).response);
    }

    @Test
    public void aGiftMarkedAsSentTakesItsShippingInfo() throws Exception {
        User olga = AppDriver.server.store().createUser("olga@example.com", "olga", "pw", "Olga", "Kim");
        User ben = AppDriver.server.store().createUser("ben@example.com", "ben", "pw", "Ben", "Ray");
        User ann = AppDriver.signIn("ann@example.com");
        Exchanges.Exchange exchange = exchangeWith(olga, ann, ben);
        // Ann has drawn Ben and the draw is marked done, so the details page shows the cards for a
        // Santa who still has a gift to send.
        exchange.participant(ann.id).drawUserId = ben.id;
        exchange.hasDrawn = true;

        openExchange(exchange, ExchangeDetailsFragment.class);
        AppDriver.idleUntil(() -> shown(R.id.exchange_card_wait_is_over), 10000);
        tap(R.id.exchange_card_wait_is_over_mark_as_send);
        // Marking the gift as sent swaps the card and already sets hasSentGift, before any
        // shipping info is entered.
        AppDriver.idleUntil(() -> shown(R.id.exchange_card_gift_is_on_its_way_to)
                && AppDriver.visibleTexts(activity).contains("Awesome! Your gift is on its way to Ben."), 10000);
        assertTrue(exchange.participant(ann.id).hasSentGift);
        activity.findViewById(R.id.exchange_card_gift_is_on_its_way_to).findViewById(R.id.buttonAddShippingInfo).performClick();
        OldHostSession.waitForScreen(activity, ShippingInfoForGiftSentToDialogFragment.class);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Ben Ray"), 10000);
        Spinner carriers = activity.findViewById(R.id.spinnerShippingCompany);
        // Position 3 is chosen, and the later assert compares against the spinner's own item at
        // that position, so the test does not depend on the carrier list's contents.
        carriers.setSelection(3);
        ((EditText) activity.findViewById(R.id.editTextTrackingNumber)).setText("1Z999");
        ((EditText) activity.findViewById(R.id.editTextNotes)).setText("Fragile, open gently");
        activity.findViewById(R.id.buttonSave).performClick();

        // The server writes the fields under the exchanges' lock
        AppDriver.idleUntil(() -> { synchronized (AppDriver.server.store().exchanges()) { return exchange.participant(ann.id).hasSentGift; } }, 10000);
        Exchanges.Participant sent = exchange.participant(ann.id);
        // The carrier is stored as the selected item's text, and the tracking code and notes as
        // typed.
        assertEquals(carriers.getItemAtPosition(3).toString(), sent.shipCompany);
        assertEquals("1Z999", sent.shipTrackingCode);
        assertEquals("Fragile, open gently", sent.senderMessage);
    }

    @Test
    public void aReminderToMySantaSentAsTheScreenTurnsReachesThem() throws Exception {
        User olga = AppDriver.server.store().createUser("olga@example.com", "olga", "pw", "Olga", "Kim");
        User ben = AppDriver.server.store().createUser("ben@example.com", "ben", "pw", "Ben", "Ray");
        User ann = AppDriver.signIn("ann@example.com");
        Exchanges.Exchange exchange = exchangeWith(olga, ann, ben);
        // Ben has drawn Ann, so Ben is Ann's Santa and the one her "not yet" email should reach.
        exchange.participant(ben.id).drawUserId = ann.id;
        exchange.hasDrawn = true;

        openExchange(exchange, ExchangeDetailsFragment.class);
        AppDriver.idleUntil(() -> shown(R.id.exchange_card_did_you_receive), 10000);
        activity.findViewById(R.id.exchange_card_did_you_receive).findViewById(R.id.buttonNotYetSendAnEmail).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.editTextMessage) != null, 5000);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextMessage)).setText("Any news?");
        dialog.findViewById(R.id.buttonSend).performClick();
        // The activity is recreated right after Send, while the request may still be in flight.
        // The check below therefore tests that the message arrives even though the screen that
        // sent it is gone.
        activity.recreate();

        // The store's messages are read under the exchanges' lock, the same lock the server writes
        // them under.
        AppDriver.idleUntil(() -> {
            synchronized (AppDriver.server.store().exchanges()) {
                return exchange.messages.stream().anyMatch(m -> ben.id.equals(m.toUserId) && "Any news?".equals(m.text));
            }
        }, 10000);
        // Keeps the looper turning for about half a second after the message lands, so the
        // recreated activity handles the reply inside the test.
        long answered = System.currentTimeMillis() + 500;
        AppDriver.idleUntil(() -> System.currentTimeMillis() > answered, 5000);
    }

    @Test
    public void theOrganizerMakesAnAssistant() throws Exception {
        User olga = AppDriver.signIn("olga@example.com");
        User ann = AppDriver.server.store().createUser("ann@example.com", "ann", "pw", "Ann", "Lee");
        Exchanges.Exchange exchange = exchangeWith(olga, ann);
        // The fragment is built from the exchange as the API returns it, so it starts from the
        // store's state as seeded above.
        ExchangeObjectsModel objects = ApiClient.getApi().getExchange(exchange.id).execute().body();

        open(ManageAssistantsFragment.create(objects));
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Ann Lee"), 10000);
        RecyclerView members = activity.findViewById(R.id.recycler_view);
        // Only Ann is listed; the organizer, who is already an assistant, is not one of the rows.
        assertEquals(1, members.getChildCount());
        members.getChildAt(0).performClick();
        activity.findViewById(R.id.buttonSave).performClick();

        AppDriver.idleUntil(() -> exchange.participant(ann.id).isAdmin, 10000);
        // Making Ann an assistant leaves the organizer's own isAdmin flag set.
        assertTrue(exchange.participant(olga.id).isAdmin);
    }

    @Test
    public void privacySettingsAreSavedWhenLeavingTheScreen() throws Exception {
        User olga = AppDriver.signIn("olga@example.com");
        User ann = AppDriver.server.store().createUser("ann@example.com", "ann", "pw", "Ann", "Lee");
        Exchanges.Exchange exchange = exchangeWith(olga, ann);

        secondPage(exchange);
        tap(R.id.exchange_privacy_setting);
        OldHostSession.waitForScreen(activity, ExchangePrivacyFragment.class);
        Switch contact = activity.findViewById(R.id.contact_information);
        // Contact information starts unrestricted in a new exchange.
        assertFalse(contact.isChecked());
        contact.performClick();
        ((Switch) activity.findViewById(R.id.switchIsMemberListHidden)).performClick();
        // Nothing is saved by the switches themselves. Going back is what sends the settings, and
        // the wait below expects both flags to arrive together.
        activity.onBackPressed();
        OldHostSession.waitForScreen(activity, ExchangeDetailsFragment.class);

        AppDriver.idleUntil(() -> exchange.contactInfoRestricted && exchange.memberListHidden, 10000);
        // The setting that was not touched stays unrestricted.
        assertFalse(exchange.birthdayAlertRestricted);
    }

    @Test
    public void participantsAreListedByReply() throws Exception {
        User olga = AppDriver.server.store().createUser("olga@example.com", "olga", "pw", "Olga", "Kim");
        User ben = AppDriver.server.store().createUser("ben@example.com", "ben", "pw", "Ben", "Ray");
        User ann = AppDriver.signIn("ann@example.com");
        Exchanges.Exchange exchange = exchangeWith(olga, ann);
        // Ben is invited without a response, so he counts as pending, while Ann has accepted.
        AppDriver.server.store().exchanges().invite(exchange, ben);

        openExchange(exchange, ExchangeDetailsFragment.class);
        AppDriver.idleUntil(() -> shown(R.id.pending_people), 10000);
        tap(R.id.pending_people);
        OldHostSession.waitForScreen(activity, ExchangeParticipantsFragment.class);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Ben Ray"), 10000);
        // The pending list shows Ben under its "Not replied yet" label, and the organizer is not
        // in it.
        assertTrue(AppDriver.visibleTexts(activity).contains("Not replied yet"));
        assertFalse(AppDriver.visibleTexts(activity).contains("Olga Kim"));
    }

    @Test
    public void theOrganizerEmailsTheExchangeLink() throws Exception {
        User olga = AppDriver.signIn("olga@example.com");
        // Ann has no email in the store, which is what the link email is for.
        User ann = AppDriver.server.store().createUser(null, "ann", "pw", "Ann", "Lee");
        Exchanges.Exchange exchange = exchangeWith(olga, ann);

        activity = OldHostSession.launchMainActivity(1, null);
        SendGiftExchangeLinkFragment.newInstance(exchange.id, ann.id, "Ann Lee", null)
                .show(activity.getSupportFragmentManager(), "SendGiftExchangeLinkFragment");
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.emailInput)).setText("ann.lee@example");
        dialog.findViewById(R.id.sendButton).performClick();
        // The toast is checked right after the click, with no wait, so the invalid address is
        // rejected on the spot and the dialog stays open.
        assertEquals("That email address is not valid.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.emailInput)).setText("ann.lee@example.com");
        dialog.findViewById(R.id.sendButton).performClick();
        // A valid address closes the link dialog and opens a confirmation; the email is only sent
        // after its positive button.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != dialog, 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppDriver.idleUntil(() -> "Gift Exchange Link Has Been Sent".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The list holds only the accepted address; the rejected one was never stored.
        assertEquals(List.of("ann.lee@example.com"), exchange.participant(ann.id).linkEmails);
    }

    @Test
    public void theGiftsAreExchangedAtAParty() throws Exception {
        User olga = AppDriver.signIn("olga@example.com");
        User ann = AppDriver.server.store().createUser("ann@example.com", "ann", "pw", "Ann", "Lee");
        Exchanges.Exchange exchange = exchangeWith(olga, ann);
        ExchangeObjectsModel objects = ApiClient.getApi().getExchange(exchange.id).execute().body();

        EditDeliveryFragment delivery = EditDeliveryFragment.newInstance(objects);
        open(delivery);
        // Picking the party option is what makes the location and time fields used below apply.
        tap(R.id.edit_delivery_on_party);
        ((EditText) activity.findViewById(R.id.delivery_location)).setText("Olga's place");
        tap(R.id.delivery_time);
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker takes 24-hour values. The field shows them in 12-hour form (18:30 as 06:30
        // PM), while the store gets 18:30:00.
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("06:30 PM", ((android.widget.TextView) activity.findViewById(R.id.delivery_time)).getText().toString());
        // Leaving the screen is what saves the delivery settings, so the store checks come after
        // it.
        leave();

        AppDriver.idleUntil(() -> "party".equals(exchange.deliveryType), 10000);
        assertEquals("Olga's place", exchange.location);
        assertEquals("18:30:00", exchange.partyTime);
    }

    @Test
    public void aMailedExchangeLeftUnchangedKeepsItsPlace() throws Exception {
        User olga = AppDriver.signIn("olga@example.com");
        Exchanges.Exchange exchange = exchangeWith(olga);
        // The location is set in the store before the exchange is fetched, so the delivery screen
        // receives it as current data.
        exchange.location = "Olga's place";
        ExchangeObjectsModel objects = ApiClient.getApi().getExchange(exchange.id).execute().body();

        open(EditDeliveryFragment.newInstance(objects));
        leave();

        // There is no field change to wait for here, so the test lets 1.5 seconds of wall time
        // pass before checking that leaving without edits did not clear the place.
        long settled = System.currentTimeMillis() + 1500;
        AppDriver.idleUntil(() -> System.currentTimeMillis() > settled, 5000);
        assertEquals("Olga's place", exchange.location);
    }

    @Test
    public void myExchangesOpenTheJoinedOnesPagesAndAnInvitationToJoin() throws Exception {
        User olga = AppDriver.server.store().createUser("olga@example.com", "olga", "pw", "Olga", "Kim");
        User ann = AppDriver.signIn("ann@example.com");
        exchangeWith(olga, ann);
        // The second exchange leaves Ann's invitation without a response, so the list shows one
        // joined exchange and one open invitation.
        Exchanges.Exchange bookSwap = AppDriver.server.store().exchanges().create(olga, "Book swap", "2026-11-01", "2026-11-20");
        AppDriver.server.store().exchanges().invite(bookSwap, ann);

        activity = OldHostSession.launchMainActivity(1, null);
        OldHostSession.waitForScreen(activity, ExchangesLandingFragment.class);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).containsAll(List.of("Family 2026", "Book swap")), 10000);
        OldHostSession.clickText(activity, "Family 2026");
        OldHostSession.waitForScreen(activity, ExchangeDetailsFragment.class);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("You have joined this exchange"), 10000);
        assertTrue(AppDriver.visibleTexts(activity).contains("Olga Kim"));
        // Returning to the landing list lets the second exchange be clicked from the same list.
        leave();

        OldHostSession.clickText(activity, "Book swap");
        OldHostSession.waitForScreen(activity, ExchangeInvitationDetailsFragment.class);
        tap(R.id.exchange_join_button);
        OldHostSession.waitForScreen(activity, ExchangeConfirmationDetailsFragment.class);
        // Joining with no ice-breaker questions goes straight to the confirmation and stores
        // accept.
        assertTrue(AppDriver.visibleTexts(activity).contains("You're in! Start wishing so your Secret Santa knows what to get you."));
        assertEquals("accept", bookSwap.participant(ann.id).response);
    }

    private boolean shown(int id) {
        android.view.View view = activity.findViewById(id);
        // isShown is false if the view or any of its ancestors is hidden, so a card inside a
        // hidden container counts as not shown. A view that is not in the hierarchy at all also
        // gives false.
        return view != null && view.isShown();
    }

    @Test
    public void anExchangeNeedingPriorExchangesSaysSoInsteadOfInviting() throws Exception {
        User olga = AppDriver.server.store().createUser("olga@example.com", "olga", "pw", "Olga", "Kim");
        User ann = AppDriver.signIn("ann@example.com");
        Exchanges.Exchange exchange = exchangeWith(olga);
        // Requiring two completed exchanges sends an invited user who has none to the requirements
        // screen instead of the invitation.
        exchange.priorExchangesRequired = 2;
        AppDriver.server.store().exchanges().invite(exchange, ann);

        openExchange(exchange, ExchangeRequirementsAreNotMetFragment.class);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).containsAll(List.of("Family 2026",
                "This exchange requires 2 completed gift exchanges.", "You have not completed a gift exchange yet.")), 10000);
        // Only viewing that screen leaves the invitation without a response.
        assertNull(exchange.participant(ann.id).response);
    }

    @Test
    public void aDeclinedExchangeIsJoinedAfterAll() throws Exception {
        User olga = AppDriver.server.store().createUser("olga@example.com", "olga", "pw", "Olga", "Kim");
        User ann = AppDriver.signIn("ann@example.com");
        Exchanges.Exchange exchange = exchangeWith(olga);
        // A declined invitation opens the declined screen, and its join button still joins.
        AppDriver.server.store().exchanges().invite(exchange, ann).response = "decline";

        openExchange(exchange, ExchangeDeclinedDetailsFragment.class);
        tap(R.id.exchange_join_button);
        OldHostSession.waitForScreen(activity, ExchangeConfirmationDetailsFragment.class);
        assertEquals("accept", exchange.participant(ann.id).response);
    }

    @Test
    public void joiningAsksTheIceBreakersAndKeepsTheAnswers() throws Exception {
        User olga = AppDriver.server.store().createUser("olga@example.com", "olga", "pw", "Olga", "Kim");
        User ann = AppDriver.signIn("ann@example.com");
        Exchanges.Exchange exchange = exchangeWith(olga);
        AppDriver.server.store().exchanges().invite(exchange, ann);
        Exchanges.Question question = new Exchanges.Question();
        question.text = "Favourite colour?";
        // The question is added to the exchange in the store before it is opened, so joining must
        // pass through the ice-breaker screen.
        exchange.questions.add(question);

        openExchange(exchange, ExchangeInvitationDetailsFragment.class);
        tap(R.id.exchange_join_button);
        OldHostSession.waitForScreen(activity, ExchangeIceBreakerQuestionsFragment.class);
        assertTrue(AppDriver.visibleTexts(activity).contains("Favourite colour?"));
        ((EditText) activity.findViewById(R.id.editTextAnswerText)).setText("Green");
        tap(R.id.buttonNext);

        OldHostSession.waitForScreen(activity, ExchangeConfirmationDetailsFragment.class);
        // Answers are kept per user id on the question, and the accept is stored once the
        // questions are done.
        assertEquals("Green", question.answers.get(ann.id));
        assertEquals("accept", exchange.participant(ann.id).response);
    }

    @Test
    public void theOrganizerDrawsNamesFromTheManagePage() throws Exception {
        User olga = AppDriver.signIn("olga@example.com");
        User ann = AppDriver.server.store().createUser("ann@example.com", "ann", "pw", "Ann", "Lee");
        User ben = AppDriver.server.store().createUser("ben@example.com", "ben", "pw", "Ben", "Ray");
        // No restrictions are set, so a draw exists that gives every one of the three someone.
        Exchanges.Exchange exchange = exchangeWith(olga, ann, ben);

        secondPage(exchange);
        tap(R.id.buttonDrawNamesOrUndoDraw);
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The draw button's text changing to "Undo draw" marks that the draw came back from the
        // server.
        AppDriver.idleUntil(() -> "Undo draw".equals(((android.widget.TextView) activity.findViewById(R.id.buttonDrawNamesOrUndoDraw)).getText().toString()), 10000);
        assertTrue(exchange.hasDrawn);
        // Every participant, the organizer included, gets a recipient.
        for (User user : List.of(olga, ann, ben)) {
            assertNotNull(exchange.participant(user.id).drawUserId);
        }
    }

    /** Olga's exchange with Ann joined and Ben invited: its participant tiles, then the awaiting ones. */
    private void awaitingParticipants() throws Exception {
        User olga = AppDriver.signIn("olga@example.com");
        User ann = AppDriver.server.store().createUser("ann@example.com", "ann", "pw", "Ann", "Lee");
        User ben = AppDriver.server.store().createUser("ben@example.com", "ben", "pw", "Ben", "Ray");
        Exchanges.Exchange exchange = exchangeWith(olga, ann);
        AppDriver.server.store().exchanges().invite(exchange, ben);

        secondPage(exchange);
        tap(R.id.exchange_participants);
        OldHostSession.waitForScreen(activity, EditExchangeParticipantsFragment.class);
        // Read without waiting, just after the participants screen is shown: Ben is the one
        // invited without a reply.
        assertEquals("1", ((android.widget.TextView) activity.findViewById(R.id.participant_pending_count)).getText().toString());
        tap(R.id.participant_pending);
        OldHostSession.waitForScreen(activity, ParticipantsFragmentWithSearch.class);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Ben Ray"), 10000);
    }

    @Test
    public void theParticipantTilesCountAndListThePending() throws Exception {
        awaitingParticipants();
        // Ann has accepted, so she is not among the awaiting ones.
        assertFalse(AppDriver.visibleTexts(activity).contains("Ann Lee"));
    }

    @Test
    public void theAwaitingParticipantsGetAMessage() throws Exception {
        awaitingParticipants();
        tap(R.id.participants_send_to_wrapper);

        // The send-to row starts SendMessageActivity, which is built from the recorded intent.
        SendMessageActivity sending = Robolectric.buildActivity(SendMessageActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The recipient group comes preselected as the awaiting group with its count. Send stays
        // disabled while the subject and message are empty.
        assertEquals("Awaiting reply (1)", ((Spinner) sending.findViewById(R.id.spinner_participants)).getSelectedItem().toString());
        assertFalse(sending.findViewById(R.id.button_send).isEnabled());
        ((EditText) sending.findViewById(R.id.edit_subject)).setText("Party");
        ((EditText) sending.findViewById(R.id.edit_message)).setText("Please reply by Friday");
        sending.findViewById(R.id.button_send).performClick();
        AppDriver.idleUntil(sending::isFinishing, 10000);

        assertEquals("Message was sent", ShadowToast.getTextOfLatestToast());
        // The first message the store recorded; the type code is compared as stored, and only the
        // start of the message text is checked.
        com.google.gson.JsonObject sent = AppDriver.server.store().participantMessages().get(0);
        assertEquals(6, sent.get("type").getAsInt());
        assertEquals("Party", sent.get("subject").getAsString());
        assertTrue(sent.get("message").getAsString().startsWith("Please reply"));
    }

    @Test
    public void aReceivedGiftIsConfirmedAndThanked() throws Exception {
        User olga = AppDriver.server.store().createUser("olga@example.com", "olga", "pw", "Olga", "Kim");
        User ann = AppDriver.signIn("ann@example.com");
        Exchanges.Exchange exchange = exchangeWith(olga, ann);
        // Olga and Ann have drawn each other, so Ann is asked whether her gift arrived.
        exchange.participant(olga.id).drawUserId = ann.id;
        exchange.participant(ann.id).drawUserId = olga.id;
        exchange.hasDrawn = true;

        openExchange(exchange, ExchangeDetailsFragment.class);
        AppDriver.idleUntil(() -> shown(R.id.exchange_card_did_you_receive), 10000);
        tap(R.id.did_you_receive_got_it);
        AppDriver.idleUntil(() -> shown(R.id.exchange_card_you_received_gift), 10000);
        // "Got it" swaps to the received card and stores that Ann has the gift.
        assertTrue(exchange.participant(ann.id).hasReceivedGift);
        tap(R.id.you_received_gift_send_thank_you);
        OldHostSession.waitForScreen(activity, ThankYouFragment.class);
        ((EditText) activity.findViewById(R.id.thank_you_message)).setText("Thank you, Santa!");
        tap(R.id.buttonSend);

        AppDriver.idleUntil(() -> shown(R.id.exchange_card_your_thank_you)
                && AppDriver.visibleTexts(activity).contains("Thank you, Santa!"), 10000);
        // The thank-you is stored on Ann's own participant record.
        assertEquals("Thank you, Santa!", exchange.participant(ann.id).thankYouMessage);
    }
}
