/*
 * Robolectric test of the personal information screen after a real sign-in, checked against the
 * stub server's social store. open() signs in through AppDriver, builds BrivatoActivity, waits for
 * the dashboard, then taps through the Me tab, the avatar, edit profile and personal information,
 * waiting for each view to show before the tap. One test changes the first name and fakes a
 * finished crop by writing the image file and posting the fragment result, then saves and expects
 * the same bytes on the server. The other seeds a photo, takes the remove option and its
 * confirmation, and expects the stored photo gone. Store access goes through the store's own lock.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.brivato.BrivatoActivity;
import com.brivato.server.SocialStore;
import com.brivato.server.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Personal information in the new host after a real sign-in: names, photo, photo removed. */
@RunWith(RobolectricTestRunner.class)
public class NewPersonalInformationTest {
    /**
     * Written as the cropped image, then expected back byte for byte in the server's profile.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void newNameAndCroppedPhotoAreSaved() throws Exception {
        // Returns only once the first-name field has loaded.
        BrivatoActivity activity = open("uma@example.com");
        EditText firstName = activity.findViewById(R.id.editTextFirstName);
        firstName.setText("Umberta");
        // The camera and the crop screen can't run here: write the crop's output and send its result.
        Files.write(new File(activity.getCacheDir(), "user_image.jpg").toPath(), JPEG);
        // The fragment result under this key, with the flag set, reports a finished crop; the file
        // must be written before it is posted.
        Bundle cropped = new Bundle();
        cropped.putBoolean("result", true);
        activity.getSupportFragmentManager().setFragmentResult("edit_user_image", cropped);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Runs the save action straight from the toolbar menu.
        toolbar.getMenu().performIdentifierAction(R.id.menu_save, 0);
        AppDriver.idleUntil(() -> "Profile saved".equals(ShadowToast.getTextOfLatestToast()), 10000);
        User uma = AppDriver.server.store().userByEmail("uma@example.com");
        assertEquals("Umberta", uma.firstName);
        // The server stored exactly the bytes written to the cache file.
        assertArrayEquals(JPEG, profile(uma).photo);
    }

    @Test
    public void photoIsRemoved() throws Exception {
        User vera = AppDriver.person("vera@example.com");
        // Seeded under the store's lock, the lock profile() also takes.
        synchronized (AppDriver.server.store()) {
            profile(vera).photo = JPEG;
            // The profile's image URL is set to this user's photo path on the stub server.
            profile(vera).imageUrl = AppDriver.server.baseUrl() + "/api/users/" + vera.id + "/photo";
        }
        BrivatoActivity activity = open("vera@example.com");
        activity.findViewById(R.id.fabEditImage).performClick();
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // The latest dialog is now the confirmation; its positive button is clicked once it
        // exists.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null, 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> "Photo removed".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Read through profile(), under the store's lock.
        assertNull(profile(vera).photo);
    }

    /**
     * Takes the store's lock around the read.
     */
    private static SocialStore.Profile profile(User user) {
        synchronized (AppDriver.server.store()) {
            return AppDriver.server.store().social().profile(user.id);
        }
    }

    /** Signs in, opens home, then Me, my picture, "edit profile", "personal information", once the user is shown. */
    private static BrivatoActivity open(String login) throws Exception {
        AppDriver.signIn(login);
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        // The dashboard is found by its fragment tag.
        AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DashboardFragment") != null, 10000);
        ((BottomNavigationView) activity.findViewById(R.id.homeTabs)).setSelectedItemId(R.id.tabMe);
        // Each tap opens the next screen, so each id is waited for until shown before the click.
        for (int id : new int[] {R.id.shapeableImageViewAvatar, R.id.textViewEditProfile, R.id.textViewPersonalInformation}) {
            AppDriver.idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), 10000);
            activity.findViewById(id).performClick();
        }
        // Waits until the field holds the loaded name, so the test's edit replaces loaded data.
        AppDriver.idleUntil(() -> activity.findViewById(R.id.editTextFirstName) != null && activity.findViewById(R.id.editTextFirstName).isShown()
                && ((EditText) activity.findViewById(R.id.editTextFirstName)).length() > 0, 10000);
        return activity;
    }
}
