/*
 * Drives the invitation path against the test server that is started once for the class. It
 * creates a host and a guest account and a new exchange, then opens a view intent whose path
 * carries the exchange's id and whose key is its oldId. The test checks that the RSVP button stays
 * off until consent is ticked and that accepting records "accept" for the guest on the server. It
 * then checks that the address form saves city and country into the guest's profile. Every wait
 * matches exact on-screen texts, so changing the wording breaks it.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.brivato.BrivatoActivity;
import com.brivato.server.Exchanges;
import com.brivato.server.User;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.hbb20.CountryCodePicker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** RSVP: an invitation link opens the RSVP, whose button waits for the consent; joining a mailed exchange asks for the address. */
@RunWith(RobolectricTestRunner.class)
public class RsvpTest {
    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void invitationLinkJoinsAndSavesTheAddress() throws Exception {
        // Only the guest signs in; the host exists only as an account, so the welcome line can
        // name her as host.
        AppDriver.person("olivia@example.com");
        AppDriver.signIn("ada@example.com");
        User olivia = AppDriver.server.store().userByEmail("olivia@example.com");
        User ada = AppDriver.server.store().userByEmail("ada@example.com");
        Exchanges.Exchange exchange = AppDriver.server.store().exchanges().create(olivia, "Office party", "2026-12-20", "2026-12-24");

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.brivato.com/gift-exchanges/" + exchange.id + "/invite/?key=" + exchange.oldId));
        // The activity is built straight from the link intent, so the invitation is routed from
        // its data alone.
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class, link).setup().get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Office party"), 10000);
        assertTrue(AppDriver.visibleTexts(activity).contains("You’re invited! 🎉"));

        // Consent gates the RSVP: the button is disabled before the tick and enabled right after,
        // with no wait in between.
        assertFalse(activity.findViewById(R.id.buttonRsvp).isEnabled());
        ((MaterialCheckBox) activity.findViewById(R.id.checkBoxConsent)).setChecked(true);
        assertTrue(activity.findViewById(R.id.buttonRsvp).isEnabled());
        activity.findViewById(R.id.buttonRsvp).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Welcome to the Office party, hosted by olivia."), 10000);
        // The response is read back from the server's store rather than the screen, so the welcome
        // text alone cannot pass the test.
        assertEquals("accept", AppDriver.server.store().exchanges().get(exchange.id).participant(ada.id).response);

        ((EditText) activity.findViewById(R.id.editTextAddress1)).setText("1 Main Street");
        ((EditText) activity.findViewById(R.id.editTextCity)).setText("Springfield");
        ((EditText) activity.findViewById(R.id.editTextState)).setText("IL");
        ((EditText) activity.findViewById(R.id.editTextPostalCode)).setText("62701");
        ((CountryCodePicker) activity.findViewById(R.id.countryCodePicker)).setCountryForNameCode("US");
        ((MaterialCheckBox) activity.findViewById(R.id.checkBoxAddressConsent)).setChecked(true);
        // The country comes from the picker's name code, not from a text field, and the saved
        // profile must hold "US".
        activity.findViewById(R.id.buttonRsvpAcceptAddress).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Wish for gifts"), 10000);
        // mailingAddress is a plain map keyed by field names such as "city" and "country".
        Map<String, Object> address = AppDriver.server.store().social().profile(ada.id).mailingAddress;
        assertEquals("Springfield", address.get("city"));
        assertEquals("US", address.get("country"));
    }
}
