/*
 * Drives the old host screens under Robolectric against a test server that is started before and
 * stopped after every test, then checks the server's store directly. The first test creates two
 * public wish lists through the settings screen, seeds a second user under ada, and shares text
 * into the add-wish screen. The other two seed shop items or likes and wait for the screens to
 * show them. Every direct store access in this class holds the store object's monitor, and each
 * wait polls through AppDriver.idleUntil with a timeout.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brivato.elfdroid.feature.addwish.AddLinkOrTextWishActivity;
import com.brivato.elfdroid.feature.shop.ShopSearchResultsFragment;
import com.brivato.elfdroid.ui.fragments.likes.LikesFragment;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brivato.server.ShopCatalog;
import com.brivato.elfdroid.feature.wishlistsettings.WishListSettingsActivity;
import com.brivato.server.User;
import com.brivato.server.WishStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The old wish screens against the server: two new wish lists from the wish-list settings, shown in my lists, then a
 * wish shared to the app as text ("title link") added to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // ElfDroidApplication is not in the build yet
public class OldWishesTest {
    /**
     * Runs before every test, so the server is started and stopped per test rather than once per
     * class; the app session comes up first, then the server, then AppDriver.installBrowser.
     */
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
    public void aNewWishListThenASharedWishReachTheServer() throws Exception {
        User ada = AppDriver.signIn("ada@example.com");

        // Ada is signed in on the server first, then the main activity opens for the same email;
        // the waits poll until the lists tab and then the add button exist before they are
        // clicked.
        FragmentActivity main = OldHostSession.startMainActivity("ada@example.com");
        AppDriver.idleUntil(() -> main.findViewById(R.id.lwc_wish_lists) != null, 10000);
        main.findViewById(R.id.lwc_wish_lists).performClick();
        AppDriver.idleUntil(() -> main.findViewById(R.id.fab_add_wish_list) != null, 10000);
        for (String name : List.of("Birthday", "Holidays")) {
            main.findViewById(R.id.fab_add_wish_list).performClick();
            // Robolectric only records the start made by the add button, so each pass builds
            // WishListSettingsActivity from the recorded intent; one recorded start is consumed
            // per pass, which keeps Birthday and Holidays in separate activities.
            FragmentActivity activity = Robolectric.buildActivity(WishListSettingsActivity.class,
                    shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
            AppDriver.idleUntil(() -> activity.findViewById(R.id.editTextWishListName) != null, 5000);
            ((EditText) activity.findViewById(R.id.editTextWishListName)).setText(name);
            activity.findViewById(R.id.radioButtonPublic).performClick();
            activity.findViewById(R.id.buttonSave).performClick();
            // Saving shows a confirmation dialog; the test waits until its message is the
            // created-list string, presses its positive button, and only then expects the settings
            // screen to finish.
            AppDriver.idleUntil(() -> activity.getString(R.string.wish_list_created).equals(OldHostHelpTest.dialogMessage()), 10000);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.idleUntil(activity::isFinishing, 10000);
        }
        // Both names must be visible in the main activity, and the store must hold exactly these
        // two lists in this order, Birthday before Holidays.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(main).containsAll(List.of("Birthday", "Holidays")), 10000);
        assertEquals(List.of("Birthday", "Holidays"), lists(ada).stream().map(l -> l.title).toList());

        // A second user, milo, is written straight into the store under its lock, with ada set as
        // his profile's parent and one list of his own, before the share screen loads its lists.
        synchronized (AppDriver.server.store()) {
            User milo = AppDriver.server.store().createUser(null, "milo", "pw", "Milo", null);
            AppDriver.server.store().social().profile(milo.id).parentId = ada.id;
            AppDriver.server.store().wishes().addWishlist(milo.id, "Milo's list", null, null);
        }
        // A plain-text share aimed directly at the add screen, whose text is a title followed by a
        // link.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .setClass(ApplicationProvider.getApplicationContext(), AddLinkOrTextWishActivity.class)
                .putExtra(Intent.EXTRA_TEXT, "Blue mug https://www.example.com/mug");
        FragmentActivity adding = Robolectric.buildActivity(AddLinkOrTextWishActivity.class, share).setup().get();
        // The add screen counts as ready once its list spinner holds exactly five entries and the
        // add button is enabled; any other count keeps this wait polling until the 15000 timeout.
        AppDriver.idleUntil(() -> {
            Spinner lists = adding.findViewById(R.id.spinnerWishlists);
            return lists != null && lists.getCount() == 5 && adding.findViewById(R.id.buttonAddOrSave).isEnabled();
        }, 15000);
        // The title field holds only the text before the link, Blue mug; the quantity is then set
        // to 2 before adding.
        assertEquals("Blue mug", ((EditText) adding.findViewById(R.id.editTextTitle)).getText().toString());
        ((EditText) adding.findViewById(R.id.editTextQuantity)).setText("2");
        adding.findViewById(R.id.buttonAddOrSave).performClick();

        // wishes() reads only ada's first list, so this wait and the checks below pass only if the
        // new wish lands in that list with its title and quantity 2.
        AppDriver.idleUntil(() -> wishes(ada).size() == 1, 10000);
        WishStore.Wish wish = wishes(ada).get(0);
        assertEquals("Blue mug", wish.title);
        assertEquals(2, wish.quantity);
    }

    @Test
    public void aProductSearchShowsTheMatchingProductsAndTheirCount() throws Exception {
        User ada = AppDriver.signIn("ada@example.com");
        // Three US catalog items, two of which have mug in their names, so the search for mug is
        // expected to report 2 results and give the product adapter 2 items.
        synchronized (AppDriver.server.store()) {
            ShopCatalog shop = AppDriver.server.store().shop();
            shop.addItem("US", "Blue mug", "amazon.com", "12.00");
            shop.addItem("US", "Red mug", "zappos.com", "30.00");
            shop.addItem("US", "Wool scarf", "nordstrom.com", "45.00");
            OldShopTest.guides("US", "Women", "Men", "Kids");
        }
        // The old host's shop tab, with the search results as "what are you wishing for" opens them.
        FragmentActivity activity = OldHostSession.launchMainActivity(4, null);
        // The shop landing fragment must be showing before the content fragment is cast to
        // FragmentNavigator, which then pushes the results screen for mug with the flag set to
        // true.
        OldHostSession.waitForScreen((com.brivato.elfdroid.ui.MainActivity) activity, com.brivato.elfdroid.feature.shop.ShopLandingFragment.class);
        ((com.brivato.elfdroid.ui.fragments.FragmentNavigator) activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_content)).showFragment(ShopSearchResultsFragment.newInstance("mug"), true);

        AppDriver.idleUntil(() -> {
            TextView results = activity.findViewById(R.id.textViewResults);
            return results != null && "2 results".equals(results.getText().toString());
        }, 10000);
        RecyclerView products = activity.findViewById(R.id.recyclerViewProducts);
        assertEquals(2, products.getAdapter().getItemCount());
    }

    @Test
    public void likedProductsAreListed() throws Exception {
        User ada = AppDriver.signIn("ada@example.com");
        // Each addItem result's id goes into ada's liked set, leaving two liked products.
        synchronized (AppDriver.server.store()) {
            ShopCatalog shop = AppDriver.server.store().shop();
            shop.liked(ada.id).add(shop.addItem("US", "Blue mug", "amazon.com", "12.00").id);
            shop.liked(ada.id).add(shop.addItem("US", "Wool scarf", "nordstrom.com", "45.00").id);
        }
        // The old host's Me tab at its likes sub page.
        FragmentActivity activity = OldHostSession.launchMainActivity(-11111111, null);
        OldHostSession.waitForScreen((com.brivato.elfdroid.ui.MainActivity) activity, LikesFragment.class);

        // Both liked titles must be visible on the likes screen at the same time.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Blue mug")
                && AppDriver.visibleTexts(activity).contains("Wool scarf"), 10000);
    }

    /**
     * Returns the user's lists as the store holds them, read under the store lock.
     */
    private static List<WishStore.Wishlist> lists(User user) {
        synchronized (AppDriver.server.store()) {
            return AppDriver.server.store().wishes().listsOf(user.id);
        }
    }

    /**
     * Returns the wishes of the user's first list only, or an empty list when the user has none;
     * later lists are never read.
     */
    private static List<WishStore.Wish> wishes(User user) {
        synchronized (AppDriver.server.store()) {
            List<WishStore.Wishlist> lists = AppDriver.server.store().wishes().listsOf(user.id);
            return lists.isEmpty() ? List.of() : AppDriver.server.store().wishes().wishesOf(lists.get(0).wishlistId);
        }
    }
}
