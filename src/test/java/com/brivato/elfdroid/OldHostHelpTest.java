/*
 * Drives the old host's help form from a signed-in start: the drawer's help entry records an
 * intent, the help activity is built from it, and sending the filled form must put one support
 * request in the test server's store. Each test resets the app's static state, starts the server
 * and installs the browser in setUp, and stops the server in tearDown. dialogMessage reads the
 * dialog on screen and is also used by other tests to wait for their prompts.
 */
package com.brivato.elfdroid;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.NeedHelpActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Contact support from the old host: the signed-in person's question reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHostHelpTest {
    @Before
    public void setUp() throws Exception {
        // App state is reset before the server starts, so no session, stored data or open dialog
        // from an earlier test carries into this one.
        OldHostSession.startApp();
        AppDriver.startServer();
        AppDriver.installBrowser();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void aQuestionIsSentAsASupportRequest() throws Exception {
        // From the start: signed in, the old host's drawer, "need help"
        MainActivity main = OldHostSession.startMainActivity("ada@example.com");
        ((NavigationView) main.findViewById(R.id.drawer_navigation)).getMenu().performIdentifierAction(R.id.menu_drawer_need_help, 0);
        // The drawer action only records the next started intent on the shadow. The help screen
        // exists only once Robolectric builds it from that intent and runs it through its
        // lifecycle with setup().
        NeedHelpActivity activity = Robolectric.buildActivity(NeedHelpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        EditText email = activity.findViewById(R.id.need_help_email);
        // The email field is prefilled from the signed-in account, and send stays disabled while
        // subject and question are still empty.
        assertEquals("ada@example.com", email.getText().toString());
        assertFalse(activity.findViewById(R.id.need_help_send).isEnabled());
        ((EditText) activity.findViewById(R.id.need_help_subject)).setText("Login");
        ((EditText) activity.findViewById(R.id.need_help_question)).setText("How do I change my email?");
        // Once both fields have text, the same button must be enabled.
        assertTrue(activity.findViewById(R.id.need_help_send).isEnabled());

        activity.findViewById(R.id.need_help_send).performClick();
        // Sending completes asynchronously, so the store is read only after the confirmation
        // dialog shows, with a limit of 10000.
        AppDriver.idleUntil(() -> dialogMessage().startsWith("We'll get back to you"), 10000);

        JsonObject sent = AppDriver.server.store().supportRequests().get(0);
        assertEquals("ada@example.com", sent.get("email").getAsString());
        // The app prefixes the typed subject, so Login arrives as Android Help: Login.
        assertEquals("Android Help: Login", sent.get("subject").getAsString());
        assertEquals("How do I change my email?", sent.get("question").getAsString());
    }

    /** The message of the dialog on screen, or "" when none shows one. */
    static String dialogMessage() {
        // Only the latest dialog is checked. A dismissed dialog, or one without the standard
        // message view, yields an empty string, so wait conditions can call startsWith or equals
        // without a null check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
