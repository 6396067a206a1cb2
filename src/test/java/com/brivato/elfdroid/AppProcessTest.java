/*
 * Checks process start-up against the local server. Before any test, the class seeds one screen's
 * texts, and each test starts the app fresh with a browser it can find. The test waits until the
 * localized strings hold the seeded title and signs in through the start screen. It then calls the
 * server with the client React Native is given and expects the signed-in user back. Last, it asks
 * for a messaging token and waits until the server has stored it for that user.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.brivato.feature.cloudmessaging.BrivatoFirebaseMessagingService;
import com.brivato.server.User;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import localization.LocalizedStrings;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The process start (the application, its start-up initialisers) and what the old screens' base
 * activity does for every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppProcessTest {
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
        // The seeded Home/Header/title copy is the exact text the test's first wait looks for, so
        // the two have to change together.
        AppDriver.server.store().screens().add(JsonParser.parseString(
                "{\"name\":\"Home\",\"sections\":[{\"name\":\"Header\",\"copy\":[{\"key\":\"title\",\"value\":\"Happy gifting\"}]}]}"));
    }

    @AfterClass
    public static void stop() {
        AppDriver.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        OldHostSession.startApp();
        AppDriver.installBrowser();
    }

    @Test
    public void startUpLoadsTextsAndGivesReactNativeTheSignedInClient() throws Exception {
        AppDriver.idleUntil(() -> "Happy gifting".equals(LocalizedStrings.getString("Home", "Header", "title")), 10000);

        User ada = AppDriver.signIn("ada@example.com");
        Request me = new Request.Builder().url(AppDriver.server.baseUrl() + "/api/users/me").build();
        try (Response response = OkHttpClientProvider.getOkHttpClient().newCall(me).execute()) {
            assertEquals(200, response.code());
            // The body has to name the signed-in user's id, which shows the client carries that
            // person's session and not just any valid one.
            assertTrue(response.body().string().contains(ada.id));
        }

        BrivatoFirebaseMessagingService.fetchToken();
        // The token reaches the server through a background request, so the test waits until the
        // server's token map holds the user's id as a value.
        AppDriver.idleUntil(() -> AppDriver.server.store().pushTokens().containsValue(ada.id), 10000);
    }
}
