/*
 * Exercises the friends screen of the signed-in app under Robolectric, at a 360 by 780 dp screen,
 * against one local server kept up for the whole class. Each test signs up its own users and wires
 * their follows through the API, so the server's feed records them. It then opens the app through
 * open and taps rows located by row. Results are checked on screen and in the server's store,
 * which is read only under the store's lock.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivato.BrivatoActivity;
import com.brivato.feature.friends.FriendsFragment;
import com.brivato.feature.userwish.UserWishFragment;
import com.brivato.server.SocialStore;
import com.brivato.server.User;
import com.brivato.server.WishStore;
import com.brivato.elfdroid.models.http.v1.WishEditModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The friends screen in the new host after a real sign-in, against the server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp")
public class FriendsScreenTest {
    /**
     * One server serves every test and its state carries over between them; each test therefore
     * uses its own email addresses.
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
    public void friendsTabListsWhomIFollowAndActivityTabTheirDoings() throws Exception {
        // Hal follows ivy and gus follows hal, so gus's friends list holds hal alone, and hal's
        // follow of ivy is expected as an event in gus's activity.
        User gus = signUp("gus@example.com"), hal = signUp("hal@example.com"), ivy = signUp("ivy@example.com");
        follow(hal, ivy);
        follow(gus, hal);
        BrivatoActivity activity = open("gus@example.com");
        AppDriver.idleUntil(() -> row(activity, hal.firstName) != null
                && AppDriver.visibleTexts(activity).contains("Following (1)"), 10000);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The second tab is the activity feed; the test expects the row's text to start with the
        // actor's first name.
        tabs.getTabAt(1).view.performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).stream()
                .anyMatch(t -> t.startsWith(hal.firstName) && t.contains("started following " + ivy.firstName)), 10000);
    }

    @Test
    public void aFriendsProfileOpensAConversationOverTheHome() throws Exception {
        User amy = signUp("amy@example.com"), ben = signUp("ben@example.com");
        follow(amy, ben);
        BrivatoActivity activity = open(amy.email);
        AppDriver.idleUntil(() -> row(activity, ben.firstName) != null, 10000);
        // Tapping the row opens ben's profile; its message button, once shown, must lead to
        // MessagesFragment among the child fragments of DashboardFragment.
        row(activity, ben.firstName).performClick();
        AppDriver.idleUntil(() -> activity.findViewById(R.id.materialButtonSendMessage) != null
                && activity.findViewById(R.id.materialButtonSendMessage).isShown(), 10000);
        activity.findViewById(R.id.materialButtonSendMessage).performClick();
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DashboardFragment") != null
                && activity.getSupportFragmentManager().findFragmentByTag("DashboardFragment").getChildFragmentManager()
                .findFragmentByTag("MessagesFragment") != null, 10000);
    }

    @Test
    public void followASuggestionAndUnfollowAFriend() throws Exception {
        User jon = signUp("jon@example.com"), kit = signUp("kit@example.com"), lou = signUp("lou@example.com");
        // Kit follows lou but jon does not, so lou reaches jon's screen only through kit, while
        // kit is someone jon follows.
        follow(kit, lou);
        follow(jon, kit);
        BrivatoActivity activity = open("jon@example.com");
        AppDriver.idleUntil(() -> row(activity, lou.firstName) != null, 10000);
        // The wait needs both the server's record of jon following lou and the row's button
        // reading "Following".
        row(activity, lou.firstName).findViewById(R.id.buttonUserAction).performClick();
        AppDriver.idleUntil(() -> following(jon).contains(lou.id) && row(activity, lou.firstName) != null
                && ((android.widget.Button) row(activity, lou.firstName).findViewById(R.id.buttonUserAction)).getText().toString().equals("Following"), 10000);
        // The same button on kit's row unfollows kit; the row must then leave the list.
        row(activity, kit.firstName).findViewById(R.id.buttonUserAction).performClick();
        AppDriver.idleUntil(() -> !following(jon).contains(kit.id) && row(activity, kit.firstName) == null, 10000);
    }

    @Test
    public void starAFriendAndAskThemForAWish() throws Exception {
        User rob = signUp("rob@example.com"), sue = signUp("sue@example.com");
        follow(rob, sue);
        BrivatoActivity activity = open(rob.email);
        AppDriver.idleUntil(() -> row(activity, sue.firstName) != null, 10000);
        // The secondary button stars sue: its label must turn to "Starred", and rob's starred set
        // in the store must gain sue.
        row(activity, sue.firstName).findViewById(R.id.buttonUserSecondary).performClick();
        AppDriver.idleUntil(() -> row(activity, sue.firstName) != null && ((android.widget.Button) row(activity, sue.firstName)
                .findViewById(R.id.buttonUserSecondary)).getText().toString().equals("Starred"), 10000);
        synchronized (AppDriver.server.store()) {
            assertTrue(AppDriver.server.store().friends().starred(rob.id).contains(sue.id));
        }
        // Poke opens a dialog; android.R.id.button1 is the dialog's positive button, and
        // confirming must put rob in sue's wish requests.
        row(activity, sue.firstName).findViewById(R.id.buttonPoke).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppDriver.idleUntil(() -> {
            synchronized (AppDriver.server.store()) {
                return AppDriver.server.store().friends().wishRequests.getOrDefault(sue.id, List.of()).contains(rob.id);
            }
        }, 10000);
    }

    @Test
    public void hideSomeonesEventFromMyActivity() throws Exception {
        User max = signUp("max@example.com"), ned = signUp("ned@example.com"), ora = signUp("ora@example.com");
        follow(ned, ora);
        follow(max, ned);
        BrivatoActivity activity = open("max@example.com");
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        String text = "started following " + ora.firstName;
        AppDriver.idleUntil(() -> row(activity, text) != null, 10000);
        // The dialog's primary button confirms the hide. The row must leave max's activity, yet
        // the event stays in the feed with max in its hiddenBy set.
        row(activity, text).findViewById(R.id.buttonRemoveEvent).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton).performClick();
        AppDriver.idleUntil(() -> row(activity, text) == null, 10000);
        synchronized (AppDriver.server.store()) {
            SocialStore.FeedEvent event = AppDriver.server.store().social().feed.stream()
                    .filter(e -> ned.id.equals(e.actorId)).findFirst().get();
            assertTrue(event.hiddenBy.contains(max.id));
        }
    }

    @Test
    public void iBoughtAFriendsWishFromTheFeed() throws Exception {
        User pam = signUp("pam@example.com"), quin = signUp("quin@example.com");
        follow(quin, pam);
        String listId;
        // The public wishlist is added directly in the store, under its lock, while the wish goes
        // through pam's API client.
        synchronized (AppDriver.server.store()) {
            WishStore.Permission everyone = new WishStore.Permission();
            everyone.entityId = WishStore.PUBLIC;
            listId = AppDriver.server.store().wishes().addWishlist(pam.id, "Birthday", null, new ArrayList<>(List.of(everyone))).wishlistId;
        }
        WishEditModel wish = new WishEditModel();
        wish.title = "Train set";
        wish.quantity = 1;
        AppDriver.apiAs(pam).addWish(listId, wish, null, null).execute();
        BrivatoActivity activity = open(quin.email);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).view.performClick();
        AppDriver.idleUntil(() -> row(activity, "wished for Train set") != null, 10000);
        row(activity, "wished for Train set").findViewById(R.id.buttonBoughtThis).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonIBoughtThis).performClick();
        // Confirming with no taps on plus records a count of 1; bought sums quin's counts over
        // every wish.
        AppDriver.idleUntil(() -> bought(quin) == 1, 10000);
        // Switching to the first tab and back comes before the wait for "You bought 1".
        tabs.getTabAt(0).view.performClick();
        AppDriver.idleUntil(() -> true, 0);
        tabs.getTabAt(1).view.performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("You bought 1"), 10000);

        // The wish opens from the feed once: the Friends tab shown again stays on the friends
        row(activity, "wished for Train set").findViewById(R.id.textViewYouBought).performClick();
        // The row's "You bought" text opens UserWishFragment in the content area.
        AppDriver.idleUntil(() -> content(activity) instanceof UserWishFragment && AppDriver.visibleTexts(activity).contains("Train set"), 10000);
        BottomNavigationView home = activity.findViewById(R.id.homeTabs);
        // Going home and then back to Friends must show FriendsFragment again, not reopen the wish
        // page.
        home.setSelectedItemId(R.id.tabHome);
        home.setSelectedItemId(R.id.tabFriends);
        AppDriver.idleUntil(() -> content(activity) instanceof FriendsFragment && content(activity).isResumed(), 5000);
        // A further idle comes before the final check, so the content is checked again after more
        // time has passed.
        AppDriver.idleUntil(() -> true, 500);
        assertTrue(content(activity) instanceof FriendsFragment);
    }

    /**
     * Whatever fragment currently sits in the activity's content container, or null if there is
     * none.
     */
    private static androidx.fragment.app.Fragment content(BrivatoActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Adds the buyer's count from each wish's map of buyers; wishes the buyer never bought count
     * 0.
     */
    private static int bought(User buyer) {
        synchronized (AppDriver.server.store()) {
            WishStore wishes = AppDriver.server.store().wishes();
            return wishes.purchases.values().stream().mapToInt(m -> m.getOrDefault(buyer.id, 0)).sum();
        }
    }

    private static User signUp(String email) {
        return AppDriver.person(email);
    }

    /** Follows through the server, as the follow button would, so the feed learns of it. */
    private static void follow(User who, User whom) throws Exception {
        AppDriver.apiAs(who).followUser(who.id, whom.id).execute();
    }

    /** The signed-in home with the friends screen pushed over it, as the host pushes its screens. */
    private static BrivatoActivity open(String email) throws Exception {
        // Tabs are switched only after DashboardFragment exists, and the friends fragment must be
        // resumed in the content area before the caller taps anything.
        AppDriver.signIn(email);
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DashboardFragment") != null, 10000);
        ((com.google.android.material.bottomnavigation.BottomNavigationView) activity.findViewById(R.id.homeTabs)).setSelectedItemId(R.id.tabFriends);
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FriendsFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.content).isResumed(), 5000);
        return activity;
    }

    /** The list row showing a text, or null. */
    private static View row(BrivatoActivity activity, String text) {
        // A view counts only if one of its ancestors is a direct child of a RecyclerView and the
        // matching view is shown. The first such row is returned, so two rows with the same text
        // yield the earlier match.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            View parent = view;
            while (parent.getParent() instanceof View && !(parent.getParent() instanceof RecyclerView)) parent = (View) parent.getParent();
            if (parent.getParent() instanceof RecyclerView && view.isShown()) return parent;
        }
        return null;
    }

    /**
     * Copies the followed ids while holding the lock, so the caller tests membership on the copy
     * rather than on the store's live set.
     */
    private static java.util.Set<String> following(User user) {
        synchronized (AppDriver.server.store()) {
            return new java.util.HashSet<>(AppDriver.server.store().social().following(user.id));
        }
    }
}
