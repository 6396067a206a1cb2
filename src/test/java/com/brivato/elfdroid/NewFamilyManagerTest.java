package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.BrivatoActivity;
import com.brivato.feature.familymanager.FamilyManagerFragment;
import com.brivato.feature.familymanager.FamilyManagerHowWouldYouLikeToCreateFragment;
import com.brivato.server.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import y6.FamilyManagerViewModel;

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
        HomeDashboardTest.signIn("kid@example.com");
        HomeDashboardTest.signIn("mum@example.com");
        User kid = AppDriver.server.store().userByEmail("kid@example.com");
        User mum = AppDriver.server.store().userByEmail("mum@example.com");
        synchronized (AppDriver.server.store()) {
            AppDriver.server.store().social().profile(kid.id).parentId = mum.id;
        }
        BrivatoActivity activity = home();
        show(activity, FamilyManagerFragment.Companion.newInstance());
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
    public void chooseToCreateANewMember() throws Exception {
        HomeDashboardTest.signIn("dad@example.com");
        BrivatoActivity activity = home();
        show(activity, FamilyManagerHowWouldYouLikeToCreateFragment.Companion.newInstance());
        activity.findViewById(R.id.materialCardViewCreateNew).performClick();
        AppDriver.idleUntil(() -> true, 100);
        assertEquals(Boolean.TRUE, new ViewModelProvider(activity).get(FamilyManagerViewModel.class).createNewChoice().getValue().getData());
    }

    private static BrivatoActivity home() {
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DashboardFragment") != null, 10000);
        return activity;
    }

    /** Pushes a screen over the home as the host pushes its screens. */
    private static void show(BrivatoActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .addToBackStack(null)
                .commit();
        AppDriver.idleUntil(fragment::isResumed, 5000);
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
