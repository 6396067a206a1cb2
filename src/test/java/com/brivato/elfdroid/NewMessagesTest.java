/*
 * Robolectric test of the route from the home to a new message thread against the stub server. The
 * class starts one server for all its tests. The test seeds a second user, signs in, follows that
 * user through the app's API, then opens Friends, the user's row, the profile's message button and
 * the thread, and sends a message. It checks that the server's social store holds a conversation
 * with that participant and text. Each step polls with AppDriver.idleUntil and a 10-second limit,
 * and row() finds the list item that shows a text.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brivato.BrivatoActivity;
import com.brivato.server.SocialStore;
import com.brivato.server.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Messages: from the home, a friend's profile opens the thread; the first message starts the conversation. */
@RunWith(RobolectricTestRunner.class)
public class NewMessagesTest {
    /**
     * Static, so the server lives across every test in the class.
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
    public void firstMessageStartsTheConversation() throws Exception {
        AppDriver.person("grace@example.com");
        AppDriver.signIn("ada@example.com");
        User grace = AppDriver.server.store().userByEmail("grace@example.com");
        // The follow goes through the app's API client as the signed-in user, so the followed user
        // has a row on the Friends tab.
        api.ApiClient.getApi().followUser(AppDriver.server.store().userByEmail("ada@example.com").id, grace.id).execute();
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        // The greeting shows the dashboard has loaded the signed-in user.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Hi, ada!"), 10000);

        // From the home: Friends, grace, her profile's "send message"
        ((BottomNavigationView) activity.findViewById(R.id.homeTabs)).setSelectedItemId(R.id.tabFriends);
        AppDriver.idleUntil(() -> row(activity, grace.firstName) != null, 10000);
        row(activity, grace.firstName).performClick();
        // isShown is checked too, since the button can exist while it is hidden.
        AppDriver.idleUntil(() -> activity.findViewById(R.id.materialButtonSendMessage) != null
                && activity.findViewById(R.id.materialButtonSendMessage).isShown(), 10000);
        activity.findViewById(R.id.materialButtonSendMessage).performClick();
        AppDriver.idleUntil(() -> activity.findViewById(R.id.editTextMessage) != null
                && activity.findViewById(R.id.toolbar) != null, 10000);
        // The message list must be shown before typing, so the screen has finished opening.
        AppDriver.idleUntil(() -> activity.findViewById(R.id.recyclerView).isShown(), 10000);

        ((EditText) activity.findViewById(R.id.editTextMessage)).setText("What would you like this year?");
        activity.findViewById(R.id.imageViewSend).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("What would you like this year?"), 10000);

        // get(0) reads the first conversation the store holds.
        SocialStore.Conversation conversation = AppDriver.server.store().social().conversations.get(0);
        assertTrue(conversation.participantIds.contains(grace.id));
        assertEquals("What would you like this year?", conversation.messages.get(0).text);
    }

    /** The list row showing a text, or null. */
    private static View row(BrivatoActivity activity, String text) {
        // For each view showing the text, climbs to the ancestor whose parent is a RecyclerView,
        // that is the item's root, and returns the first one whose text view is shown.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            View parent = view;
            while (parent.getParent() instanceof View && !(parent.getParent() instanceof RecyclerView)) parent = (View) parent.getParent();
            if (parent.getParent() instanceof RecyclerView && view.isShown()) return parent;
        }
        // Null when no shown match sits in a list, so idleUntil can keep polling.
        return null;
    }
}
