package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.brivato.elfdroid.models.http.v1.ExchangeModel;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.ExchangeStatsModel;
import com.brivato.elfdroid.ui.SendMessageActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Messaging a group of an exchange's participants from the old host.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHostMessageTest {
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

    @Test
    public void theMessageGoesToTheChosenGroup() throws Exception {
        OldHostSession.signIn("org@example.com");
        ExchangeObjectsModel exchange = new ExchangeObjectsModel();
        exchange.exchange = new ExchangeModel();
        exchange.exchange.oldExchangeId = 77;
        exchange.stats = new ExchangeStatsModel();
        exchange.stats.invitedCount = 5;
        exchange.stats.acceptedCount = 3;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SendMessageActivity.launch(caller, 2, exchange);
        Intent started = shadowOf(caller).getNextStartedActivity();
        SendMessageActivity activity = Robolectric.buildActivity(SendMessageActivity.class, started).setup().get();

        Spinner groups = activity.findViewById(R.id.spinner_participants);
        assertEquals("Awaiting reply (2)", groups.getSelectedItem().toString());
        assertFalse(activity.findViewById(R.id.button_send).isEnabled());
        ((EditText) activity.findViewById(R.id.edit_subject)).setText("Party");
        ((EditText) activity.findViewById(R.id.edit_message)).setText("Please reply by Friday");
        activity.findViewById(R.id.button_send).performClick();
        AppDriver.idleUntil(activity::isFinishing, 10000);

        assertEquals("Message was sent", ShadowToast.getTextOfLatestToast());
        JsonObject sent = AppDriver.server.store().participantMessages().get(0);
        assertEquals(77, sent.get("oldExchangeId").getAsLong());
        assertEquals(2, sent.get("type").getAsInt());
        assertEquals("Party", sent.get("subject").getAsString());
        assertTrue(sent.get("message").getAsString().startsWith("Please reply"));
    }
}
