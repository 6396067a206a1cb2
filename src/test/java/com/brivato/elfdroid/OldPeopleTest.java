/*
 * Exercises the old host's people screens against the test server's store, usually by launching
 * MainActivity at a sub page through launch, which also waits until the expected screen is
 * resumed. The activity field holds the MainActivity the current test last opened, and current and
 * text both read from it. Tests seed users, follows and profiles in the store, drive clicks and
 * text entry, then poll the store through AppDriver.idleUntil. They take the store's lock where a
 * server write must be complete. The class runs under the plain Application set by @Config, and
 * setUp resets static state before starting the server.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.os.Bundle;

import com.brivato.elfdroid.feature.secretqa.friend.FriendSecretQAFragment;
import com.brivato.elfdroid.ui.fragments.childaccount.ChildAccountsFragment;
import com.brivato.elfdroid.ui.fragments.conversation.ConversationFragment;
import com.brivato.elfdroid.ui.fragments.conversation.ConversationsLandingFragment;
import com.brivato.elfdroid.ui.fragments.conversation.StartNewConversationFragment;
import com.brivato.server.SocialStore;
import com.brivato.server.PeopleRoutes;
import com.brivato.elfdroid.ui.fragments.profile.EmailNotificationFragment;
import android.widget.Switch;
import com.brivato.elfdroid.feature.mysettings.MySettingsFragment;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.fragments.me.MeLandingFragment;
import com.brivato.elfdroid.ui.fragments.following.FollowingFragment;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;
import com.brivato.elfdroid.ui.fragments.friends.FriendProfileLandingFragment;
import com.brivato.server.Exchanges;
import com.brivato.server.User;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangeDetailsFragment;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The old host's Me tab and the people screens against the server: a person's following, friends
 * and followers pages, my row there opening my Me page (its counters, messages and a notification setting), starting a conversation from a message link, the conversations list and replying in a conversation, creating
 * and linking child accounts, asking a friend a suggested question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldPeopleTest {
    /**
     * Set by launch or assigned directly by a test. current() and text() read it, so they are only
     * meaningful after one of those has run.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        OldHostSession.startApp();
        AppDriver.startServer();
        AppDriver.installBrowser();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /** The old host as the new host launches it at a sub page, showing that screen. */
    private void launch(int subPage, Bundle bundle, Class<? extends Fragment> screen) {
        // waitForScreen fails with the shown fragment and the visible texts if the requested
        // screen is not resumed in time.
        activity = OldHostSession.launchMainActivity(subPage, bundle);
        OldHostSession.waitForScreen(activity, screen);
    }

    private Fragment current() {
        // Returns null while the tab has no fragment yet, so instanceof checks on it simply stay
        // false.
        return OldHostSession.shownScreen(activity);
    }

    @Test
    public void myRowInAPersonsFollowersOpensMyMePageWhoseSettingsReachTheServer() throws Exception {
        AppDriver.server.store().createUser("ada@example.com", "ada", "pw", "Ada", "Lee");
        User cy = AppDriver.server.store().createUser("cy@example.com", "cy", "pw", "Cy", "Lo");
        User ada = AppDriver.signIn("ada@example.com");
        // cy follows ada in the store, and openOrganizerProfile adds a mutual follow between ada
        // and the organizer. So ada follows 1 person and has 2 followers, which the counter wait
        // checks.
        AppDriver.server.store().social().following(cy.id).add(ada.id);
        activity = OldHostSession.openOrganizerProfile(ada);
        activity.findViewById(R.id.mid_nav_bar_followers).performClick();
        // The signed-in person's row shows first and last name followed by (You). Clicking it
        // leads to the Me screen, not a friend profile.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Ada Lee (You)"), 10000);
        OldHostSession.clickText(activity, "Ada Lee (You)");
        OldHostSession.waitForScreen(activity, MeLandingFragment.class);
        // indexOfSubList needs the four texts to be consecutive and in this order, so each count
        // must sit directly before its label: 1 Following, then 2 Followers.
        AppDriver.idleUntil(() -> java.util.Collections.indexOfSubList(AppDriver.visibleTexts(activity),
                List.of("1", "Following", "2", "Followers")) >= 0, 10000);

        // The messages counter opens the conversations list. Pressing back must return to the Me
        // screen before settings is opened from it.
        activity.findViewById(R.id.labelWithCounterMessages).performClick();
        OldHostSession.waitForScreen(activity, ConversationsLandingFragment.class);
        activity.onBackPressed();
        OldHostSession.waitForScreen(activity, MeLandingFragment.class);
        activity.findViewById(R.id.setting_button).performClick();
        OldHostSession.waitForScreen(activity, MySettingsFragment.class);
        // Lets work queued by the settings screen run before the notification preferences entry is
        // clicked.
        AppDriver.idleUntil(() -> true, 0);
        activity.findViewById(R.id.textViewNotificationPreferences).performClick();
        OldHostSession.waitForScreen(activity, EmailNotificationFragment.class);
        Switch newsletter = activity.findViewById(R.id.notifications_subscribe_newsletter);
        // The switch must first be shown and on, so the single click turns the newsletter
        // subscription off.
        AppDriver.idleUntil(() -> newsletter.isShown() && newsletter.isChecked(), 10000);
        newsletter.performClick();
        AppDriver.idleUntil(() -> {
            synchronized (AppDriver.server.store()) {
                // Polls the stored settings under the store's lock until subscribeNewsletter is
                // exactly FALSE. A missing key or null value keeps the wait going.
                return Boolean.FALSE.equals(PeopleRoutes.settings(AppDriver.server.store(), ada.id).get("subscribeNewsletter"));
            }
        }, 10000);
    }

    @Test
    public void aPersonsFollowingFriendsAndFollowersShowThemAndListMe() throws Exception {
        AppDriver.server.store().createUser("ada@example.com", "ada", "pw", "Ada", "Lee");
        User ada = AppDriver.signIn("ada@example.com");
        activity = OldHostSession.openOrganizerProfile(ada);
        // One loop visits the organizer's followings, friends and followers pages. Friends must
        // list only the signed-in person, while the other two must list the organizer as well.
        // Each pass ends with back to the profile, ready for the next page.
        for (int page : new int[]{R.id.mid_nav_bar_followings, R.id.lwc_friends, R.id.mid_nav_bar_followers}) {
            activity.findViewById(page).performClick();
            List<String> shown = page == R.id.lwc_friends ? List.of("Ada Lee (You)") : List.of("Olga Kim", "Ada Lee (You)");
            AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).containsAll(shown), 10000);
            // A Forbidden text on any of the three pages fails the test, even if the expected
            // names also appear.
            assertFalse(AppDriver.visibleTexts(activity).contains("Forbidden"));
            activity.onBackPressed();
            OldHostSession.waitForScreen(activity, FriendProfileLandingFragment.class);
        }
    }

    @Test
    public void removingMarkedFromMyFollowingWithNoneMarkedClosesItsProgress() throws Exception {
        activity = OldHostSession.startMainActivity("ada@example.com");
        activity.findViewById(R.id.mid_nav_bar_followings).performClick();
        OldHostSession.waitForScreen(activity, FollowingFragment.class);
        AppDriver.idleUntil(() -> true, 0);
        // Edit mode is turned on through the options menu, and removal is pressed with no rows
        // marked.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        AppDriver.idleUntil(() -> activity.findViewById(R.id.tv_remove_marked).isShown(), 5000);
        activity.findViewById(R.id.tv_remove_marked).performClick();
        AppDriver.idleUntil(() -> true, 0);
        // The latest dialog, the progress one opened by the removal, must be hidden afterwards.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNewConversationIsCreatedAndListed() throws Exception {
        User bob = AppDriver.person("bob@example.com");
        User ada = AppDriver.signIn("ada@example.com");
        Bundle messageBob = new Bundle();
        messageBob.putString("userId", bob.id);
        // Sub page 34 with a userId in the bundle opens the new conversation screen addressed to
        // that user.
        launch(34, messageBob, StartNewConversationFragment.class);
        AppDriver.idleUntil(() -> activity.findViewById(R.id.new_message).isShown(), 10000);

        ((EditText) activity.findViewById(R.id.new_message)).setText("Hello Bob!");
        activity.findViewById(R.id.send_message).performClick();
        // A sent message shows in the thread, and the input is cleared. Both must hold before the
        // store is checked.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Hello Bob!")
                && ((EditText) activity.findViewById(R.id.new_message)).length() == 0, 10000);
        List<SocialStore.Conversation> conversations = AppDriver.server.store().social().conversations;
        assertEquals(1, conversations.size());
        // The stored conversation lists the sender first, then the recipient.
        assertEquals(List.of(ada.id, bob.id), conversations.get(0).participantIds);

        // Sub page -1111 opens the conversations list. The row shows the recipient's text bob
        // together with the last message.
        launch(-1111, null, ConversationsLandingFragment.class);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("bob"), 10000);
        assertTrue(AppDriver.visibleTexts(activity).contains("Hello Bob!"));

        OldHostSession.clickText(activity, "bob");
        // Opening the row must show ConversationFragment with the earlier message. The reply is
        // appended to the same stored conversation as its second message.
        AppDriver.idleUntil(() -> current() instanceof ConversationFragment
                && AppDriver.visibleTexts(activity).contains("Hello Bob!"), 10000);
        ((EditText) activity.findViewById(R.id.new_message)).setText("Are you there?");
        activity.findViewById(R.id.send_message).performClick();
        AppDriver.idleUntil(() -> conversations.get(0).messages.size() == 2, 10000);
        assertEquals("Are you there?", conversations.get(0).messages.get(1).text);
    }

    @Test
    public void aChildAccountIsCreatedAndListed() throws Exception {
        User ada = AppDriver.signIn("ada@example.com");
        launch(-111111, null, ChildAccountsFragment.class);
        // text() returns null until the view exists, so the condition checks that before calling
        // isShown on the same id.
        AppDriver.idleUntil(() -> text(R.id.textViewNoChildAccounts) != null
                && activity.findViewById(R.id.textViewNoChildAccounts).isShown(), 10000);

        activity.findViewById(R.id.buttonCreateChildAccount).performClick();
        AppDriver.idleUntil(() -> activity.findViewById(R.id.edit_first_name) != null, 5000);
        ((EditText) activity.findViewById(R.id.edit_first_name)).setText("Tim");
        ((EditText) activity.findViewById(R.id.edit_username)).setText("tim");
        ((EditText) activity.findViewById(R.id.edit_password)).setText("tim-secret");
        activity.findViewById(R.id.btn_create_child_account).performClick();

        AppDriver.idleUntil(() -> current() instanceof ChildAccountsFragment
                && AppDriver.visibleTexts(activity).contains("Tim"), 10000);
        User tim = AppDriver.server.store().userByUsername("tim");
        // Creating a child returns to the list, and the new user's profile names the signed-in
        // user as its parent.
        assertEquals(ada.id, AppDriver.server.store().social().profile(tim.id).parentId);

        // A separate existing account with no email is linked by username and password. Linking
        // must set the same parent on its profile.
        User sam = AppDriver.server.store().createUser(null, "sam", "sam-secret", "Sam", null);
        activity.findViewById(R.id.buttonLinkChildAccount).performClick();
        AppDriver.idleUntil(() -> activity.findViewById(R.id.btn_link_account) != null, 5000);
        ((EditText) activity.findViewById(R.id.edit_username)).setText("sam");
        ((EditText) activity.findViewById(R.id.edit_password)).setText("sam-secret");
        activity.findViewById(R.id.btn_link_account).performClick();
        AppDriver.idleUntil(() -> current() instanceof ChildAccountsFragment
                && AppDriver.visibleTexts(activity).contains("Sam"), 10000);
        assertEquals(ada.id, AppDriver.server.store().social().profile(sam.id).parentId);
    }

    @Test
    public void aSuggestedQuestionIsSentToAFriend() throws Exception {
        User bob = AppDriver.person("bob@example.com");
        AppDriver.signIn("ada@example.com");
        Bundle askBob = new Bundle();
        askBob.putString("userId", bob.id);
        // Sub page 33 with a userId opens the friend's question screen, where the store's first
        // stock question must appear.
        launch(33, askBob, FriendSecretQAFragment.class);
        String question = SocialStore.STOCK_QUESTIONS.get(0);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains(question), 10000);

        OldHostSession.clickText(activity, question);
        // Any non-empty dialog message counts as the confirmation prompt. Its positive button
        // sends the question.
        AppDriver.idleUntil(() -> OldHostHelpTest.dialogMessage().length() > 0, 5000);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // The question is stored under the recipient's id, and its text must equal the chosen
        // stock question.
        AppDriver.idleUntil(() -> !AppDriver.server.store().social().questions(bob.id).isEmpty(), 10000);
        assertEquals(question, AppDriver.server.store().social().questions(bob.id).get(0).text);
    }

    private String text(int id) {
        TextView view = activity.findViewById(id);
        // Returns null when the view is not in the current layout yet.
        return view == null ? null : view.getText().toString();
    }
}
