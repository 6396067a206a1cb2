/*
 * Robolectric tests of the older create-exchange wizard and its invitation screens, driven as a
 * person would use them while signed in as ada against a local server. Each test starts the server
 * and the old host session and signs in. Teardown destroys every wizard that start launched and
 * stops the server. click and clickRow tap and then drain the main looper, waitFor polls for a
 * resumed fragment in the wizard's container, and pickDate drives the date picker. day renders the
 * same dates as yyyy-MM-dd strings to compare with what the store holds. Contacts is a fake
 * address book, backed by a static list of rows, that stands in for the phone's contacts.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.brivato.elfdroid.feature.exchange.CreateExchangeActivity;
import com.brivato.elfdroid.feature.exchange.CreateExchangeEnableContactsFragment;
import com.brivato.elfdroid.feature.exchange.CreateExchangeEventInfoFragment;
import com.brivato.elfdroid.feature.exchange.CreateExchangeInvitationOptionsFragment;
import com.brivato.elfdroid.feature.exchange.CreateExchangeInviteContactsFragment;
import com.brivato.elfdroid.feature.exchange.CreateExchangeInviteGroupMembersFragment;
import com.brivato.server.Exchanges;
import com.brivato.server.User;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


/**
 * The older create-exchange wizard and its invitation screens, signed in against the local server:
 * what the person sees at each step and what the server then holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldExchangeCreateTest {
    /**
     * Set in setUp; the signed-in person, who owns or creates every exchange these tests check.
     */
    private User ada;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        OldHostSession.startApp();
        ada = AppDriver.signIn("ada@example.com");
    }

    @After
    public void tearDown() {
        // Wizards already destroyed are skipped. Every other one goes through pause, stop and
        // destroy before the server is stopped.
        for (ActivityController<CreateExchangeActivity> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        AppDriver.stopServer();
    }

    /**
     * JUnit creates a new test instance for each test, so this list only holds the wizards started
     * by the current test.
     */
    private final List<ActivityController<CreateExchangeActivity>> started = new ArrayList<>();

    /** Starts the wizard as its callers do (with or without extras). */
    private CreateExchangeActivity start(Intent intent) {
        // setup takes the activity through create, start and resume, so its first screen is
        // attached before the method returns.
        ActivityController<CreateExchangeActivity> controller = Robolectric.buildActivity(CreateExchangeActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Taps the view with that id, then lets the click's follow-up work run. */
    private static void click(CreateExchangeActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the main-looper tasks the click posted, such as fragment transactions, so the next
        // line sees their effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the list row that shows the text. */
    private static void clickRow(CreateExchangeActivity activity, String text) {
        // find does a depth-first search from the decor view and returns the first TextView whose
        // whole text equals the given string.
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        // Row clicks are usually handled by a container and not by the TextView itself, so this
        // climbs parents until one has a click listener.
        while (view != null && !view.hasOnClickListeners()) {
            view = (android.view.View) view.getParent();
        }
        if (view == null) throw new AssertionError("no row shows " + text);
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static android.view.View find(android.view.View view, String text) {
        // contentEquals compares against the CharSequence, so styled text still matches. A partial
        // match does not count.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                // Children are searched in order, so the earliest match wins when two rows show
                // the same text.
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Fragment current(CreateExchangeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayoutContainer);
    }

    private static void waitFor(CreateExchangeActivity activity, Class<? extends Fragment> screen) {
        try {
            // On timeout, the AssertionError is rethrown with the fragment actually shown, the
            // visible texts and the last toast, to make a stalled step easy to diagnose.
            AppDriver.idleUntil(() -> screen.isInstance(current(activity)) && current(activity).isResumed(), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("waiting for " + screen.getSimpleName() + " on " + current(activity)
                    + "; screen shows " + AppDriver.visibleTexts(activity) + "; toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** Opens the date field's picker and picks the day that many days from today. */
    private static void pickDate(CreateExchangeActivity activity, int fieldId, int daysAhead) {
        activity.findViewById(fieldId).performClick();
        // The picker opens after the click, so this waits for a showing DatePickerDialog before
        // using it.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over month and year ends; a day near month end plus 30 lands
        // in a later month.
        day.add(Calendar.DAY_OF_YEAR, daysAhead);
        // Calendar.MONTH is zero-based, which is the same base updateDate expects, so the value is
        // passed through unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> !dialog.isShowing(), 5000);
    }

    private static String day(int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, daysAhead);
        // Adds 1 to the zero-based month, so MONTH 0 with day 5 formats as "-01-05" at the end,
        // matching the store's dates.
        return String.format("%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    /** Fills the event-info step (dates 30 and 20 days ahead, budget 25) and goes on. */
    private static void fillEventInfo(CreateExchangeActivity activity) {
        waitFor(activity, CreateExchangeEventInfoFragment.class);
        // The exchange date is 30 days ahead and the sign-up deadline 20, so the deadline falls
        // before the exchange.
        pickDate(activity, R.id.editTextGiftExchangeDate, 30);
        pickDate(activity, R.id.editTextSignUpDeadline, 20);
        ((EditText) activity.findViewById(R.id.editTextBudget)).setText("25");
        click(activity, R.id.buttonNextInvitations);
    }

    private Exchanges.Exchange onlyExchangeOf(User user, String title) {
        // Returns the first of the user's exchanges with exactly that title, or fails when there
        // is none.
        for (Exchanges.Exchange e : AppDriver.server.store().exchanges().ofUser(user.id)) {
            if (e.title.equals(title)) return e;
        }
        throw new AssertionError("no exchange " + title);
    }

    @Test
    public void firstExchangeIsNamedDatedAndCreated() {
        // "What are you wishing for?" starts the wizard without extras: it opens at the welcome step.
        com.brivato.elfdroid.ui.MainActivity main = OldHostSession.launchMainActivity(12, null);
        OldHostSession.waitForScreen(main, com.brivato.elfdroid.feature.exchange.CreateExchangeWhatAreYouWishingForFragment.class);
        main.findViewById(R.id.buttonStartAGiftExchange).performClick();
        // The intent the button fired is captured and used to start the wizard, so it gets the
        // same extras that caller gives it.
        CreateExchangeActivity activity = start(shadowOf(main).getNextStartedActivity());
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Welcome, ada!"), 5000);

        // The name field is still empty, so the wizard stays on the welcome step.
        click(activity, R.id.buttonNextEventInfo);
        assertEquals("Name is required", "com.brivato.elfdroid.feature.exchange.CreateExchangeWelcomeFragment",
                current(activity).getClass().getName());
        ((EditText) activity.findViewById(R.id.editTextGiftExchangeName)).setText("Office Santa");
        click(activity, R.id.buttonNextEventInfo);

        // Next without dates stays on the step; with the picked dates it creates the exchange.
        waitFor(activity, CreateExchangeEventInfoFragment.class);
        // No dates are picked yet, so Next must leave the event-info step in place.
        click(activity, R.id.buttonNextInvitations);
        assertTrue(current(activity) instanceof CreateExchangeEventInfoFragment);
        fillEventInfo(activity);

        waitFor(activity, CreateExchangeEnableContactsFragment.class);
        assertTrue(AppDriver.visibleTexts(activity).contains(activity.getString(R.string.allow)));
        // The exchange already exists in the store once the enable-contacts step shows, so it was
        // created on leaving event info.
        Exchanges.Exchange created = onlyExchangeOf(ada, "Office Santa");
        assertEquals(day(20), created.signUpDate);
        assertEquals(day(30), created.exchangeDate);
        assertEquals("25", created.budget);
        assertEquals("USD", created.currency);
        assertEquals(ada.id, created.ownerUserId);
        // The creator is stored as a participant with response "accept".
        assertEquals("accept", created.participants.get(ada.id).response);
    }

    /** A read-only address book with the given email rows (id, contact id, name, email). */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates sees the rows the test adds. The
         * list also persists between tests, so tests must clear it first.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns come from the caller's projection. Each stored row fills id, contact id,
            // name, name again, then email, so the projection must list five columns in that
            // order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only queries on the Data table return rows; any other URI gets an empty cursor.
            if (uri.toString().startsWith(ContactsContract.Data.CONTENT_URI.toString())) {
                for (Object[] row : rows) {
                    cursor.addRow(new Object[]{row[0], row[1], row[2], row[2], row[3]});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneContactsAreInvitedByEmailAndFirstName() {
        // Cleared because the static list can still hold rows from an earlier test.
        Contacts.rows.clear();
        Contacts.rows.add(new Object[]{1, 11, "Grace Hopper", "grace@example.com"});
        Contacts.rows.add(new Object[]{2, 12, "Alan Turing", "alan@example.com"});
        // Registers the fake under the contacts authority, and the permission grant below lets the
        // wizard read it without a prompt.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_CONTACTS);

        // Started directly with calledFrom 0; the wizard then waits on its name field, not on the
        // welcome text checked in the first test.
        CreateExchangeActivity activity = start(
                new Intent(ApplicationProvider.getApplicationContext(), CreateExchangeActivity.class).putExtra("calledFrom", 0));
        AppDriver.idleUntil(() -> activity.findViewById(R.id.editTextGiftExchangeName) != null, 5000);
        ((EditText) activity.findViewById(R.id.editTextGiftExchangeName)).setText("Family Santa");
        click(activity, R.id.buttonNextEventInfo);
        fillEventInfo(activity);

        waitFor(activity, CreateExchangeEnableContactsFragment.class);
        click(activity, R.id.buttonAllow);
        waitFor(activity, CreateExchangeInviteContactsFragment.class);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("grace@example.com"), 10000);
        clickRow(activity, "grace@example.com");
        click(activity, R.id.buttonDoneOrSendInvitations);

        waitFor(activity, CreateExchangeInvitationOptionsFragment.class);
        click(activity, R.id.buttonSendInvitations);
        AppDriver.idleUntil(activity::isFinishing, 10000);
        // No toast means the send did not report an error.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        Exchanges.Exchange created = onlyExchangeOf(ada, "Family Santa");
        User grace = AppDriver.server.store().userByEmail("grace@example.com");
        // Only Grace was ticked. Her account is created with the first word of her contact name,
        // and Alan, left unticked, gets no account.
        assertEquals("Grace", grace.firstName);
        assertTrue(created.participants.containsKey(grace.id));
        assertEquals(null, AppDriver.server.store().userByEmail("alan@example.com"));
    }

    private User member(Exchanges.Exchange e, String email, String firstName) {
        // Creates a user with last name Smith and password "pw", invites them, and marks them as
        // accepted, like an existing group member.
        User user = AppDriver.server.store().createUser(email, null, "pw", firstName, "Smith");
        AppDriver.server.store().exchanges().invite(e, user).response = "accept";
        return user;
    }

    @Test
    public void groupExchangeInvitesTheGroupThenAFriend() {
        // A past exchange whose group, Bob and Carol join below, so the new wizard can offer that
        // group's members.
        Exchanges.Exchange smiths = AppDriver.server.store().exchanges().create(ada, "Smiths", day(-40), day(-30));
        User bob = member(smiths, "bob@example.com", "Bob");
        User carol = member(smiths, "carol@example.com", "Carol");
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), CreateExchangeActivity.class)
                .putExtra("calledFrom", 1).putExtra("groupId", smiths.groupId).putExtra("groupName", "Smiths");
        CreateExchangeActivity activity = start(start);

        // The wizard proposes the group name followed by the current year as the new exchange's
        // title.
        String title = "Smiths " + Calendar.getInstance().get(Calendar.YEAR);
        try {
            AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains(title), 10000);
        } catch (AssertionError e) {
            throw new AssertionError(AppDriver.visibleTexts(activity) + " toast " + ShadowToast.getTextOfLatestToast(), e);
        }
        assertTrue(AppDriver.visibleTexts(activity).contains("Smiths"));
        click(activity, R.id.buttonNextEventInfo);
        fillEventInfo(activity);

        // Everyone else in the group starts ticked; Carol is unticked before inviting.
        waitFor(activity, CreateExchangeInviteGroupMembersFragment.class);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Carol Smith"), 10000);
        // The counter reads 2 because Bob and Carol start ticked and ada is not listed.
        assertEquals("2", ((android.widget.TextView) activity.findViewById(R.id.textViewInvitationsCounter)).getText().toString());
        assertTrue(!AppDriver.visibleTexts(activity).contains("ada"));
        // Tapping her row unticks Carol, so only Bob is invited.
        clickRow(activity, "Carol Smith");
        click(activity, R.id.buttonInvite);

        waitFor(activity, CreateExchangeInvitationOptionsFragment.class);
        Exchanges.Exchange created = onlyExchangeOf(ada, title);
        assertEquals(smiths.groupId, created.groupId);
        assertTrue(created.participants.containsKey(bob.id));
        assertTrue(!created.participants.containsKey(carol.id));

        // Carol is a Brivato friend (same group), so she can still be invited from the friends list.
        click(activity, R.id.buttonInviteBrivatoFriends);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Carol Smith"), 10000);
        clickRow(activity, "Carol Smith");
        click(activity, R.id.buttonDone);
        waitFor(activity, CreateExchangeInvitationOptionsFragment.class);
        assertTrue(created.participants.containsKey(carol.id));
        // Invited through the friends list, Carol has no response yet, unlike the group members
        // that member() marked as accepted.
        assertEquals(null, created.participants.get(carol.id).response);
    }

    @Test
    public void inviteesTypedByFirstNameAndEmail() {
        CreateExchangeActivity activity = start(new Intent(ApplicationProvider.getApplicationContext(), CreateExchangeActivity.class));
        AppDriver.idleUntil(() -> activity.findViewById(R.id.editTextGiftExchangeName) != null, 5000);
        ((EditText) activity.findViewById(R.id.editTextGiftExchangeName)).setText("Book Club");
        click(activity, R.id.buttonNextEventInfo);
        fillEventInfo(activity);
        waitFor(activity, CreateExchangeEnableContactsFragment.class);
        click(activity, R.id.buttonSkip);

        waitFor(activity, CreateExchangeInvitationOptionsFragment.class);
        click(activity, R.id.buttonEnterInvitationRecipients);
        AppDriver.idleUntil(() -> activity.findViewById(R.id.editTextEmailInvitationEmail) != null, 5000);
        android.widget.LinearLayout rows = activity.findViewById(R.id.linearLayoutContent);
        ((EditText) rows.getChildAt(0).findViewById(R.id.editTextEmailInvitationFirstName)).setText("Dora");
        ((EditText) rows.getChildAt(0).findViewById(R.id.editTextEmailInvitationEmail)).setText("not-an-email");
        click(activity, R.id.buttonSaveOrSendInvitations);
        assertEquals(activity.getString(R.string.invalid_email), ((com.google.android.material.textfield.TextInputLayout)
                rows.getChildAt(0).findViewById(R.id.textInputLayoutEmailInvitationEmail)).getError().toString());
        ((EditText) rows.getChildAt(0).findViewById(R.id.editTextEmailInvitationEmail)).setText("dora@example.com");
        click(activity, R.id.buttonSaveOrSendInvitations);

        waitFor(activity, CreateExchangeInvitationOptionsFragment.class);
        AppDriver.idleUntil(() -> activity.findViewById(R.id.buttonSendInvitations).getVisibility() == android.view.View.VISIBLE, 5000);
        click(activity, R.id.buttonSendInvitations);
        AppDriver.idleUntil(activity::isFinishing, 10000);

        User dora = AppDriver.server.store().userByEmail("dora@example.com");
        assertEquals("Dora", dora.firstName);
        assertTrue(onlyExchangeOf(ada, "Book Club").participants.containsKey(dora.id));
    }

    @Test
    public void confirmDialogsReportTheirAnswer() {
        CreateExchangeActivity activity = start(new Intent(ApplicationProvider.getApplicationContext(), CreateExchangeActivity.class));
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        List<android.os.Bundle> results = new ArrayList<>();
        // Both listeners add to one list in arrival order, so index 0 holds the
        // dangerous-confirmation result and index 1 the delete result.
        fm.setFragmentResultListener("DangerousConfirmationDialogFragment", activity, (key, bundle) -> results.add(bundle));
        fm.setFragmentResultListener("DeleteConfirmationDialogFragment", activity, (key, bundle) -> results.add(bundle));

        android.os.Bundle data = new android.os.Bundle();
        data.putString("userId", "bob");
        com.brivato.elfdroid.feature.commondialogs.DangerousConfirmationDialogFragment.newInstance(data, "Remove Bob?", 0, R.string.delete)
                .show(fm, "dangerous");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Remove Bob?", ((android.widget.TextView) dialog.findViewById(R.id.messageText)).getText().toString());
        dialog.findViewById(R.id.primaryButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The result bundle carries back the data bundle given to newInstance.
        assertEquals("bob", results.get(0).getString("userId"));
        assertTrue(!dialog.isShowing());

        com.brivato.elfdroid.feature.commondialogs.DeleteConfirmationDialogFragment.newInstance(R.string.delete_gift_exchange_message)
                .show(fm, "delete");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog delete = ShadowDialog.getLatestDialog();
        delete.findViewById(R.id.deleteButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The delete dialog reports its answer as a "delete" flag set to true.
        assertTrue(results.get(1).getBoolean("delete"));
        assertTrue(!delete.isShowing());

        com.brivato.elfdroid.feature.familymanager.SwitchingToAccountDialogFragment.newInstance(" Bob Smith ").show(fm, "switching");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog switching = ShadowDialog.getLatestDialog();
        // The name's leading and trailing spaces are gone in the shown message.
        assertEquals("Switching to Bob Smith…", ((android.widget.TextView) switching.findViewById(R.id.switchingMessageText)).getText().toString());
        // Back does not dismiss the switching dialog; it stays showing.
        switching.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(switching.isShowing());
    }

    @Test
    public void morePeopleAreInvitedToAnExistingExchange() {
        Exchanges.Exchange neighbours = AppDriver.server.store().exchanges().create(ada, "Neighbours", day(10), day(20));
        // The invite screen reads the exchange id, title and inviter's first name from this JSON
        // extra.
        String data = "{\"exchange\":{\"exchangeId\":\"" + neighbours.id + "\",\"title\":\"Neighbours\"},"
                + "\"participant\":{\"user\":{\"firstName\":\"ada\"}}}";
        ActivityController<com.brivato.elfdroid.ui.ExchangeInviteActivity> controller = Robolectric.buildActivity(
                com.brivato.elfdroid.ui.ExchangeInviteActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), com.brivato.elfdroid.ui.ExchangeInviteActivity.class)
                        .putExtra("data", data)).setup();
        android.app.Activity activity = controller.get();
        try {
            AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Neighbours"), 5000);
            activity.findViewById(R.id.buttonEnterInvitationRecipients).performClick();
            AppDriver.idleUntil(() -> activity.findViewById(R.id.editTextEmailInvitationEmail) != null, 5000);
            android.widget.LinearLayout rows = activity.findViewById(R.id.linearLayoutContent);
            ((EditText) rows.getChildAt(0).findViewById(R.id.editTextEmailInvitationFirstName)).setText("Eve");
            ((EditText) rows.getChildAt(0).findViewById(R.id.editTextEmailInvitationEmail)).setText("eve@example.com");
            assertTrue(AppDriver.visibleTexts(activity).contains(activity.getString(R.string.send_invitations)));
            activity.findViewById(R.id.buttonSaveOrSendInvitations).performClick();
            // Waits both for the new user on the server and for the entry form to close.
            AppDriver.idleUntil(() -> AppDriver.server.store().userByEmail("eve@example.com") != null
                    && activity.findViewById(R.id.linearLayoutContent) == null, 10000);
            User eve = AppDriver.server.store().userByEmail("eve@example.com");
            assertEquals("Eve", eve.firstName);
            assertTrue(neighbours.participants.containsKey(eve.id));
            assertTrue(AppDriver.visibleTexts(activity).contains(activity.getString(R.string.enter_invitation_recipients)));
        } finally {
            // This activity is not tracked in started, so it is destroyed here even when an
            // assertion fails.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void anExchangeCreatedFromTheExchangesTabIsCongratulated() {
        com.brivato.elfdroid.ui.MainActivity main = OldHostSession.launchMainActivity(1, null);
        OldHostSession.waitForScreen(main, com.brivato.elfdroid.ui.fragments.exchanges.ExchangesLandingFragment.class);
        main.findViewById(R.id.fab_add_exchange).performClick();
        // Captured as a for-result start so the wizard's result can be delivered back to the host
        // later.
        Intent wizard = shadowOf(main).getNextStartedActivityForResult().intent;

        CreateExchangeActivity activity = start(wizard);
        AppDriver.idleUntil(() -> activity.findViewById(R.id.editTextGiftExchangeName) != null, 5000);
        ((EditText) activity.findViewById(R.id.editTextGiftExchangeName)).setText("Office Party");
        click(activity, R.id.buttonNextEventInfo);
        waitFor(activity, CreateExchangeEventInfoFragment.class);
        android.widget.Spinner currency = activity.findViewById(R.id.spinnerBudgetCurrency);
        // Index 1 of the currency spinner shows "EU €"; the store later holds it as "EUR".
        currency.setSelection(1);
        assertEquals("EU €", currency.getSelectedItem().toString());
        fillEventInfo(activity);
        waitFor(activity, CreateExchangeEnableContactsFragment.class);
        click(activity, R.id.buttonSkip);
        waitFor(activity, CreateExchangeInvitationOptionsFragment.class);
        click(activity, R.id.buttonSendInvitations);
        AppDriver.idleUntil(activity::isFinishing, 10000);
        // Robolectric does not deliver results between activities by itself, so the wizard's
        // result code and intent are handed to the host here.
        shadowOf(main).receiveResult(wizard, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());

        OldHostSession.waitForScreen(main, com.brivato.elfdroid.feature.exchange.CreateExchangeCongratulationsFragment.class);
        Calendar exchangeDay = Calendar.getInstance();
        exchangeDay.add(Calendar.DAY_OF_YEAR, 30);
        // The congratulations screen shows the exchange date as month/day/year without zero
        // padding.
        assertTrue(AppDriver.visibleTexts(main).contains((exchangeDay.get(Calendar.MONTH) + 1) + "/"
                + exchangeDay.get(Calendar.DAY_OF_MONTH) + "/" + exchangeDay.get(Calendar.YEAR)));
        // By this point the host has set its own result code to 3003.
        assertEquals(3003, shadowOf(main).getResultCode());

        // The exchanges tab opens the exchange the wizard made
        main.findViewById(R.id.buttonGoToGiftExchange).performClick();
        OldHostSession.waitForScreen(main, com.brivato.elfdroid.ui.fragments.exchanges.ExchangeDetailsFragment.class);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(main).contains("Office Party"), 10000);
        assertEquals("EUR", onlyExchangeOf(ada, "Office Party").currency);
    }

    @Test
    public void whatAreYouWishingForSearchesTheShop() {
        synchronized (AppDriver.server.store()) {
            // Seeds the shop's guides while holding the store's lock.
            OldShopTest.guides("US", "Women", "Men", "Kids");
        }
        com.brivato.elfdroid.ui.MainActivity main = OldHostSession.launchMainActivity(12, null);
        OldHostSession.waitForScreen(main, com.brivato.elfdroid.feature.exchange.CreateExchangeWhatAreYouWishingForFragment.class);
        ((EditText) main.findViewById(R.id.editTextWhatAreYouWishingFor)).setText("teapot");
        // Runs any work the text change posted before the search icon is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.imageViewSearch).performClick();
        Fragment shop = OldHostSession.waitForScreen(main, com.brivato.elfdroid.feature.shop.ShopLandingFragment.class);
        AppDriver.idleUntil(() -> shop.getChildFragmentManager().findFragmentByTag("ShopSearchResultsFragment") != null, 5000);
        // The typed term reaches the shop screen as its "q" argument.
        assertEquals("teapot", shop.requireArguments().getString("q"));
    }
}
