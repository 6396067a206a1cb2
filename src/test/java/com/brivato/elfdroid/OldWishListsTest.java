package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.ui.NeedHelpActivity;
import com.brivato.elfdroid.ui.fragments.wishes.AddWishListFragment;
import com.brivato.elfdroid.ui.fragments.wishes.EditWishListFragment;
import com.brivato.server.Exchanges;
import com.brivato.server.User;
import com.brivato.server.WishStore;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import api.ApiClient;

/**
 * The older wish-list form against the server: a list made visible to a group, then made private
 * and renamed, then removed. Nothing in the program opens the form yet, so it is shown in a tab root.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldWishListsTest {
    private FragmentActivity activity;
    private OldProfileSettingsTest.TabRoot tab;

    @Before
    public void setUp() throws Exception {
        OldHostSession.startApp();
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(ApplicationProvider.getApplicationContext()).build());
        } catch (IllegalStateException alreadySet) {
            // Set by an earlier test in this JVM.
        }
        AppDriver.startServer();
        AppDriver.installBrowser();
        activity = Robolectric.buildActivity(NeedHelpActivity.class).setup().get();
        tab = new OldProfileSettingsTest.TabRoot();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void theOlderFormCreatesEditsAndRemovesAWishList() throws Exception {
        User ada = OldHostSession.signIn("ada@example.com");
        Exchanges.Exchange family = AppDriver.server.store().exchanges().create(ada, "Family", "2026-12-20", "2026-12-24");

        tab.showFragment(new AddWishListFragment(), false);
        waitForSpinners("Public");
        ((EditText) activity.findViewById(R.id.create_wishlist_name)).setText("Birthday");
        spinner(R.id.create_wishlist_type).setSelection(1);
        activity.findViewById(R.id.create_wishlist_add).performClick();
        AppDriver.idleUntil(() -> lists(ada).size() == 1, 10000);
        assertEquals("Birthday", lists(ada).get(0).title);
        assertEquals(family.groupId, lists(ada).get(0).permissions.get(0).entityId);

        openEditor(ada);
        waitForSpinners("Group");
        assertEquals("Family", spinner(R.id.create_wishlist_access).getSelectedItem().toString());
        ((EditText) activity.findViewById(R.id.create_wishlist_name)).setText("Birthday 2027");
        spinner(R.id.create_wishlist_type).setSelection(2);
        shadowOf(activity).clickMenuItem(R.id.menu_edit_wish_list_save);
        AppDriver.idleUntil(() -> "Birthday 2027".equals(lists(ada).get(0).title), 10000);
        assertEquals(0, lists(ada).get(0).permissions.size());

        openEditor(ada);
        waitForSpinners("Private");
        activity.findViewById(R.id.create_wishlist_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> lists(ada).isEmpty(), 10000);
    }

    private void openEditor(User user) throws Exception {
        WishList list = ApiClient.getApi().getLegacyWishLists(user.personId).execute().body().WishLists.get(0);
        EditWishListFragment editor = new EditWishListFragment();
        Bundle args = new Bundle();
        args.putParcelable("WISH_LIST", list);
        editor.setArguments(args);
        tab.showFragment(editor, false);
    }

    private void waitForSpinners(String type) {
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
            return AppDriver.server.store().wishes().listsOf(user.id);
        }
    }
}
