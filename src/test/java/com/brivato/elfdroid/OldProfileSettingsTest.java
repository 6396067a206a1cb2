/*
 * Drives the profile and account-settings screens of MainActivity under Robolectric against the
 * test server, and checks the server's store after each save. Each test signs in, then opens
 * MainActivity at a Me-tab sub page through OldHostSession: -111 for profile details, -1 for my
 * settings. It walks rows with tapTo, fills fields, and fires the save menu item straight on the
 * shown fragment. It then polls until the store holds the change. The activity field is set by
 * launch and read by every helper after it, so a test must launch before it taps, saves or reads
 * text.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivato.elfdroid.feature.accountsettings.AccountSettingsChangePasswordFragment;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.feature.accountsettings.AccountSettingsFragment;
import com.brivato.elfdroid.feature.accountsettings.AccountSettingsUsernameFragment;
import com.brivato.elfdroid.feature.mysettings.MySettingsFragment;
import com.brivato.elfdroid.ui.fragments.profile.MailingProfileFragment;
import com.brivato.elfdroid.ui.fragments.profile.MainProfileFragment;
import com.brivato.elfdroid.ui.fragments.profile.PrivacyProfileFragment;
import com.brivato.elfdroid.ui.fragments.profile.ProfileDetailsNameFragment;
import com.brivato.server.PeopleRoutes;
import com.brivato.server.User;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import v5.ViewIds;

/**
 * The old profile and account settings screens in the old host's Me tab, against the server:
 * profile details and the name edit, the password change with its wrong-password answer,
 * username, privacy, the mailing address, and the settings menu's way
 * to closing the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldProfileSettingsTest {
    /**
     * Set by launch, so a second launch in the same test replaces it; tapTo, current and text
     * always act on the latest launched activity.
     */
    private MainActivity activity;

    /**
     * Runs before each test: the app session, the server and the browser in this order, so signIn
     * and AppDriver.server are usable from the first test line.
     */
    @Before
    public void setUp() throws Exception {
        OldHostSession.startApp();
        AppDriver.startServer();
        AppDriver.installBrowser();
    }

    /**
     * Pairs with startServer in setUp, so each test's setUp starts its own server.
     */
    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /** The old host as the new host launches it at a Me tab sub page, showing that screen. */
    private void launch(int subPage, Class<? extends Fragment> screen) {
        // The second argument is always null in this class; the returned activity is kept so later
        // helpers find views in it.
        activity = OldHostSession.launchMainActivity(subPage, null);
        // Blocks until the given fragment class is the one shown, so callers can look up that
        // screen's views right after.
        OldHostSession.waitForScreen(activity, screen);
    }

    /** Taps a row of a screen of the Me tab and waits for the screen it opens. */
    private void tapTo(int row, Class<? extends Fragment> screen) {
        // Tests the row for null before isShown so the condition does not throw while the screen's
        // layout is not yet in place.
        AppDriver.idleUntil(() -> activity.findViewById(row) != null && activity.findViewById(row).isShown(), 10000);
        activity.findViewById(row).performClick();
        OldHostSession.waitForScreen(activity, screen);
    }

    /** My settings (sub page -1), then its account settings, then the row's page. */
    private void openAccountSetting(int row, Class<? extends Fragment> screen) {
        // Account settings has no sub page of its own in this class, so it and its row are reached
        // by two taps, each waiting for its screen.
        launch(-1, MySettingsFragment.class);
        tapTo(R.id.textViewAccountSettings, AccountSettingsFragment.class);
        tapTo(row, screen);
    }

    private Fragment current() {
        // Tests call onOptionsItemSelected on this fragment to trigger the screen's save without a
        // toolbar.
        return OldHostSession.shownScreen(activity);
    }

    @Test
    public void profileDetailsShowTheAccountAndTheNameEditReachesTheServer() throws Exception {
        // The returned User's id is the key for every later store lookup in this test.
        User ada = AppDriver.signIn("ada@example.com");
        // Sub page -111 is the one that shows MainProfileFragment, the profile details.
        launch(-111, MainProfileFragment.class);
        // The details arrive from the server after launch, so the e-mail text is awaited before
        // the name row is read.
        AppDriver.idleUntil(() -> "ada@example.com".equals(text(R.id.textViewEmail)), 10000);
        assertEquals("ada", text(R.id.textViewName));

        // Here the name row is clicked directly and only the first-name field is awaited; the next
        // test reaches the same form through tapTo.
        activity.findViewById(R.id.linearLayoutName).performClick();
        AppDriver.idleUntil(() -> activity.findViewById(R.id.editTextFirstName) != null, 5000);
        ((EditText) activity.findViewById(R.id.editTextFirstName)).setText("Ada");
        ((EditText) activity.findViewById(R.id.editTextLastName)).setText("Lovelace");
        // A RoboMenuItem carrying R.id.menu_save is handed to the shown fragment, which starts the
        // save request.
        current().onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));

        // Both names go in one save, so once the last name shows in the store the first name can
        // be asserted without another wait.
        AppDriver.idleUntil(() -> "Lovelace".equals(AppDriver.server.store().userById(ada.id).lastName), 10000);
        assertEquals("Ada", AppDriver.server.store().userById(ada.id).firstName);
    }

    @Test
    public void nameAndAddressSavesAnsweredAfterTheScreenTurnsReachTheServer() throws Exception {
        User ada = AppDriver.signIn("ada@example.com");
        launch(-111, MainProfileFragment.class);
        AppDriver.idleUntil(() -> "ada@example.com".equals(text(R.id.textViewEmail)), 10000);
        tapTo(R.id.linearLayoutName, ProfileDetailsNameFragment.class);
        ((EditText) activity.findViewById(R.id.editTextFirstName)).setText("Ada");
        ((EditText) activity.findViewById(R.id.editTextLastName)).setText("Lovelace");
        current().onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // The activity is rebuilt right after the save is sent, so the server's answer is handled
        // after the screen turns.
        activity.recreate();
        // Waiting past the store change lets the answer reach the rebuilt activity within the test
        // instead of after it ends.
        idleThroughAnswer(() -> "Lovelace".equals(AppDriver.server.store().userById(ada.id).lastName));

        // A fresh launch is needed because the rebuilt activity is not the one the field held when
        // the mailing row is tapped.
        launch(-111, MainProfileFragment.class);
        tapTo(R.id.profile_mailing_row, MailingProfileFragment.class);
        ((EditText) activity.findViewById(R.id.profile_mailing_city)).setText("London");
        current().onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        activity.recreate();
        // The mailing address is a map keyed by field name; "city" holds the value typed into
        // profile_mailing_city.
        idleThroughAnswer(() -> "London".equals(address(ada).get("city")));
    }

    /** Idles until the server holds the save, then a little longer, so that its answer reaches the app. */
    private static void idleThroughAnswer(java.util.function.BooleanSupplier saved) {
        AppDriver.idleUntil(saved, 10000);
        // The deadline is 500 after the moment the save was seen, and the second wait's bound of
        // 5000 is far longer. If the save lands at time t, idling goes on until just past t + 500.
        long answered = System.currentTimeMillis() + 500;
        AppDriver.idleUntil(() -> System.currentTimeMillis() > answered, 5000);
    }

    @Test
    public void aWrongPasswordIsShownAndTheRightOneChangesIt() throws Exception {
        User ada = AppDriver.signIn("ada@example.com");
        // The stored password is set by hand so the test knows the old password the form must be
        // given.
        AppDriver.server.store().userById(ada.id).password = "secret1";
        openAccountSetting(R.id.linearLayoutChangePassword, AccountSettingsChangePasswordFragment.class);

        ((EditText) activity.findViewById(R.id.editTextOldPassword)).setText("guess");
        ((EditText) activity.findViewById(R.id.editTextNewPassword)).setText("better1");
        // The old password is "guess", not "secret1", so the server refuses the change.
        current().onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        TextInputLayout oldPassword = activity.findViewById(R.id.textInputLayoutOldPassword);
        // The error is shown on the TextInputLayout around the old-password field, not on the
        // EditText.
        AppDriver.idleUntil(() -> oldPassword.getError() != null, 10000);
        assertEquals("Wrong password", oldPassword.getError().toString());
        // After the refusal the store still holds the password set above.
        assertEquals("secret1", AppDriver.server.store().userById(ada.id).password);

        ((EditText) activity.findViewById(R.id.editTextOldPassword)).setText("secret1");
        current().onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        AppDriver.idleUntil(() -> "better1".equals(AppDriver.server.store().userById(ada.id).password), 10000);
        // The error from the refused try must be cleared once a change succeeds, checked after the
        // store shows the new password.
        assertTrue(oldPassword.getError() == null);
    }

    @Test
    public void usernamePrivacyAndMailingAddressAreSaved() throws Exception {
        User ada = AppDriver.signIn("ada@example.com");
        openAccountSetting(R.id.linearLayoutUsername, AccountSettingsUsernameFragment.class);
        ((EditText) activity.findViewById(R.id.editTextUsername)).setText("countess");
        current().onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        AppDriver.idleUntil(() -> "countess".equals(AppDriver.server.store().userById(ada.id).username), 10000);

        openAccountSetting(R.id.linearLayoutPrivacySettings, PrivacyProfileFragment.class);
        // The switch's id names search exclusion, while the store records its effect under the
        // "isPrivate" key.
        Switch makePrivate = activity.findViewById(R.id.privacy_exclude_from_search);
        AppDriver.idleUntil(makePrivate::isShown, 10000);
        // One click must turn the setting on, so the switch is expected to start off for a new
        // user.
        makePrivate.performClick();
        AppDriver.idleUntil(() -> Boolean.TRUE.equals(settings(ada).get("isPrivate")), 10000);

        // The mailing address is reached from profile details, not account settings, so the host
        // is launched again at -111.
        launch(-111, MainProfileFragment.class);
        tapTo(R.id.profile_mailing_row, MailingProfileFragment.class);
        ((EditText) activity.findViewById(R.id.profile_mailing_address_first)).setText("12 Analytical Row");
        ((EditText) activity.findViewById(R.id.profile_mailing_city)).setText("London");
        current().onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        AppDriver.idleUntil(() -> "London".equals(address(ada).get("city")), 10000);
        // Both address fields go in one save, so the first line is checked once the city has
        // landed.
        assertEquals("12 Analytical Row", address(ada).get("address1"));
    }

    @Test
    public void theSettingsMenuLeadsToClosingTheAccount() throws Exception {
        User ada = AppDriver.signIn("ada@example.com");
        launch(-1, MySettingsFragment.class);
        tapTo(R.id.textViewAccountSettings, AccountSettingsFragment.class);
        AppDriver.idleUntil(() -> activity.findViewById(R.id.linearLayoutCloseAccount).isShown(), 10000);
        activity.findViewById(R.id.linearLayoutCloseAccount).performClick();
        // The close-account row asks for confirmation in a dialog; both its creation and showing
        // are awaited before its button is used.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        // ViewIds.primaryButton is the confirming button inside that dialog.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.primaryButton).performClick();

        // Closing must both delete the user from the store and finish the activity; the wait ends
        // only when both hold.
        AppDriver.idleUntil(() -> AppDriver.server.store().userById(ada.id) == null && activity.isFinishing(), 10000);
    }

    /**
     * Builds the settings map through PeopleRoutes.settings while holding the store's monitor, the
     * same lock the other store reads here take.
     */
    private static Map<String, Object> settings(User user) {
        synchronized (AppDriver.server.store()) {
            return PeopleRoutes.settings(AppDriver.server.store(), user.id);
        }
    }

    /**
     * Reads the mailing address map from the store's social profile of the user, under the store's
     * monitor.
     */
    private static Map<String, Object> address(User user) {
        synchronized (AppDriver.server.store()) {
            return AppDriver.server.store().social().profile(user.id).mailingAddress;
        }
    }

    /**
     * Gives null when the view is missing, so conditions written as "x".equals(text(id)) stay
     * false instead of throwing.
     */
    private String text(int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
