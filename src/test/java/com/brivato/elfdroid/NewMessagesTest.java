package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brivato.BrivatoActivity;
import com.brivato.ChatEventHandler;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.server.SocialStore;
import com.brivato.server.User;
import com.brivato.util.Resource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import i7.MessageRequest;
import kotlin.Unit;

/** Messages (area 13, job 21): from the home, a chat request opens the thread; the first message starts the conversation. */
@RunWith(RobolectricTestRunner.class)
public class NewMessagesTest {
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
        HomeDashboardTest.signIn("grace@example.com");
        HomeDashboardTest.signIn("ada@example.com");
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Hi, ada!"), 10000);
        User grace = AppDriver.server.store().userByEmail("grace@example.com");
        UserModel friend = new UserModel();
        friend.userId = grace.id;
        friend.firstName = grace.firstName;

        new ChatEventHandler(event -> Unit.INSTANCE, activity).invoke(new Resource<>(new MessageRequest(friend, false), null));
        AppDriver.idleUntil(() -> activity.findViewById(R.id.editTextMessage) != null
                && activity.findViewById(R.id.toolbar) != null, 10000);
        AppDriver.idleUntil(() -> activity.findViewById(R.id.recyclerView).isShown(), 10000);

        ((EditText) activity.findViewById(R.id.editTextMessage)).setText("What would you like this year?");
        activity.findViewById(R.id.imageViewSend).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("What would you like this year?"), 10000);

        SocialStore.Conversation conversation = AppDriver.server.store().social().conversations.get(0);
        assertTrue(conversation.participantIds.contains(grace.id));
        assertEquals("What would you like this year?", conversation.messages.get(0).text);
    }
}
