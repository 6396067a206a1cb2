package common;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback with one result method, run on the main thread: a failed call arrives as an
 * unsuccessful response.
 */
public abstract class ResponseCallback<T> implements Callback<T> {

    public abstract void onResult(Call call, Response response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onMainThread(() -> onResult(call, response));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String message = t.getMessage() != null ? t.getMessage() : "Network error";
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .request(call.request())
                .protocol(okhttp3.Protocol.HTTP_1_1)
                .code(503)
                .message(message)
                .build();
        Response<T> failed = Response.error(okhttp3.ResponseBody.create(new byte[0], null), raw);
        onMainThread(() -> onResult(call, failed));
    }

    /** Results touch views: they run on the main thread, whichever thread the call ended on. */
    private static void onMainThread(Runnable result) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            result.run();
        } else {
            new Handler(Looper.getMainLooper()).post(result);
        }
    }
}
