package com.brivato.elfdroid.feature.wishlistsettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.WishList;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import com.brivato.util.ViewUtils;

/**
 * Activity that displays a form to add or update the given wish list.
 */
public class WishListSettingsActivity extends BaseActivity {

    /**
     * Starts the activity for a result to create or edit a wish list.
     * @param activity the activity that receives the result
     * @param showMenu whether the settings screen shows its overflow menu
     * @param wishList the wish list to edit, or null to create a new one
     */
    public static void start(Activity activity, boolean showMenu, WishList wishList) {
        // The extra keys "showMenu" and "wishList" must match the ones read in onCreate.
        Intent intent = new Intent(activity, WishListSettingsActivity.class);
        intent.putExtra("showMenu", showMenu);
        // The wish list is left out when null, so onCreate reads null and the fragment runs in
        // create mode.
        if (wishList != null) {
            intent.putExtra("wishList", wishList);
        }
        // The caller receives this screen's result under request code 300.
        activity.startActivityForResult(intent, 300);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_wish_list_settings;
    }

    /**
     * Handles back navigation within the activity.  First the underlying fragment is given a chance to pop back a child
     * fragment.  If the underlying fragment doesn't handle the back navigation, the activity pops its own fragment back
     * stack if it has any entries.  A false result means that the fragment stack is exhausted and the activity can do
     * its stuff and close.
     *
     * @return true if any back navigation was handled or false if the activity can decide the back navigation.
     */
    @Override
    protected boolean handleBackNavigation() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.frameLayoutContainer);
        // A BaseFragment gets the first chance, so a nested child screen closes before the
        // fragment itself.
        if (fragment instanceof BaseFragment) {
            if (((BaseFragment) fragment).popChildFragment()) {
                return true;
            }
        }

        // Only entries on the back stack, such as the sub-screens the settings fragment pushes,
        // are handled here. Otherwise false lets the activity close.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the color of the status bar.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            // setStatusBarColor exists only from API 21; older versions keep the theme's status
            // bar color.
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBarWishListSettings));
        }
        // Apply window insets to the main container.
        ViewUtils.applyWindowInsets(findViewById(R.id.frameLayoutContainer));
        // On recreation the fragment manager restores the settings fragment itself. Adding it
        // again would put a second copy in the container.
        if (savedInstanceState == null) {
            // Get the intent that was used to start this activity.
            Intent intent = getIntent();
            // Get the "showMenu" extra parameter.
            boolean showMenu = intent.getBooleanExtra("showMenu", false);
            // Get the wish list to edit, or null when a new one is created.
            WishList wishList = intent.getParcelableExtra("wishList");
            // Get the support fragment manager for creating fragment transactions.
            FragmentManager fm = getSupportFragmentManager();
            // Create a fragment transaction.
            FragmentTransaction transaction = fm.beginTransaction();
            // Add the settings fragment to the container.
            transaction = transaction.add(R.id.frameLayoutContainer,
                    WishListSettingsFragment.newInstance(showMenu, wishList), "WishListSettingsFragment");
            // Commit the transaction.
            transaction.commit();
        }
    }
}
