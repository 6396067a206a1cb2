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

    // ---- 10: new exchanges: list, create, invite, posts ----

    // ---- 11: new exchange management ----

    // ---- 12: new wish lists, wishes, gifts, shop ----

    // ---- 13: new friends, messages, profile, settings ----
}
