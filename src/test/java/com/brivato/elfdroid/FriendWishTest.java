/*
 * Drives one signed-in user through buying a friend's wish, which has a quantity of two, in the
 * Robolectric app against a local server, then checks the wish's own page. The owner's wishlist,
 * wish and mailing address are set up through her API client. The buyer follows her, and the UI is
 * then tapped step by step, each step waiting with AppDriver.idleUntil for the screen or the
 * server's store to change. Outcomes are read back from the store by purchased, under the store's
 * lock, not from the screen alone.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivato.BrivatoActivity;
import com.brivato.elfdroid.models.http.v1.MailingAddressModel;
import com.brivato.elfdroid.models.http.v1.WishEditModel;
import com.brivato.elfdroid.models.http.v1.WishlistModel;
import com.brivato.elfdroid.models.http.v1.WishlistPermissionModel;
import com.brivato.elfdroid.models.http.v1.WishlistRequestCreate;
import com.brivato.feature.userwish.UserWishFragment;
import com.brivato.server.User;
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
import java.util.Map;

import api.ApiClient;

/** From the friends' activity, "you bought this" with a quantity; then the wish's page: un-marked, marked, one more. */
@RunWith(RobolectricTestRunner.class)
public class FriendWishTest {
    /**
     * Starts the server once for the class; the test later reads the server's store directly as
     * well as through the app.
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
    public void friendsWishIsBoughtWithAQuantity() throws Exception {
        User grace = AppDriver.person("grace@example.com");
        api.ApiService asGrace = AppDriver.apiAs(grace);
        WishlistRequestCreate create = new WishlistRequestCreate();
        create.title = "Birthday";
        create.permissions = List.of(new WishlistPermissionModel(WishlistPermissionModel.publicWishlist, "public"));
        WishlistModel list = asGrace.createWishlist(create).execute().body();
        WishEditModel wish = new WishEditModel();
        wish.title = "Teapot";
        wish.quantity = 2;
        asGrace.addWish(list.wishlistId, wish, null, null).execute();
        // The list holds only the teapot, so the first entry of the first page of wishes is the
        // teapot, and its id is kept for the store checks.
        String teapot = asGrace.getWishes(list.wishlistId, "", 0, 50).execute().body().get(0).wishId;
        MailingAddressModel address = new MailingAddressModel();
        address.address1 = "1 Elm Street";
        address.city = "Springfield";
        // Grace's address, which ada's view of the wish is later expected to show.
        asGrace.updateMailingAddress(grace.id, address).execute();

        AppDriver.signIn("ada@example.com");
        User ada = AppDriver.server.store().userByEmail("ada@example.com");
        // Ada follows grace through the signed-in client, after which grace's wish is expected as
        // a "wished for Teapot" row in ada's friends activity.
        ApiClient.getApi().followUser(ada.id, grace.id).execute();
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        // The greeting for ada is the sign that the home has loaded for her.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Hi, ada!"), 10000);

        // From the home: Friends, its activity, "I bought this" on the teapot, two of them
        ((BottomNavigationView) activity.findViewById(R.id.homeTabs)).setSelectedItemId(R.id.tabFriends);
        AppDriver.idleUntil(() -> activity.findViewById(R.id.tabs) != null, 10000);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        AppDriver.idleUntil(() -> row(activity, "wished for Teapot") != null, 10000);
        row(activity, "wished for Teapot").findViewById(R.id.buttonBoughtThis).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Two taps on plus, then confirm; idling the main looper after each tap lets the work it
        // posted run before the next tap.
        for (int id : new int[] {R.id.textViewQuantityPlus, R.id.textViewQuantityPlus, R.id.buttonIBoughtThis}) {
            dialog.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The purchase is checked in the store: ada's count must reach 2, while grace, the owner,
        // has none.
        AppDriver.idleUntil(() -> purchased(teapot, ada) == 2, 10000);
        AppDriver.idleUntil(() -> !dialog.isShowing(), 10000);
        assertEquals(0, purchased(teapot, grace));

        // The teapot's wish page, from its row's "you bought 2": the address; un-marked, marked, and one more
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Switching to the first tab and back comes before the wait for the row to read "You
        // bought 2".
        tabs.getTabAt(0).view.performClick();
        AppDriver.idleUntil(() -> true, 0);
        tabs.getTabAt(1).view.performClick();
        AppDriver.idleUntil(() -> row(activity, "You bought 2") != null, 10000);
        row(activity, "You bought 2").findViewById(R.id.textViewYouBought).performClick();
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserWishFragment
                && AppDriver.visibleTexts(activity).contains("Teapot"), 10000);
        // The visible texts are the failure message, so a failure shows the whole screen; contains
        // is used because the address line may sit inside a longer text.
        assertTrue(AppDriver.visibleTexts(activity).toString(), AppDriver.visibleTexts(activity).stream().anyMatch(t -> t.contains("1 Elm Street")));
        // The first tap un-marks the wish: ada's count for the teapot must drop from 2 to 0.
        activity.findViewById(R.id.checkBoxYouBoughtThis).performClick();
        // The tap itself un-checks the box; the answer, once handled, hides the quantity
        AppDriver.idleUntil(() -> purchased(teapot, ada) == 0
                && !((android.widget.CheckBox) activity.findViewById(R.id.checkBoxYouBoughtThis)).isChecked()
                && activity.findViewById(R.id.layoutQuantity).getVisibility() != View.VISIBLE, 10000);
        // Marking it again records a count of 1, and the quantity controls come back.
        activity.findViewById(R.id.checkBoxYouBoughtThis).performClick();
        AppDriver.idleUntil(() -> purchased(teapot, ada) == 1 && activity.findViewById(R.id.layoutQuantity).getVisibility() == View.VISIBLE, 10000);
        // One tap on plus raises the count from 1 to 2, the wish's full quantity.
        activity.findViewById(R.id.textViewQuantityPlus).performClick();
        AppDriver.idleUntil(() -> purchased(teapot, ada) == 2, 10000);
    }

    /** The list row showing a text, or null. */
    private static View row(BrivatoActivity activity, String text) {
        // Collects the views whose text contains the string (Android matches case-insensitively).
        // From each it climbs to the view whose parent is a RecyclerView, which is the list row. A
        // match outside any RecyclerView, or one not shown, is skipped. For example, a TextView
        // inside a LinearLayout that sits in the list returns that LinearLayout.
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
     * Reads purchases, which maps wish id to user id to count, while holding the store's lock; a
     * wish nobody bought, or a user with no entry, gives 0.
     */
    private static int purchased(String wishId, User user) {
        synchronized (AppDriver.server.store()) {
            Map<String, Integer> buyers = AppDriver.server.store().wishes().purchases.get(wishId);
            return buyers == null ? 0 : buyers.getOrDefault(user.id, 0);
        }
    }
}
