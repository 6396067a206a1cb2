/*
 * Keeps one shared list of announcement screens fetched from the content service and shows them
 * one at a time as alert dialogs. load replaces the list asynchronously. show walks the list,
 * skips names already handled, and shows the first screen whose first section has a title or text.
 * The set of handled names lives in the singleton, so each name is shown at most once while the
 * process runs.
 */
package dialogs;

import android.content.Context;

import com.brivato.elfdroid.models.http.v1.cms.Screen;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import helpers.ErrorLogger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the announcement dialogs the content service offers, loaded at start and again when the
 * app comes back to the screen.
 */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();

    private List<Screen> dialogs = new ArrayList<>();

    public static DialogManager getInstance() {
        return instance;
    }

    public void load(Context context) {
        ApiClient.getApi().getDialogs().enqueue(new Callback<List<Screen>>() {
            @Override
            public void onResponse(Call<List<Screen>> call, Response<List<Screen>> response) {
                // A failed or empty response leaves the previous list in place.
                if (response.isSuccessful() && response.body() != null) {
                    dialogs = response.body();
                }
            }

            @Override
            public void onFailure(Call<List<Screen>> call, Throwable t) {
                ErrorLogger.log(t);
            }
        });
    }

    /**
     * After a success, shows the next dialog the content service has for the app (its first
     * section's "title" and "text"), each one once.
     */
    public void show(android.content.Context context, androidx.fragment.app.FragmentManager fragmentManager) {
        if (context == null) return;
        for (Screen dialog : dialogs) {
            // The name is marked before the section checks, so a screen skipped for lacking
            // sections or copy is never tried again. A later screen with the same name is skipped
            // too.
            if (dialog.getName() == null || !shown.add(dialog.getName())) continue;
            if (dialog.getSections() == null || dialog.getSections().isEmpty()) continue;
            String title = copy(dialog.getSections().get(0), "title");
            String text = copy(dialog.getSections().get(0), "text");
            if (title == null && text == null) continue;
            new androidx.appcompat.app.AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(text)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }
    }

    private static String copy(com.brivato.elfdroid.models.http.v1.cms.Section section, String key) {
        if (section.getCopy() == null) return null;
        for (com.brivato.elfdroid.models.http.v1.cms.Copy copy : section.getCopy()) {
            // Returns the value of the first copy entry whose key matches, or null when none does.
            if (key.equals(copy.getKey())) return copy.getValue();
        }
        return null;
    }

    private final java.util.Set<String> shown = new java.util.HashSet<>();
}
