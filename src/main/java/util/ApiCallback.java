package util;

import android.content.Context;

import core.ExchangeEvents;
import helpers.ErrorLogger;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * A request callback whose failure, unless the caller handles it, is posted as an ErrorEvent: the
 * screens on the bus hide their progress and show the message.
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
        ErrorLogger.log(t);
        ExchangeEvents.post(new ExchangeEvents.ErrorEvent(t, t.getMessage()));
    }
}
