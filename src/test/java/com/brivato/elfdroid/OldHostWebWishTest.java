package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.ui.WebViewActivity;
import com.brivato.server.User;
import com.brivato.server.WishStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding the web page one browsed to as a wish of the chosen list.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHostWebWishTest {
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
    public void theBrowsedPageBecomesAWish() throws Exception {
        User ada = OldHostSession.signIn("ada@example.com");
        WishList list = new WishList();
        list.objectGuid = AppDriver.server.store().wishes().addWishlist(ada.id, "Birthday", null, new ArrayList<>()).wishlistId;
        list.Name = "Birthday";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(caller, list, 5000);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();

        WebView web = activity.findViewById(R.id.web_view);
        web.loadUrl("https://shop.example/teapot");
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://shop.example/teapot");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_fab).getVisibility());
        activity.findViewById(R.id.web_fab).performClick();
        AppDriver.idleUntil(activity::isFinishing, 10000);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<WishStore.Wish> wishes = AppDriver.server.store().wishes().wishesOf(list.objectGuid);
        assertEquals(1, wishes.size());
        assertEquals("https://shop.example/teapot", wishes.get(0).url);
    }
}
