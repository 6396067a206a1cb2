package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.brivato.BrivatoActivity;
import com.brivato.feature.profile.UserProfileFragment;
import com.brivato.feature.settings.BlockedAccountsFragment;
import com.brivato.server.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Profiles and settings (area 13): another user's profile (job 25) and blocked accounts (job 35), in the new host after a real sign-in. */
@RunWith(RobolectricTestRunner.class)
public class NewProfileSettingsTest {
    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void followAndRequestAWishFromAProfile() throws Exception {
        HomeDashboardTest.signIn("grace@example.com");
        HomeDashboardTest.signIn("ada@example.com");
        BrivatoActivity activity = home();
        User ada = AppDriver.server.store().userByEmail("ada@example.com");
        User grace = AppDriver.server.store().userByEmail("grace@example.com");

        show(activity, UserProfileFragment.Companion.newInstance(grace.id, false));
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Follow"), 10000);
        activity.findViewById(R.id.materialButtonFollow).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Following"), 10000);
        synchronized (AppDriver.server.store()) {
            assertTrue(AppDriver.server.store().social().following(ada.id).contains(grace.id));
        }

        activity.findViewById(R.id.buttonRequestToWish).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> AppDriver.server.store().friends().wishRequests.containsKey(grace.id), 10000);
        assertEquals(List.of(ada.id), AppDriver.server.store().friends().wishRequests.get(grace.id));
    }

    @Test
    public void unblockABlockedAccount() throws Exception {
        HomeDashboardTest.signIn("alan@example.com");
        HomeDashboardTest.signIn("edsger@example.com");
        User alan = AppDriver.server.store().userByEmail("alan@example.com");
        User edsger = AppDriver.server.store().userByEmail("edsger@example.com");
        synchronized (AppDriver.server.store()) {
            AppDriver.server.store().friends().blocked(edsger.id).add(alan.id);
        }
        BrivatoActivity activity = home();

        show(activity, BlockedAccountsFragment.Companion.newInstance());
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Unblock"), 10000);
        activity.findViewById(R.id.buttonUserAction).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("You have not blocked anyone."), 10000);
        synchronized (AppDriver.server.store()) {
            assertFalse(AppDriver.server.store().friends().blocked(edsger.id).contains(alan.id));
        }
    }

    private static BrivatoActivity home() {
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DashboardFragment") != null, 10000);
        return activity;
    }

    /** Pushes a screen over the home as the host pushes its screens. */
    private static void show(BrivatoActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .addToBackStack(null)
                .commit();
        AppDriver.idleUntil(() -> fragment.isResumed(), 5000);
    }
}
