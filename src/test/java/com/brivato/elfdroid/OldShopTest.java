/*
 * Drives the shop tab of MainActivity against the test server with a catalogue seeded for two
 * markets. setUp signs in, seeds US and GB guides under the store's lock with guides(), and
 * launches MainActivity at index 4. It waits for the third category tab to read "Women" and the
 * home's women section to show, so every test starts from that landing. Tests then tap tabs, the
 * country picker, a guide's star or the guide menu, and check visible texts, tab titles, toasts or
 * the store's followed set. The guide menu is its own activity started for result;
 * pickFromGuideMenu builds it, taps a row and feeds the result back by hand.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.elfdroid.feature.shop.ShopGiftGuidesActivity;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.server.ShopCatalog;
import com.brivato.server.User;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The old shop tab of MainActivity against the server: category tabs, the country, the home, a guide's star, the guide menu's following and new arrivals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldShopTest {
    /**
     * Launched in setUp at the shop's landing; every test and helper reads its views.
     */
    private MainActivity activity;
    private User ada;
    /**
     * The first US guide from seeding, whose giftGuideId the follow tests add to and look up in
     * the followed set.
     */
    private ShopCatalog.Guide women;

    @Before
    public void setUp() throws Exception {
        OldHostSession.startApp();
        AppDriver.startServer();
        AppDriver.installBrowser();
        // Signed in before seeding so later follow and like sets can be keyed on this user's id.
        ada = AppDriver.signIn("ada@example.com");
        // Both markets are seeded in one block because guides() must run under the store's lock.
        synchronized (AppDriver.server.store()) {
            // Tab position 2 shows a market's first guide title: "Women" for US and "Mum" for GB,
            // as the waits here and in the country test check.
            women = guides("US", "Women", "Men", "Kids");
            guides("GB", "Mum", "Dad", "Children");
        }
        // Index 4 is the one this class launches for the shop.
        activity = OldHostSession.launchMainActivity(4, null);
        // Waits for the tab title and the home's women section together, so tests may use either
        // without their own wait.
        AppDriver.idleUntil(() -> "Women".equals(tabTitle(2)) && activity.findViewById(R.id.constraintLayoutWomen) != null
                && activity.findViewById(R.id.constraintLayoutWomen).isShown(), 10000);
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void aTabSwapsInItsGuideAndACountryItsGuides() {
        tabs().getTabAt(2).select();
        // "Women scarf" is the item guides() adds to the Women guide, title plus " scarf".
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Women scarf"), 10000);

        activity.findViewById(R.id.imageViewCountry).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        // The country picker is an AlertDialog whose ListView holds the countries.
        ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 2, with the view built for it from the adapter, is the row that switches the
        // market to GB, whose first guide "Mum" then titles tab 2.
        countries.performItemClick(countries.getAdapter().getView(2, null, countries), 2, 2);
        AppDriver.idleUntil(() -> "Mum".equals(tabTitle(2)), 10000);
    }

    @Test
    public void theHomesWomenSectionOpensItsGuide() {
        // The home section opens the same guide as tab 2, so the same item text marks its arrival.
        activity.findViewById(R.id.constraintLayoutWomen).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Women scarf"), 10000);
    }

    @Test
    public void theStarUnfollowsAFollowedGuide() {
        synchronized (AppDriver.server.store()) {
            // The follow is stored before the tab opens, so the star is drawn from the server's
            // answer.
            AppDriver.server.store().shop().followed(ada.id).add(women.giftGuideId);
        }
        tabs().getTabAt(2).select();
        // The shadow's resource id shows which drawable was set; ic_star_selected means the app
        // read the follow.
        AppDriver.idleUntil(() -> activity.findViewById(R.id.imageViewStar) != null && shadowOf(((ImageView)
                activity.findViewById(R.id.imageViewStar)).getDrawable()).getCreatedFromResId() == R.drawable.ic_star_selected, 10000);
        activity.findViewById(R.id.imageViewStar).performClick();

        // The toast is awaited before the store is checked, so the unfollow request has been
        // answered.
        AppDriver.idleUntil(() -> "You no longer follow this gift guide".equals(ShadowToast.getTextOfLatestToast()), 10000);
        synchronized (AppDriver.server.store()) {
            assertFalse(AppDriver.server.store().shop().followed(ada.id).contains(women.giftGuideId));
        }
    }

    @Test
    public void theGuideMenusFollowingRowListsTheGuidesIFollow() {
        synchronized (AppDriver.server.store()) {
            ShopCatalog shop = AppDriver.server.store().shop();
            // Adds a "Cosy socks" guide with the Women guide's id as second argument and follows
            // it, so the following row has a guide to list.
            shop.followed(ada.id).add(shop.addGuide("US", women.giftGuideId, "Cosy socks", "https://example.com/socks.jpg").giftGuideId);
        }
        // Row 0 of the guide menu is the following row.
        pickFromGuideMenu(0);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Cosy socks"), 10000);
    }

    @Test
    public void theGuideMenusNewArrivalsRowListsTheNewestGifts() {
        pickFromGuideMenu(1);
        // Kids scarf and Men scarf are the third and second items seeded; their presence on the
        // page shows the new-arrivals listing.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).containsAll(List.of("Kids scarf", "Men scarf")), 10000);
    }

    /** Opens the guide menu, taps its row and hands the menu's answer back to the shop. */
    private void pickFromGuideMenu(int row) {
        activity.findViewById(R.id.imageViewGuideMenu).performClick();
        // Captures the intent the tap started, so the menu can be built from it and its result
        // returned to the same request.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric does not start the menu on its own, so it is built and set up from the
        // captured intent.
        ShopGiftGuidesActivity menu = Robolectric.buildActivity(ShopGiftGuidesActivity.class, started.intent).setup().get();
        RecyclerView rows = menu.findViewById(R.id.recyclerViewGiftGuides);
        // The wait asks for more children than the row index, so getChildAt(row) below is not
        // null.
        AppDriver.idleUntil(() -> rows.getChildCount() > row, 10000);
        rows.getChildAt(row).performClick();
        // Passing the started intent back lets the shop match the result to its request; code and
        // data come from the menu's shadow.
        shadowOf(activity).receiveResult(started.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
    }

    /** Three featured and popular top guides of a market (the landing and its home need them), each with four pictures and a gift; returns the first. Under the store's lock. */
    static ShopCatalog.Guide guides(String market, String... titles) {
        ShopCatalog shop = AppDriver.server.store().shop();
        ShopCatalog.Guide first = null;
        for (String title : titles) {
            // Each guide is added with a null second argument and its first picture URL numbered 1
            // after the title.
            ShopCatalog.Guide guide = shop.addGuide(market, null, title, "https://example.com/" + title + "1.jpg");
            // Adds pictures 2 to 4, so every guide ends with four URLs.
            for (int i = 2; i <= 4; i++) guide.imageUrls.add("https://example.com/" + title + i + ".jpg");
            guide.featured = true;
            guide.popular = true;
            // One item per guide, titled with " scarf" after the guide's title and tied to the
            // guide's id.
            shop.addItem(market, title + " scarf", "amazon.com", "12.00", guide.giftGuideId);
            // Keeps only the first guide added; later ones are left in the catalogue.
            first = first == null ? guide : first;
        }
        return first;
    }

    private TabLayout tabs() {
        return activity.findViewById(R.id.tabLayoutGuideCategories);
    }

    private String tabTitle(int position) {
        // Gives null while the tab layout is missing; the text goes through String.valueOf and is
        // trimmed before it is compared.
        return tabs() == null ? null : String.valueOf(tabs().getTabAt(position).getText()).trim();
    }
}
