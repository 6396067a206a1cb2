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
    @POST("exchanges/{exchangeId}/posts")
    Call<Void> createPost(@retrofit2.http.Path("exchangeId") String exchangeId, @Body com.brivato.elfdroid.models.http.v1.CreatePostModel model);

    @GET("exchanges/{exchangeId}/participants")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel>> getParticipants(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("filter") String filter);

    @POST("exchanges/{exchangeId}/participants/{userId}/reminders")
    Call<Void> sendReminder(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId);

    @POST("exchanges/{exchangeId}/participants/{userId}/gifter-messages")
    Call<Void> sendGifterMessage(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId, @Body com.brivato.elfdroid.models.http.v1.GifterMessageModel model);

    @GET("exchanges")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ExchangeModel>> getExchanges(@retrofit2.http.Query("filter") String filter, @retrofit2.http.Query("sort") String sort, @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    @POST("exchanges")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeModel> createExchange(@Body com.brivato.elfdroid.models.http.v1.ExchangeCreateModel model);

    @retrofit2.http.PUT("exchanges/{exchangeId}")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeModel> updateExchange(@retrofit2.http.Path("exchangeId") String exchangeId, @Body com.brivato.elfdroid.models.http.v1.ExchangeCreateModel model);

    @retrofit2.http.Multipart
    @POST("exchanges/{exchangeId}/image")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeModel> uploadExchangeImage(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Part okhttp3.MultipartBody.Part image);

    @retrofit2.http.PUT("exchanges/{exchangeId}/image")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeModel> setExchangeImage(@retrofit2.http.Path("exchangeId") String exchangeId, @Body java.util.Map<String, String> image);

    @GET("exchanges/theme-images")
    Call<java.util.List<String>> getThemeImages(@retrofit2.http.Query("date") String exchangeDate, @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    @GET("exchanges/{exchangeId}/stats")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeStatsModel> getExchangeStats(@retrofit2.http.Path("exchangeId") String exchangeId);

    @GET("groups/default")
    Call<java.util.Map<String, Object>> getDefaultGroup();

    @GET("groups/{groupId}")
    Call<java.util.Map<String, Object>> getGroup(@retrofit2.http.Path("groupId") String groupId);

    @GET("exchanges/{exchangeId}/objects")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel> getExchangeObjects(@retrofit2.http.Path("exchangeId") String exchangeId);

    @GET("exchanges/{exchangeId}/invite-options")
    Call<java.util.Map<String, Boolean>> getInviteOptions(@retrofit2.http.Path("exchangeId") String exchangeId);

    @retrofit2.http.PATCH("exchanges/{exchangeId}/settings")
    Call<Void> updateExchangeSettings(@retrofit2.http.Path("exchangeId") String exchangeId, @Body java.util.Map<String, Object> settings);

    @GET("exchanges/{exchangeId}/invitable-users")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getInvitableUsers(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Query("q") String query, @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    @POST("exchanges/{exchangeId}/invitations")
    Call<Void> inviteUsers(@retrofit2.http.Path("exchangeId") String exchangeId, @Body java.util.Map<String, Object> invitation);

    @GET("exchanges/{exchangeId}/group-members")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getGroupMembers(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Query("groupId") String groupId, @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    @POST("exchanges/{exchangeId}/group-invitations")
    Call<Void> inviteGroup(@retrofit2.http.Path("exchangeId") String exchangeId, @Body java.util.Map<String, Object> invitation);

    @GET("groups/{groupId}/people")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getGroupPeople(@retrofit2.http.Path("groupId") String groupId, @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    @POST("groups/{groupId}/people/{userId}/invitation-reminders")
    Call<Void> resendGroupInvitation(@retrofit2.http.Path("groupId") String groupId, @retrofit2.http.Path("userId") String userId);

    // ---- 11: new exchange management ----

    // ---- 12: new wish lists, wishes, gifts, shop ----

    // ---- 13: new friends, messages, profile, settings ----
}
