/*
 * Answers one invitation over the network. Putting an id into exchangeId makes the switchMap call
 * loadExchangeState, which requests the RSVP with the key as it is at that moment. For that reason
 * setKey has to run before the id is set. join, declineExchange and updateAddress each read
 * exchangeId's current value, enqueue one Retrofit call and return a new LiveData that their
 * callback fills with postValue. Each join gets its own result holder, so results from earlier
 * calls do not mix.
 */
package viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.brivato.elfdroid.ElfDroidApplication;
import com.brivato.elfdroid.models.http.v1.MailingAddressModel;
import com.brivato.util.Resource;

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.JsonHelper;

/**
 * One invitation being answered: loads it whenever the exchange id is set, joins (as the user, as
 * a name on the invitation list, or a child account), declines, and saves the mailing address.
 */
public class RsvpViewModel extends ViewModel {
    /**
     * Setting this starts a new RSVP load. The join, decline and address calls also use its
     * current value as the exchange to act on.
     */
    private final MutableLiveData<String> exchangeId = new MutableLiveData<>();
    /**
     * switchMap keeps only the LiveData of the latest id, so a response that arrives for an
     * earlier id no longer reaches observers.
     */
    private final LiveData<Resource<ExchangeState>> exchangeState =
            Transformations.switchMap(exchangeId, this::loadExchangeState);
    /**
     * The key is sent with the load, join and decline calls. It is read when each request is
     * built, so a later setKey does not change a request already sent.
     */
    private String key;
    private boolean changeYourMind;
    private boolean backToExchanges;
    /**
     * Holds the name picked from the invitation list. The short join overload sends it as the
     * userId.
     */
    private String selectedUserId;

    public LiveData<Resource<ExchangeState>> getExchangeState() {
        return exchangeState;
    }

    public MutableLiveData<String> getExchangeId() {
        return exchangeId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isChangeYourMind() {
        return changeYourMind;
    }

    public void setChangeYourMind(boolean changeYourMind) {
        this.changeYourMind = changeYourMind;
    }

    public boolean isBackToExchanges() {
        return backToExchanges;
    }

    public void setBackToExchanges(boolean backToExchanges) {
        this.backToExchanges = backToExchanges;
    }

    public String getSelectedUserId() {
        return selectedUserId;
    }

    public void setSelectedUserId(String selectedUserId) {
        this.selectedUserId = selectedUserId;
    }

    /** Joins as the signed-in user, or as the name picked from the invitation list. */
    public LiveData<Resource<JoinState>> join(Context context, Boolean willShipInternationally) {
        return join(context, willShipInternationally, selectedUserId, key);
    }

    public LiveData<Resource<JoinState>> join(Context context, Boolean willShipInternationally, String userId, String key) {
        // HashMap accepts null values, so a missing key or userId still gets an entry in the body.
        Map<String, Object> body = new HashMap<>();
        body.put("key", key);
        body.put("userId", userId);
        body.put("willShipInternationally", willShipInternationally);
        MutableLiveData<Resource<JoinState>> result = new MutableLiveData<>();
        ApiClient.getApi().joinExchange(exchangeId.getValue(), body).enqueue(new Callback<JoinState>() {
            @Override
            public void onResponse(Call<JoinState> call, Response<JoinState> response) {
                if (response.isSuccessful() && response.body() != null) {
                    result.postValue(new Resource<>(response.body(), null));
                } else {
                    // A refusal, or a 2xx with no body, arrives as a failed JoinState carrying the
                    // parsed message rather than as an error. The observer therefore always gets a
                    // non-null JoinState and checks isFailed.
                    result.postValue(new Resource<>(JoinState.failure(errorMessage(response)), null));
                }
            }

            @Override
            public void onFailure(Call<JoinState> call, Throwable t) {
                // A transport failure both shows the error and delivers a failed JoinState whose
                // message is the exception's, which may be null.
                ElfDroidApplication.showError(t);
                result.postValue(new Resource<>(JoinState.failure(t.getMessage()), null));
            }
        });
        return result;
    }

    /**
     * Sends only the key and takes the exchange from exchangeId. The result follows send:
     * Resource(true), or nothing at all.
     */
    public LiveData<Resource<Boolean>> declineExchange(Context context) {
        Map<String, String> body = new HashMap<>();
        body.put("key", key);
        return send(ApiClient.getApi().declineExchange(exchangeId.getValue(), body));
    }

    public LiveData<Resource<Boolean>> updateAddress(Context context, MailingAddressModel address) {
        return send(ApiClient.getApi().updateRsvpAddress(exchangeId.getValue(), address));
    }

    /**
     * Reads key at call time, so a key set after the id has no effect on this load.
     */
    private LiveData<Resource<ExchangeState>> loadExchangeState(String id) {
        MutableLiveData<Resource<ExchangeState>> result = new MutableLiveData<>();
        ApiClient.getApi().getRsvp(id, key).enqueue(new Callback<ExchangeState>() {
            @Override
            public void onResponse(Call<ExchangeState> call, Response<ExchangeState> response) {
                // Only the body is checked: Retrofit gives a non-2xx response a null body, so that
                // response takes the else branch. In that case nothing is posted, and the screen
                // sees only the error that is shown.
                if (response.body() != null) {
                    result.postValue(new Resource<>(response.body(), null));
                } else {
                    ElfDroidApplication.showError(new IllegalStateException(errorMessage(response)));
                }
            }

            @Override
            public void onFailure(Call<ExchangeState> call, Throwable t) {
                ElfDroidApplication.showError(t);
            }
        });
        return result;
    }

    /** Resource(true) on success; nothing is delivered when the request fails (the error is shown). */
    private static <T> LiveData<Resource<Boolean>> send(Call<T> call) {
        MutableLiveData<Resource<Boolean>> result = new MutableLiveData<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Any 2xx counts, even one with no body, because the response's T is never read.
                if (response.isSuccessful()) {
                    result.postValue(new Resource<>(true, null));
                } else {
                    ElfDroidApplication.showError(new IllegalStateException(errorMessage(response)));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                ElfDroidApplication.showError(t);
            }
        });
        return result;
    }

    private static String errorMessage(Response<?> response) {
        try {
            // Expects a JSON error body with a message field, and a missing field yields the text
            // "null" through String.valueOf. A null errorBody or text that cannot be parsed throws
            // into the catch.
            Map<?, ?> error = JsonHelper.converter.fromJson(response.errorBody().string(), Map.class);
            return String.valueOf(error.get("message"));
        } catch (Exception e) {
            // Falls back to the HTTP reason phrase, which can be empty.
            return response.message();
        }
    }
}
