/*
 * Checks the old host's shell as a signed-in person reaches it: the tab bar and its unread dot,
 * the drawer's help, settings and logout entries, the Me screen's header card, the profile photo
 * change and the friends search. Each test seeds the test server's store directly, drives the UI
 * through OldHostSession helpers, and waits for screens or texts with AppDriver.idleUntil. Asserts
 * then check the activity's result, the started intents or what the store received. Tabs 0 to 4
 * finish the activity with a sub page result, so their screens are checked by launching
 * MainActivity again at that sub page.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.brivato.elfdroid.feature.activity.ActivityLandingFragment;
import com.brivato.elfdroid.feature.mysettings.MySettingsFragment;
import com.brivato.elfdroid.feature.shop.ShopLandingFragment;
import com.brivato.elfdroid.ui.CropImageActivity;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.NeedHelpActivity;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangesLandingFragment;
import com.brivato.elfdroid.ui.fragments.friends.FriendProfileLandingFragment;
import com.brivato.elfdroid.ui.fragments.friends.FriendsLandingFragment;
import com.brivato.elfdroid.ui.fragments.me.MeLandingFragment;
import com.brivato.elfdroid.ui.fragments.profile.ProfilePhotoFragment;
import com.brivato.server.User;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The old host's shell from the program's start: its tabs and drawer, and the bases its screens
 * share (the person header card, the photo change, the paged list with search).
 */
@RunWith(RobolectricTestRunner.class)
public class OldHostShellTest {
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

    private static void tapTab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(index).performClick();
        // idleUntil is called with a condition that is already true and a limit of 0, used here
        // only for its idling step, so that work queued by the tab click runs before the caller
        // goes on.
        AppDriver.idleUntil(() -> true, 0);
    }

    @Test
    public void eachTabShowsItsLandingScreen() throws Exception {
        // Bob followed Ada: the Activity tab shows a dot until she opens it
        com.brivato.server.SocialStore.FeedEvent followed = new com.brivato.server.SocialStore.FeedEvent();
        // A follow feed event, with the second user as actor and the signed-in person as subject,
        // is added to the store's feed before sign-in. The Activity tab then has something unread
        // when the Me screen first loads.
        followed.type = "follow";
        followed.actorId = AppDriver.server.store().createUser("bob@example.com", "bob", "pw", "Bob", "Builder").id;
        followed.subjectId = AppDriver.server.store().createUser("ada@example.com", "ada", "pw", "Ada", "Lovelace").id;
        AppDriver.server.store().social().feed.add(followed);
        MainActivity main = OldHostSession.startMainActivity("ada@example.com");
        OldHostSession.waitForScreen(main, MeLandingFragment.class);
        assertTrue(AppDriver.visibleTexts(main).contains("Your Secret Q&A"));
        // The unread dot must be shown before tab 5 is tapped. Unlike tabs 0 to 4, tab 5 opens the
        // Activity landing screen inside this activity.
        AppDriver.idleUntil(() -> main.findViewById(R.id.imageViewTabActivityUnread).isShown(), 5000);
        tapTab(main, 5);
        OldHostSession.waitForScreen(main, ActivityLandingFragment.class);

        // A tap on tabs 0 to 4 hands the tab back to the launching host, which opens its page.
        tapTab(main, 1);
        assertTrue(main.isFinishing());
        // The result intent must carry sub_page 1. The -1 default only applies when the extra is
        // absent, so a missing extra fails the assert.
        assertEquals(1, shadowOf(main).getResultIntent().getIntExtra("sub_page", -1));
        // The test launches MainActivity at sub page 1 itself and expects the exchanges landing
        // screen with its heading. Sub pages 30 and 4 are checked the same way against the friends
        // and shop landing screens.
        MainActivity exchanges = OldHostSession.launchMainActivity(1, null);
        OldHostSession.waitForScreen(exchanges, ExchangesLandingFragment.class);
        assertTrue(AppDriver.visibleTexts(exchanges).contains("Your Gift Exchanges"));
        OldHostSession.waitForScreen(OldHostSession.launchMainActivity(30, null), FriendsLandingFragment.class);
        // The shop guides are seeded while holding the store's monitor, the same lock the tests
        // take when reading fields the server writes. The data is in place before sub page 4 loads
        // the shop.
        synchronized (AppDriver.server.store()) {
            OldShopTest.guides("US", "Women", "Men", "Kids");
        }
        OldHostSession.waitForScreen(OldHostSession.launchMainActivity(4, null), ShopLandingFragment.class);
    }

    @Test
    public void theDrawerOpensHelpAndSettingsAndLogsOut() throws Exception {
        MainActivity main = OldHostSession.startMainActivity("ada@example.com");
        OldHostSession.waitForScreen(main, MeLandingFragment.class);
        NavigationView drawer = main.findViewById(R.id.drawer_navigation);

        // The help entry starts NeedHelpActivity, so only the started intent's component is
        // checked. The settings entry instead swaps a screen inside this activity.
        drawer.getMenu().performIdentifierAction(R.id.menu_drawer_need_help, 0);
        assertEquals(NeedHelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.menu_drawer_my_settings, 0);
        OldHostSession.waitForScreen(main, MySettingsFragment.class);

        drawer.getMenu().performIdentifierAction(R.id.menu_drawer_logout, 0);
        // Logout first asks for confirmation. The wait compares the whole message text, so any
        // change to that wording breaks this step.
        AppDriver.idleUntil(() -> "Are you sure you want to log out?".equals(OldHostHelpTest.dialogMessage()), 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming finishes the activity. The test asserts only the raw result code 3000 that
        // the finish sets.
        AppDriver.idleUntil(main::isFinishing, 5000);
        assertEquals(3000, shadowOf(main).getResultCode());
    }

    @Test
    public void thePersonCardShowsTheAccountAndOpensSettings() throws Exception {
        User ada = AppDriver.server.store().createUser("ada@example.com", "ada", "pw", "Ada", "Lovelace");
        AppDriver.server.store().social().profile(ada.id).mailingAddress.put("address1", "12 Analytical Row");
        // The address lines are seeded in the social profile before sign-in. The header card joins
        // address1 and city with a comma and a space, giving the awaited 12 Analytical Row,
        // London.
        AppDriver.server.store().social().profile(ada.id).mailingAddress.put("city", "London");
        MainActivity main = OldHostSession.startMainActivity("ada@example.com");
        OldHostSession.waitForScreen(main, MeLandingFragment.class);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(main).contains("12 Analytical Row, London"), 10000);
        assertTrue(AppDriver.visibleTexts(main).contains("Ada Lovelace"));
        assertTrue(AppDriver.visibleTexts(main).contains("ada@example.com"));

        // The card's settings button opens the settings screen in the current tab.
        main.findViewById(R.id.setting_button).performClick();
        OldHostSession.waitForScreen(main, MySettingsFragment.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked photo is decoded for the preview
    public void aPickedAndCroppedPhotoBecomesTheProfilePicture() throws Exception {
        MainActivity main = OldHostSession.startMainActivity("ada@example.com");
        User ada = AppDriver.server.store().userByEmail("ada@example.com");
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(main).contains("ada@example.com"), 10000);
        // Tapping the header photo opens the photo screen. Its change button starts a chooser for
        // a result, which the shadow captures.
        main.findViewById(R.id.profile_photo).performClick();
        OldHostSession.waitForScreen(main, ProfilePhotoFragment.class);

        main.findViewById(R.id.profile_photo_change_btn).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A real 4 by 4 RGB PNG is written to the cache dir so the preview has a decodable image
        // under native graphics. Its file URI is returned as the chooser's data.
        File picked = new File(main.getCacheDir(), "picked.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Receiving the picked image makes the app start a second activity for a result, and the
        // wait holds until it does.
        AppDriver.idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 5000);

        // The crop screen's image view needs native graphics that can't load here: the test
        // answers for it with the cropped file, as it would.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The crop intent must target CropImageActivity and carry the picked URI. The reply names
        // the same file under FILE_NAME, so the uploaded bytes must match that file's length.
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(picked), crop.getData());
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("FILE_NAME", picked.getAbsolutePath()));

        // The server sets the photo, then its address, under the store's lock
        AppDriver.idleUntil(() -> {
            // imageUrl is read under the lock until it is non-null. Because photo is set before
            // it, photo can be read safely afterwards.
            synchronized (AppDriver.server.store()) {
                return AppDriver.server.store().social().profile(ada.id).imageUrl != null;
            }
        }, 10000);
        // The stored bytes must match the file size, and the photo URL must contain the
        // /api/users/<id>/photo path for this user.
        assertEquals(picked.length(), AppDriver.server.store().social().profile(ada.id).photo.length);
        assertTrue(AppDriver.server.store().social().profile(ada.id).imageUrl.contains("/api/users/" + ada.id + "/photo"));
    }

    @Test
    public void theFriendsSearchFindsAPersonAndOpensTheirProfile() throws Exception {
        AppDriver.server.store().createUser("grace@example.com", "grace", "pw", "Grace", "Hopper");
        // Here sign-in goes straight through AppDriver.signIn, and the friends screen is launched
        // at sub page 30 rather than reached through the exchange and profile path used by
        // startMainActivity.
        AppDriver.signIn("ada@example.com");
        MainActivity main = OldHostSession.launchMainActivity(30, null);
        OldHostSession.waitForScreen(main, FriendsLandingFragment.class);

        // The search wrapper is clicked first so the query field is available. Setting the text
        // then starts the search, whose result row is awaited by name.
        main.findViewById(R.id.view_search_wrapper).performClick();
        ((EditText) main.findViewById(R.id.view_search_query)).setText("Grace");
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(main).contains("Grace Hopper"), 10000);
        // clickText climbs from the first view showing the text to the nearest ancestor with a
        // click listener, which here is the result row.
        OldHostSession.clickText(main, "Grace Hopper");
        OldHostSession.waitForScreen(main, FriendProfileLandingFragment.class);
        // Waiting for the Follow text means the profile's follow state has loaded before the name
        // is asserted.
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(main).contains("Follow"), 10000);
        assertTrue(AppDriver.visibleTexts(main).contains("Grace Hopper"));
    }
}
