/*
 * Drives the app under Robolectric against a test server whose store the tests seed directly and
 * read back to see what the screens did. Each test signs in, builds an exchange with accepted
 * invitations, and walks from the exchange's manage page into the participant, assignment or
 * restriction screens. The checks cover both the visible text and the participant records in the
 * store. The static helpers chain: restrictionsOf goes through managePage, and both use tap, so
 * any test can start from the manage page.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivato.elfdroid.feature.assignrecipient.AssignRecipientActivity;
import com.brivato.elfdroid.feature.participantdetails.ParticipantDetailsActivity;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.fragments.exchanges.DrawRestrictionParticipantsFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.EditExchangeParticipantsFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangeDetailsFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.ParticipantsFragmentWithSearch;
import com.brivato.elfdroid.ui.fragments.exchanges.PersonalRestrictionParticipantsFragment;
import com.brivato.server.Exchanges;
import com.brivato.server.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Set;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;
import retrofit2.Response;

/**
 * The organizer's tools for one participant of an old exchange, from its manage page: the draw
 * leaves someone without a name, their details say so, and "Assign now" gives them somebody; one
 * person's draw restrictions warn when nobody is left to draw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // ElfDroidApplication is not in the build yet
public class OldExchangeManagementTest {
    /**
     * Each test gets a fresh app session and server, with the browser installed only after the
     * server is up.
     */
    @Before
    public void setUp() throws Exception {
        OldHostSession.startApp();
        AppDriver.startServer();
        AppDriver.installBrowser();
    }

    @After
    public void tearDown() {
        // Pairs with startServer in setUp, so the server is started and stopped once per test.
        AppDriver.stopServer();
    }

    @Test
    public void anUnassignedParticipantIsAssignedFromTheirDetails() throws Exception {
        User olga = AppDriver.signIn("olga@example.com");
        User ann = AppDriver.server.store().createUser("ann@example.com", "ann", "pw", "Ann", "Lee");
        User ben = AppDriver.server.store().createUser("ben@example.com", "ben", "pw", "Ben", "Ray");
        Exchanges exchanges = AppDriver.server.store().exchanges();
        Exchanges.Exchange exchange = exchanges.create(olga, "Family 2026", "2026-12-01", "2026-12-24");
        exchanges.invite(exchange, ann).response = "accept";
        exchanges.invite(exchange, ben).response = "accept";
        // Ann may draw neither Olga nor Ben, and Olga not Ben: the draw can only be Olga -> Ann,
        // Ben -> Olga, and nobody is left for Ann
        exchange.participant(ann.id).restrictions.add(olga.id);
        exchange.participant(ann.id).restrictions.add(ben.id);
        exchange.participant(olga.id).restrictions.add(ben.id);

        // Retrofit's execute runs the draw call synchronously. The 409 (HTTP Conflict) shows the
        // server refused a full draw. The next two asserts show it still kept the partial result:
        // Olga gets Ann, and Ann gets nobody.
        Response<Void> draw = ApiClient.getApi().drawNames(exchange.id).execute();
        assertEquals(409, draw.code());
        assertNull(exchange.participant(ann.id).drawUserId);
        assertEquals(ann.id, exchange.participant(olga.id).drawUserId);

        MainActivity main = managePage(exchange);
        tap(main, R.id.exchange_participants);
        OldHostSession.waitForScreen(main, EditExchangeParticipantsFragment.class);
        // Waits for the "all" tile to count the three members (Olga, Ann, Ben) before tapping, so
        // the list it opens has loaded.
        AppDriver.idleUntil(() -> "3".equals(((TextView) main.findViewById(R.id.participant_all_count)).getText().toString()), 10000);
        tap(main, R.id.participant_all);
        OldHostSession.waitForScreen(main, ParticipantsFragmentWithSearch.class);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(main).contains("Ann Lee"), 10000);
        OldHostSession.clickText(main, "Ann Lee");
        // Robolectric only records the intent that the row tap started. The details activity is
        // built from that intent by hand and taken through its lifecycle with setup.
        ParticipantDetailsActivity details = Robolectric.buildActivity(ParticipantDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(details).contains("Ann is unassigned."), 10000);
        assertTrue(AppDriver.visibleTexts(details).contains("Ann Lee"));

        details.findViewById(R.id.buttonAssignNow).performClick();
        // "Assign now" starts the assign screen for a result. The recorded intent is checked for
        // its target class before that activity is built from it.
        Intent assign = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(AssignRecipientActivity.class.getName(), assign.getComponent().getClassName());
        AssignRecipientActivity assigning = Robolectric.buildActivity(AssignRecipientActivity.class, assign).setup().get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(assigning).contains("Assign a recipient for Ann Lee")
                && AppDriver.visibleTexts(assigning).contains("Ben Ray"), 10000);

        // The row's name is asserted before clicking it, so a different list order fails here
        // instead of assigning someone else.
        RecyclerView list = assigning.findViewById(R.id.recycler_view);
        View benRow = list.getChildAt(0);
        assertEquals("Ben Ray", ((TextView) benRow.findViewById(R.id.participant_full_name)).getText().toString());
        benRow.performClick();
        assigning.findViewById(R.id.buttonAssign).performClick();
        // Tapping Assign brings up a confirmation AlertDialog, and the assignment is only sent
        // once its positive button is clicked.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The assign activity finishes only after the request completes, so waiting on isFinishing
        // orders the toast and store checks after it.
        AppDriver.idleUntil(assigning::isFinishing, 10000);

        assertEquals("Person Assigned", ShadowToast.getTextOfLatestToast());
        assertEquals(ben.id, exchange.participant(ann.id).drawUserId);
    }

    /** The exchange as the new host opens it (sub page 11), swiped to its manage page. */
    private static MainActivity managePage(Exchanges.Exchange exchange) {
        // The manage page is the pager's second page (index 1). Its participants entry is awaited
        // because it does not exist in the hierarchy until that page has been built.
        MainActivity main = OldHostSession.openExchange(exchange.title);
        OldHostSession.waitForScreen(main, ExchangeDetailsFragment.class);
        AppDriver.idleUntil(() -> main.findViewById(R.id.exchange_details_view_pager) != null, 5000);
        ((ViewPager) main.findViewById(R.id.exchange_details_view_pager)).setCurrentItem(1);
        AppDriver.idleUntil(() -> main.findViewById(R.id.exchange_participants) != null, 5000);
        return main;
    }

    /** The manage page's draw restrictions, opened on that person. */
    private static MainActivity restrictionsOf(Exchanges.Exchange exchange, String name) {
        // Opens the draw restrictions list and taps the given person's name. It returns the same
        // MainActivity, now showing that person's own restrictions.
        MainActivity main = managePage(exchange);
        tap(main, R.id.exchange_draw_restriction);
        OldHostSession.waitForScreen(main, DrawRestrictionParticipantsFragment.class);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(main).contains(name), 10000);
        OldHostSession.clickText(main, name);
        OldHostSession.waitForScreen(main, PersonalRestrictionParticipantsFragment.class);
        return main;
    }

    /**
     * Same as OldExchangePagesTest.tap, but static and given the activity, so the static helpers
     * above can use it without an instance field.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.idleUntil(() -> true, 1000);
    }

    @Test
    public void restrictingEveryoneWarnsThatNobodyIsLeftToDraw() throws Exception {
        // Unlike the next test, only Ann is created with a full name here, because the list is
        // opened on "Ann Lee".
        User olga = AppDriver.signIn("olga@example.com");
        User ann = AppDriver.server.store().createUser("ann@example.com", "ann", "pw", "Ann", "Lee");
        User ben = AppDriver.server.store().createUser("ben@example.com", "ben", "pw", "Ben", "Ray");
        Exchanges exchanges = AppDriver.server.store().exchanges();
        Exchanges.Exchange exchange = exchanges.create(olga, "Office 2026", "2026-12-01", "2026-12-18");
        exchanges.invite(exchange, ann).response = "accept";
        exchanges.invite(exchange, ben).response = "accept";

        MainActivity restrictions = restrictionsOf(exchange, "Ann Lee");
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(restrictions).contains("Draw restrictions for Ann Lee")
                && AppDriver.visibleTexts(restrictions).contains("Ben Ray"), 10000);

        RecyclerView list = restrictions.findViewById(R.id.recycler_view);
        // The two rows are Ann's possible recipients, Olga and Ben; Ann herself is not listed.
        assertEquals(2, list.getChildCount());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.selected)).performClick();
        // Each tick waits until the store has the new restriction before the next tick. This way
        // the two requests never overlap, and the count shows which one landed.
        AppDriver.idleUntil(() -> exchange.participant(ann.id).restrictions.size() == 1, 10000);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.selected)).performClick();
        AppDriver.idleUntil(() -> exchange.participant(ann.id).restrictions.size() == 2, 10000);

        // Once the last possible recipient is ticked, the warning dialog appears.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.messageText);
        assertEquals("Oooops! Nobody is left for Ann Lee to draw. Untick somebody.", message.getText().toString());
        // The warning does not undo the ticks: both restrictions stay stored.
        assertEquals(Set.of(olga.id, ben.id), exchange.participant(ann.id).restrictions);
    }

    @Test
    public void anOrganizerWithNobodyLeftToDrawCanJustOrganize() throws Exception {
        // Olga is created with a full name before signing in, so that restrictionsOf can find her
        // row by "Olga Kim".
        AppDriver.server.store().createUser("olga@example.com", "olga", "pw", "Olga", "Kim");
        User olga = AppDriver.signIn("olga@example.com");
        User ann = AppDriver.server.store().createUser("ann@example.com", "ann", "pw", "Ann", "Lee");
        Exchanges exchanges = AppDriver.server.store().exchanges();
        Exchanges.Exchange exchange = exchanges.create(olga, "Book club", "2026-12-01", "2026-12-18");
        exchanges.invite(exchange, ann).response = "accept";

        MainActivity restrictions = restrictionsOf(exchange, "Olga Kim");
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(restrictions).contains("Ann Lee"), 10000);

        RecyclerView list = restrictions.findViewById(R.id.recycler_view);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.selected)).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        // The restriction is already stored while the dialog is showing, before anything in the
        // dialog is confirmed.
        assertEquals(Set.of(ann.id), exchange.participant(olga.id).restrictions);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();

        // Confirming sets the organizer's own response to decline: she leaves the draw but still
        // organizes. The screen then returns to the restriction list.
        AppDriver.idleUntil(() -> "decline".equals(exchange.participant(olga.id).response), 10000);
        OldHostSession.waitForScreen(restrictions, DrawRestrictionParticipantsFragment.class);
    }
}
