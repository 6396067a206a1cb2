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
    public ApiCallback() {
    }

    /** The context is the caller's screen; answers come on the main thread, where it can be used. */
    public ApiCallback(Context context) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        ErrorLogger.log(t);
        ExchangeEvents.post(new ExchangeEvents.ErrorEvent(t, t.getMessage()));
    }
}
