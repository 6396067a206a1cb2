/*
 * Robolectric tests of another user's profile and of blocked accounts in the new host, after a
 * real sign-in, against one stub server per class. Users and relations are seeded through
 * AppDriver, the API or the store directly. home() then builds BrivatoActivity and waits for the
 * dashboard, and tab() switches the home's bottom navigation. One test follows a suggested user
 * from the Friends tab, requests a wish, visits that user's friends and comes back, then
 * unfollows. The other unblocks the only blocked account. After each UI step the test polls with
 * AppDriver.idleUntil until the screen shows the expected text or fragment, then checks the
 * server's social or friends store, taking the store's lock where the other tests do.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.BrivatoActivity;
import com.brivato.feature.profile.UserProfileFragment;
import com.brivato.feature.userfriends.UserFriendsFragment;
import com.brivato.server.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Profiles and settings: another user's profile and blocked accounts, in the new host after a real sign-in. */
@RunWith(RobolectricTestRunner.class)
public class NewProfileSettingsTest {
    /**
     * Static, so all tests in the class share the server and its store.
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
    public void followAndRequestAWishFromAProfile() throws Exception {
        AppDriver.person("grace@example.com");
        User grace = AppDriver.server.store().userByEmail("grace@example.com");
        User bob = AppDriver.person("bob@example.com");
        // apiAs calls as that seeded user, while ApiClient.getApi() below calls as the signed-in
        // user.
        AppDriver.apiAs(bob).followUser(bob.id, grace.id).execute();
        AppDriver.signIn("ada@example.com");
        User ada = AppDriver.server.store().userByEmail("ada@example.com");
        api.ApiClient.getApi().followUser(ada.id, bob.id).execute();
        // Built after all seeding, so the first load sees the follows.
        BrivatoActivity activity = home();

        // From the home: Friends, where grace is suggested (bob follows her), then her profile
        tab(activity, R.id.tabFriends);
        AppDriver.idleUntil(() -> row(activity, grace.firstName) != null, 10000);
        row(activity, grace.firstName).performClick();
        // Waits for both the profile fragment and its Follow button text.
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserProfileFragment
                && AppDriver.visibleTexts(activity).contains("Follow"), 10000);
        activity.findViewById(R.id.materialButtonFollow).performClick();
        // The button text change shows the follow came back; the store is then checked under its
        // lock.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Following"), 10000);
        synchronized (AppDriver.server.store()) {
            assertTrue(AppDriver.server.store().social().following(ada.id).contains(grace.id));
        }

        activity.findViewById(R.id.buttonRequestToWish).performClick();
        // The request asks for confirmation in a dialog.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Requests are keyed by the recipient's id; the value lists the requesters, here just the
        // signed-in user.
        AppDriver.idleUntil(() -> AppDriver.server.store().friends().wishRequests.containsKey(grace.id), 10000);
        assertEquals(List.of(ada.id), AppDriver.server.store().friends().wishRequests.get(grace.id));

        // Her friends and back: her profile again, where Unfollow turns the button to Follow
        activity.findViewById(R.id.materialButtonViewFriends).performClick();
        // The friends list replaces the profile in the content container.
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserFriendsFragment, 10000);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back restores the profile with its name and the Following state.
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserProfileFragment
                && AppDriver.visibleTexts(activity).containsAll(List.of(grace.firstName, "Following")), 10000);
        // Tapping Following unfollows, and the button returns to Follow.
        activity.findViewById(R.id.materialButtonFollowing).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Follow"), 10000);
        synchronized (AppDriver.server.store()) {
            assertFalse(AppDriver.server.store().social().following(ada.id).contains(grace.id));
        }
    }

    @Test
    public void unblockABlockedAccount() throws Exception {
        // The second user signs in; the first is only seeded.
        AppDriver.person("alan@example.com");
        AppDriver.signIn("edsger@example.com");
        User alan = AppDriver.server.store().userByEmail("alan@example.com");
        User edsger = AppDriver.server.store().userByEmail("edsger@example.com");
        synchronized (AppDriver.server.store()) {
            // The block is written straight into the store, under its lock.
            AppDriver.server.store().friends().blocked(edsger.id).add(alan.id);
        }
        BrivatoActivity activity = home();

        // From the home: Me, my picture, "edit profile", "blocked accounts"
        tab(activity, R.id.tabMe);
        // Each tap opens the next screen, so each id is waited for until shown.
        for (int id : new int[] {R.id.shapeableImageViewAvatar, R.id.textViewEditProfile, R.id.textViewBlockedAccounts}) {
            AppDriver.idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), 10000);
            activity.findViewById(id).performClick();
        }
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Unblock"), 10000);
        // With one blocked account, the screen has one action button.
        activity.findViewById(R.id.buttonUserAction).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The empty-list message shows once the last block is removed.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("You have not blocked anyone."), 10000);
        synchronized (AppDriver.server.store()) {
            assertFalse(AppDriver.server.store().friends().blocked(edsger.id).contains(alan.id));
        }
    }

    /**
     * Waits for the dashboard fragment by tag before returning.
     */
    private static BrivatoActivity home() {
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DashboardFragment") != null, 10000);
        return activity;
    }

    private static void tab(BrivatoActivity activity, int tabId) {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) activity.findViewById(R.id.homeTabs)).setSelectedItemId(tabId);
    }

    /** The list row showing a text, or null. */
    private static View row(BrivatoActivity activity, String text) {
        // Returns the item root inside a RecyclerView whose matching view is shown, or null.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            View parent = view;
            while (parent.getParent() instanceof View && !(parent.getParent() instanceof RecyclerView)) parent = (View) parent.getParent();
            if (parent.getParent() instanceof RecyclerView && view.isShown()) return parent;
        }
        return null;
    }
}
