package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.brivato.BrivatoActivity;
import com.brivato.elfdroid.models.http.v1.MailingAddressModel;
import com.brivato.elfdroid.models.http.v1.WishEditModel;
import com.brivato.elfdroid.models.http.v1.WishModel;
import com.brivato.elfdroid.models.http.v1.WishlistModel;
import com.brivato.elfdroid.models.http.v1.WishlistPermissionModel;
import com.brivato.elfdroid.models.http.v1.WishlistRequestCreate;
import com.brivato.feature.userwish.UserWishFragment;
import com.brivato.feature.userwishlist.YouBoughtThisDialogFragment;
import com.brivato.server.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import api.ApiClient;

/** Area 12, jobs 39 and 12: a friend's wish, bought once, then a second; "you bought this" with a quantity. */
@RunWith(RobolectricTestRunner.class)
public class FriendWishTest {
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
        HomeDashboardTest.signIn("grace@example.com");
        User grace = AppDriver.server.store().userByEmail("grace@example.com");
        WishlistRequestCreate create = new WishlistRequestCreate();
        create.title = "Birthday";
        create.permissions = List.of(new WishlistPermissionModel(WishlistPermissionModel.publicWishlist, "public"));
        WishlistModel list = ApiClient.getApi().createWishlist(create).execute().body();
        WishEditModel wish = new WishEditModel();
        wish.title = "Blue scarf";
        wish.quantity = 3;
        ApiClient.getApi().addWish(list.wishlistId, wish, null, null).execute();
        wish.title = "Teapot";
        wish.quantity = 2;
        ApiClient.getApi().addWish(list.wishlistId, wish, null, null).execute();
        List<WishModel> wishes = ApiClient.getApi().getWishes(list.wishlistId, "", 0, 50).execute().body();
        MailingAddressModel address = new MailingAddressModel();
        address.address1 = "1 Elm Street";
        address.city = "Springfield";
        ApiClient.getApi().updateMailingAddress(grace.id, address).execute();

        HomeDashboardTest.signIn("ada@example.com");
        User ada = AppDriver.server.store().userByEmail("ada@example.com");
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Hi, ada!"), 10000);

        String scarf = wishes.stream().filter(w -> w.title.equals("Blue scarf")).findFirst().get().wishId;
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, UserWishFragment.Companion.newInstance(list.wishlistId, scarf)).addToBackStack(null).commit();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Blue scarf"), 10000);
        assertTrue(AppDriver.visibleTexts(activity).toString(), AppDriver.visibleTexts(activity).stream().anyMatch(t -> t.contains("1 Elm Street")));

        activity.findViewById(R.id.checkBoxYouBoughtThis).performClick();
        AppDriver.idleUntil(() -> purchased(scarf, ada) == 1, 10000);
        AppDriver.idleUntil(() -> activity.findViewById(R.id.layoutQuantity).getVisibility() == View.VISIBLE, 10000);
        activity.findViewById(R.id.textViewQuantityPlus).performClick();
        AppDriver.idleUntil(() -> purchased(scarf, ada) == 2, 10000);

        String teapot = wishes.stream().filter(w -> w.title.equals("Teapot")).findFirst().get().wishId;
        DialogFragment dialog = YouBoughtThisDialogFragment.Factory.newInstance(teapot, 2);
        dialog.show(activity.getSupportFragmentManager(), "YouBoughtThisDialogFragment");
        AppDriver.idleUntil(() -> dialog.getView() != null, 10000);
        for (int id : new int[] {R.id.textViewQuantityPlus, R.id.textViewQuantityPlus, R.id.buttonIBoughtThis}) {
            dialog.requireView().findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppDriver.idleUntil(() -> purchased(teapot, ada) == 2, 10000);
        AppDriver.idleUntil(() -> dialog.getDialog() == null, 10000);
        assertEquals(0, purchased(teapot, grace));
    }

    private static int purchased(String wishId, User user) {
        synchronized (AppDriver.server.store()) {
            Map<String, Integer> buyers = AppDriver.server.store().wishes().purchases.get(wishId);
            return buyers == null ? 0 : buyers.getOrDefault(user.id, 0);
        }
    }
}
