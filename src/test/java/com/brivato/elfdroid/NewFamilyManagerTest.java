/*
 * Robolectric tests cover the family manager in the new host. Each test signs a parent in through
 * AppDriver and sets up parent–child links directly in the server store by setting a profile's
 * parentId. Each test then reaches the screen through home, Me, avatar and "linked accounts"
 * (familyManager) and checks both the screen and the store. The tests remove a linked child,
 * switch to a child's account and back, create a new child and link an existing account. Switching
 * accounts finishes the running BrivatoActivity and starts a new one, which restarted rebuilds
 * from the recorded intent. Store reads of profiles are done while holding the store's monitor.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivato.BrivatoActivity;
import com.brivato.elfdroid.ui.MainActivity;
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

/** Family manager in the new host after a real sign-in, against the server. */
@RunWith(RobolectricTestRunner.class)
public class NewFamilyManagerTest {
    @BeforeClass
    public static void startServer() {
        // One server for the whole class; tests reach it through AppDriver.server, so the returned
        // value is not kept.
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    /** A child account the parent manages, as linking it leaves it on the server. */
    private static User linkedChild(String email, User parent) {
        User child = AppDriver.person(email);
        synchronized (AppDriver.server.store()) {
            // Setting parentId while holding the store's monitor is the whole link; the child then
            // appears among the parent's linked accounts.
            AppDriver.server.store().social().profile(child.id).parentId = parent.id;
        }
        return child;
    }

    @Test
    public void removeALinkedChild() throws Exception {
        User mum = AppDriver.signIn("mum@example.com");
        User kid = linkedChild("kid@example.com", mum);
        BrivatoActivity activity = familyManager();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains(kid.firstName), 10000);

        View row = row(activity, kid.firstName);
        // The row's action button removes the link, after the confirmation dialog.
        row.findViewById(R.id.buttonUserAction).performClick();
        confirm();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("No linked accounts yet."), 10000);
        synchronized (AppDriver.server.store()) {
            // Removal must clear the child's parentId on the server, not just the row.
            assertNull(AppDriver.server.store().social().profile(kid.id).parentId);
        }
        // "Add member", then back: the list shows again
        tapAddMember(activity);
        // Back from the ways-to-add screen must return to the family list, still empty.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppDriver.idleUntil(() -> content(activity) instanceof FamilyManagerFragment
                && AppDriver.visibleTexts(activity).contains("No linked accounts yet."), 10000);
        // "Manage child account" offers the ways to add one
        activity.findViewById(R.id.materialButtonManageChildAccount).performClick();
        AppDriver.idleUntil(() -> content(activity) instanceof FamilyManagerHowWouldYouLikeToCreateFragment, 10000);
    }

    @Test
    public void switchToAChildAndBack() throws Exception {
        User dad = AppDriver.signIn("dad@example.com");
        User kit = linkedChild("kit@example.com", dad);
        BrivatoActivity activity = familyManager();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains(kit.firstName), 10000);
        // Tapping the row itself, not its action button, asks to switch into the child's account.
        row(activity, kit.firstName).performClick();
        confirm();
        // Confirming the switch finishes this activity; the child's session runs in the one it
        // starts.
        BrivatoActivity asKit = restarted(activity);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(asKit).contains("Hi, " + kit.firstName + "!"), 10000);

        // The older host offers the way back to dad's account
        MainActivity main = OldHostSession.launchMainActivity(1, null);
        // While acting as the child, the older host shows the way back to the parent's account.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayoutReturnToMyAccount).getVisibility());

        // My profile's "switch back": dad's home again
        ((BottomNavigationView) asKit.findViewById(R.id.homeTabs)).setSelectedItemId(R.id.tabMe);
        // Each control appears only after the previous click, so each is waited for until shown
        // before it is tapped.
        for (int id : new int[] {R.id.shapeableImageViewAvatar, R.id.constraintLayoutSwitchBackToYourAccount}) {
            AppDriver.idleUntil(() -> asKit.findViewById(id) != null && asKit.findViewById(id).isShown(), 10000);
            asKit.findViewById(id).performClick();
        }
        BrivatoActivity asDad = restarted(asKit);
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(asDad).contains("Hi, " + dad.firstName + "!"), 10000);
        // Back in dad's own account, the return bar is gone.
        assertEquals(View.GONE, OldHostSession.launchMainActivity(1, null).findViewById(R.id.linearLayoutReturnToMyAccount).getVisibility());
    }

    /** The new host as the one that closed itself starts it again. */
    private static BrivatoActivity restarted(BrivatoActivity closed) {
        // Both conditions are needed: the activity has finished and has recorded the activity it
        // starts. getNextStartedActivity then consumes that intent, and the new BrivatoActivity is
        // built from it with its extras.
        AppDriver.idleUntil(() -> closed.isFinishing() && shadowOf(closed).peekNextStartedActivity() != null, 10000);
        return Robolectric.buildActivity(BrivatoActivity.class, shadowOf(closed).getNextStartedActivity()).setup().get();
    }

    @Test
    public void createANewChild() throws Exception {
        AppDriver.signIn("gran@example.com");
        // signIn's result is not used here; the user is looked up in the store by email.
        User gran = AppDriver.server.store().userByEmail("gran@example.com");
        BrivatoActivity activity = addMember(R.id.materialCardViewCreateNew, FamilyManagerAddNewFragment.class);
        ((EditText) activity.findViewById(R.id.firstName)).setText("Milo");
        ((EditText) activity.findViewById(R.id.username)).setText("milo");
        ((EditText) activity.findViewById(R.id.password)).setText("milo123");
        // performIdentifierAction returns true only when the item exists and was handled, so this
        // fails if the toolbar has no save action.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.saveMenuItem, 0));
        // The save reaches the server asynchronously; the test polls until the username exists.
        AppDriver.idleUntil(() -> AppDriver.server.store().userByUsername("milo") != null, 10000);
        User milo = AppDriver.server.store().userByUsername("milo");
        synchronized (AppDriver.server.store()) {
            // The new child must be linked to the signed-in parent.
            assertEquals(gran.id, AppDriver.server.store().social().profile(milo.id).parentId);
        }
        // After saving, the screen returns to the family list, showing the new child.
        AppDriver.idleUntil(() -> content(activity) instanceof FamilyManagerFragment && AppDriver.visibleTexts(activity).contains("Milo"), 10000);
    }

    @Test
    public void linkAnExistingAccount() throws Exception {
        User teen = AppDriver.person("teen@example.com");
        // The teen's password is set on the store's user so the link form can log in as her.
        teen.password = "teen123";
        AppDriver.signIn("aunt@example.com");
        User aunt = AppDriver.server.store().userByEmail("aunt@example.com");
        BrivatoActivity activity = addMember(R.id.materialCardViewLinkAnExistingAccount, FamilyManagerAddExistingFragment.class);
        ((EditText) activity.findViewById(R.id.usernameInput)).setText("teen@example.com");
        ((EditText) activity.findViewById(R.id.passwordInput)).setText("teen123");
        // Links by logging in with the teen's email and password through the toolbar's login item.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item_login, 0));
        AppDriver.idleUntil(() -> content(activity) instanceof FamilyManagerFragment && AppDriver.visibleTexts(activity).contains(teen.firstName), 10000);
        synchronized (AppDriver.server.store()) {
            // The link sets the signed-in aunt as the teen's parent.
            assertEquals(aunt.id, AppDriver.server.store().social().profile(teen.id).parentId);
        }
    }

    /** From the home: Me, my picture, "linked accounts". */
    private static BrivatoActivity familyManager() {
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        // The fragment tagged "DashboardFragment" marks the home as loaded, before the tabs are
        // used.
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DashboardFragment") != null, 10000);
        ((BottomNavigationView) activity.findViewById(R.id.homeTabs)).setSelectedItemId(R.id.tabMe);
        for (int id : new int[] {R.id.shapeableImageViewAvatar, R.id.materialButtonLinkedAccounts}) {
            AppDriver.idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), 10000);
            activity.findViewById(id).performClick();
        }
        // Also waits until resumed, so callers act on a screen that has finished starting.
        AppDriver.idleUntil(() -> content(activity) instanceof FamilyManagerFragment && content(activity).isResumed(), 10000);
        return activity;
    }

    /** The family manager's "add member", then one of its two ways. */
    private static BrivatoActivity addMember(int way, Class<? extends Fragment> screen) {
        BrivatoActivity activity = familyManager();
        tapAddMember(activity);
        // way is the card on the ways-to-add screen; screen is the fragment class it must open.
        activity.findViewById(way).performClick();
        AppDriver.idleUntil(() -> screen.isInstance(content(activity)) && content(activity).isResumed(), 10000);
        return activity;
    }

    /** The toolbar's "add member": the ways to add one. */
    private static void tapAddMember(BrivatoActivity activity) {
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.addMember, 0));
        // Waiting for the resumed ways-to-add screen lets callers tap one of its cards straight
        // away.
        AppDriver.idleUntil(() -> content(activity) instanceof FamilyManagerHowWouldYouLikeToCreateFragment && content(activity).isResumed(), 10000);
    }

    /** The dialog's positive answer. */
    private static void confirm() {
        // Waits up to five seconds for the latest dialog to be showing, then taps its positive
        // button.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Fragment content(BrivatoActivity activity) {
        // The fragment in the host's content container, or null if none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static View row(BrivatoActivity activity, String name) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the name, ignoring case, so a
        // longer text that contains the name also matches.
        activity.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            View parent = view;
            while (parent.getParent() instanceof View && !(parent.getParent() instanceof RecyclerView)) parent = (View) parent.getParent();
            // Matches outside any list climb to the root and are skipped; the first match inside a
            // list wins.
            if (parent.getParent() instanceof RecyclerView) return parent;
        }
        throw new AssertionError("no row for " + name);
    }
}
