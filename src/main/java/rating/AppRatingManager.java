/*
 * Counts calls to showPrompt in shared preferences and, from the third call on, shows one rating
 * dialog whose positive button opens the app's store page. The count and an asked flag are kept in
 * preferences, so they outlast the process.
 */
package rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import com.brivato.elfdroid.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Counts the moments a person got something done (a wish added, an exchange created); at the
 * third it asks them, once, to rate the app in its store.
 */
public class AppRatingManager {
    /**
     * One shared instance; all state lives in preferences, not in fields.
     */
    private static final AppRatingManager instance = new AppRatingManager();
    private static final int PROMPT_AT = 3;

    public static AppRatingManager getInstance() {
        return instance;
    }

    public void showPrompt(Activity activity, FragmentManager fragmentManager) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences("app_rating", Activity.MODE_PRIVATE);
        // Every call that gets this far counts, even after the dialog was shown: calls 1 and 2
        // return below, call 3 shows it, and later calls return because asked is set.
        int count = preferences.getInt("count", 0) + 1;
        preferences.edit().putInt("count", count).apply();
        if (count < PROMPT_AT || preferences.getBoolean("asked", false)) {
            return;
        }
        // Marked asked before showing, so a dialog closed with "later" is not offered again.
        preferences.edit().putBoolean("asked", true).apply();
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> openStore(activity))
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }

    private static void openStore(Activity activity) {
        try {
            // The market scheme asks a store app to open this package's page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // No store on this device.
        }
    }
}
