/*
 * Tests the startup activity's routing and its sign-in against the shared test server. launch
 * builds StartupActivity from a main intent with an optional link, then waits until it shows a
 * fragment in its root or starts another activity. signIn presses a button and waits for the
 * activity started for a result. It answers that activity with a success for the given login and
 * returns the activity started next. The tests cover signed-out and linked starts, sign-up,
 * forwarding a signed-in start to the new host whose screens know the person, and the recovery
 * form's input checks.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.brivato.BrivatoActivity;
import com.brivato.elfdroid.feature.exchange.CreateExchangeActivity;
import com.brivato.elfdroid.feature.forgotpassword.ForgotPasswordFragment;
import com.brivato.elfdroid.ui.NeedHelpActivity;
import com.brivato.elfdroid.ui.SignUpFragment;
import com.brivato.elfdroid.ui.StartupActivity;
import com.brivato.feature.friends.FriendsFragment;
import com.brivato.server.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import e1.SessionManager;
import v5.UserSession;

/**
 * The program's start: entry routing, sign-in through the sign-in service, and password recovery.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {
    // Started before the application, which loads its texts from the server
    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        // Both calls run before each test, ahead of any activity being built.
        OldHostSession.startApp();
        AppDriver.installBrowser();
    }

    private StartupActivity launch(Uri link) {
        // A null link leaves the intent without data, which is the plain start.
        Intent intent = new Intent(Intent.ACTION_MAIN).setData(link);
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
        // Either outcome ends the wait, because routing may show a screen or forward at once to
        // another activity.
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_root) != null
                || shadowOf(activity).peekNextStartedActivity() != null, 5000);
        return activity;
    }

    private Intent signIn(StartupActivity activity, int button, String login) throws Exception {
        activity.findViewById(button).performClick();
        AppDriver.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 10000);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A start for a result also lands in the plain started-activity queue. Taking it out here
        // lets the peek below see only the activity started after the result.
        shadowOf(activity).getNextStartedActivity();
        // Answered with RESULT_OK and whatever answerSignIn builds for this login.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, AppDriver.answerSignIn(started, login, null));
        AppDriver.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signedOutStartShowsSignUp() {
        StartupActivity activity = launch(null);
        // With no link, and no sign-in done yet in this test, routing lands on the sign-up screen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_root) instanceof SignUpFragment);
        assertTrue(AppDriver.visibleTexts(activity).contains(activity.getString(R.string.sign_up_with_email)));
    }

    @Test
    public void signUpWithEmailSignsInAndOpensTheExchangeWizard() throws Exception {
        StartupActivity activity = launch(null);
        Intent next = signIn(activity, R.id.buttonSingUpWithEmail, "ada@example.com");

        // A newly signed-up account goes on to the exchange creation activity.
        assertEquals(CreateExchangeActivity.class.getName(), next.getComponent().getClassName());
        User ada = AppDriver.server.store().userByEmail("ada@example.com");
        assertNotNull(ada);
        assertTrue(UserSession.getInstance().isSignedIn());
        // SessionManager must carry the server user's personId and legacyToken, with "ada" as the
        // first name.
        assertEquals(ada.personId, SessionManager.getInstance().getUserId());
        assertEquals(ada.legacyToken, SessionManager.getInstance().getAuthToken());
        assertEquals("ada", SessionManager.getInstance().getFirstName());
    }

    @Test
    public void signedInStartOpensTheNewHostForTheSamePerson() throws Exception {
        // The first launch only signs bea in; the second launch, made after that sign-in, is the
        // case under test.
        signIn(launch(null), R.id.buttonSignIn, "bea@example.com");
        StartupActivity again = launch(null);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(BrivatoActivity.class.getName(), next.getComponent().getClassName());
        // Forwarding to the home also finishes the startup activity.
        assertTrue(again.isFinishing());

        // The new home knows the person: its Friends and Me tabs, and help from the settings has the email
        BrivatoActivity home = Robolectric.buildActivity(BrivatoActivity.class, next).setup().get();
        AppDriver.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("DashboardFragment") != null, 10000);
        BottomNavigationView tabs = home.findViewById(R.id.homeTabs);
        tabs.setSelectedItemId(R.id.tabFriends);
        // Friends must be resumed, not merely attached, before the next tab is picked.
        AppDriver.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FriendsFragment
                && home.getSupportFragmentManager().findFragmentById(R.id.content).isResumed(), 10000);
        tabs.setSelectedItemId(R.id.tabMe);
        // Avatar, edit profile and contact us are tapped in that order, each only once it is
        // shown; the last tap is expected to start the help activity.
        for (int id : new int[]{R.id.shapeableImageViewAvatar, R.id.textViewEditProfile, R.id.textViewContactUs}) {
            AppDriver.idleUntil(() -> home.findViewById(id) != null && home.findViewById(id).isShown(), 10000);
            home.findViewById(id).performClick();
        }
        AppDriver.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 5000);
        // The help activity is built from the intent the home started, so its email field reflects
        // what the home passed along.
        Activity help = Robolectric.buildActivity(NeedHelpActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("bea@example.com", ((EditText) help.findViewById(R.id.need_help_email)).getText().toString());
    }

    @Test
    public void loginLinkStartsSignInAtOnce() {
        StartupActivity activity = launch(Uri.parse("https://www.brivato.com/auth/login/"));
        // The login link starts sign-in with no tap, while the sign-up screen stays in the root.
        AppDriver.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 10000);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_root) instanceof SignUpFragment);
    }

    @Test
    public void forgotPasswordLinkSendsTheResetRequest() throws Exception {
        // The username cy exists, so the reset request below has an account to reach.
        AppDriver.server.store().createUser("cy@example.com", "cy", "pw", "Cy", "Lee");
        StartupActivity activity = launch(Uri.parse("https://www.brivato.com/auth/recover-password/"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_root) instanceof ForgotPasswordFragment);

        EditText field = activity.findViewById(R.id.editTextUsernameOrEmail);
        field.setText("cy");
        activity.findViewById(R.id.buttonContinue).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains(activity.getString(R.string.reset_link_sent)), 5000);
        // The server must have stored a reset token for that user.
        assertNotNull(AppDriver.server.store().userByUsername("cy").passwordResetToken);
    }

    @Test
    public void forgotPasswordChecksWhatWasTyped() {
        StartupActivity activity = launch(Uri.parse("https://www.brivato.com/auth/recover-password/"));
        EditText field = activity.findViewById(R.id.editTextUsernameOrEmail);

        field.setText("x");
        activity.findViewById(R.id.buttonContinue).performClick();
        // An entry of "x" is rejected locally with a toast, which is read at once without any
        // wait.
        assertEquals(activity.getString(R.string.username_or_email_error), ShadowToast.getTextOfLatestToast());

        // An always-true condition makes this a settle step between attempts rather than a wait on
        // any state.
        AppDriver.idleUntil(() -> true, 0);
        field.setText("not-an@email");
        activity.findViewById(R.id.buttonContinue).performClick();
        // A malformed address must not produce the success text, which is checked without waiting.
        assertFalse(AppDriver.visibleTexts(activity).contains(activity.getString(R.string.reset_link_sent)));

        AppDriver.idleUntil(() -> true, 0);
        field.setText("nobody@example.com");
        activity.findViewById(R.id.buttonContinue).performClick();
        // A well-formed email with no account comes back as a toast starting "No account".
        AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("No account"), 5000);
    }
}
