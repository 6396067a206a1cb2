/*
 * Declares the backend's HTTP endpoints as Retrofit methods; ApiClient.getApi() builds the
 * implementation against AppUrls.apiBaseUrl(), resolves these relative paths against it, adds the
 * User-Agent and bearer headers, converts bodies with Gson and delivers callbacks on the main
 * thread. Each method returns a Call that sends nothing until it is executed or enqueued. A null
 * query argument leaves its parameter off the URL, while a null path argument makes Retrofit
 * throw. Lists are paged either by offset and limit or by token and limit, and a few paths are
 * declared twice with different models.
 */
package api;

import com.brivato.elfdroid.models.http.WhoAmIResponse;
import com.brivato.elfdroid.models.http.v1.cms.Screen;
import com.brivato.feature.clicktracking.ClickStreamDataObject;
import com.brivato.elfdroid.models.http.v1.RequestPasswordModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Path;
import retrofit2.http.PUT;
import retrofit2.http.DELETE;
import retrofit2.http.POST;

/**
 * Every call the app makes on its backend, relative to the API base address.
 */
public interface ApiService {
    // ---- start and sign-in ----
    @GET("legacy/whoami")
    Call<WhoAmIResponse> whoAmI();

    /**
     * Call<Void> discards any body, so only the status code tells the caller whether it worked;
     * because this is a POST, a 403 comes back from ApiClient's interceptor as a thrown
     * BrivatoForbiddenException, not as a response.
     */
    @POST("account/password-reset")
    Call<Void> requestPassword(@Body RequestPasswordModel model);

    /**
     * As a GET, a 403 here comes back as an unsuccessful response rather than an exception.
     */
    @GET("cms/screens")
    Call<java.util.List<Screen>> getScreens();

    /**
     * Same Screen model as getScreens, read from a different path.
     */
    @GET("cms/dialogs")
    Call<java.util.List<Screen>> getDialogs();

    /**
     * The click data is serialized to JSON by Gson; the answer body is ignored.
     */
    @POST("clickstream")
    Call<Void> trackClick(@Body ClickStreamDataObject data);

    /**
     * The map is sent as a flat JSON object, so the caller chooses the key names.
     */
    @POST("devices")
    Call<Void> registerPushToken(@Body java.util.Map<String, String> device);

    // ---- new host and onboarding ----
    @POST("account/email-check")
    Call<email.EmailCheckModel> checkEmail(@Body com.brivato.elfdroid.models.http.v1.EmailSignInLinkRequestModel model);

    /**
     * Takes the same request model and returns the same EmailCheckModel as checkEmail, and differs
     * only in its path.
     */
    @POST("account/verification-codes")
    Call<email.EmailCheckModel> sendVerificationCode(@Body com.brivato.elfdroid.models.http.v1.EmailSignInLinkRequestModel model);

    /**
     * requestId is URL-encoded into the path; the answer is the UserWithAlternatesModel type that
     * AlternatesViewModel holds and AlternatesContent lists.
     */
    @POST("account/verification-codes/{requestId}")
    Call<com.brivato.elfdroid.models.http.v1.UserWithAlternatesModel> verifyCode(@retrofit2.http.Path("requestId") String requestId,
            @Body com.brivato.elfdroid.models.http.v1.VerificationCodeRequest model);

    /**
     * The path has no user id; the request carries only the headers ApiClient adds.
     */
    @GET("account")
    Call<com.brivato.elfdroid.models.http.v1.UserModel> getAccount();

    /**
     * Sends the whole UserModel as the body and answers with a BooleanValueModel.
     */
    @retrofit2.http.PUT("account/profile")
    Call<com.brivato.elfdroid.models.http.v1.BooleanValueModel> updateProfile(@Body com.brivato.elfdroid.models.http.v1.UserModel profile);

    /**
     * Has no parameters, so Retrofit sends the POST with an empty body.
     */
    @POST("account/terms")
    Call<com.brivato.elfdroid.models.http.v1.BooleanValueModel> acceptTerms();

    // ---- home, chat, push, React Native, RSVP ----
    @GET("dashboard")
    Call<com.brivato.feature.dashboard.DashboardModel> getDashboard(@retrofit2.http.Query("giftGuide") String giftGuideTag);

    /**
     * Overloaded with the four-argument searchUsers further down, and Java picks by argument
     * types; a null excludeUserId drops the exclude parameter.
     */
    @GET("search/user-suggestions")
    Call<java.util.List<String>> searchUsers(@retrofit2.http.Query("q") String query, @retrofit2.http.Query("exclude") String excludeUserId);

    /**
     * A POST with an empty body; only the status matters.
     */
    @POST("newsletter/subscription")
    Call<Void> subscribeNewsletter();

    /**
     * name is URL-encoded as one segment, so a slash in it becomes %2F instead of starting a new
     * segment.
     */
    @POST("dashboard/prompts/{name}/close")
    Call<Void> closePrompt(@retrofit2.http.Path("name") String name);

    /**
     * A POST with an empty body and no answer model.
     */
    @POST("friends/poke")
    Call<Void> pokeFriends();

    /**
     * The id list goes out as a JSON array of strings.
     */
    @POST("friends/invitations")
    Call<Void> inviteFriends(@Body java.util.List<String> userIds);

    /**
     * Sent as a JSON array, like inviteFriends.
     */
    @POST("giftguides/followed")
    Call<Void> followGiftGuides(@Body java.util.List<String> giftGuideIds);

    /**
     * The part annotation has no name, so the MultipartBody.Part the caller builds must carry its
     * own form name and file name.
     */
    @retrofit2.http.Multipart
    @retrofit2.http.PUT("users/me/image")
    Call<Void> uploadProfileImage(@retrofit2.http.Part okhttp3.MultipartBody.Part file);

    /**
     * Same path as uploadProfileImage; the DELETE sends no body.
     */
    @retrofit2.http.DELETE("users/me/image")
    Call<Void> resetProfileImage();

    /**
     * A ResponseBody answer skips the Gson converter, so the caller gets the raw bytes and must
     * close the body.
     */
    @POST("account/switch/{userId}")
    Call<okhttp3.ResponseBody> switchAccount(@retrofit2.http.Path("userId") String userId);

    /**
     * A null key leaves the key parameter off the URL.
     */
    @GET("exchanges/{exchangeId}/rsvp")
    Call<viewmodel.ExchangeState> getRsvp(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Query("key") String key);

    /**
     * The untyped map is serialized by Gson from its runtime values, so the caller decides the
     * fields.
     */
    @POST("exchanges/{exchangeId}/rsvp/join")
    Call<viewmodel.JoinState> joinExchange(@retrofit2.http.Path("exchangeId") String exchangeId, @Body java.util.Map<String, Object> body);

    /**
     * String-only map body; the answer body is ignored.
     */
    @POST("exchanges/{exchangeId}/rsvp/decline")
    Call<Void> declineExchange(@retrofit2.http.Path("exchangeId") String exchangeId, @Body java.util.Map<String, String> body);

    /**
     * PUTs the address model as JSON to the RSVP's address path.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/rsvp/address")
    Call<Void> updateRsvpAddress(@retrofit2.http.Path("exchangeId") String exchangeId, @Body com.brivato.elfdroid.models.http.v1.MailingAddressModel address);


    // ---- old host and its screens ----
    @POST("translations")
    Call<java.util.Map<String, String>> translateObjectIds(@Body com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel model);

    /**
     * Each named text part is sent with the media type of its RequestBody, and Retrofit skips a
     * part whose value is null, so optional fields can be left out; the file part names itself.
     */
    @retrofit2.http.Multipart
    @POST("wishlists/{wishlistId}/wishes/photo")
    Call<Void> uploadWishPhoto(@retrofit2.http.Path("wishlistId") String wishlistId,
                               @retrofit2.http.Part("title") okhttp3.RequestBody title,
                               @retrofit2.http.Part("description") okhttp3.RequestBody description,
                               @retrofit2.http.Part("sourceUrl") okhttp3.RequestBody sourceUrl,
                               @retrofit2.http.Part("price") okhttp3.RequestBody price,
                               @retrofit2.http.Part("quantity") okhttp3.RequestBody quantity,
                               @retrofit2.http.Part okhttp3.MultipartBody.Part file);

    /**
     * The String answer still goes through the Gson converter, so it is parsed as JSON rather than
     * taken as raw text.
     */
    @POST("support-requests")
    Call<String> sendSupportRequest(@Body com.brivato.elfdroid.models.http.v1.SupportRequestModel model);

    /**
     * AdminApi fills the map with type, subject and message in that order, and its Answer callback
     * posts the response on the event bus.
     */
    @POST("legacy/exchanges/{oldExchangeId}/messages")
    Call<com.brivato.elfdroid.models.http.SendMessageToParticipantsResponse> sendMessageToParticipants(
            @retrofit2.http.Path("oldExchangeId") long oldExchangeId, @Body java.util.Map<String, Object> message);

    /**
     * Gives the same ExchangeObjectsModel as getExchangeObjects, but from the exchange's own path
     * keyed by exchangeKey.
     */
    @GET("exchanges/{exchangeKey}")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel> getExchange(@retrofit2.http.Path("exchangeKey") String exchangeKey);

    /**
     * A single user by id.
     */
    @GET("users/{userId}")
    Call<com.brivato.elfdroid.models.http.v1.UserModel> getUser(@retrofit2.http.Path("userId") String userId);

    /**
     * Same path as updateMailingAddress, which PUTs the address back.
     */
    @GET("users/{userId}/mailing-address")
    Call<com.brivato.elfdroid.models.http.v1.MailingAddressModel> getMailingAddress(@retrofit2.http.Path("userId") String userId);

    /**
     * Same path as getLegacyWishLists but decoded into EditableWishlistsResponse;
     * AdminApi.getWishlists uses this one and loadWishLists the other.
     */
    @GET("legacy/people/{personId}/wishlists")
    Call<com.brivato.elfdroid.models.http.EditableWishlistsResponse> getEditableWishlists(@retrofit2.http.Path("personId") long personId);

    /**
     * AdminApi.refreshPerson posts the answer with a null requester; getLegacyPersonalInformation
     * returns the same response type from a persons path.
     */
    @GET("legacy/people/{personId}")
    Call<com.brivato.elfdroid.models.http.PersonalInformationResponse> refreshPerson(@retrofit2.http.Path("personId") long personId);

    /**
     * The count comes back wrapped in a CountModel.
     */
    @GET("notifications/unread-count")
    Call<com.brivato.elfdroid.models.http.v1.CountModel> getUnreadCount();


    // ---- old exchanges: create and invite ----
    @POST("exchanges")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeModel> createExchange(@Body com.brivato.elfdroid.models.http.v1.ExchangeCreateModel model);

    /**
     * A null owned drops the parameter; true or false is sent as text.
     */
    @GET("groups")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GroupModel>> getGroups(@retrofit2.http.Query("owned") Boolean owned);

    /**
     * One group by id.
     */
    @GET("groups/{groupId}")
    Call<com.brivato.elfdroid.models.http.v1.GroupModel> getGroup(@retrofit2.http.Path("groupId") String groupId);

    /**
     * Offset paging: for example offset 40 with limit 20 asks for the third page of 20; any null
     * argument drops its parameter.
     */
    @GET("groups/{groupId}/members")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GroupMemberModel>> getGroupMembers(
            @retrofit2.http.Path("groupId") String groupId, @retrofit2.http.Query("offset") Integer offset,
            @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("q") String query);

    /**
     * Offset-paged like getGroupMembers, with an optional q filter.
     */
    @GET("users/{userId}/friends")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getFriends(
            @retrofit2.http.Path("userId") String userId, @retrofit2.http.Query("offset") Integer offset,
            @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("q") String query);

    /**
     * One of three methods that PUT to this RSVP path, the others being acceptInvitation and
     * changeRsvp; each sends a different body model.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/participants/{userId}/rsvp")
    Call<Void> rsvpToExchange(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId,
                              @Body com.brivato.elfdroid.models.http.v1.ExchangeParticipantRsvpModel model);

    /**
     * The invitees go as a JSON array of user ids.
     */
    @POST("exchanges/{exchangeId}/invitations/users")
    Call<Void> addInvitees(@retrofit2.http.Path("exchangeId") String exchangeId, @Body java.util.List<String> userIds);

    /**
     * Invites through a group, described by InviteGroupModel.
     */
    @POST("exchanges/{exchangeId}/invitations/group")
    Call<Void> inviteGroupMembers(@retrofit2.http.Path("exchangeId") String exchangeId,
                                  @Body com.brivato.elfdroid.models.http.v1.InviteGroupModel model);

    /**
     * People without accounts go as a JSON array of InvitePersonModel.
     */
    @POST("exchanges/{exchangeId}/invitations/people")
    Call<Void> addInvitedPeople(@retrofit2.http.Path("exchangeId") String exchangeId,
                                @Body java.util.List<com.brivato.elfdroid.models.http.v1.InvitePersonModel> people);

    /**
     * PUTs one setting under the exchange's settings path.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/settings/can-participants-invite")
    Call<Void> updateCanParticipantInvite(@retrofit2.http.Path("exchangeId") String exchangeId,
                                          @Body com.brivato.elfdroid.models.http.v1.ExchangeSettingsCanParticipantInviteRequest request);

    /**
     * AdminApi.refreshExchange sends this with the requester, which its Answer copies onto the
     * response.
     */
    @GET("legacy/exchanges/{oldExchangeId}")
    Call<com.brivato.elfdroid.models.http.ExchangeDetailsResponse> getLegacyExchange(@retrofit2.http.Path("oldExchangeId") long oldExchangeId);

    /**
     * Same GET as getLegacyGroupList but decoded into GetGroupsResponse; AdminApi.fetchUserGroups
     * uses this one and requestGroups the other.
     */
    @GET("legacy/groups")
    Call<com.brivato.elfdroid.models.http.GetGroupsResponse> getLegacyGroups();

    /**
     * AdminApi.requestCurrencies posts the answer with a null requester.
     */
    @GET("legacy/currencies")
    Call<com.brivato.elfdroid.models.http.GetCurrenciesResponse> getCurrencies();


    // ---- old exchanges: pages and management ----
    @GET("users/{userId}/exchanges")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ExchangeModel>> getUserExchanges(
            @retrofit2.http.Path("userId") String userId, @retrofit2.http.Query("offset") Integer skip,
            @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("filter") String filter,
            @retrofit2.http.Query("sort") String sort);

    /**
     * All questions of an exchange, without paging.
     */
    @GET("exchanges/{exchangeId}/questions")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.QuestionModel>> getExchangeQuestions(
            @retrofit2.http.Path("exchangeId") String exchangeId);

    /**
     * POSTs to the plural answers path, while saveAnswer PUTs to a singular answer path.
     */
    @POST("users/{userId}/questions/{questionId}/answers")
    Call<Void> submitAnswer(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("questionId") String questionId,
                            @Body com.brivato.elfdroid.models.http.v1.AnswerWritableModel answer);

    /**
     * Same PUT path as rsvpToExchange, with the will-ship-internationally body.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/participants/{userId}/rsvp")
    Call<Void> acceptInvitation(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId,
                                @Body com.brivato.elfdroid.models.http.v1.ExchangeParticipantRsvpWillShipInternationallyRequest rsvp);

    /**
     * Same PUT path again, with the change-reply body.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/participants/{userId}/rsvp")
    Call<Void> changeRsvp(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId,
                          @Body com.brivato.elfdroid.models.http.v1.ExchangeParticipantRsvpChangeReplyModel rsvp);

    /**
     * Offset-paged; getParticipants reads the same path paged by token.
     */
    @GET("exchanges/{exchangeId}/participants")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel>> getExchangeParticipants(
            @retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Query("offset") Integer skip,
            @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("filter") String filter);

    /**
     * The POST on the draw path; undoDraw DELETEs it.
     */
    @POST("exchanges/{exchangeId}/draw")
    Call<Void> drawNames(@retrofit2.http.Path("exchangeId") String exchangeId);

    /**
     * Undoes drawNames on the same path.
     */
    @retrofit2.http.DELETE("exchanges/{exchangeId}/draw")
    Call<Void> undoDraw(@retrofit2.http.Path("exchangeId") String exchangeId);

    /**
     * All three ids are path segments; the request has no body.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/participants/{userId}/assignment/{recipientUserId}")
    Call<Void> assignRecipient(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId,
                               @retrofit2.http.Path("recipientUserId") String recipientUserId);

    /**
     * Offset paging with an optional search term.
     */
    @GET("exchanges/{exchangeId}/users")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getExchangeUsers(
            @retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Query("offset") Integer offset,
            @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("q") String query);

    /**
     * The users the participant may not draw.
     */
    @GET("exchanges/{exchangeId}/participants/{userId}/restrictions")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getDrawRestrictions(
            @retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId);

    /**
     * PUT adds the restriction, and removeDrawRestriction DELETEs the same path.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/participants/{userId}/restrictions/{otherUserId}")
    Call<Void> addDrawRestriction(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId,
                                  @retrofit2.http.Path("otherUserId") String otherUserId);

    /**
     * Removes what addDrawRestriction added.
     */
    @retrofit2.http.DELETE("exchanges/{exchangeId}/participants/{userId}/restrictions/{otherUserId}")
    Call<Void> removeDrawRestriction(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId,
                                     @retrofit2.http.Path("otherUserId") String otherUserId);

    /**
     * One setting, sent as its own request model.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/settings/exclude-previous-draw")
    Call<Void> updateExcludePreviousDraw(@retrofit2.http.Path("exchangeId") String exchangeId,
                                         @Body com.brivato.elfdroid.models.http.v1.ExchangeSettingsExcludePreviousDrawRequest request);

    /**
     * Uses ExchangeEditModel, the body that updateExchange PATCHes and editExchange PUTs, on the
     * delivery path.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/delivery")
    Call<Void> updateDelivery(@retrofit2.http.Path("exchangeId") String exchangeId,
                              @Body com.brivato.elfdroid.models.http.v1.ExchangeEditModel edit);

    /**
     * PUTs the hidden flag in its own request model.
     */
    @retrofit2.http.PUT("groups/{groupId}/member-list-hidden")
    Call<Void> setGroupMemberListHidden(@retrofit2.http.Path("groupId") String groupId,
                                        @Body com.brivato.elfdroid.models.http.v1.GroupMemberListHiddenRequest request);

    /**
     * The sender's side of the gift status; markGiftSent sends the same model to a members path.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/participants/{userId}/gift-status/sender")
    Call<Void> updateSenderGiftStatus(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId,
                                      @Body com.brivato.elfdroid.models.http.v1.GiftStatusSenderEditModel edit);

    /**
     * The receiver's side, with its own edit model.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/participants/{userId}/gift-status/receiver")
    Call<Void> updateReceiverGiftStatus(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId,
                                        @Body com.brivato.elfdroid.models.http.v1.GiftStatusReceiverEditModel edit);

    /**
     * Raw ResponseBody answer: it is not converted, and the caller must close it.
     */
    @retrofit2.http.Multipart
    @POST("exchanges/{exchangeId}/participants/{userId}/thank-you-image")
    Call<okhttp3.ResponseBody> uploadThankYouImage(@retrofit2.http.Path("exchangeId") String exchangeId,
                                                   @retrofit2.http.Path("userId") String userId,
                                                   @retrofit2.http.Part okhttp3.MultipartBody.Part file);

    /**
     * Sends the link to the person described in the body.
     */
    @POST("exchanges/{exchangeId}/participants/{userId}/link-email")
    Call<Void> sendGiftExchangeLink(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId,
                                    @Body com.brivato.elfdroid.models.http.v1.SimpleInvitePersonModel person);

    /**
     * filter is a primitive int, so it is always in the URL, even when 0.
     */
    @GET("legacy/exchanges/{oldExchangeId}/participants")
    Call<com.brivato.elfdroid.models.http.GetExchangeParticipantsFilteredResponse> getLegacyParticipantsFiltered(
            @retrofit2.http.Path("oldExchangeId") long oldExchangeId, @retrofit2.http.Query("filter") int filter);

    /**
     * AdminApi.requestExchangeParticipants sends this with the requester.
     */
    @GET("legacy/exchanges/{oldExchangeId}/participants/by-reply")
    Call<com.brivato.elfdroid.models.http.GetExchangeParticipantsResponse> getLegacyParticipantsByReply(
            @retrofit2.http.Path("oldExchangeId") long oldExchangeId);

    /**
     * AdminApi.getPersonalInformation sends this with the requester.
     */
    @GET("legacy/persons/{personId}/personal-information")
    Call<com.brivato.elfdroid.models.http.PersonalInformationResponse> getLegacyPersonalInformation(
            @retrofit2.http.Path("personId") long personId);

    /**
     * AdminApi fills the map with five boolean flags by name, in a fixed order.
     */
    @retrofit2.http.PUT("legacy/groups/{oldGroupId}/privacy")
    Call<com.brivato.elfdroid.models.http.BaseResponse> updateLegacyGroupPrivacy(@retrofit2.http.Path("oldGroupId") int oldGroupId,
                                                                              @Body java.util.Map<String, Boolean> privacy);

    /**
     * PUT grants admin, and revokeLegacyAdmin DELETEs the same path; each has its own response
     * type.
     */
    @retrofit2.http.PUT("legacy/groups/{oldGroupId}/admins/{personId}")
    Call<com.brivato.elfdroid.models.http.MakeAdminResponse> makeLegacyAdmin(@retrofit2.http.Path("oldGroupId") int oldGroupId,
                                                                          @retrofit2.http.Path("personId") long personId);

    /**
     * Removes what makeLegacyAdmin granted.
     */
    @retrofit2.http.DELETE("legacy/groups/{oldGroupId}/admins/{personId}")
    Call<com.brivato.elfdroid.models.http.RevokeAdminResponse> revokeLegacyAdmin(@retrofit2.http.Path("oldGroupId") int oldGroupId,
                                                                              @retrofit2.http.Path("personId") long personId);

    /** My wishes from all my wish lists, newest first. */
    @GET("users/me/wishes")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.WishModel>> getWishes(
            @retrofit2.http.Query("wishlistId") String wishlistId, @retrofit2.http.Query("limit") Integer limit,
            @retrofit2.http.Query("q") String query, @retrofit2.http.Query("sort") String sort);

    /**
     * The message is a map of strings, serialized as a JSON object.
     */
    @POST("exchanges/{exchangeId}/messages")
    Call<Void> sendExchangeMessage(@retrofit2.http.Path("exchangeId") String exchangeId, @Body java.util.Map<String, String> message);

    /**
     * A PATCH with ExchangeEditModel, overloaded with the PUT updateExchange that takes
     * ExchangeCreateModel on the same path.
     */
    @retrofit2.http.PATCH("exchanges/{exchangeId}")
    Call<Void> updateExchange(@retrofit2.http.Path("exchangeId") String exchangeId,
                              @Body com.brivato.elfdroid.models.http.v1.ExchangeEditModel edit);


    // ---- old wishes, wish lists, likes, shop ----
    @GET("shop/gift-guide-hierarchies")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GiftGuideHierarchyModel>> getGiftGuideHierarchies(@Query("market") String market);

    /**
     * market is a query value; null drops it.
     */
    @GET("shop/featured-gift-guides")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GiftGuideModel>> getFeaturedGuides(@Query("market") String market);

    /**
     * Same market parameter as the featured guides.
     */
    @GET("shop/popular-gift-guides")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GiftGuideModel>> getPopularGuides(@Query("market") String market);

    /**
     * One guide by id.
     */
    @GET("gift-guides/{id}")
    Call<com.brivato.elfdroid.models.http.v1.GiftGuideModel> getGiftGuide(@Path("id") String giftGuideId);

    /**
     * The guides one level below this one.
     */
    @GET("gift-guides/{id}/children")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GiftGuideModel>> getChildGiftGuides(@Path("id") String giftGuideId);

    /** The gifts of a gift guide, or a market's newest gifts when given a market code. */
    @GET("gifts")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.gift.GiftModel>> getGifts(@Query("source") String giftGuideIdOrMarket, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("filter") String filter);

    /**
     * Overloaded with the paged getFollowing for users; Java tells them apart by parameter types.
     */
    @GET("users/{userKey}/followed-gift-guides/{id}")
    Call<com.brivato.elfdroid.models.http.v1.GiftGuideFollowing> getFollowing(@Path("userKey") String userKey, @Path("id") String giftGuideId);

    /**
     * PUT follows, and unfollowGiftGuide DELETEs the same path.
     */
    @PUT("users/{userKey}/followed-gift-guides/{id}")
    Call<Void> followGiftGuide(@Path("userKey") String userKey, @Path("id") String giftGuideId);

    /**
     * Undoes followGiftGuide.
     */
    @DELETE("users/{userKey}/followed-gift-guides/{id}")
    Call<Void> unfollowGiftGuide(@Path("userKey") String userKey, @Path("id") String giftGuideId);

    /**
     * The whole list, without paging.
     */
    @GET("users/{userKey}/followed-gift-guides")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GiftGuideModel>> getFollowedGiftGuides(@Path("userKey") String userKey);

    /**
     * A GET whose null filters are dropped from the URL; searchProductsWithAggregations POSTs to
     * the same path with a body instead.
     */
    @GET("products/search")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ProductModel>> searchProducts(@Query("q") String query, @Query("userId") String userId, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("price") String price, @Query("merchants") String merchants, @Query("sort") String sort);

    /**
     * Suggestions for a typed query, capped by limit when it is given.
     */
    @GET("products/suggestions")
    Call<java.util.List<String>> getSearchSuggestions(@Query("q") String query, @Query("limit") Integer limit);

    /**
     * A list query repeats the name: entityIds ["a","b"] becomes entityIds=a&entityIds=b.
     */
    @GET("users/{userKey}/likes")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.LikeModel>> getLikes(@Path("userKey") String userKey, @Query("entityIds") java.util.List<String> entityIds);

    /**
     * Token-paged overload on the same path, filtered by entity types.
     */
    @GET("users/{userKey}/likes")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.LikeModel>> getLikes(@Path("userKey") String userKey, @Query("entityTypes") String entityTypes, @Query("limit") Integer limit, @Query("token") String token);

    /**
     * PUT adds the like with its edit model, and removeLike DELETEs the same path.
     */
    @PUT("users/{userKey}/likes/{entityId}")
    Call<Void> addLike(@Path("userKey") String userKey, @Path("entityId") String entityId, @Body com.brivato.elfdroid.models.http.v1.LikeEditModel like);

    /**
     * Undoes addLike.
     */
    @DELETE("users/{userKey}/likes/{entityId}")
    Call<Void> removeLike(@Path("userKey") String userKey, @Path("entityId") String entityId);

    /**
     * ids is repeated in the query, once per id.
     */
    @GET("gifts/by-ids")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.gift.GiftModel>> getGiftsByIds(@Query("ids") java.util.List<String> ids);

    /**
     * Repeats ids the same way for products.
     */
    @GET("products/by-ids")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ProductModel>> getProductsByIds(@Query("ids") java.util.List<String> ids);

    /** Which of the given users are on a wish list the user keeps for them (shared exchange lists). */
    @GET("users/{userKey}/wishlist-membership")
    Call<java.util.List<String>> getWishlistMembership(@Path("userKey") String userKey, @Query("userIds") java.util.Set<String> userIds);

    /**
     * Shares its path with getEditableWishlists and is decoded into WishListsResponse.
     */
    @GET("legacy/people/{personId}/wishlists")
    Call<com.brivato.elfdroid.models.http.WishListsResponse> getLegacyWishLists(@Path("personId") long personId);

    /**
     * AdminApi.deleteWishList posts the answer with a null requester.
     */
    @DELETE("legacy/wishlists/{wishListId}")
    Call<com.brivato.elfdroid.models.http.DeleteWishListResponse> deleteLegacyWishList(@Path("wishListId") long wishListId);

    /**
     * AdminApi sends WishlistID, Name, WishlistTypeID, GroupID and Notes with those capitalized
     * keys.
     */
    @POST("legacy/wishlists")
    Call<com.brivato.elfdroid.models.http.SaveWishlistResponse> saveLegacyWishList(@Body java.util.Map<String, Object> wishList);

    /**
     * The second declaration of GET legacy/groups, read as GroupsResponse.
     */
    @GET("legacy/groups")
    Call<com.brivato.elfdroid.models.http.GroupsResponse> getLegacyGroupList();

    /**
     * AdminApi.requestWishlistTypes posts the answer with a null requester.
     */
    @GET("legacy/wishlist-types")
    Call<com.brivato.elfdroid.models.http.WishlistTypesResponse> getLegacyWishlistTypes();

    /**
     * Overloaded with the getUserSettings that takes a String user id; this one returns an untyped
     * map, in which Gson decodes JSON numbers as Double.
     */
    @GET("people/{personId}/settings/{section}")
    Call<java.util.Map<String, Object>> getUserSettings(@Path("personId") long personId, @Path("section") String section);

    /**
     * The untyped map overload; the other updateUserSettings PATCHes a typed model to a users
     * path.
     */
    @PUT("people/{personId}/settings/{section}")
    Call<java.util.Map<String, Object>> updateUserSettings(@Path("personId") long personId, @Path("section") String section, @Body java.util.Map<String, Object> settings);

    /** The person's own wish lists. */
    @GET("people/{personId}/wishlists")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.WishlistModel>> getUserWishlists(@Path("personId") long personId);

    /** The wish lists the person may add wishes to for others (the child accounts' lists). */
    @GET("people/{personId}/family-wishlists")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.WishlistModel>> getFamilyWishlists(@Path("personId") long personId);

    /**
     * The one-argument overload; the other adds copy query parameters.
     */
    @POST("wishlists")
    Call<com.brivato.elfdroid.models.http.v1.WishlistModel> createWishlist(@Body com.brivato.elfdroid.models.http.v1.WishlistRequestCreate request);

    /** A new wish list holding copies of the wishes of another list, or of the gifts of a gift guide. */
    @POST("wishlists")
    Call<com.brivato.elfdroid.models.http.v1.WishlistModel> createWishlist(@Body com.brivato.elfdroid.models.http.v1.WishlistRequestCreate request,
            @Query("copyWishlistId") String copyWishlistId, @Query("copyGiftGuideId") String copyGiftGuideId);

    /**
     * The update model goes to the list's own path.
     */
    @PUT("wishlists/{wishlistId}")
    Call<Void> updateWishlist(@Path("wishlistId") String wishlistId, @Body com.brivato.elfdroid.models.http.v1.WishlistRequestUpdate request);

    /**
     * One wish list by id.
     */
    @GET("wishlists/{wishlistId}")
    Call<com.brivato.elfdroid.models.http.v1.WishlistModel> getWishlist(@Path("wishlistId") String wishlistId);

    /**
     * Deletes the list at the same path.
     */
    @DELETE("wishlists/{wishlistId}")
    Call<Void> deleteWishlist(@Path("wishlistId") String wishlistId);

    /**
     * What the caller may do with the list.
     */
    @GET("wishlists/{wishlistId}/permissions")
    Call<com.brivato.elfdroid.models.http.v1.WishlistPermissions> getWishlistPermissions(@Path("wishlistId") String wishlistId);

    /** Moves one of the user's wish lists before or after another. */
    @PUT("users/{userKey}/wishlist-order")
    Call<Void> updateSortOrder(@Path("userKey") String userKey, @Body com.brivato.elfdroid.models.http.v1.EntitySortModel sort);

    /**
     * Overloaded with the users/me/wishes getWishes; the parameter order (String, String, Integer,
     * Integer) tells them apart.
     */
    @GET("wishlists/{wishlistId}/wishes")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.WishModel>> getWishes(@Path("wishlistId") String wishlistId, @Query("q") String query, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * One wish of one list.
     */
    @GET("wishlists/{wishlistId}/wishes/{wishId}")
    Call<com.brivato.elfdroid.models.http.v1.WishModel> getWish(@Path("wishlistId") String wishlistId, @Path("wishId") String wishId);

    /**
     * A null productId or giftId is dropped: addWish(id, wish, "p1", null) sends only
     * productId=p1.
     */
    @POST("wishlists/{wishlistId}/wishes")
    Call<Void> addWish(@Path("wishlistId") String wishlistId, @Body com.brivato.elfdroid.models.http.v1.WishEditModel wish, @Query("productId") String productId, @Query("giftId") String giftId);

    /**
     * Answers with the updated wish.
     */
    @PUT("wishlists/{wishlistId}/wishes/{wishId}")
    Call<com.brivato.elfdroid.models.http.v1.WishModel> updateWish(@Path("wishlistId") String wishlistId, @Path("wishId") String wishId, @Body com.brivato.elfdroid.models.http.v1.WishEditModel wish);

    /**
     * Deletes the wish at the same path.
     */
    @DELETE("wishlists/{wishlistId}/wishes/{wishId}")
    Call<Void> deleteWish(@Path("wishlistId") String wishlistId, @Path("wishId") String wishId);

    /** Moves one wish before or after another. */
    @PUT("wishlists/{wishlistId}/wish-order")
    Call<Void> updateWishOrder(@Path("wishlistId") String wishlistId, @Body com.brivato.elfdroid.models.http.v1.WishSortModel sort);

    /** The images and title of the web page at url, for a wish made from a link. */
    @GET("link-images")
    Call<com.brivato.elfdroid.models.http.v1.LinkImagesModel> getLinkImages(@Query("url") String url);

    /** What the user bought of an owner's wishes, and what others bought. */
    @GET("users/{userKey}/wish-purchases")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.WishPurchaseModel>> getWishPurchases(@Path("userKey") String ownerKey, @Query("wishIds") java.util.Set<String> wishIds);

    /**
     * PUT answers with the stored purchase.
     */
    @PUT("users/{userKey}/wish-purchases/{wishId}")
    Call<com.brivato.elfdroid.models.http.v1.WishPurchaseModel> updateWishPurchase(@Path("userKey") String userKey, @Path("wishId") String wishId, @Body com.brivato.elfdroid.models.http.v1.WishPurchaseEditModel purchase);


    // ---- old people, profile, settings ----

    @retrofit2.http.PUT("users/{userId}")
    Call<Void> updateUser(@retrofit2.http.Path("userId") String userId, @Body com.brivato.elfdroid.models.http.v1.UserEditModel model);

    /**
     * A DELETE, so a 403 is thrown by ApiClient's interceptor instead of returned.
     */
    @retrofit2.http.DELETE("users/{userId}")
    Call<Void> deleteAccount(@retrofit2.http.Path("userId") String userId);

    /**
     * A PUT to account/password, while setPassword PUTs to account/password/new.
     */
    @retrofit2.http.PUT("account/password")
    Call<Void> changePassword(@Body com.brivato.elfdroid.models.http.v1.ChangePasswordModel model);

    /**
     * Sends the new name in ChangeUsernameModel.
     */
    @retrofit2.http.PUT("account/username")
    Call<Void> changeUsername(@Body com.brivato.elfdroid.models.http.v1.ChangeUsernameModel model);

    /**
     * Same path as getMailingAddress.
     */
    @retrofit2.http.PUT("users/{userId}/mailing-address")
    Call<Void> updateMailingAddress(@retrofit2.http.Path("userId") String userId, @Body com.brivato.elfdroid.models.http.v1.MailingAddressModel model);

    /**
     * The typed overload of getUserSettings, by String user id.
     */
    @GET("users/{userId}/settings")
    Call<com.brivato.elfdroid.models.http.v1.UserSettingsModel> getUserSettings(@retrofit2.http.Path("userId") String userId);

    /**
     * A PATCH with a typed edit model.
     */
    @retrofit2.http.PATCH("users/{userId}/settings")
    Call<Void> updateUserSettings(@retrofit2.http.Path("userId") String userId, @Body com.brivato.elfdroid.models.http.v1.UserSettingsEditModel model);

    /**
     * What the caller may do for this user.
     */
    @GET("users/{userId}/permissions")
    Call<com.brivato.elfdroid.models.http.v1.UserPermissionsModel> getUserPermissions(@retrofit2.http.Path("userId") String userId);

    /**
     * Offset paging; a null groupId drops the group filter.
     */
    @GET("users/{userId}/group-members")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GroupMemberModel>> getUserGroupMembers(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("offset") Integer offset, @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("groupId") String groupId);

    /**
     * A PATCH with the writable member fields.
     */
    @retrofit2.http.PATCH("groups/{groupId}/members/{userId}")
    Call<Void> updateGroupMember(@retrofit2.http.Path("groupId") String groupId, @retrofit2.http.Path("userId") String userId,
            @Body com.brivato.elfdroid.models.http.v1.GroupMemberWriteableModel model);

    /**
     * Offset paging with an optional search term.
     */
    @GET("users/{userId}/following")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getFollowing(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("offset") Integer offset, @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("q") String query);

    /**
     * Offset paging without search.
     */
    @GET("users/{userId}/followers")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getFollowers(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("offset") Integer offset, @retrofit2.http.Query("limit") Integer limit);

    /**
     * The set goes as a JSON array in the body, whereas getWishlistMembership sends its set as
     * repeated query values.
     */
    @POST("users/{userId}/following/status")
    Call<java.util.List<String>> getFollowingStatus(@retrofit2.http.Path("userId") String userId, @Body java.util.Set<String> userIds);

    /**
     * PUT follows, and unfollowUser DELETEs the same path.
     */
    @retrofit2.http.PUT("users/{userId}/following/{otherId}")
    Call<Void> followUser(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("otherId") String otherId);

    /**
     * Undoes followUser.
     */
    @retrofit2.http.DELETE("users/{userId}/following/{otherId}")
    Call<Void> unfollowUser(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("otherId") String otherId);

    /**
     * offset and limit are primitive ints, so they are always sent: (id, "ann", 0, 20) gives
     * offset=0&limit=20.
     */
    @GET("user-search")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserSearchResultModel>> searchUsers(@retrofit2.http.Query("userId") String userId,
            @retrofit2.http.Query("q") String query, @retrofit2.http.Query("offset") int offset, @retrofit2.http.Query("limit") int limit);

    /**
     * The id set goes as a JSON array in the POST body.
     */
    @POST("users/by-ids")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getUsersByIds(@Body java.util.Set<String> userIds);

    /**
     * The user's child accounts, without paging.
     */
    @GET("users/{userId}/child-accounts")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ChildAccountModel>> getChildAccounts(@retrofit2.http.Path("userId") String userId);

    /**
     * Creates a child account under the user.
     */
    @POST("users/{userId}/child-accounts")
    Call<com.brivato.elfdroid.models.http.v1.ChildAccountModel> createChildAccount(@retrofit2.http.Path("userId") String userId,
            @Body com.brivato.elfdroid.models.http.v1.CreateChildAccountModel model);

    /**
     * Links an existing account by its LoginModel.
     */
    @POST("users/{userId}/child-accounts/link")
    Call<com.brivato.elfdroid.models.http.v1.ChildAccountModel> linkChildAccount(@retrofit2.http.Path("userId") String userId,
            @Body com.brivato.elfdroid.models.http.v1.LoginModel model);

    /**
     * Offset paging.
     */
    @GET("users/{userId}/questions")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.QuestionModel>> getQuestions(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("offset") Integer offset, @retrofit2.http.Query("limit") Integer limit);

    /**
     * Offset paging.
     */
    @GET("users/{userId}/answers")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.AnswerModel>> getAnswers(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("offset") Integer offset, @retrofit2.http.Query("limit") Integer limit);

    /**
     * The singular answer path, which takes a PUT.
     */
    @retrofit2.http.PUT("users/{userId}/questions/{questionId}/answer")
    Call<Void> saveAnswer(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("questionId") String questionId,
            @Body com.brivato.elfdroid.models.http.v1.AnswerWritableModel answer);

    /**
     * Removes the question.
     */
    @retrofit2.http.DELETE("users/{userId}/questions/{questionId}")
    Call<Void> removeQuestion(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("questionId") String questionId);

    /**
     * A POST with an empty body.
     */
    @POST("users/{userId}/questions/{questionId}/flag")
    Call<Void> flagQuestion(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("questionId") String questionId);

    /**
     * Stock questions for this user.
     */
    @GET("users/{userId}/stock-questions")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.QuestionModel>> getStockQuestions(@retrofit2.http.Path("userId") String userId);

    /**
     * A POST with an empty body; the question id is in the path.
     */
    @POST("users/{userId}/stock-questions/{questionId}")
    Call<Void> sendStockQuestion(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("questionId") String questionId);

    /**
     * Sends the question model as JSON.
     */
    @POST("users/{userId}/questions")
    Call<Void> askQuestion(@retrofit2.http.Path("userId") String userId, @Body com.brivato.elfdroid.models.http.v1.QuestionWritableModel question);

    /**
     * Token paging with an optional search term; null arguments are dropped.
     */
    @GET("conversations")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ConversationLite>> getConversations(@retrofit2.http.Query("limit") Integer limit,
            @retrofit2.http.Query("token") String token, @retrofit2.http.Query("q") String query);

    /**
     * Starts a conversation and answers with it.
     */
    @POST("conversations")
    Call<com.brivato.elfdroid.models.http.v1.ConversationLite> createConversation(@Body com.brivato.elfdroid.models.http.v1.NewMessageModel model);

    /**
     * Token-paged messages of one conversation.
     */
    @GET("conversations/{conversationId}/messages")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ConversationMessageLite>> getConversationMessages(
            @retrofit2.http.Path("conversationId") String conversationId, @retrofit2.http.Query("token") String token);

    /**
     * Answers with the posted message.
     */
    @POST("conversations/{conversationId}/messages")
    Call<com.brivato.elfdroid.models.http.v1.ConversationMessageLite> replyToConversation(@retrofit2.http.Path("conversationId") String conversationId,
            @Body com.brivato.elfdroid.models.http.v1.ReplyModel reply);

    /**
     * Token-paged feed; a null eventType drops the type filter.
     */
    @GET("feeds/{feed}")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.EventModel>> getFeed(@retrofit2.http.Path("feed") String feed,
            @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("eventType") String eventType, @retrofit2.http.Query("token") String token);

    /**
     * Deletes one event of one feed.
     */
    @retrofit2.http.DELETE("feeds/{feed}/events/{eventId}")
    Call<Void> deleteEvent(@retrofit2.http.Path("feed") String feed, @retrofit2.http.Path("eventId") String eventId);

    /**
     * Deletes one comment of an event.
     */
    @retrofit2.http.DELETE("feeds/{feed}/events/{eventId}/comments/{commentId}")
    Call<Void> deleteComment(@retrofit2.http.Path("feed") String feed, @retrofit2.http.Path("eventId") String eventId, @retrofit2.http.Path("commentId") String commentId);

    /**
     * DELETEs the like under the comment's path.
     */
    @retrofit2.http.DELETE("feeds/{feed}/events/{eventId}/comments/{commentId}/like")
    Call<Void> deleteCommentLike(@retrofit2.http.Path("feed") String feed, @retrofit2.http.Path("eventId") String eventId, @retrofit2.http.Path("commentId") String commentId);

    /**
     * The RequestBody is sent as-is, without Gson, and the answer is the updated user.
     */
    @retrofit2.http.PUT("users/{userId}/photo")
    Call<com.brivato.elfdroid.models.http.v1.UserModel> uploadProfilePhoto(@retrofit2.http.Path("userId") String userId,
            @Body okhttp3.RequestBody photo);

    /**
     * Also answers with the user.
     */
    @retrofit2.http.DELETE("users/{userId}/photo")
    Call<com.brivato.elfdroid.models.http.v1.UserModel> deleteProfilePhoto(@retrofit2.http.Path("userId") String userId);

    // ---- new exchanges: list, create, invite, posts ----
    @POST("exchanges/{exchangeId}/posts")
    Call<Void> createPost(@retrofit2.http.Path("exchangeId") String exchangeId, @Body com.brivato.elfdroid.models.http.v1.CreatePostModel model);

    /**
     * Token-paged; getExchangeParticipants reads the same path by offset.
     */
    @GET("exchanges/{exchangeId}/participants")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel>> getParticipants(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("filter") String filter);

    /**
     * A POST with an empty body.
     */
    @POST("exchanges/{exchangeId}/participants/{userId}/reminders")
    Call<Void> sendReminder(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId);

    /**
     * Sends the message model to the participant's gifter.
     */
    @POST("exchanges/{exchangeId}/participants/{userId}/gifter-messages")
    Call<Void> sendGifterMessage(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId, @Body com.brivato.elfdroid.models.http.v1.GifterMessageModel model);

    /**
     * Token paging with filter and sort; nulls are dropped.
     */
    @GET("exchanges")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ExchangeModel>> getExchanges(@retrofit2.http.Query("filter") String filter, @retrofit2.http.Query("sort") String sort, @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    /**
     * The PUT overload of updateExchange, with ExchangeCreateModel; editExchange PUTs
     * ExchangeEditModel to the same path.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeModel> updateExchange(@retrofit2.http.Path("exchangeId") String exchangeId, @Body com.brivato.elfdroid.models.http.v1.ExchangeCreateModel model);

    /**
     * A multipart POST whose part names itself; setExchangeImage PUTs a map to the same path.
     */
    @retrofit2.http.Multipart
    @POST("exchanges/{exchangeId}/image")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeModel> uploadExchangeImage(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Part okhttp3.MultipartBody.Part image);

    /**
     * A string map body on the path that uploadExchangeImage POSTs to.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/image")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeModel> setExchangeImage(@retrofit2.http.Path("exchangeId") String exchangeId, @Body java.util.Map<String, String> image);

    /**
     * date is sent as a plain string; token paging.
     */
    @GET("exchange-theme-images")
    Call<java.util.List<String>> getThemeImages(@retrofit2.http.Query("date") String exchangeDate, @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    /**
     * The exchange's counts.
     */
    @GET("exchanges/{exchangeId}/stats")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeStatsModel> getExchangeStats(@retrofit2.http.Path("exchangeId") String exchangeId);

    /**
     * Each option name maps to a boolean.
     */
    @GET("exchanges/{exchangeId}/invite-options")
    Call<java.util.Map<String, Boolean>> getInviteOptions(@retrofit2.http.Path("exchangeId") String exchangeId);

    /**
     * Token paging with an optional search term.
     */
    @GET("exchanges/{exchangeId}/invitable-users")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getInvitableUsers(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Query("q") String query, @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    /**
     * A null groupId drops the group filter.
     */
    @GET("exchanges/{exchangeId}/group-members")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getInvitableGroupMembers(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Query("groupId") String groupId, @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    /**
     * Token-paged people of a group.
     */
    @GET("groups/{groupId}/people")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getGroupPeople(@retrofit2.http.Path("groupId") String groupId, @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    /**
     * A POST with an empty body.
     */
    @POST("groups/{groupId}/people/{userId}/invitation-reminders")
    Call<Void> resendGroupInvitation(@retrofit2.http.Path("groupId") String groupId, @retrofit2.http.Path("userId") String userId);

    // ---- new exchange management ----
    @GET("exchanges/{exchangeId}/objects")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel> getExchangeObjects(@retrofit2.http.Path("exchangeId") String exchangeId);

    /**
     * Token paging, with filter and term dropped when null.
     */
    @GET("exchanges/{exchangeId}/members")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel>> getExchangeMembers(@retrofit2.http.Path("exchangeId") String exchangeId,
            @retrofit2.http.Query("filter") String filter, @retrofit2.http.Query("term") String term,
            @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    /** Emails (or existing accounts) for members who have no email address. */
    @PUT("exchanges/{exchangeId}/member-emails")
    Call<Void> updateMemberEmails(@retrofit2.http.Path("exchangeId") String exchangeId, @Body java.util.List<java.util.Map<String, String>> emails);

    /**
     * Paged like getExchangeMembers.
     */
    @GET("exchanges/{exchangeId}/restriction-counts")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserWithRestrictions>> getRestrictionCounts(@retrofit2.http.Path("exchangeId") String exchangeId,
            @retrofit2.http.Query("filter") String filter, @retrofit2.http.Query("term") String term,
            @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    /**
     * The users this member may be assigned; token-paged.
     */
    @GET("exchanges/{exchangeId}/members/{userId}/assign-candidates")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getAssignCandidates(@retrofit2.http.Path("exchangeId") String exchangeId,
            @retrofit2.http.Path("userId") String userId, @retrofit2.http.Query("filter") String filter,
            @retrofit2.http.Query("token") String token, @retrofit2.http.Query("limit") Integer limit);

    /**
     * The drawn user's id goes in a StringValueModel; unassignDraw DELETEs the same path.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/members/{userId}/draw")
    Call<Void> assignDraw(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId,
            @Body com.brivato.elfdroid.models.http.v1.StringValueModel drawUserId);

    /**
     * A PATCH with the group fields.
     */
    @retrofit2.http.PATCH("exchanges/{exchangeId}/group")
    Call<Void> patchExchangeGroup(@retrofit2.http.Path("exchangeId") String exchangeId,
            @Body com.brivato.elfdroid.models.http.v1.GroupPatchModel patch);

    /**
     * Decoded into v7.Exchange, not ExchangeModel.
     */
    @GET("users/me/organized-exchanges")
    Call<java.util.List<v7.Exchange>> getOrganizedExchanges();

    /**
     * A POST with an empty body that answers with an ExchangeModel.
     */
    @POST("users/me/organized-exchanges/roll-again")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeModel> rollExchangeAgain();

    /**
     * removeParticipant DELETEs the same path.
     */
    @GET("exchanges/{exchangeId}/members/{userId}")
    Call<participants.ParticipantDetails> getParticipantDetails(@retrofit2.http.Path("exchangeId") String exchangeId,
            @retrofit2.http.Path("userId") String userId);

    /**
     * Removes the member at the details path.
     */
    @retrofit2.http.DELETE("exchanges/{exchangeId}/members/{userId}")
    Call<Void> removeParticipant(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId);

    /**
     * A POST with an empty body.
     */
    @POST("exchanges/{exchangeId}/members/{userId}/leave")
    Call<Void> leaveExchange(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId);

    /**
     * Undoes assignDraw.
     */
    @retrofit2.http.DELETE("exchanges/{exchangeId}/members/{userId}/draw")
    Call<Void> unassignDraw(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId);

    /**
     * A POST with an empty body.
     */
    @POST("exchanges/{exchangeId}/members/{userId}/no-show")
    Call<Void> toggleNoShow(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId);

    /**
     * The same model as updateSenderGiftStatus, sent to a members path.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/members/{userId}/gift-sent")
    Call<Void> markGiftSent(@retrofit2.http.Path("exchangeId") String exchangeId, @retrofit2.http.Path("userId") String userId,
            @Body com.brivato.elfdroid.models.http.v1.GiftStatusSenderEditModel status);

    // ---- x11: edit exchange settings ----
    @retrofit2.http.PUT("exchanges/{exchangeId}")
    Call<com.brivato.elfdroid.models.http.v1.ExchangeModel> editExchange(@retrofit2.http.Path("exchangeId") String exchangeId,
            @Body com.brivato.elfdroid.models.http.v1.ExchangeEditModel model);

    /**
     * The whole settings model in one PUT.
     */
    @retrofit2.http.PUT("exchanges/{exchangeId}/settings")
    Call<Void> updateExchangeSettings(@retrofit2.http.Path("exchangeId") String exchangeId,
            @Body com.brivato.elfdroid.models.http.v1.ExchangeSettingsModel settings);

    /**
     * Deletes the exchange at its own path.
     */
    @retrofit2.http.DELETE("exchanges/{exchangeId}")
    Call<Void> deleteExchange(@retrofit2.http.Path("exchangeId") String exchangeId);

    /**
     * The DELETE on the image path.
     */
    @retrofit2.http.DELETE("exchanges/{exchangeId}/image")
    Call<Void> deleteExchangeImage(@retrofit2.http.Path("exchangeId") String exchangeId);

    // ---- new wish lists, wishes, gifts, shop ----
    /** The mailing address of a wish's owner, for a person who may see the wish (null when none). */
    @GET("wishes/{wishId}/address")
    Call<com.brivato.elfdroid.models.http.v1.MailingAddressModel> getWishAddress(@Path("wishId") String wishId);

    /** Marks a wish of mine as received: it leaves its list for "Gifts I Received". */
    @POST("users/{userId}/received-wishes")
    Call<com.brivato.elfdroid.models.http.v1.WishReceivedInfoModel> receiveWish(@Path("userId") String userId, @Body com.brivato.elfdroid.models.http.v1.WishReceivedModel model);

    /**
     * The notes go in a StringValueModel.
     */
    @PUT("received-wishes/{id}/notes")
    Call<com.brivato.elfdroid.models.http.v1.WishReceivedInfoModel> updateReceivedNotes(@Path("id") String wishlistItemReceivedId, @Body com.brivato.elfdroid.models.http.v1.StringValueModel notes);

    /** A user's wish lists that I may see, a page at a time (x-brivato-paging). */
    @GET("users/{userId}/wishlists")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.WishlistWrapper>> getUserWishlistWrappers(@Path("userId") String userId, @Query("token") String token, @Query("limit") Integer limit);

    /** Whether I already asked the user to start a wish list. */
    @GET("users/{userId}/wishlist-requests")
    Call<com.brivato.elfdroid.models.http.v1.BooleanValueModel> getWishlistRequested(@Path("userId") String userId);

    /**
     * Overloaded with requestWishlist(Object); the two use different paths.
     */
    @POST("users/{userId}/wishlist-requests")
    Call<Void> requestWishlist(@Path("userId") String userId, @Body com.brivato.elfdroid.models.http.v1.RequestWishlistModel model);

    /** The gifts I bought, newest first. */
    @GET("users/{userId}/purchased-wishes")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.WishPurchaseInfoModel>> getPurchasedWishes(@Path("userId") String userId);

    /** The gifts I received, newest first. */
    @GET("users/{userId}/received-wishes")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.WishReceivedInfoModel>> getReceivedWishes(@Path("userId") String userId);

    /** Moves a received gift back to its wish list. */
    @DELETE("received-wishes/{id}")
    Call<Void> moveBackReceivedWish(@Path("id") String wishlistItemReceivedId);

    /** The shop's guides by price ("Under $25", ...) for a market. */
    @GET("shop/price-gift-guides")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GiftGuideModel>> getPriceGuides(@Query("market") String market);

    /** The guide whose gifts the shop shows as trending online (none or one). */
    @GET("shop/trending-gift-guides")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GiftGuideModel>> getTrendingGuides(@Query("market") String market);

    /**
     * market is dropped when null.
     */
    @GET("shop/featured-shops")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.FeaturedShopModel>> getFeaturedShops(@Query("market") String market);

    /** One page of products, the result count and the aggregations (stores, prices, gift guides) of the whole search. */
    @POST("products/search")
    Call<com.brivato.elfdroid.models.http.v1.ProductSearchResultWithAggregationsModel> searchProductsWithAggregations(@Body com.brivato.elfdroid.models.http.v1.ProductSearchRequestModel request);

    /** The country whose shop I browse ("US" until I pick one). */
    @GET("users/{userId}/shop-market")
    Call<com.brivato.elfdroid.models.http.v1.StringValueModel> getShopMarket(@Path("userId") String userId);

    /**
     * The market goes in a StringValueModel.
     */
    @PUT("users/{userId}/shop-market")
    Call<Void> setShopMarket(@Path("userId") String userId, @Body com.brivato.elfdroid.models.http.v1.StringValueModel market);

    // ---- new friends, messages, profile, settings ----
    @POST("wishlist-requests")
    Call<Void> requestWishlist(@Body Object model);

    /**
     * tag and token are optional query values.
     */
    @GET("users/{userId}/family")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ChildAccountModel>> getFamily(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("tag") String tag, @retrofit2.http.Query("token") String token);

    /**
     * Removes the link to the other user.
     */
    @retrofit2.http.DELETE("users/{userId}/family/{otherId}")
    Call<Void> removeFamilyLink(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("otherId") String otherId);

    /**
     * A JSON object whose values Gson reads as Integer.
     */
    @GET("users/{userId}/friend-counts")
    Call<java.util.Map<String, Integer>> getFriendCounts(@retrofit2.http.Path("userId") String userId);

    /**
     * Token-paged users who liked the event.
     */
    @GET("feeds/{feed}/events/{eventId}/likes")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getEventLikes(@retrofit2.http.Path("feed") String feed,
            @retrofit2.http.Path("eventId") String eventId, @retrofit2.http.Query("token") String token);

    /**
     * MultipleAccountsViewModel calls this for each new email; a null email drops the parameter.
     */
    @GET("accounts")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserSearchResultModel>> getAccountsByEmail(@retrofit2.http.Query("email") String email);

    /**
     * mode, q and token are all optional query values.
     */
    @GET("users/{userId}/friend-list")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getFriendList(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("mode") String mode, @retrofit2.http.Query("q") String query, @retrofit2.http.Query("token") String token);

    /**
     * Token paging.
     */
    @GET("users/{userId}/starred")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getStarredUsers(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("token") String token);

    /**
     * Token paging.
     */
    @GET("users/{userId}/upcoming-birthdays")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getUpcomingBirthdays(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("token") String token);

    /**
     * A POST with an empty body.
     */
    @POST("users/{userId}/wish-requests")
    Call<Void> requestWish(@retrofit2.http.Path("userId") String userId);

    /**
     * UnblockViewModel feeds this to TokenPagingSource with the session's user id.
     */
    @GET("users/{userId}/blocked")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getBlockedUsers(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("token") String token);

    /**
     * PUT blocks, and unblockUser DELETEs the same path.
     */
    @retrofit2.http.PUT("users/{userId}/blocked/{otherId}")
    Call<Void> blockUser(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("otherId") String otherId);

    /**
     * UnblockViewModel.unblockUser sends this for the session's user.
     */
    @retrofit2.http.DELETE("users/{userId}/blocked/{otherId}")
    Call<Void> unblockUser(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("otherId") String otherId);

    /**
     * One conversation by id.
     */
    @GET("conversations/{conversationId}")
    Call<com.brivato.elfdroid.models.http.v1.ConversationLite> getConversation(@retrofit2.http.Path("conversationId") String conversationId);

    /**
     * The conversation with the given user.
     */
    @GET("users/{userId}/conversation")
    Call<com.brivato.elfdroid.models.http.v1.ConversationLite> getConversationWith(@retrofit2.http.Path("userId") String userId);

    /**
     * The passwords go as a string map, serialized as a JSON object.
     */
    @retrofit2.http.PUT("account/password/new")
    Call<Void> setPassword(@Body java.util.Map<String, String> passwords);

    /**
     * PUT stars, and unstarUser DELETEs the same path.
     */
    @retrofit2.http.PUT("users/{userId}/starred/{otherId}")
    Call<Void> starUser(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("otherId") String otherId);

    /**
     * Undoes starUser.
     */
    @retrofit2.http.DELETE("users/{userId}/starred/{otherId}")
    Call<Void> unstarUser(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("otherId") String otherId);

    /**
     * A PUT with no body.
     */
    @retrofit2.http.PUT("users/{userId}/dismissed-suggestions/{otherId}")
    Call<Void> dismissSuggestion(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("otherId") String otherId);

    /**
     * A PUT with no body.
     */
    @retrofit2.http.PUT("feeds/{feed}/events/{eventId}/hidden")
    Call<Void> hideEvent(@retrofit2.http.Path("feed") String feed, @retrofit2.http.Path("eventId") String eventId);

    /**
     * A PUT with no body on the comment's hidden path.
     */
    @retrofit2.http.PUT("feeds/{feed}/events/{eventId}/comments/{commentId}/hidden")
    Call<Void> hideComment(@retrofit2.http.Path("feed") String feed, @retrofit2.http.Path("eventId") String eventId, @retrofit2.http.Path("commentId") String commentId);

}
