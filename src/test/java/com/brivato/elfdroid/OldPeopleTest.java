package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brivato.elfdroid.feature.secretqa.friend.FriendSecretQAFragment;
import com.brivato.elfdroid.models.http.Participant;
import com.brivato.elfdroid.ui.fragments.childaccount.ChildAccountsFragment;
import com.brivato.elfdroid.ui.fragments.conversation.ConversationFragment;
import com.brivato.elfdroid.ui.fragments.conversation.ConversationsLandingFragment;
import com.brivato.elfdroid.ui.fragments.conversation.StartNewConversationFragment;
import com.brivato.server.SocialStore;
import com.brivato.elfdroid.ui.NeedHelpActivity;
import com.brivato.elfdroid.ui.fragments.FragmentNavigator;
import com.brivato.server.User;
import java.util.List;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The old people screens against the server: starting a conversation, the conversations list and
 * replying in a conversation,
 * creating and linking child accounts, asking a friend a suggested question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // ElfDroidApplication is not in the build yet
public class OldPeopleTest {
    /** A tab root as the old host has them (MainActivity is not in the build yet). */
    public static class TabRoot extends FragmentNavigator {
        @Override
        protected int getLayoutId() {
            return R.layout.fragment_tab_root;
        }
    }

    private FragmentActivity activity;
    private TabRoot tab;

    @Before
    public void setUp() throws Exception {
        OldHostSession.startApp();
        try {
            // Picasso's start-up provider does not run for this test application.
            Picasso.setSingletonInstance(new Picasso.Builder(ApplicationProvider.getApplicationContext()).build());
        } catch (IllegalStateException alreadySet) {
            // Set by an earlier test in this JVM.
        }
        AppDriver.startServer();
        AppDriver.installBrowser();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /** The nearest old host activity in the build, with a tab root showing the given screen. */
    private void open(Fragment screen) {
        activity = Robolectric.buildActivity(NeedHelpActivity.class).setup().get();
        tab = new TabRoot();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.showFragment(screen, false);
        AppDriver.idleUntil(() -> current() == screen && screen.getView() != null, 5000);
    }

    private Fragment current() {
        return tab.getChildFragmentManager().findFragmentById(R.id.sub_main_content);
    }

    @Test
    public void aNewConversationIsCreatedAndListed() throws Exception {
        User bob = OldHostSession.signIn("bob@example.com");
        User ada = OldHostSession.signIn("ada@example.com");
        open(StartNewConversationFragment.newInstance(null, new Participant(bob.personId, null, "bob"),
                new Participant(ada.personId, "", "")));
        AppDriver.idleUntil(() -> activity.findViewById(R.id.new_message).isShown(), 10000);

        ((EditText) activity.findViewById(R.id.new_message)).setText("Hello Bob!");
        activity.findViewById(R.id.send_message).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Hello Bob!")
                && ((EditText) activity.findViewById(R.id.new_message)).length() == 0, 10000);
        List<SocialStore.Conversation> conversations = AppDriver.server.store().social().conversations;
        assertEquals(1, conversations.size());
        assertEquals(List.of(ada.id, bob.id), conversations.get(0).participantIds);

        open(ConversationsLandingFragment.newInstance(null));
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("bob"), 10000);
        assertTrue(AppDriver.visibleTexts(activity).contains("Hello Bob!"));

        clickText("bob");
        AppDriver.idleUntil(() -> current() instanceof ConversationFragment
                && AppDriver.visibleTexts(activity).contains("Hello Bob!"), 10000);
        ((EditText) activity.findViewById(R.id.new_message)).setText("Are you there?");
        activity.findViewById(R.id.send_message).performClick();
        AppDriver.idleUntil(() -> conversations.get(0).messages.size() == 2, 10000);
        assertEquals("Are you there?", conversations.get(0).messages.get(1).text);
    }

    @Test
    public void aChildAccountIsCreatedAndListed() throws Exception {
        User ada = OldHostSession.signIn("ada@example.com");
        open(new ChildAccountsFragment());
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
        assertEquals(ada.id, AppDriver.server.store().social().profile(tim.id).parentId);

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
        User bob = OldHostSession.signIn("bob@example.com");
        OldHostSession.signIn("ada@example.com");
        open(FriendSecretQAFragment.newInstance((int) bob.personId, bob.id, "bob"));
        String question = SocialStore.STOCK_QUESTIONS.get(0);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains(question), 10000);

        clickText(question);
        AppDriver.idleUntil(() -> OldHostHelpTest.dialogMessage().length() > 0, 5000);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        AppDriver.idleUntil(() -> !AppDriver.server.store().social().questions(bob.id).isEmpty(), 10000);
        assertEquals(question, AppDriver.server.store().social().questions(bob.id).get(0).text);
    }

    private void clickText(String text) {
        java.util.ArrayList<android.view.View> views = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View view = views.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof android.view.View) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
    }

    private String text(int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
