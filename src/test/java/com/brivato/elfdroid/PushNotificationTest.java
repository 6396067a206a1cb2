/*
 * Exercises the Firebase messaging service directly under Robolectric against a test server
 * started once for the class. A new token must map to ada's user id in the store's push tokens.
 * Five messages with different contexts then go through onMessageReceived, and the posted
 * notifications are read back from Robolectric's notification manager. The exchange notification's
 * content intent is followed into the host activity to check that its link survives.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.brivato.BrivatoActivity;
import com.brivato.feature.cloudmessaging.BrivatoFirebaseMessagingService;
import com.brivato.server.User;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Push notifications: a new token reaches the server; each message context posts a notification that opens the host. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void tokenIsRegisteredAndMessagesOpenTheHost() throws Exception {
        AppDriver.signIn("ada@example.com");
        User ada = AppDriver.server.store().userByEmail("ada@example.com");
        BrivatoFirebaseMessagingService service = Robolectric.buildService(BrivatoFirebaseMessagingService.class).create().get();

        // The service registers the token for the signed-in user, so the store maps device-token-1
        // to ada's id.
        service.onNewToken("device-token-1");
        assertEquals(ada.id, AppDriver.server.store().pushTokens().get("device-token-1"));

        String[] contexts = {"wish", "conversation", "exchange", "marketing", "unknown"};
        for (String context : contexts) {
            Bundle bundle = new Bundle();
            bundle.putString("context", context);
            // Each message carries its context and a web link ending in that context; the
            // gcm.notification keys form the notification payload from which RemoteMessage reads
            // its title and body.
            bundle.putString("WebLink", "https://www.brivato.com/" + context);
            bundle.putString("gcm.notification.title", "About your " + context);
            bundle.putString("gcm.notification.body", "Something new");
            service.onMessageReceived(new RemoteMessage(bundle));
        }

        Context app = ApplicationProvider.getApplicationContext();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Five messages leave four posted notifications, so one of these contexts posts none.
        assertEquals(4, posted.size());
        // The exchange message is found by its channel id; get() throws if no notification uses
        // that channel.
        Notification exchange = posted.stream()
                .filter(n -> "notification_channel_exchanges".equals(n.getChannelId())).findFirst().get();
        assertEquals("About your exchange", exchange.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(exchange.contentIntent).getSavedIntent();
        assertEquals(BrivatoActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("https://www.brivato.com/exchange", opens.getDataString());

        // The saved intent launches the host, which must show the signed-in home while keeping the
        // exchange link as its data.
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class, opens).setup().get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Hi, ada!"), 10000);
        assertTrue(activity.getIntent().getData().toString().endsWith("/exchange"));
    }
}
