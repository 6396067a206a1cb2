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
    @GET("dashboard")
    Call<com.brivato.feature.dashboard.DashboardModel> getDashboard(@retrofit2.http.Query("giftGuide") String giftGuideTag);

    @GET("users/suggestions")
    Call<java.util.List<String>> searchUsers(@retrofit2.http.Query("q") String query, @retrofit2.http.Query("exclude") String excludeUserId);

    @POST("newsletter/subscription")
    Call<Void> subscribeNewsletter();

    @POST("dashboard/prompts/{name}/close")
    Call<Void> closePrompt(@retrofit2.http.Path("name") String name);

    @POST("friends/poke")
    Call<Void> pokeFriends();

    @POST("friends/invitations")
    Call<Void> inviteFriends(@Body java.util.List<String> userIds);

    @POST("giftguides/followed")
    Call<Void> followGiftGuides(@Body java.util.List<String> giftGuideIds);

    @retrofit2.http.Multipart
    @retrofit2.http.PUT("users/me/image")
    Call<Void> uploadProfileImage(@retrofit2.http.Part okhttp3.MultipartBody.Part file);

    @retrofit2.http.DELETE("users/me/image")
    Call<Void> resetProfileImage();

    @POST("account/switch/{userId}")
    Call<okhttp3.ResponseBody> switchAccount(@retrofit2.http.Path("userId") String userId);

    @GET("exchanges/{exchangeId}/rsvp")
    Call<viewmodel.ExchangeState> getRsvp(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Query("key") String key);

    @POST("exchanges/{exchangeId}/rsvp/join")
    Call<viewmodel.JoinState> joinExchange(@retrofit2.http.Path("exchangeId") String exchangeId, @Body java.util.Map<String, Object> body);

    @POST("exchanges/{exchangeId}/rsvp/decline")
    Call<Void> declineExchange(@retrofit2.http.Path("exchangeId") String exchangeId, @Body java.util.Map<String, String> body);

    @retrofit2.http.PUT("exchanges/{exchangeId}/rsvp/address")
    Call<Void> updateRsvpAddress(@retrofit2.http.Path("exchangeId") String exchangeId, @Body com.brivato.elfdroid.models.http.v1.MailingAddressModel address);


    // ---- 5: old host and its screens ----

    // ---- 6: old exchanges: create and invite ----

    // ---- 7: old exchanges: pages and management ----

    // ---- 8: old wishes, wish lists, likes, shop ----

    // ---- 9: old people, profile, settings ----

    // ---- 10: new exchanges: list, create, invite, posts ----

    // ---- 11: new exchange management ----

    // ---- 12: new wish lists, wishes, gifts, shop ----

    // ---- 13: new friends, messages, profile, settings ----
}
