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

    /** Answered by an ExchangeDetailsResponse tagged with the requester. */
    public void refreshExchange(String requester, long oldExchangeId) {
        ApiClient.getApi().getLegacyExchange(oldExchangeId).enqueue(new Tagged<>(requester));
    }

    /** Answered by a GetGroupsResponse: the signed-in user's groups. */
    public void fetchUserGroups(String requester) {
        ApiClient.getApi().getLegacyGroups().enqueue(new Tagged<>(requester));
    }

    /** Answered by a GetCurrenciesResponse. */
    public void requestCurrencies() {
        ApiClient.getApi().getCurrencies().enqueue(new Tagged<>(null));
    }

    /** Posts a legacy answer tagged with its requester, or an ErrorEvent. */
    private static class Tagged<T extends com.brivato.elfdroid.models.http.BaseResponse> implements Callback<T> {
        private final String requester;

        Tagged(String requester) {
            this.requester = requester;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful() && response.body() != null) {
                T body = response.body();
                body.requester = requester;
                ExchangeEvents.post(body);
            } else {
                ExchangeEvents.post(new ExchangeEvents.ErrorEvent(null, response.message()));
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            ExchangeEvents.post(new ExchangeEvents.ErrorEvent(t, t.getMessage()));
        }
    }
}
