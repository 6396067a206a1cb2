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
}
