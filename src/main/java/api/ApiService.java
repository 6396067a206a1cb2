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
    @POST("translations")
    Call<java.util.Map<String, String>> translateObjectIds(@Body com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel model);

    @POST("exchanges")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeModel> createExchange(@Body com.brivato.elfdroid.models.http.v1.ExchangeCreateModel model);

    @GET("groups")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GroupModel>> getGroups(@retrofit2.http.Query("owned") Boolean owned);

    @GET("groups/{groupId}")
    Call<com.brivato.elfdroid.models.http.v1.GroupModel> getGroup(@retrofit2.http.Path("groupId") String groupId);

    @GET("groups/{groupId}/members")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GroupMemberModel>> getGroupMembers(
            @retrofit2.http.Path("groupId") String groupId, @retrofit2.http.Query("offset") Integer offset,
            @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("q") String query);

    @GET("users/{userId}/friends")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getFriends(
            @retrofit2.http.Path("userId") String userId, @retrofit2.http.Query("offset") Integer offset,
            @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("q") String query);

    @retrofit2.http.PUT("exchanges/{exchangeId}/participants/{userId}/rsvp")
    Call<Void> rsvpToExchange(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId,
                              @Body com.brivato.elfdroid.models.http.v1.ExchangeParticipantRsvpModel model);

    @POST("exchanges/{exchangeId}/invitations/users")
    Call<Void> addInvitees(@retrofit2.http.Path("exchangeId") String exchangeId, @Body java.util.List<String> userIds);

    @POST("exchanges/{exchangeId}/invitations/group")
    Call<Void> inviteGroupMembers(@retrofit2.http.Path("exchangeId") String exchangeId,
                                  @Body com.brivato.elfdroid.models.http.v1.InviteGroupModel model);

    @POST("exchanges/{exchangeId}/invitations/people")
    Call<Void> addInvitedPeople(@retrofit2.http.Path("exchangeId") String exchangeId,
                                @Body java.util.List<com.brivato.elfdroid.models.http.v1.InvitePersonModel> people);

    @retrofit2.http.PUT("exchanges/{exchangeId}/settings/can-participants-invite")
    Call<Void> updateCanParticipantInvite(@retrofit2.http.Path("exchangeId") String exchangeId,
                                          @Body com.brivato.elfdroid.models.http.v1.ExchangeSettingsCanParticipantInviteRequest request);

    @GET("legacy/exchanges/{oldExchangeId}")
    Call<com.brivato.elfdroid.models.http.ExchangeDetailsResponse> getLegacyExchange(@retrofit2.http.Path("oldExchangeId") long oldExchangeId);

    @GET("legacy/groups")
    Call<com.brivato.elfdroid.models.http.GetGroupsResponse> getLegacyGroups();

    @GET("legacy/currencies")
    Call<com.brivato.elfdroid.models.http.GetCurrenciesResponse> getCurrencies();


    // ---- 7: old exchanges: pages and management ----

    // ---- 8: old wishes, wish lists, likes, shop ----

    // ---- 9: old people, profile, settings ----

    // ---- 10: new exchanges: list, create, invite, posts ----

    // ---- 11: new exchange management ----

    // ---- 12: new wish lists, wishes, gifts, shop ----

    // ---- 13: new friends, messages, profile, settings ----
}
