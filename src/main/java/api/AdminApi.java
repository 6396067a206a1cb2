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

    /**
     * Sends one message to a group of an exchange's participants (ParticipantUtils numbers the
     * groups), answered by a SendMessageToParticipantsResponse.
     */
    public void sendMessageToParticipants(String requester, long oldExchangeId, int type, String subject, String message) {
        java.util.Map<String, Object> body = new java.util.LinkedHashMap<>();
        body.put("type", type);
        body.put("subject", subject);
        body.put("message", message);
        ApiClient.getApi().sendMessageToParticipants(oldExchangeId, body).enqueue(new Answer<>(requester));
    }

    /**
     * The wish lists the person can add to, as an EditableWishlistsResponse.
     */
    public void getWishlists(String requester, long personId) {
        ApiClient.getApi().getEditableWishlists(personId).enqueue(new Answer<>(requester));
    }

    /**
     * Loads the person again; the PersonalInformationResponse tells the screens showing them.
     */
    public void refreshPerson(long personId) {
        ApiClient.getApi().refreshPerson(personId).enqueue(new Answer<>(null));
    }

    /** Answered by an ExchangeDetailsResponse tagged with the requester. */
    public void refreshExchange(String requester, long oldExchangeId) {
        ApiClient.getApi().getLegacyExchange(oldExchangeId).enqueue(new Answer<>(requester));
    }

    /** Answered by a GetGroupsResponse: the signed-in user's groups. */
    public void fetchUserGroups(String requester) {
        ApiClient.getApi().getLegacyGroups().enqueue(new Answer<>(requester));
    }

    /** Answered by a GetCurrenciesResponse. */
    public void requestCurrencies() {
        ApiClient.getApi().getCurrencies().enqueue(new Answer<>(null));
    }

    /**
     * Posts the answer tagged with the requester, or an ErrorEvent.
     */
    private static class Answer<T extends com.brivato.elfdroid.models.http.BaseResponse> implements Callback<T> {
        private final String requester;

        Answer(String requester) {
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

    public void getParticipantsFiltered(String requester, long oldExchangeId, int filter) {
        ApiClient.getApi().getLegacyParticipantsFiltered(oldExchangeId, filter).enqueue(new Answer<>(requester));
    }

    public void requestExchangeParticipants(String requester, long oldExchangeId) {
        ApiClient.getApi().getLegacyParticipantsByReply(oldExchangeId).enqueue(new Answer<>(requester));
    }

    public void getPersonalInformation(String requester, long personId) {
        ApiClient.getApi().getLegacyPersonalInformation(personId).enqueue(new Answer<>(requester));
    }

    public void updateGroupPrivacy(String requester, int oldGroupId, boolean anonymousQuestionsRestricted,
                                   boolean contactInfoRestricted, boolean birthdayAlertRestricted,
                                   boolean autoDrawPrevented, boolean wallPostEmailRestricted) {
        java.util.Map<String, Boolean> privacy = new java.util.LinkedHashMap<>();
        privacy.put("anonymousQuestionsRestricted", anonymousQuestionsRestricted);
        privacy.put("contactInfoRestricted", contactInfoRestricted);
        privacy.put("birthdayAlertRestricted", birthdayAlertRestricted);
        privacy.put("autoDrawPrevented", autoDrawPrevented);
        privacy.put("wallPostEmailRestricted", wallPostEmailRestricted);
        ApiClient.getApi().updateLegacyGroupPrivacy(oldGroupId, privacy).enqueue(new Answer<>(requester));
    }

    public void makeAdmin(String requester, int oldGroupId, Long personId) {
        ApiClient.getApi().makeLegacyAdmin(oldGroupId, personId).enqueue(new Answer<>(requester));
    }

    public void revokeAdmin(String requester, int oldGroupId, Long personId) {
        ApiClient.getApi().revokeLegacyAdmin(oldGroupId, personId).enqueue(new Answer<>(requester));
    }

    /** Answers are never cached here, so there is nothing to drop. */
    public void invalidate() {
    }

    /**
     * The person's wish lists (only those the signed-in user may see), as a WishListsResponse.
     */
    public void loadWishLists(String requester, long personId, boolean refresh) {
        ApiClient.getApi().getLegacyWishLists(personId).enqueue(new Answer<>(requester));
    }

    public void deleteWishList(long wishListId) {
        ApiClient.getApi().deleteLegacyWishList(wishListId).enqueue(new Answer<>(null));
    }

    /** Id 0 makes a new list; answered by a SaveWishlistResponse. */
    public void saveWishList(long wishListId, String name, long typeId, long groupId, String notes) {
        java.util.Map<String, Object> body = new java.util.LinkedHashMap<>();
        body.put("WishlistID", wishListId);
        body.put("Name", name);
        body.put("WishlistTypeID", typeId);
        body.put("GroupID", groupId);
        body.put("Notes", notes);
        ApiClient.getApi().saveLegacyWishList(body).enqueue(new Answer<>(null));
    }

    /** Answered by a GroupsResponse. */
    public void requestGroups() {
        ApiClient.getApi().getLegacyGroupList().enqueue(new Answer<>(null));
    }

    /** Answered by a WishlistTypesResponse. */
    public void requestWishlistTypes() {
        ApiClient.getApi().getLegacyWishlistTypes().enqueue(new Answer<>(null));
    }
}
