package util;

import android.content.Context;

import com.brivato.elfdroid.ElfDroidApplication;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * A request callback whose failure, unless the caller handles it, is shown to the user.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    protected final Context context;

    public ApiCallback() {
        this(null);
    }

    public ApiCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        ElfDroidApplication.showError(t);
    }
}
