package common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import i6.DialogHelper;
import retrofit2.Call;
import retrofit2.Response;
import util.ApiCallback;

/**
 * A request callback that hands every answer, successful or not, to onResult on the main thread; a
 * failed request closes the progress dialog and is shown to the user.
 */
public abstract class ResponseCallback<T> extends ApiCallback<T> {

    public ResponseCallback() {
        super();
    }

    public ResponseCallback(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onResult(call, response);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> onResult(call, response));
        }
    }

    public void onResult(Call call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        DialogHelper.hideProgress();
        super.onFailure(call, t);
    }
}
