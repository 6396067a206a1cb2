package api;

import com.brivato.elfdroid.models.http.WhoAmIResponse;
import com.brivato.elfdroid.models.http.v1.cms.Screen;
import com.brivato.feature.clicktracking.ClickStreamDataObject;
import com.brivato.elfdroid.models.http.v1.RequestPasswordModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Every call the app makes on its backend, relative to the API base address.
 */
public interface ApiService {
    // ---- start and sign-in ----
    @GET("legacy/whoami")
    Call<WhoAmIResponse> whoAmI();

    @POST("account/password-reset")
    Call<Void> requestPassword(@Body RequestPasswordModel model);

    @GET("cms/screens")
    Call<java.util.List<Screen>> getScreens();

    @GET("cms/dialogs")
    Call<java.util.List<Screen>> getDialogs();

    @POST("clickstream")
    Call<Void> trackClick(@Body ClickStreamDataObject data);

    @POST("devices")
    Call<Void> registerPushToken(@Body java.util.Map<String, String> device);

    // ---- 3: new host and onboarding ----
    @POST("account/email-check")
    Call<email.EmailCheckModel> checkEmail(@Body com.brivato.elfdroid.models.http.v1.EmailSignInLinkRequestModel model);

    @POST("account/verification-codes")
    Call<email.EmailCheckModel> sendVerificationCode(@Body com.brivato.elfdroid.models.http.v1.EmailSignInLinkRequestModel model);

    @POST("account/verification-codes/{requestId}")
    Call<com.brivato.elfdroid.models.http.v1.UserWithAlternatesModel> verifyCode(@retrofit2.http.Path("requestId") String requestId,
            @Body com.brivato.elfdroid.models.http.v1.VerificationCodeRequest model);

    @GET("account")
    Call<com.brivato.elfdroid.models.http.v1.UserModel> getAccount();

    @retrofit2.http.PUT("account/profile")
    Call<com.brivato.elfdroid.models.http.v1.BooleanValueModel> updateProfile(@Body com.brivato.elfdroid.models.http.v1.UserModel profile);

    @POST("account/terms")
    Call<com.brivato.elfdroid.models.http.v1.BooleanValueModel> acceptTerms();

    // ---- 4: home, chat, push, React Native, RSVP ----

    // ---- 5: old host and its screens ----

    // ---- 6: old exchanges: create and invite ----

    // ---- 7: old exchanges: pages and management ----

    // ---- 8: old wishes, wish lists, likes, shop ----

    // ---- 9: old people, profile, settings ----

    // ---- 10: new exchanges: list, create, invite, posts ----

    // ---- 11: new exchange management ----
    @GET("exchanges/{exchangeId}/objects")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel> getExchangeObjects(@retrofit2.http.Path("exchangeId") String exchangeId);

    @GET("exchanges/{exchangeId}/members")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel>> getExchangeMembers(@retrofit2.http.Path("exchangeId") String exchangeId,
            @retrofit2.http.Query("filter") String filter, @retrofit2.http.Query("term") String term,
            @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    @GET("exchanges/{exchangeId}/stats")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeStatsModel> getExchangeStats(@retrofit2.http.Path("exchangeId") String exchangeId);

    @GET("exchanges/{exchangeId}/restriction-counts")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserWithRestrictions>> getRestrictionCounts(@retrofit2.http.Path("exchangeId") String exchangeId,
            @retrofit2.http.Query("filter") String filter, @retrofit2.http.Query("term") String term,
            @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    @GET("exchanges/{exchangeId}/members/{userId}/assign-candidates")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getAssignCandidates(@retrofit2.http.Path("exchangeId") String exchangeId,
            @retrofit2.http.Path("userId") String userId, @retrofit2.http.Query("filter") String filter,
            @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    @retrofit2.http.PUT("exchanges/{exchangeId}/members/{userId}/draw")
    Call<Void> assignDraw(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId,
            @Body com.brivato.elfdroid.models.http.v1.StringValueModel drawUserId);

    @retrofit2.http.PUT("exchanges/{exchangeId}/members/{userId}/gift-status/sender")
    Call<Void> updateSenderGiftStatus(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId,
            @Body com.brivato.elfdroid.models.http.v1.GiftStatusSenderEditModel model);

    @retrofit2.http.PATCH("exchanges/{exchangeId}/group")
    Call<Void> patchExchangeGroup(@retrofit2.http.Path("exchangeId") String exchangeId,
            @Body com.brivato.elfdroid.models.http.v1.GroupPatchModel patch);

    @GET("users/me/organized-exchanges")
    Call<java.util.List<v7.Exchange>> getOrganizedExchanges();

    @POST("users/me/organized-exchanges/roll-again")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeModel> rollExchangeAgain();

    // ---- 12: new wish lists, wishes, gifts, shop ----

    // ---- 13: new friends, messages, profile, settings ----
}
