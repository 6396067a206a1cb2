/*
 * Fetches the signed-in user's wish lists from the legacy endpoint and hands the result to a
 * callback, but only while the given view is attached to a window. Errors are never thrown to the
 * caller. A missing body or a network failure becomes a new WishListsResponse with the error text
 * in ExceptionMessage.
 */
package u1;

import android.view.View;

import com.brivato.elfdroid.models.http.WishListsResponse;

import api.ApiClient;
import e1.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the signed-in user's wish lists for a screen; the answer is dropped once the screen's
 * view has left the window.
 */
public class ViewRequest {
    public interface ResponseCallback<T> {
        void onResult(T response);
    }

    public void execute(View view, ResponseCallback<WishListsResponse> callback) {
        ApiClient.getApi().getLegacyWishLists(SessionManager.getInstance().getUserId())
                .enqueue(new Callback<WishListsResponse>() {
                    @Override
                    public void onResponse(Call<WishListsResponse> call, Response<WishListsResponse> response) {
                        WishListsResponse answer = response.body();
                        // Retrofit gives no body for an unsuccessful HTTP response, so the
                        // response message is kept to tell the caller why.
                        if (answer == null) {
                            answer = new WishListsResponse();
                            answer.ExceptionMessage = response.message();
                        }
                        deliver(view, callback, answer);
                    }

                    @Override
                    public void onFailure(Call<WishListsResponse> call, Throwable t) {
                        WishListsResponse answer = new WishListsResponse();
                        answer.ExceptionMessage = t.getMessage();
                        deliver(view, callback, answer);
                    }
                });
    }

    private static void deliver(View view, ResponseCallback<WishListsResponse> callback, WishListsResponse answer) {
        // Checked when the answer arrives, not when the call starts, so a view detached in the
        // meantime drops the result.
        if (view.isAttachedToWindow()) {
            callback.onResult(answer);
        }
    }
}
