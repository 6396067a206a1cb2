/*
 * Robolectric tests cover the friend screens in the new host after a real sign-in. Each test
 * creates people through AppDriver and adds profile, starred, following or like data directly in
 * the server store, mostly while holding its monitor. It then opens the home and either navigates
 * the tabs or pushes a screen with show. It checks visible text, the store's following set, or the
 * selection left in an activity-scoped view model. The helpers row and texts look into the latest
 * showing dialog as well as the activity, so the same lookups work for dialogs such as the
 * birthdays list and the activity's likes.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.BrivatoActivity;
import com.brivato.feature.messages.MessagesSelectFriendFragment;
import com.brivato.feature.starredfriends.StarredFriendsFragment;
import com.brivato.feature.upcomingbirthdays.UpcomingBirthdaysDialogFragment;
import com.brivato.feature.userfriends.UserFriendsFragment;
import com.brivato.server.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.Set;

import i7.MessagesSelectFriendViewModel;
import w7.FilterViewModel;

/** Friends in the new host after a real sign-in, against the server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp")
public class NewFriendsTest {
    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void myProfileShowsMeAndMyAddress() throws Exception {
        AppDriver.signIn("uma@example.com");
        User uma = user("uma@example.com");
        synchronized (AppDriver.server.store()) {
            // mailingAddress is a map; only the city is set, and it is matched by contains because
            // it may be shown inside a longer address line.
            AppDriver.server.store().social().profile(uma.id).mailingAddress.put("city", "Lakeside");
        }
        BrivatoActivity activity = home();
        // From the home: Me, then my picture
        tab(activity, R.id.tabMe);
        AppDriver.idleUntil(() -> activity.findViewById(R.id.shapeableImageViewAvatar) != null, 10000);
        activity.findViewById(R.id.shapeableImageViewAvatar).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).stream().anyMatch(t -> t.contains("Lakeside"))
                && AppDriver.visibleTexts(activity).contains(uma.firstName), 10000);
    }

    @Test
    public void starredFriendIsPicked() throws Exception {
        AppDriver.person("vera@example.com");
        AppDriver.signIn("walt@example.com");
        User vera = user("vera@example.com");
        synchronized (AppDriver.server.store()) {
            // Vera is put in walt's starred set, so the starred-friends screen lists her.
            AppDriver.server.store().friends().starred(user("walt@example.com").id).add(vera.id);
        }
        BrivatoActivity activity = home();
        show(activity, StarredFriendsFragment.Companion.newInstance());
        clickRow(activity, vera.firstName);
        // Reads the activity-scoped FilterViewModel; tapping vera's row must leave her id as its
        // selected user.
        assertEquals(vera.id, new ViewModelProvider(activity).get(FilterViewModel.class).userSelection().getValue().getData().userId);
    }

    @Test
    public void upcomingBirthdaysListTheFollowedWithBirthdays() throws Exception {
        AppDriver.person("xena@example.com");
        AppDriver.signIn("yuri@example.com");
        User xena = user("xena@example.com");
        synchronized (AppDriver.server.store()) {
            // The birthday is stored as a month/day map; following xena is what puts her in yuri's
            // upcoming birthdays.
            AppDriver.server.store().social().profile(xena.id).birthday = Map.of("month", 3, "day", 14);
            AppDriver.server.store().social().following(user("yuri@example.com").id).add(xena.id);
        }
        BrivatoActivity activity = home();
        UpcomingBirthdaysDialogFragment.Companion.createInstance().show(activity.getSupportFragmentManager(), "UpcomingBirthdays");
        // Her entry is a text that starts with her first name followed by " · ".
        AppDriver.idleUntil(() -> texts(activity).stream().anyMatch(t -> t.startsWith(xena.firstName + " · ")), 10000);
    }

    @Test
    public void followSomeoneFromAFriendsList() throws Exception {
        AppDriver.person("zoe@example.com");
        AppDriver.person("abel@example.com");
        AppDriver.signIn("bea@example.com");
        User zoe = user("zoe@example.com"), abel = user("abel@example.com"), bea = user("bea@example.com");
        synchronized (AppDriver.server.store()) {
            // Zoe follows abel and bea follows zoe, so zoe shows on bea's Friends tab and abel on
            // zoe's friends list.
            AppDriver.server.store().social().following(zoe.id).add(abel.id);
            AppDriver.server.store().social().following(bea.id).add(zoe.id);
        }
        BrivatoActivity activity = home();
        // From the home: Friends, zoe, her profile's friends
        tab(activity, R.id.tabFriends);
        clickRow(activity, zoe.firstName);
        AppDriver.idleUntil(() -> activity.findViewById(R.id.materialButtonViewFriends) != null
                && activity.findViewById(R.id.materialButtonViewFriends).isShown(), 10000);
        activity.findViewById(R.id.materialButtonViewFriends).performClick();
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserFriendsFragment
                && AppDriver.visibleTexts(activity).contains(abel.firstName), 10000);
        // The action button on abel's row follows him; the store is polled until bea's following
        // set holds him.
        rowButton(activity, abel.firstName).performClick();
        AppDriver.idleUntil(() -> following(bea).contains(abel.id), 10000);
    }

    @Test
    public void friendIsChosenToMessage() throws Exception {
        AppDriver.person("cleo@example.com");
        AppDriver.signIn("dora@example.com");
        User cleo = user("cleo@example.com");
        synchronized (AppDriver.server.store()) {
            AppDriver.server.store().social().following(user("dora@example.com").id).add(cleo.id);
        }
        BrivatoActivity activity = home();
        show(activity, MessagesSelectFriendFragment.Companion.newInstance());
        clickRow(activity, cleo.firstName);
        assertEquals(cleo.id, new ViewModelProvider(activity).get(MessagesSelectFriendViewModel.class).requests().getValue().getData().getUser().userId);
    }

    @Test
    public void followSomeoneWhoLikesAnEvent() throws Exception {
        AppDriver.person("emil@example.com");
        AppDriver.person("hal@example.com");
        AppDriver.person("gil@example.com");
        User emil = user("emil@example.com"), gil = user("gil@example.com"), hal = user("hal@example.com");
        // Gil follows hal through the API as gil, which leaves the feed entry with gil as actor
        // that is looked up below.
        AppDriver.apiAs(gil).followUser(gil.id, hal.id).execute();
        AppDriver.signIn("finn@example.com");
        User finn = user("finn@example.com");
        // The signed-in finn follows gil, so gil's activity is in finn's feed.
        api.ApiClient.getApi().followUser(finn.id, gil.id).execute();
        synchronized (AppDriver.server.store()) {
            // findFirst().get() throws if the feed holds no event with gil as actor.
            String eventId = AppDriver.server.store().social().feed.stream().filter(e -> gil.id.equals(e.actorId)).findFirst().get().eventId;
            // Emil becomes the only liker of that event; Set.of is copied into a mutable,
            // insertion-ordered set.
            AppDriver.server.store().friends().eventLikes.put(eventId, new java.util.LinkedHashSet<>(Set.of(emil.id)));
        }
        BrivatoActivity activity = home();
        // From the home: Friends, its activity, the likes of gil's event
        tab(activity, R.id.tabFriends);
        AppDriver.idleUntil(() -> activity.findViewById(R.id.tabs) != null, 10000);
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        String followed = "started following " + hal.firstName;
        AppDriver.idleUntil(() -> row(activity, followed) != null, 10000);
        // The likes control in gil's "started following hal" row opens the list of who liked it.
        row(activity, followed).findViewById(R.id.textViewLikes).performClick();
        AppDriver.idleUntil(() -> texts(activity).contains(emil.firstName), 10000);
        rowButton(activity, emil.firstName).performClick();
        // Following from the likes list must add emil to finn's following set on the server.
        AppDriver.idleUntil(() -> following(finn).contains(emil.id), 10000);
    }

    private static BrivatoActivity home() {
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        // The fragment tagged "DashboardFragment" marks the home as loaded.
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DashboardFragment") != null, 10000);
        return activity;
    }

    private static void tab(BrivatoActivity activity, int tabId) {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) activity.findViewById(R.id.homeTabs)).setSelectedItemId(tabId);
    }

    /** Pushes a screen over the home as the host pushes its screens (starred friends, birthdays and choosing a friend to message have no place in the new host). */
    private static void show(BrivatoActivity activity, Fragment fragment) {
        // Replaces the content and adds a back-stack entry; commit is asynchronous, so it waits up
        // to five seconds for the fragment to resume.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .addToBackStack(null)
                .commit();
        AppDriver.idleUntil(fragment::isResumed, 5000);
    }

    /** Texts of the activity and of any dialog over it. */
    private static java.util.List<String> texts(BrivatoActivity activity) {
        // Copied into a new list so the dialog's texts can be appended.
        java.util.List<String> texts = new java.util.ArrayList<>(AppDriver.visibleTexts(activity));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, java.util.List<String> texts) {
        // Invisible subtrees and empty texts are skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    private static View row(BrivatoActivity activity, String name) {
        View root = activity.getWindow().getDecorView();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // While a dialog is showing, only the dialog is searched, not the activity behind it.
        if (dialog != null && dialog.isShowing()) root = dialog.getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches texts containing the name, ignoring case, such as "started
        // following hal".
        root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            View parent = view;
            while (parent.getParent() instanceof View && !(parent.getParent() instanceof RecyclerView)) parent = (View) parent.getParent();
            if (parent.getParent() instanceof RecyclerView) return parent;
        }
        // Returns null rather than throwing, so callers can poll until the row appears.
        return null;
    }

    private static void clickRow(BrivatoActivity activity, String name) {
        AppDriver.idleUntil(() -> row(activity, name) != null, 10000);
        row(activity, name).performClick();
        AppDriver.idleUntil(() -> true, 100);
    }

    private static Button rowButton(BrivatoActivity activity, String name) {
        AppDriver.idleUntil(() -> row(activity, name) != null, 10000);
        // The button is looked up inside the row, so it belongs to that person's entry.
        Button button = row(activity, name).findViewById(R.id.buttonUserAction);
        assertNotNull(button);
        return button;
    }

    private static User user(String email) {
        return AppDriver.server.store().userByEmail(email);
    }

    private static Set<String> following(User user) {
        synchronized (AppDriver.server.store()) {
            // A copy taken under the store's monitor, so callers poll a snapshot rather than the
            // live set.
            return new java.util.HashSet<>(AppDriver.server.store().social().following(user.id));
        }
    }
}
