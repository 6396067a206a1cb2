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
    @POST("translations")
    Call<java.util.Map<String, String>> translateObjectIds(@Body com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel model);

    @retrofit2.http.Multipart
    @POST("wishlists/{wishlistId}/wishes/photo")
    Call<Void> uploadWishPhoto(@retrofit2.http.Path("wishlistId") String wishlistId,
                               @retrofit2.http.Part("title") okhttp3.RequestBody title,
                               @retrofit2.http.Part("description") okhttp3.RequestBody description,
                               @retrofit2.http.Part("sourceUrl") okhttp3.RequestBody sourceUrl,
                               @retrofit2.http.Part("price") okhttp3.RequestBody price,
                               @retrofit2.http.Part("quantity") okhttp3.RequestBody quantity,
                               @retrofit2.http.Part okhttp3.MultipartBody.Part file);

    @POST("support-requests")
    Call<String> sendSupportRequest(@Body com.brivato.elfdroid.models.http.v1.SupportRequestModel model);

    @POST("legacy/exchanges/{oldExchangeId}/messages")
    Call<com.brivato.elfdroid.models.http.SendMessageToParticipantsResponse> sendMessageToParticipants(
            @retrofit2.http.Path("oldExchangeId") long oldExchangeId, @Body java.util.Map<String, Object> message);

    @GET("exchanges/{exchangeKey}")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel> getExchange(@retrofit2.http.Path("exchangeKey") String exchangeKey);

    @GET("users/{userId}")
    Call<com.brivato.elfdroid.models.http.v1.UserModel> getUser(@retrofit2.http.Path("userId") String userId);

    @GET("users/{userId}/mailing-address")
    Call<com.brivato.elfdroid.models.http.v1.MailingAddressModel> getMailingAddress(@retrofit2.http.Path("userId") String userId);

    @GET("legacy/people/{personId}/wishlists")
    Call<com.brivato.elfdroid.models.http.EditableWishlistsResponse> getEditableWishlists(@retrofit2.http.Path("personId") long personId);

    @GET("legacy/people/{personId}")
    Call<com.brivato.elfdroid.models.http.PersonalInformationResponse> refreshPerson(@retrofit2.http.Path("personId") long personId);

    @GET("notifications/unread-count")
    Call<com.brivato.elfdroid.models.http.v1.CountModel> getUnreadCount();

    // ---- 6: old exchanges: create and invite ----

    // ---- 7: old exchanges: pages and management ----

    // ---- 8: old wishes, wish lists, likes, shop ----

    // ---- 9: old people, profile, settings ----

    // ---- 10: new exchanges: list, create, invite, posts ----

    // ---- 11: new exchange management ----

    // ---- 12: new wish lists, wishes, gifts, shop ----

    // ---- 13: new friends, messages, profile, settings ----
}
