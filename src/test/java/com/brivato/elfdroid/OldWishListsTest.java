/*
 * Exercises the wish-list screens under Robolectric against the test server. Most tests seed lists
 * through the API with withLists: two public lists, "Birthday" holding a "Blue scarf" wish and
 * "Empty", then a "Private" list with no permissions. The host is opened by sign-in, by an
 * exchange, by an app-link extra or by a profile URI, and the test acts on its views. Then it
 * polls the server store through lists() or wishesOf under the store's lock. Activities started
 * for result, such as the web page and the add-wish form, are built by hand from the captured
 * intent; their result is checked or handed back with receiveResult. The older-form test instead
 * puts AddWishListFragment and EditWishListFragment into the FragmentNavigator found in
 * main_content.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brivato.elfdroid.feature.addwish.AddLinkOrTextWishActivity;
import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.models.http.v1.WishEditModel;
import com.brivato.elfdroid.models.http.v1.WishlistModel;
import com.brivato.elfdroid.models.http.v1.WishlistPermissionModel;
import com.brivato.elfdroid.models.http.v1.WishlistRequestCreate;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangeDetailsFragment;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangesLandingFragment;
import com.brivato.elfdroid.ui.WebViewActivity;
import com.brivato.elfdroid.ui.fragments.FragmentNavigator;
import com.brivato.elfdroid.ui.fragments.wishes.AddWishListFragment;
import com.brivato.elfdroid.ui.fragments.wishes.EditWishListFragment;
import com.brivato.server.Exchanges;
import com.brivato.server.ShopCatalog;
import com.brivato.server.User;
import com.brivato.server.WishStore;
import com.brivato.util.AppUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import api.ApiClient;

/**
 * The old wish lists against the server, from MainActivity: my lists (remove one), my list's
 * wishes, a browsed page added to my list or (from Me's "Add a wish") to the list I pick, one more of a wish, a wish renamed, a liked product added, another person's list opened by a wish notice, a wish of it marked bought. And the older
 * wish-list form, which nothing in the program opens yet (shown in the Me tab): a list made
 * visible to a group, then made private and renamed, then removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldWishListsTest {
    /**
     * The host a test opened; spinner, browseToATeapot and the menu and dialog steps read their
     * views from it, so each test sets it before using them.
     */
    private FragmentActivity activity;
    /**
     * Set only by the older-form test; openEditor shows its fragment here, so it is usable only
     * after that test has set it.
     */
    private FragmentNavigator tab;

    /**
     * Runs before each test in this order; seeding through AppDriver.apiAs and store reads need
     * the server this starts.
     */
    @Before
    public void setUp() throws Exception {
        OldHostSession.startApp();
        AppDriver.startServer();
        AppDriver.installBrowser();
    }

    /**
     * Pairs with startServer, so each test runs against a server its own setUp started.
     */
    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void theOlderFormCreatesEditsAndRemovesAWishList() throws Exception {
        User ada = AppDriver.signIn("ada@example.com");
        // The exchange's groupId is what the new list's permission must point at once it is made
        // visible to the group.
        Exchanges.Exchange family = AppDriver.server.store().exchanges().create(ada, "Family", "2026-12-20", "2026-12-24");
        activity = OldHostSession.openExchange("Family");
        OldHostSession.waitForScreen((MainActivity) activity, ExchangeDetailsFragment.class);
        // The fragment in main_content is the tab's navigator; the forms are pushed onto it, since
        // nothing in the app opens them.
        tab = (FragmentNavigator) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);

        tab.showFragment(new AddWishListFragment(), false);
        // A new form opens with type "Public" and an access spinner holding one entry.
        waitForSpinners("Public");
        ((EditText) activity.findViewById(R.id.create_wishlist_name)).setText("Birthday");
        // Type position 1 makes the list visible to a group; the store shows it as one permission
        // whose entityId is the exchange's group.
        spinner(R.id.create_wishlist_type).setSelection(1);
        activity.findViewById(R.id.create_wishlist_add).performClick();
        AppDriver.idleUntil(() -> lists(ada).size() == 1, 10000);
        assertEquals("Birthday", lists(ada).get(0).title);
        // The only group offered is the exchange's, so the single permission must carry its
        // groupId.
        assertEquals(family.groupId, lists(ada).get(0).permissions.get(0).entityId);

        openEditor(ada);
        // Reopened, the form reads the stored permission back as type "Group", with the access
        // spinner set to the exchange's name.
        waitForSpinners("Group");
        assertEquals("Family", spinner(R.id.create_wishlist_access).getSelectedItem().toString());
        ((EditText) activity.findViewById(R.id.create_wishlist_name)).setText("Birthday 2027");
        // Type position 2 makes the list private; after saving, the store holds no permissions,
        // and reopening shows "Private".
        spinner(R.id.create_wishlist_type).setSelection(2);
        // The editor saves from its menu, so the item is clicked through the activity's shadow.
        shadowOf(activity).clickMenuItem(R.id.menu_edit_wish_list_save);
        AppDriver.idleUntil(() -> "Birthday 2027".equals(lists(ada).get(0).title), 10000);
        assertEquals(0, lists(ada).get(0).permissions.size());

        openEditor(ada);
        waitForSpinners("Private");
        // In the editor the same create_wishlist_add button removes the list, after a confirming
        // dialog whose positive button is pressed.
        activity.findViewById(R.id.create_wishlist_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> lists(ada).isEmpty(), 10000);
    }

    @Test
    public void myWishListsLoseTheOneIRemove() throws Exception {
        User ada = openMyWishLists();
        // The edit action puts the grid in a mode where each list shows a remove icon.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        RecyclerView grid = activity.findViewById(R.id.rv_wish_lists);
        // Grid children follow creation order, so child 1 is "Empty", as the store's remaining
        // titles below confirm.
        AppDriver.idleUntil(() -> grid.getChildAt(1).findViewById(R.id.imageViewRemove).isShown(), 5000);
        grid.getChildAt(1).findViewById(R.id.imageViewRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The removal is awaited on screen before the store is read, so the delete has been
        // answered.
        AppDriver.idleUntil(() -> !AppDriver.visibleTexts(activity).contains("Empty"), 10000);
        // "Private" stays in the store though the waits above look only for the public titles on
        // screen.
        assertEquals(List.of("Birthday", "Private"), lists(ada).stream().map(l -> l.title).toList());
    }

    @Test
    public void myWishListShowsItsWishes() throws Exception {
        openMyWishLists();
        RecyclerView grid = activity.findViewById(R.id.rv_wish_lists);
        // Child 0 is "Birthday", the only list seeded with a wish.
        grid.getChildAt(0).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Blue scarf"), 10000);
    }

    @Test
    public void aWishOfMyListTakesOneMore() throws Exception {
        User ada = openMyWishLists();
        ((RecyclerView) activity.findViewById(R.id.rv_wish_lists)).getChildAt(0).performClick();
        AppDriver.idleUntil(() -> activity.findViewById(R.id.content_wrapper) != null, 10000);
        // The wish row's content_wrapper opens that wish's page, which has the quantity controls.
        activity.findViewById(R.id.content_wrapper).performClick();
        AppDriver.idleUntil(() -> activity.findViewById(R.id.increase) != null, 10000);
        activity.findViewById(R.id.increase).performClick();

        // The seeded quantity is 1, so one tap on increase must show "2" and store 2.
        AppDriver.idleUntil(() -> "2".equals(((TextView) activity.findViewById(R.id.quantity_text)).getText().toString()), 10000);
        synchronized (AppDriver.server.store()) {
            // wishesOf(...).get(0) is the one seeded wish of the first list.
            assertEquals(2, AppDriver.server.store().wishes().wishesOf(lists(ada).get(0).wishlistId).get(0).quantity);
        }
    }

    @Test
    public void aBrowsedPageBecomesAWishOfMyList() throws Exception {
        User ada = openMyWishLists();
        ((RecyclerView) activity.findViewById(R.id.rv_wish_lists)).getChildAt(0).performClick();
        AppDriver.idleUntil(() -> activity.findViewById(R.id.buttonAddToWishList) != null, 10000);
        activity.findViewById(R.id.buttonAddToWishList).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);

        FragmentActivity browser = browseToATeapot();
        // The browser finishes itself after its add button, with the wish going on the list
        // already open.
        AppDriver.idleUntil(browser::isFinishing, 10000);

        assertEquals(android.app.Activity.RESULT_OK, shadowOf(browser).getResultCode());
        // lastWishOf reads the newest wish of "Birthday", which must carry the page's URL.
        assertEquals("https://shop.example/teapot", lastWishOf(lists(ada).get(0)).url);
    }

    @Test
    public void aBrowsedPageFromAddAWishGoesOnTheListIPick() throws Exception {
        User ada = withLists(AppDriver.signIn("ada@example.com"));
        // "Add a wish" of the exchanges' page, back from an exchange opened from the home
        AppDriver.server.store().exchanges().create(ada, "Family", "2026-12-20", "2026-12-24");
        MainActivity main = OldHostSession.openExchange("Family");
        activity = main;
        OldHostSession.waitForScreen(main, ExchangeDetailsFragment.class);
        // Going back from the exchange's details leads to the exchanges landing, whose options
        // menu carries the add-wish item.
        main.onBackPressed();
        OldHostSession.waitForScreen(main, ExchangesLandingFragment.class);
        AppDriver.idleUntil(() -> shadowOf(activity).getOptionsMenu() != null
                && shadowOf(activity).getOptionsMenu().findItem(R.id.menu_activity_main_add_wish) != null, 10000);
        // The item is shown as an action view, so that view is clicked rather than the menu item.
        shadowOf(activity).getOptionsMenu().findItem(R.id.menu_activity_main_add_wish).getActionView().performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);

        FragmentActivity browser = browseToATeapot();
        // Reached without a list, the add button asks which list to use in a second dialog; its
        // ListView must exist before it is read.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null, 10000);
        android.widget.ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The choices follow the store's list order: "Birthday" at 0, "Empty" at 1.
        assertEquals("Empty", choices.getItemAtPosition(1).toString());
        choices.performItemClick(null, 1, 1);
        AppDriver.idleUntil(browser::isFinishing, 10000);

        assertEquals("Wish added", ShadowToast.getTextOfLatestToast());
        // lists(...).get(1) is "Empty", the list picked above.
        assertEquals("https://shop.example/teapot", lastWishOf(lists(ada).get(1)).url);
    }

    /** The web page the add-wish choice opened, at a shop's teapot, added with its button. */
    private FragmentActivity browseToATeapot() {
        // Takes the intent the add-wish choice started, so the page activity is built with the
        // same extras.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        FragmentActivity browser = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
        WebView web = browser.findViewById(R.id.web_view);
        // The shadow WebView does not run a page load, so the page's finish is reported to the
        // app's WebViewClient by hand with the same URL.
        web.loadUrl("https://shop.example/teapot");
        // Makes the shadow report a page history, as a real visit would have.
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://shop.example/teapot");
        // The floating button adds the page as a wish; the tests await the page activity's
        // finishing after this.
        browser.findViewById(R.id.web_fab).performClick();
        return browser;
    }

    /**
     * The newest wish is the last one wishesOf returns; null when the list is empty.
     */
    private static WishStore.Wish lastWishOf(WishStore.Wishlist list) {
        synchronized (AppDriver.server.store()) {
            List<WishStore.Wish> wishes = AppDriver.server.store().wishes().wishesOf(list.wishlistId);
            return wishes.isEmpty() ? null : wishes.get(wishes.size() - 1);
        }
    }

    @Test
    public void aWishOfMyListIsRenamed() throws Exception {
        User ada = openMyWishLists();
        ((RecyclerView) activity.findViewById(R.id.rv_wish_lists)).getChildAt(0).performClick();
        AppDriver.idleUntil(() -> activity.findViewById(R.id.imageViewActions) != null, 10000);
        // The actions icon opens the wish's menu, whose edit button leads to the wish form.
        activity.findViewById(R.id.imageViewActions).performClick();
        activity.findViewById(R.id.item_wish_list_btn_edit).performClick();
        // The form is awaited until it holds the current title and its button is enabled, so the
        // new title is typed over loaded data.
        AppDriver.idleUntil(() -> activity.findViewById(R.id.editTextTitle) != null && activity.findViewById(R.id.buttonAddOrSave).isEnabled()
                && "Blue scarf".equals(((EditText) activity.findViewById(R.id.editTextTitle)).getText().toString()), 10000);
        ((EditText) activity.findViewById(R.id.editTextTitle)).setText("Green scarf");
        activity.findViewById(R.id.buttonAddOrSave).performClick();

        // The store is read under its lock inside the condition, since each poll reads the wish
        // anew.
        AppDriver.idleUntil(() -> {
            synchronized (AppDriver.server.store()) {
                return "Green scarf".equals(AppDriver.server.store().wishes().wishesOf(lists(ada).get(0).wishlistId).get(0).title);
            }
        }, 10000);
    }

    @Test
    public void aLikedProductGoesOnMyFirstList() throws Exception {
        User ada = withLists(AppDriver.signIn("ada@example.com"));
        synchronized (AppDriver.server.store()) {
            ShopCatalog shop = AppDriver.server.store().shop();
            // A US catalogue item with no guide, marked liked for the user, so the likes screen
            // has one entry.
            shop.liked(ada.id).add(shop.addItem("US", "Blue mug", "amazon.com", "12.00").id);
        }
        activity = OldHostSession.startMainActivity("ada@example.com");
        AppDriver.idleUntil(() -> activity.findViewById(R.id.labelWithCounterLikes) != null, 10000);
        // The likes counter opens the liked gifts; its actions menu offers adding the gift to a
        // wish list.
        activity.findViewById(R.id.labelWithCounterLikes).performClick();
        AppDriver.idleUntil(() -> activity.findViewById(R.id.liked_gift_item_add_to_wishlist) != null, 10000);
        activity.findViewById(R.id.imageViewActions).performClick();
        activity.findViewById(R.id.liked_gift_item_add_to_wishlist).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The add form is an activity started for result, built here from the captured intent.
        FragmentActivity adding = Robolectric.buildActivity(AddLinkOrTextWishActivity.class, started.intent).setup().get();
        // The list spinner fills from the server; its first selection is "Birthday", where the
        // wish must land.
        AppDriver.idleUntil(() -> adding.findViewById(R.id.spinnerWishlists) != null
                && ((Spinner) adding.findViewById(R.id.spinnerWishlists)).getSelectedItem() != null, 10000);
        ((EditText) adding.findViewById(R.id.editTextQuantity)).setText("1");
        adding.findViewById(R.id.buttonAddOrSave).performClick();
        AppDriver.idleUntil(adding::isFinishing, 10000);
        // The form's result is handed back, and the "Wish added" toast awaited next is shown only
        // after it.
        shadowOf(activity).receiveResult(started.intent, shadowOf(adding).getResultCode(), shadowOf(adding).getResultIntent());

        AppDriver.idleUntil(() -> "Wish added".equals(ShadowToast.getTextOfLatestToast()), 10000);
        synchronized (AppDriver.server.store()) {
            // productId set shows the wish was tied to the liked catalogue item, not just its
            // title.
            assertTrue(AppDriver.server.store().wishes().wishesOf(lists(ada).get(0).wishlistId).stream()
                    .anyMatch(w -> "Blue mug".equals(w.title) && w.productId != null));
        }
    }

    @Test
    public void aWishNoticeOpensAnotherPersonsListOverTheListsIMaySee() throws Exception {
        // The other person's lists are seeded through the API as that person, before the test
        // signs in as the user who views them.
        User grace = withLists(AppDriver.person("grace@example.com"));
        AppDriver.signIn("ada@example.com");
        // The notice's link names the person by personId and the list by its number.
        String link = AppUrls.serverUrl() + "/" + grace.personId + "/wish-lists/" + lists(grace).get(0).number;
        // The notice reaches MainActivity as extras, "context" set to "wish" and the link under
        // "AppLink".
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(ApplicationProvider.getApplicationContext(),
                MainActivity.class).putExtra("context", "wish").putExtra("AppLink", link)).setup().get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Blue scarf"), 10000);

        activity.getOnBackPressedDispatcher().onBackPressed();
        // Going back from the list shows the other person's lists this user may see: "Birthday" is
        // shown, while "Private" and "Empty" are asserted absent.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Birthday"), 10000);
        assertFalse(AppDriver.visibleTexts(activity).contains("Private"));
        assertFalse(AppDriver.visibleTexts(activity).contains("Empty"));
    }

    @Test
    public void aProfileWishListLinkOpensThatPersonsList() throws Exception {
        User grace = withLists(AppDriver.person("grace@example.com"));
        AppDriver.signIn("ada@example.com");
        // The profile form of link uses the person's id and the list's wishlistId, with a closing
        // slash, and comes in as the intent's data.
        String link = AppUrls.serverUrl() + "/profile/" + grace.id + "/wish-lists/" + lists(grace).get(0).wishlistId + "/";
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(ApplicationProvider.getApplicationContext(),
                MainActivity.class).setData(android.net.Uri.parse(link))).setup().get();
        activity = main;
        OldHostSession.waitForScreen(main, com.brivato.elfdroid.ui.fragments.wishes.OtherWishListFragment.class);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).containsAll(List.of("Birthday", "Blue scarf")), 10000);
    }

    @Test
    public void aWishOfAnotherPersonsListIsMarkedBought() throws Exception {
        User grace = withLists(AppDriver.person("grace@example.com"));
        User ada = AppDriver.signIn("ada@example.com");
        MainActivity main = openFirstWishOf(grace);
        AppDriver.idleUntil(() -> main.findViewById(R.id.increase) != null && main.findViewById(R.id.increase).isShown(), 10000);
        main.findViewById(R.id.increase).performClick();

        // The wish whose page is open, the only one seeded on the other person's first list.
        String wishId = AppDriver.server.store().wishes().wishesOf(lists(grace).get(0).wishlistId).get(0).wishId;
        AppDriver.idleUntil(() -> {
            synchronized (AppDriver.server.store()) {
                // purchases maps a wish id to counts by user id; getOrDefault with an empty map
                // keeps the condition false until the purchase appears.
                return Integer.valueOf(1).equals(AppDriver.server.store().wishes().purchases.getOrDefault(wishId, java.util.Map.of()).get(ada.id));
            }
        }, 10000);
    }

    @Test
    public void aWishOfAnotherPersonsListGoesOnMyOnlyList() throws Exception {
        User grace = withLists(AppDriver.person("grace@example.com"));
        User ada = AppDriver.signIn("ada@example.com");
        WishlistRequestCreate create = new WishlistRequestCreate();
        // One public list of the user's own, so the add question can name it without asking which
        // list.
        create.permissions = List.of(new WishlistPermissionModel(WishlistPermissionModel.publicWishlist, "group"));
        create.title = "Mine";
        WishlistModel mine = AppDriver.apiAs(ada).createWishlist(create).execute().body();
        MainActivity main = openFirstWishOf(grace);
        AppDriver.idleUntil(() -> main.findViewById(R.id.btn_wish_gift) != null && main.findViewById(R.id.btn_wish_gift).isShown(), 10000);
        main.findViewById(R.id.btn_wish_gift).performClick();

        // Reads the message view of the newest dialog, or null while no dialog has opened.
        java.util.function.Supplier<TextView> question = () -> ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        AppDriver.idleUntil(() -> question.get() != null && question.get().getText().length() > 0, 10000);
        // With one list of their own, the question names both the wish and that list.
        assertEquals("Add Blue scarf to wish list Mine", question.get().getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> {
            synchronized (AppDriver.server.store()) {
                return AppDriver.server.store().wishes().wishesOf(mine.wishlistId).stream().anyMatch(w -> "Blue scarf".equals(w.title));
            }
        }, 10000);
    }

    @Test
    public void aWishPageStillShowsItsWishAfterTheScreenTurns() throws Exception {
        User grace = withLists(AppDriver.person("grace@example.com"));
        AppDriver.signIn("ada@example.com");
        ActivityController<MainActivity> controller = openFirstWishPageOf(grace);
        // Rebuilds the activity through its controller; get() then returns the new instance, whose
        // wish page must still show the wish.
        controller.recreate();
        MainActivity turned = controller.get();
        AppDriver.idleUntil(() -> turned.findViewById(R.id.item_title) != null && turned.findViewById(R.id.item_title).isShown()
                && "Blue scarf".contentEquals(((TextView) turned.findViewById(R.id.item_title)).getText()), 10000);
    }

    /** Opens that person's first list from a profile link, then its "Blue scarf" wish's page. */
    private static MainActivity openFirstWishOf(User owner) {
        // Drops the controller for tests that do not rebuild the activity.
        return openFirstWishPageOf(owner).get();
    }

    private static ActivityController<MainActivity> openFirstWishPageOf(User owner) {
        // The same profile link form as in the profile-link test, aimed at the owner's first list.
        String link = AppUrls.serverUrl() + "/profile/" + owner.id + "/wish-lists/" + lists(owner).get(0).wishlistId + "/";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(ApplicationProvider.getApplicationContext(),
                MainActivity.class).setData(android.net.Uri.parse(link))).setup();
        MainActivity main = controller.get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(main).contains("Blue scarf"), 10000);
        // The wish is opened by its shown text, after the list's load has put that text on screen.
        OldHostSession.clickText(main, "Blue scarf");
        OldHostSession.waitForScreen(main, com.brivato.elfdroid.ui.fragments.wishes.WishPagerFragment.class);
        return controller;
    }

    /** Signs in with two public lists, "Birthday" (with a wish) and "Empty", and a private one; opens Me, then Wish lists. */
    private User openMyWishLists() throws Exception {
        User ada = withLists(AppDriver.signIn("ada@example.com"));
        activity = OldHostSession.startMainActivity("ada@example.com");
        // The Me tab's wish-lists row is awaited by id, since it appears only after the host has
        // loaded.
        AppDriver.idleUntil(() -> activity.findViewById(R.id.lwc_wish_lists) != null, 10000);
        activity.findViewById(R.id.lwc_wish_lists).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).containsAll(List.of("Birthday", "Empty")), 10000);
        return ada;
    }

    private User withLists(User user) throws Exception {
        // Calls the API as this user, so the lists belong to them and not to whoever is signed in
        // to the app.
        api.ApiService api = AppDriver.apiAs(user);
        WishlistRequestCreate create = new WishlistRequestCreate();
        // One request object is reused: the two public lists share these permissions, and only the
        // title changes between them.
        create.permissions = List.of(new WishlistPermissionModel(WishlistPermissionModel.publicWishlist, "group"));
        create.title = "Birthday";
        WishlistModel birthday = api.createWishlist(create).execute().body();
        create.title = "Empty";
        // The response is not needed, as tests find "Empty" through the store.
        api.createWishlist(create).execute();
        WishEditModel wish = new WishEditModel();
        wish.title = "Blue scarf";
        wish.quantity = 1;
        // The wish is added to "Birthday" by its returned id, with quantity 1, which the quantity
        // test raises to 2.
        api.addWish(birthday.wishlistId, wish, null, null).execute();
        create.title = "Private";
        // Permissions are emptied only after the public lists exist, giving the third list none.
        // Creation order Birthday, Empty, Private is the order tests index.
        create.permissions = List.of();
        api.createWishlist(create).execute();
        // Returns the same user so a call can wrap signIn or person.
        return user;
    }

    private void openEditor(User user) throws Exception {
        // Uses the app's own API client, signed in as the user, and takes the first list from the
        // legacy reply.
        WishList list = ApiClient.getApi().getLegacyWishLists(user.personId).execute().body().WishLists.get(0);
        EditWishListFragment editor = new EditWishListFragment();
        Bundle args = new Bundle();
        // The editor reads its list from the "WISH_LIST" argument, set before it is shown.
        args.putParcelable("WISH_LIST", list);
        editor.setArguments(args);
        tab.showFragment(editor, false);
    }

    private void waitForSpinners(String type) {
        // Ready means the type spinner shows the expected type and the access spinner holds one
        // entry, the single exchange group in the older-form test.
        AppDriver.idleUntil(() -> spinner(R.id.create_wishlist_type) != null
                && spinner(R.id.create_wishlist_access).getCount() == 1
                && spinner(R.id.create_wishlist_type).getSelectedItem() != null
                && type.equals(spinner(R.id.create_wishlist_type).getSelectedItem().toString()), 10000);
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    private static List<WishStore.Wishlist> lists(User user) {
        synchronized (AppDriver.server.store()) {
            // Store order is creation order, which the tests' indexes get(0) and get(1) rely on.
            return AppDriver.server.store().wishes().listsOf(user.id);
        }
    }
}
