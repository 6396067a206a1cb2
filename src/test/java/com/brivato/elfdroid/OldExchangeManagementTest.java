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
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brivato.elfdroid.feature.assignrecipient.AssignRecipientActivity;
import com.brivato.elfdroid.feature.drawrestrictions.DrawRestrictionsActivity;
import com.brivato.elfdroid.feature.drawrestrictions.OooopsDialogFragment;
import com.brivato.elfdroid.feature.participantdetails.ParticipantDetailsActivity;
import com.brivato.elfdroid.models.http.ExchangeParticipant;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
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
 * The organizer's tools for one participant of an old exchange: the draw leaves someone without a
 * name, their details say so, and "Assign now" gives them somebody.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // ElfDroidApplication is not in the build yet
public class OldExchangeManagementTest {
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
    public void anUnassignedParticipantIsAssignedFromTheirDetails() throws Exception {
        User olga = OldHostSession.signIn("olga@example.com");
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

        Response<Void> draw = ApiClient.getApi().drawNames(exchange.id).execute();
        assertEquals(409, draw.code());
        assertNull(exchange.participant(ann.id).drawUserId);
        assertEquals(ann.id, exchange.participant(olga.id).drawUserId);

        ExchangeObjectsModel objects = ApiClient.getApi().getExchange(exchange.id).execute().body();
        ExchangeParticipant annAsListed = null;
        for (ExchangeParticipant p : ApiClient.getApi().getLegacyParticipantsFiltered(exchange.oldId, 11).execute().body().participants) {
            if ("Ann".equals(p.firstName)) annAsListed = p;
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ParticipantDetailsActivity.start(caller, objects, annAsListed);
        ParticipantDetailsActivity details = Robolectric.buildActivity(ParticipantDetailsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(details).contains("Ann is unassigned."), 10000);
        assertTrue(AppDriver.visibleTexts(details).contains("Ann Lee"));

        details.findViewById(R.id.buttonAssignNow).performClick();
        Intent assign = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(AssignRecipientActivity.class.getName(), assign.getComponent().getClassName());
        AssignRecipientActivity assigning = Robolectric.buildActivity(AssignRecipientActivity.class, assign).setup().get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(assigning).contains("Assign a recipient for Ann Lee")
                && AppDriver.visibleTexts(assigning).contains("Ben Ray"), 10000);

        RecyclerView list = assigning.findViewById(R.id.recycler_view);
        View benRow = list.getChildAt(0);
        assertEquals("Ben Ray", ((TextView) benRow.findViewById(R.id.participant_full_name)).getText().toString());
        benRow.performClick();
        assigning.findViewById(R.id.buttonAssign).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(assigning::isFinishing, 10000);

        assertEquals("Person Assigned", ShadowToast.getTextOfLatestToast());
        assertEquals(ben.id, exchange.participant(ann.id).drawUserId);
    }

    private static ExchangeParticipant listed(Exchanges.Exchange exchange, String firstName) throws Exception {
        for (ExchangeParticipant p : ApiClient.getApi().getLegacyParticipantsFiltered(exchange.oldId, 11).execute().body().participants) {
            if (firstName.equals(p.firstName)) return p;
        }
        throw new AssertionError("not listed: " + firstName);
    }

    @Test
    public void restrictingEveryoneWarnsThatNobodyIsLeftToDraw() throws Exception {
        User olga = OldHostSession.signIn("olga@example.com");
        User ann = AppDriver.server.store().createUser("ann@example.com", "ann", "pw", "Ann", "Lee");
        User ben = AppDriver.server.store().createUser("ben@example.com", "ben", "pw", "Ben", "Ray");
        Exchanges exchanges = AppDriver.server.store().exchanges();
        Exchanges.Exchange exchange = exchanges.create(olga, "Office 2026", "2026-12-01", "2026-12-18");
        exchanges.invite(exchange, ann).response = "accept";
        exchanges.invite(exchange, ben).response = "accept";

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DrawRestrictionsActivity.start4(caller, exchange.id, false, listed(exchange, "Ann"));
        DrawRestrictionsActivity restrictions = Robolectric.buildActivity(DrawRestrictionsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(restrictions).contains("Draw restrictions for Ann Lee")
                && AppDriver.visibleTexts(restrictions).contains("Ben Ray"), 10000);

        RecyclerView list = restrictions.findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.selected)).performClick();
        AppDriver.idleUntil(() -> exchange.participant(ann.id).restrictions.size() == 1, 10000);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.selected)).performClick();
        AppDriver.idleUntil(() -> exchange.participant(ann.id).restrictions.size() == 2, 10000);

        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.messageText);
        assertEquals("Oooops! Nobody is left for Ann Lee to draw. Untick somebody.", message.getText().toString());
        assertEquals(Set.of(olga.id, ben.id), exchange.participant(ann.id).restrictions);
    }

    @Test
    public void anOrganizerWithNobodyLeftToDrawCanJustOrganize() throws Exception {
        User olga = OldHostSession.signIn("olga@example.com");
        User ann = AppDriver.server.store().createUser("ann@example.com", "ann", "pw", "Ann", "Lee");
        Exchanges exchanges = AppDriver.server.store().exchanges();
        Exchanges.Exchange exchange = exchanges.create(olga, "Book club", "2026-12-01", "2026-12-18");
        exchanges.invite(exchange, ann).response = "accept";

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DrawRestrictionsActivity.start4(caller, exchange.id, true, listed(exchange, "olga"));
        DrawRestrictionsActivity restrictions = Robolectric.buildActivity(DrawRestrictionsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(restrictions).contains("Ann Lee"), 10000);

        RecyclerView list = restrictions.findViewById(R.id.recycler_view);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.selected)).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertEquals(Set.of(ann.id), exchange.participant(olga.id).restrictions);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();

        AppDriver.idleUntil(() -> "decline".equals(exchange.participant(olga.id).response), 10000);
        AppDriver.idleUntil(restrictions::isFinishing, 10000);
    }
}
