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

    @GET("legacy/persons/{personId}/wishlists/editable")
    Call<com.brivato.elfdroid.models.http.EditableWishlistsResponse> getEditableWishlists(@retrofit2.http.Path("personId") long personId);

    @GET("legacy/persons/{personId}")
    Call<com.brivato.elfdroid.models.http.PersonalInformationResponse> refreshPerson(@retrofit2.http.Path("personId") long personId);

    @GET("notifications/unread-count")
    Call<com.brivato.elfdroid.models.http.v1.CountModel> getUnreadCount();

    // ---- 6: old exchanges: create and invite ----

    // ---- 7: old exchanges: pages and management ----

    // ---- 8: old wishes, wish lists, likes, shop ----
    @GET("shop/markets/{market}/gift-guide-hierarchies")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GiftGuideHierarchyModel>> getGiftGuideHierarchies(@Path("market") String market);

    @GET("shop/markets/{market}/featured-gift-guides")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GiftGuideModel>> getFeaturedGuides(@Path("market") String market);

    @GET("shop/markets/{market}/popular-gift-guides")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GiftGuideModel>> getPopularGuides(@Path("market") String market);

    @GET("gift-guides/{id}")
    Call<com.brivato.elfdroid.models.http.v1.GiftGuideModel> getGiftGuide(@Path("id") String giftGuideId);

    @GET("gift-guides/{id}/children")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GiftGuideModel>> getChildGiftGuides(@Path("id") String giftGuideId);

    /** The gifts of a gift guide, or a market's newest gifts when given a market code. */
    @GET("gifts")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.gift.GiftModel>> getGifts(@Query("source") String giftGuideIdOrMarket, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("filter") String filter);

    @GET("users/{userKey}/followed-gift-guides/{id}")
    Call<com.brivato.elfdroid.models.http.v1.GiftGuideFollowing> getFollowing(@Path("userKey") String userKey, @Path("id") String giftGuideId);

    @PUT("users/{userKey}/followed-gift-guides/{id}")
    Call<Void> followGiftGuide(@Path("userKey") String userKey, @Path("id") String giftGuideId);

    @DELETE("users/{userKey}/followed-gift-guides/{id}")
    Call<Void> unfollowGiftGuide(@Path("userKey") String userKey, @Path("id") String giftGuideId);

    @GET("users/{userKey}/followed-gift-guides")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GiftGuideModel>> getFollowedGiftGuides(@Path("userKey") String userKey);

    @GET("products/search")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ProductModel>> searchProducts(@Query("q") String query, @Query("userId") String userId, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("price") String price, @Query("merchants") String merchants, @Query("sort") String sort);

    @GET("products/suggestions")
    Call<java.util.List<String>> getSearchSuggestions(@Query("q") String query, @Query("limit") Integer limit);

    @GET("users/{userKey}/likes")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.LikeModel>> getLikes(@Path("userKey") String userKey, @Query("entityIds") java.util.List<String> entityIds);

    @GET("users/{userKey}/likes")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.LikeModel>> getLikes(@Path("userKey") String userKey, @Query("entityTypes") String entityTypes, @Query("limit") Integer limit, @Query("token") String token);

    @PUT("users/{userKey}/likes/{entityId}")
    Call<Void> addLike(@Path("userKey") String userKey, @Path("entityId") String entityId, @Body com.brivato.elfdroid.models.http.v1.LikeEditModel like);

    @DELETE("users/{userKey}/likes/{entityId}")
    Call<Void> removeLike(@Path("userKey") String userKey, @Path("entityId") String entityId);

    @GET("gifts/by-ids")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.gift.GiftModel>> getGiftsByIds(@Query("ids") java.util.List<String> ids);

    @GET("products/by-ids")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ProductModel>> getProductsByIds(@Query("ids") java.util.List<String> ids);

    /** Which of the given users are on a wish list the user keeps for them (shared exchange lists). */
    @GET("users/{userKey}/wishlist-membership")
    Call<java.util.List<String>> getWishlistMembership(@Path("userKey") String userKey, @Query("userIds") java.util.Set<String> userIds);

    @GET("people/{personId}/settings/{section}")
    Call<java.util.Map<String, Object>> getUserSettings(@Path("personId") long personId, @Path("section") String section);

    @PUT("people/{personId}/settings/{section}")
    Call<java.util.Map<String, Object>> updateUserSettings(@Path("personId") long personId, @Path("section") String section, @Body java.util.Map<String, Object> settings);

    /** The person's own wish lists. */
    @GET("people/{personId}/wishlists")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.WishlistModel>> getUserWishlists(@Path("personId") long personId);

    /** The wish lists the person may add wishes to for others (the child accounts' lists). */
    @GET("people/{personId}/family-wishlists")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.WishlistModel>> getFamilyWishlists(@Path("personId") long personId);

    @POST("wishlists")
    Call<com.brivato.elfdroid.models.http.v1.WishlistModel> createWishlist(@Body com.brivato.elfdroid.models.http.v1.WishlistRequestCreate request);

    @PUT("wishlists/{wishlistId}")
    Call<Void> updateWishlist(@Path("wishlistId") String wishlistId, @Body com.brivato.elfdroid.models.http.v1.WishlistRequestUpdate request);

    @DELETE("wishlists/{wishlistId}")
    Call<Void> deleteWishlist(@Path("wishlistId") String wishlistId);

    @GET("wishlists/{wishlistId}/permissions")
    Call<com.brivato.elfdroid.models.http.v1.WishlistPermissions> getWishlistPermissions(@Path("wishlistId") String wishlistId);

    /** Moves one of the user's wish lists before or after another. */
    @PUT("users/{userKey}/wishlist-order")
    Call<Void> updateSortOrder(@Path("userKey") String userKey, @Body com.brivato.elfdroid.models.http.v1.EntitySortModel sort);

    @GET("wishlists/{wishlistId}/wishes")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.WishModel>> getWishes(@Path("wishlistId") String wishlistId, @Query("q") String query, @Query("offset") Integer offset, @Query("limit") Integer limit);

    @GET("wishlists/{wishlistId}/wishes/{wishId}")
    Call<com.brivato.elfdroid.models.http.v1.WishModel> getWish(@Path("wishlistId") String wishlistId, @Path("wishId") String wishId);

    @POST("wishlists/{wishlistId}/wishes")
    Call<Void> addWish(@Path("wishlistId") String wishlistId, @Body com.brivato.elfdroid.models.http.v1.WishEditModel wish, @Query("productId") String productId, @Query("giftId") String giftId);

    @PUT("wishlists/{wishlistId}/wishes/{wishId}")
    Call<com.brivato.elfdroid.models.http.v1.WishModel> updateWish(@Path("wishlistId") String wishlistId, @Path("wishId") String wishId, @Body com.brivato.elfdroid.models.http.v1.WishEditModel wish);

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

    @PUT("users/{userKey}/wish-purchases/{wishId}")
    Call<com.brivato.elfdroid.models.http.v1.WishPurchaseModel> updateWishPurchase(@Path("userKey") String userKey, @Path("wishId") String wishId, @Body com.brivato.elfdroid.models.http.v1.WishPurchaseEditModel purchase);

    /** The groups the user belongs to (all of the signed-in user's when null). */
    @GET("groups")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GroupModel>> getGroups(@Query("userId") String userId);

    // ---- 9: old people, profile, settings ----

    @retrofit2.http.PUT("users/{userId}")
    Call<Void> updateUser(@retrofit2.http.Path("userId") String userId, @Body com.brivato.elfdroid.models.http.v1.UserEditModel model);

    @retrofit2.http.DELETE("users/{userId}")
    Call<Void> deleteAccount(@retrofit2.http.Path("userId") String userId);

    @retrofit2.http.PUT("account/password")
    Call<Void> changePassword(@Body com.brivato.elfdroid.models.http.v1.ChangePasswordModel model);

    @retrofit2.http.PUT("account/username")
    Call<Void> changeUsername(@Body com.brivato.elfdroid.models.http.v1.ChangeUsernameModel model);

    @retrofit2.http.PUT("users/{userId}/mailing-address")
    Call<Void> updateMailingAddress(@retrofit2.http.Path("userId") String userId, @Body com.brivato.elfdroid.models.http.v1.MailingAddressModel model);

    @GET("users/{userId}/settings")
    Call<com.brivato.elfdroid.models.http.v1.UserSettingsModel> getUserSettings(@retrofit2.http.Path("userId") String userId);

    @retrofit2.http.PATCH("users/{userId}/settings")
    Call<Void> updateUserSettings(@retrofit2.http.Path("userId") String userId, @Body com.brivato.elfdroid.models.http.v1.UserSettingsEditModel model);

    @GET("users/{userId}/permissions")
    Call<com.brivato.elfdroid.models.http.v1.UserPermissionsModel> getUserPermissions(@retrofit2.http.Path("userId") String userId);

    @GET("users/{userId}/group-members")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.GroupMemberModel>> getUserGroupMembers(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("offset") Integer offset, @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("groupId") String groupId);

    @retrofit2.http.PATCH("groups/{groupId}/members/{userId}")
    Call<Void> updateGroupMember(@retrofit2.http.Path("groupId") String groupId, @retrofit2.http.Path("userId") String userId,
            @Body com.brivato.elfdroid.models.http.v1.GroupMemberWriteableModel model);

    @GET("users/{userId}/following")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getFollowing(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("offset") Integer offset, @retrofit2.http.Query("limit") Integer limit, @retrofit2.http.Query("q") String query);

    @GET("users/{userId}/followers")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getFollowers(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("offset") Integer offset, @retrofit2.http.Query("limit") Integer limit);

    @POST("users/{userId}/following/status")
    Call<java.util.List<String>> getFollowingStatus(@retrofit2.http.Path("userId") String userId, @Body java.util.Set<String> userIds);

    @retrofit2.http.PUT("users/{userId}/following/{otherId}")
    Call<Void> followUser(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("otherId") String otherId);

    @retrofit2.http.DELETE("users/{userId}/following/{otherId}")
    Call<Void> unfollowUser(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("otherId") String otherId);

    @GET("user-search")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserSearchResultModel>> searchUsers(@retrofit2.http.Query("userId") String userId,
            @retrofit2.http.Query("q") String query, @retrofit2.http.Query("offset") int offset, @retrofit2.http.Query("limit") int limit);

    @POST("users/by-ids")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.UserModel>> getUsersByIds(@Body java.util.Set<String> userIds);

    @GET("users/{userId}/child-accounts")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ChildAccountModel>> getChildAccounts(@retrofit2.http.Path("userId") String userId);

    @POST("users/{userId}/child-accounts")
    Call<com.brivato.elfdroid.models.http.v1.ChildAccountModel> createChildAccount(@retrofit2.http.Path("userId") String userId,
            @Body com.brivato.elfdroid.models.http.v1.CreateChildAccountModel model);

    @POST("users/{userId}/child-accounts/link")
    Call<com.brivato.elfdroid.models.http.v1.ChildAccountModel> linkChildAccount(@retrofit2.http.Path("userId") String userId,
            @Body com.brivato.elfdroid.models.http.v1.LoginModel model);

    @GET("users/{userId}/questions")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.QuestionModel>> getQuestions(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("offset") Integer offset, @retrofit2.http.Query("limit") Integer limit);

    @GET("users/{userId}/answers")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.AnswerModel>> getAnswers(@retrofit2.http.Path("userId") String userId,
            @retrofit2.http.Query("offset") Integer offset, @retrofit2.http.Query("limit") Integer limit);

    @retrofit2.http.PUT("users/{userId}/questions/{questionId}/answer")
    Call<Void> saveAnswer(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("questionId") String questionId,
            @Body com.brivato.elfdroid.models.http.v1.AnswerWritableModel answer);

    @retrofit2.http.DELETE("users/{userId}/questions/{questionId}")
    Call<Void> removeQuestion(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("questionId") String questionId);

    @POST("users/{userId}/questions/{questionId}/flag")
    Call<Void> flagQuestion(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("questionId") String questionId);

    @GET("users/{userId}/stock-questions")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.QuestionModel>> getStockQuestions(@retrofit2.http.Path("userId") String userId);

    @POST("users/{userId}/stock-questions/{questionId}")
    Call<Void> sendStockQuestion(@retrofit2.http.Path("userId") String userId, @retrofit2.http.Path("questionId") String questionId);

    @POST("users/{userId}/questions")
    Call<Void> askQuestion(@retrofit2.http.Path("userId") String userId, @Body com.brivato.elfdroid.models.http.v1.QuestionWritableModel question);

    @GET("conversations")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ConversationLite>> getConversations(@retrofit2.http.Query("limit") Integer limit,
            @retrofit2.http.Query("token") String token, @retrofit2.http.Query("q") String query);

    @POST("conversations")
    Call<com.brivato.elfdroid.models.http.v1.ConversationLite> createConversation(@Body com.brivato.elfdroid.models.http.v1.NewMessageModel model);

    @GET("conversations/{conversationId}/messages")
    Call<java.util.List<com.brivato.elfdroid.models.http.v1.ConversationMessageLite>> getConversationMessages(
            @retrofit2.http.Path("conversationId") String conversationId, @retrofit2.http.Query("token") String token);

    @POST("conversations/{conversationId}/messages")
    Call<com.brivato.elfdroid.models.http.v1.ConversationMessageLite> replyToConversation(@retrofit2.http.Path("conversationId") String conversationId,
            @Body com.brivato.elfdroid.models.http.v1.ReplyModel reply);

    @retrofit2.http.DELETE("feeds/{feed}/events/{eventId}")
    Call<Void> deleteEvent(@retrofit2.http.Path("feed") String feed, @retrofit2.http.Path("eventId") String eventId);

    @retrofit2.http.DELETE("feeds/{feed}/events/{eventId}/comments/{commentId}")
    Call<Void> deleteComment(@retrofit2.http.Path("feed") String feed, @retrofit2.http.Path("eventId") String eventId, @retrofit2.http.Path("commentId") String commentId);

    @retrofit2.http.DELETE("feeds/{feed}/events/{eventId}/comments/{commentId}/like")
    Call<Void> deleteCommentLike(@retrofit2.http.Path("feed") String feed, @retrofit2.http.Path("eventId") String eventId, @retrofit2.http.Path("commentId") String commentId);

    // ---- 10: new exchanges: list, create, invite, posts ----

    // ---- 11: new exchange management ----

    // ---- 12: new wish lists, wishes, gifts, shop ----

    // ---- 13: new friends, messages, profile, settings ----
}
