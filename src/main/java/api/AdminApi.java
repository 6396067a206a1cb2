package api;

import com.brivato.elfdroid.models.http.WhoAmIResponse;

import core.ExchangeEvents;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The older screens' requests: each answer is posted on the event bus, tagged with the
 * requester string the caller passed, instead of being handed back.
 */
public class AdminApi {
    private static final AdminApi instance = new AdminApi();

    public static AdminApi getInstance() {
        return instance;
    }

    public void requestWhoAmI(String requester) {
        ApiClient.getApi().whoAmI().enqueue(new Callback<WhoAmIResponse>() {
            @Override
            public void onResponse(Call<WhoAmIResponse> call, Response<WhoAmIResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    WhoAmIResponse body = response.body();
                    body.requester = requester;
                    ExchangeEvents.post(body);
                } else {
                    ExchangeEvents.post(new ExchangeEvents.ErrorEvent(null, response.message()));
                }
            }

            @Override
            public void onFailure(Call<WhoAmIResponse> call, Throwable t) {
                ExchangeEvents.post(new ExchangeEvents.ErrorEvent(t, t.getMessage()));
            }
        });
    }
}
