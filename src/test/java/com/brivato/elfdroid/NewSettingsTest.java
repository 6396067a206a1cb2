/*
 * Robolectric tests that sign a user in against a local test server, drive the new host's settings
 * screens by tapping through real views, and then poll the server's store until the saved value
 * shows up there. signedIn builds the host once the session exists and waits for the dashboard.
 * settings walks from the Me tab to a chosen screen, waiting after each tap for a new resumed
 * fragment in R.id.content. save fires a toolbar menu item, and user, settings(String) and address
 * read the result back from the store. One server serves every test in the class, so each test
 * signs in with its own email.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.brivato.BrivatoActivity;
import com.brivato.feature.settings.NotificationsFragment;
import com.brivato.feature.settings.PasswordFragment;
import com.brivato.server.PeopleRoutes;
import com.brivato.server.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import v5.UserSession;

/** Settings in the new host after a real sign-in; the server holds what was saved. */
@RunWith(RobolectricTestRunner.class)
public class NewSettingsTest {
    /**
     * The server starts once before the first test and stops after the last, so state saved by one
     * test stays visible to later ones.
     */
    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void overviewOpensAChoiceAndSignsOut() throws Exception {
        BrivatoActivity activity = signedIn("olga@example.com");
        // From the home: Me, my picture, "edit profile", then a choice and back
        settings(activity, R.id.textViewNotifications);
        // Back once the settings are shown (save appears with them)
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof NotificationsFragment
                && ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(v5.ViewIds.menu_save).isVisible(), 10000);
        // The wait above lets the notifications screen finish setting up, since its save item only
        // appears then. Popping now returns to the settings overview, which holds the logout
        // button.
        activity.getSupportFragmentManager().popBackStackImmediate();
        AppDriver.idleUntil(() -> activity.findViewById(R.id.buttonLogout) != null, 10000);
        activity.findViewById(R.id.buttonLogout).performClick();
        // The sign-out only counts once the confirmation dialog is accepted; the activity then
        // finishes and the session reports signed out.
        confirm();
        AppDriver.idleUntil(activity::isFinishing, 5000);
        assertFalse(UserSession.getInstance().isSignedIn());
    }

    @Test
    public void usernameChanges() throws Exception {
        BrivatoActivity activity = signedIn("pia@example.com");
        settings(activity, R.id.textViewAccountSettings);
        EditText username = activity.findViewById(R.id.editTextUsername);
        AppDriver.idleUntil(() -> username.isShown(), 10000);
        username.setText("pia_2");
        // Saving reaches the server asynchronously, so the check polls the store for up to 10
        // seconds instead of reading it once.
        save(activity, R.id.action_save);
        AppDriver.idleUntil(() -> "pia_2".equals(user("pia@example.com").username), 10000);
    }

    @Test
    public void passwordChanges() throws Exception {
        BrivatoActivity activity = signedIn("quinn@example.com");
        // The password screen is not reachable through the host's navigation, so it is pushed
        // directly.
        show(activity, PasswordFragment.Companion.create());
        ((EditText) activity.findViewById(R.id.passwordEdit)).setText("s3cret!");
        ((EditText) activity.findViewById(R.id.confirmEdit)).setText("s3cret!");
        save(activity, R.id.menu_save_password);
        AppDriver.idleUntil(() -> "s3cret!".equals(user("quinn@example.com").password), 10000);
    }

    @Test
    public void profileBecomesPrivate() throws Exception {
        BrivatoActivity activity = signedIn("rosa@example.com");
        settings(activity, R.id.textViewPrivacySettings);
        CompoundButton privateSwitch = activity.findViewById(R.id.privateSwitch);
        AppDriver.idleUntil(privateSwitch::isShown, 10000);
        // A fresh user starts with a public profile; this check proves the switch really changes
        // state before the save.
        assertFalse(privateSwitch.isChecked());
        privateSwitch.setChecked(true);
        save(activity, R.id.menu_save_settings);
        AppDriver.idleUntil(() -> Boolean.TRUE.equals(settings("rosa@example.com").get("isPrivate")), 10000);
    }

    @Test
    public void newsletterTurnsOff() throws Exception {
        BrivatoActivity activity = signedIn("sami@example.com");
        settings(activity, R.id.textViewNotifications);
        CompoundButton newsletter = activity.findViewById(R.id.newsletter);
        AppDriver.idleUntil(newsletter::isShown, 10000);
        // The newsletter starts subscribed for this user, so unticking it is a real change.
        assertTrue(newsletter.isChecked());
        newsletter.setChecked(false);
        save(activity, R.id.menu_save);
        AppDriver.idleUntil(() -> Boolean.FALSE.equals(settings("sami@example.com").get("subscribeNewsletter")), 10000);
    }

    @Test
    public void mailingAddressIsSaved() throws Exception {
        BrivatoActivity activity = signedIn("tove@example.com");
        // Two taps after "edit profile": personal information first, then the mailing-address
        // field on that screen.
        settings(activity, R.id.textViewPersonalInformation, R.id.editTextMailingAddress);
        EditText address1 = activity.findViewById(R.id.mailingAddressAddress1Input);
        AppDriver.idleUntil(address1::isShown, 10000);
        address1.setText("1 Main Street");
        ((EditText) activity.findViewById(R.id.mailingAddressCityInput)).setText("Springfield");
        save(activity, R.id.mailing_address_save_action);
        // The user is looked up once, but address(tove) reads the profile again on every poll, so
        // later saves are seen.
        User tove = user("tove@example.com");
        AppDriver.idleUntil(() -> "Springfield".equals(address(tove).get("city")), 10000);
        // Read only after the city has arrived, so the store already holds the saved address.
        assertEquals("1 Main Street", address(tove).get("address1"));
    }

    /**
     * Signs in first so the activity starts with a session, builds it through setup, and waits up
     * to 10 seconds for the fragment tagged DashboardFragment.
     */
    private static BrivatoActivity signedIn(String login) throws Exception {
        AppDriver.signIn(login);
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DashboardFragment") != null, 10000);
        return activity;
    }

    /** From the home: Me, my picture, "edit profile", then each choice in turn. */
    private static void settings(BrivatoActivity activity, int... choices) {
        ((BottomNavigationView) activity.findViewById(R.id.homeTabs)).setSelectedItemId(R.id.tabMe);
        // Two fixed taps precede the given choices, so choices {A, B} give taps {avatar, edit
        // profile, A, B}.
        int[] taps = new int[choices.length + 2];
        taps[0] = R.id.shapeableImageViewAvatar;
        taps[1] = R.id.textViewEditProfile;
        System.arraycopy(choices, 0, taps, 2, choices.length);
        for (int id : taps) {
            AppDriver.idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), 10000);
            // Captured before the click so the wait below can tell that a different fragment has
            // replaced it. A tap that leaves the same fragment in place runs the wait out.
            Fragment before = activity.getSupportFragmentManager().findFragmentById(R.id.content);
            activity.findViewById(id).performClick();
            AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) != before
                    && activity.getSupportFragmentManager().findFragmentById(R.id.content).isResumed(), 10000);
        }
    }

    /** Pushes a screen over the home as the host pushes its screens (the password screen has no place in the new host). */
    private static void show(BrivatoActivity activity, Fragment fragment) {
        // Replace plus addToBackStack lets back return to the screen underneath.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .addToBackStack(null)
                .commit();
        AppDriver.idleUntil(fragment::isResumed, 5000);
    }

    private static void save(BrivatoActivity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only if an item with that id is in the toolbar menu
        // and its action ran. The assertion fails when the current screen has not put that item in
        // the menu.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
    }

    private static void confirm() {
        // Waits until a dialog is actually showing, then presses its positive button. The cast
        // expects an androidx AlertDialog.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static User user(String email) {
        return AppDriver.server.store().userByEmail(email);
    }

    private static java.util.Map<String, Object> settings(String email) {
        // The copy is taken while holding the store's monitor, so code that locks the same object
        // cannot change the map halfway through the copy.
        synchronized (AppDriver.server.store()) {
            return new java.util.HashMap<>(PeopleRoutes.settings(AppDriver.server.store(), user(email).id));
        }
    }

    /**
     * Same locking as settings(String). The profile is read fresh on each call, so polling sees
     * new saves.
     */
    private static java.util.Map<String, Object> address(User user) {
        synchronized (AppDriver.server.store()) {
            return new java.util.HashMap<>(AppDriver.server.store().social().profile(user.id).mailingAddress);
        }
    }
}
