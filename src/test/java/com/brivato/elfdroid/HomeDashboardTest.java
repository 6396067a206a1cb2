/*
 * Drives the dashboard of the real host activity against the stub server. Each test seeds users
 * and shop data directly in the store, builds the activity, and waits for the greeting. It then
 * clicks dashboard views and polls the store until the server has recorded the effect. The server
 * is started once for the class and stopped after it.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import com.brivato.BrivatoActivity;
import com.brivato.elfdroid.R;
import com.brivato.server.Home;
import com.brivato.server.User;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import v5.UserSession;

/** Home: after a real sign-in the host shows the dashboard; newsletter, search, guides, buying, invitations and switching to a child account reach the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {
    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void homeJoinsNewsletterSearchesAndInvites() throws Exception {
        // Grace is created but never signed in, so she appears on ada's dashboard and can be
        // suggested in search and invited.
        AppDriver.person("grace@example.com");
        AppDriver.signIn("ada@example.com");
        com.brivato.server.ShopCatalog shop = AppDriver.server.store().shop();
        // The guide is marked featured and popular, and the item is attached by the guide's id.
        // All of this is set on server objects before the activity loads the dashboard.
        com.brivato.server.ShopCatalog.Guide guide = shop.addGuide("US", null, "For bakers", "https://shop.example/bakers.jpg");
        guide.featured = true;
        guide.popular = true;
        shop.addItem("US", "Stand mixer", "shop.example", "199", guide.giftGuideId);
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Hi, ada!"), 10000);
        assertTrue(AppDriver.visibleTexts(activity).contains("grace"));
        User ada = AppDriver.server.store().userByEmail("ada@example.com");
        User grace = AppDriver.server.store().userByEmail("grace@example.com");

        activity.findViewById(R.id.buttonNewsletter).performClick();
        // The newsletter prompt disappears once the join succeeds; only then is the stored flag
        // checked.
        AppDriver.idleUntil(() -> !AppDriver.visibleTexts(activity).contains("Join the newsletter"), 10000);
        assertTrue(AppDriver.server.store().home().of(ada).newsletter);

        android.widget.AutoCompleteTextView search = activity.findViewById(R.id.searchInput);
        // Typing "gra" fills the field's adapter asynchronously, so the count is polled before the
        // first suggestion, grace, is read.
        search.setText("gra");
        ListAdapter suggestions = search.getAdapter();
        AppDriver.idleUntil(() -> suggestions.getCount() > 0, 10000);
        assertEquals("grace", suggestions.getItem(0));

        // Following guides makes the server list ada as a follower and brings the guide's item
        // into the gifts list.
        activity.findViewById(R.id.buttonFollowGuides).performClick();
        AppDriver.idleUntil(() -> shop.followed(ada.id).contains(guide.giftGuideId), 10000);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Stand mixer"), 10000);
        android.view.ViewGroup gifts = activity.findViewById(R.id.giftsList);
        // The row action both records a click on the server and starts an activity. That
        // activity's data URL is built from the item's oldId.
        gifts.getChildAt(0).findViewById(R.id.buttonRowAction).performClick();
        AppDriver.idleUntil(() -> !AppDriver.server.store().clicks().isEmpty(), 10000);
        assertEquals("https://shop.example/p/" + shop.items.get(0).oldId,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getDataString());

        // Tim becomes ada's child account when his social profile's parentId is set to ada's id;
        // the child list then shows exactly one row.
        User tim = AppDriver.server.store().createUser(null, "tim", "tim-secret", "Tim", null);
        AppDriver.server.store().social().profile(tim.id).parentId = ada.id;
        activity.findViewById(R.id.buttonInviteFriends).performClick();
        // Inviting friends adds grace to ada's invited set on the server.
        AppDriver.idleUntil(() -> AppDriver.server.store().home().of(ada).invited.contains(grace.id), 10000);
        android.view.ViewGroup children = activity.findViewById(R.id.childAccountsList);
        AppDriver.idleUntil(() -> children.getChildCount() == 1, 10000);

        // Switching to the child account finishes this activity, puts tim's id in the session, and
        // starts the host activity again.
        children.getChildAt(0).findViewById(R.id.buttonRowAction).performClick();
        AppDriver.idleUntil(activity::isFinishing, 10000);
        assertEquals(tim.id, UserSession.getInstance().getUserId());
        assertEquals(BrivatoActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homePokesClosesItsPromptAndOffersThePicture() throws Exception {
        AppDriver.signIn("ivo@example.com");
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Hi, ivo!"), 10000);
        // Home.Of holds ivo's home state on the server; its fields are read directly in the
        // polling conditions.
        Home.Of ivo = AppDriver.server.store().home().of(AppDriver.server.store().userByEmail("ivo@example.com"));

        activity.findViewById(R.id.buttonPokeFriends).performClick();
        // Poking friends sets the server flag and hides the poke card; the wait needs both.
        AppDriver.idleUntil(() -> ivo.poked && !activity.findViewById(R.id.cardPokeFriends).isShown(), 10000);
        // The close button dismisses the profile prompt, which the server stores as "profile" in
        // the closed prompts.
        activity.findViewById(R.id.buttonClose).performClick();
        AppDriver.idleUntil(() -> ivo.closedPrompts.contains("profile"), 10000);

        activity.findViewById(R.id.profileImage).performClick();
        // The dashboard fragment is found by tag, and the picture dialog is shown in that
        // fragment's child manager rather than the activity's.
        androidx.fragment.app.Fragment home = activity.getSupportFragmentManager().findFragmentByTag("DashboardFragment");
        AppDriver.idleUntil(() -> home.getChildFragmentManager().findFragmentByTag("ImageDialogFragment") != null, 10000);
    }
}
