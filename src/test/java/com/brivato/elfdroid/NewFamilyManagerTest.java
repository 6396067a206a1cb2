package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.BrivatoActivity;
import com.brivato.feature.familymanager.FamilyManagerAddExistingFragment;
import com.brivato.feature.familymanager.FamilyManagerAddNewFragment;
import com.brivato.feature.familymanager.FamilyManagerFragment;
import com.brivato.feature.familymanager.FamilyManagerHowWouldYouLikeToCreateFragment;
import com.brivato.server.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import y6.FamilyManagerViewModel;
import y6.FamilyViewModel;

/** Family manager (area 13, jobs 1-3) in the new host after a real sign-in, against the server. */
@RunWith(RobolectricTestRunner.class)
public class NewFamilyManagerTest {
    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void removeALinkedChild() throws Exception {
        AppDriver.person("kid@example.com");
        HomeDashboardTest.signIn("mum@example.com");
        User kid = AppDriver.server.store().userByEmail("kid@example.com");
        User mum = AppDriver.server.store().userByEmail("mum@example.com");
        synchronized (AppDriver.server.store()) {
            AppDriver.server.store().social().profile(kid.id).parentId = mum.id;
        }
        BrivatoActivity activity = familyManager();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains(kid.firstName), 10000);

        View row = row(activity, kid.firstName);
        row.findViewById(R.id.buttonUserAction).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("No linked accounts yet."), 10000);
        synchronized (AppDriver.server.store()) {
            assertNull(AppDriver.server.store().social().profile(kid.id).parentId);
        }
    }

    @Test
    public void createANewChild() throws Exception {
        HomeDashboardTest.signIn("gran@example.com");
        User gran = AppDriver.server.store().userByEmail("gran@example.com");
        BrivatoActivity activity = addMember(R.id.materialCardViewCreateNew, FamilyManagerAddNewFragment.class);
        ((EditText) activity.findViewById(R.id.firstName)).setText("Milo");
        ((EditText) activity.findViewById(R.id.username)).setText("milo");
        ((EditText) activity.findViewById(R.id.password)).setText("milo123");
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.saveMenuItem, 0));
        AppDriver.idleUntil(() -> AppDriver.server.store().userByUsername("milo") != null, 10000);
        User milo = AppDriver.server.store().userByUsername("milo");
        synchronized (AppDriver.server.store()) {
            assertEquals(gran.id, AppDriver.server.store().social().profile(milo.id).parentId);
        }
        AppDriver.idleUntil(() -> new ViewModelProvider(activity).get(FamilyManagerViewModel.class).getResult().getValue() != null, 5000);
    }

    @Test
    public void linkAnExistingAccount() throws Exception {
        User teen = AppDriver.person("teen@example.com");
        teen.password = "teen123";
        HomeDashboardTest.signIn("aunt@example.com");
        User aunt = AppDriver.server.store().userByEmail("aunt@example.com");
        BrivatoActivity activity = addMember(R.id.materialCardViewLinkAnExistingAccount, FamilyManagerAddExistingFragment.class);
        ((EditText) activity.findViewById(R.id.usernameInput)).setText("teen@example.com");
        ((EditText) activity.findViewById(R.id.passwordInput)).setText("teen123");
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item_login, 0));
        AppDriver.idleUntil(() -> new ViewModelProvider(activity).get(FamilyViewModel.class).getFamilyLiveData().getValue() != null, 10000);
        synchronized (AppDriver.server.store()) {
            assertEquals(aunt.id, AppDriver.server.store().social().profile(teen.id).parentId);
        }
    }

    /** From the home: Me, my picture, "linked accounts". */
    private static BrivatoActivity familyManager() {
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DashboardFragment") != null, 10000);
        ((BottomNavigationView) activity.findViewById(R.id.homeTabs)).setSelectedItemId(R.id.tabMe);
        for (int id : new int[] {R.id.shapeableImageViewAvatar, R.id.materialButtonLinkedAccounts}) {
            AppDriver.idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), 10000);
            activity.findViewById(id).performClick();
        }
        AppDriver.idleUntil(() -> content(activity) instanceof FamilyManagerFragment && content(activity).isResumed(), 10000);
        return activity;
    }

    /** The family manager's "add member", then one of its two ways. */
    private static BrivatoActivity addMember(int way, Class<? extends Fragment> screen) {
        BrivatoActivity activity = familyManager();
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.addMember, 0));
        AppDriver.idleUntil(() -> content(activity) instanceof FamilyManagerHowWouldYouLikeToCreateFragment && content(activity).isResumed(), 10000);
        activity.findViewById(way).performClick();
        AppDriver.idleUntil(() -> screen.isInstance(content(activity)) && content(activity).isResumed(), 10000);
        return activity;
    }

    private static Fragment content(BrivatoActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static View row(BrivatoActivity activity, String name) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            View parent = view;
            while (parent.getParent() instanceof View && !(parent.getParent() instanceof RecyclerView)) parent = (View) parent.getParent();
            if (parent.getParent() instanceof RecyclerView) return parent;
        }
        throw new AssertionError("no row for " + name);
    }
}
