package v5;

import com.brivato.elfdroid.R;

/**
 * String resources the code names by constant; each is the R value of the resource named after it.
 */
public final class StringIds {

    // ---- 3: new host and onboarding ----
    public static final int welcomeUser = R.string.welcome_user;

    // ---- 4: home, chat, push, React Native, RSVP ----
    public static final int imageOptions = R.array.image_options;
    public static final int imageOptionsWithRemove = R.array.image_options_with_remove;


    // ---- 5: old host and its screens ----

    // ---- 6: old exchanges: create and invite ----

    // ---- 7: old exchanges: pages and management ----

    // ---- 8: old wishes, wish lists, likes, shop ----

    // ---- 9: old people, profile, settings ----

    // ---- 10: new exchanges: list, create, invite, posts ----
    public static final int invite__emails__toast__success = R.string.invite__emails__toast__success;
    public static final int currencies = R.array.a10_currencies;
    public static final int PAST_EMPTY_MESSAGE = R.string.a10_past_empty_message;
    public static final int CURRENT_EMPTY_MESSAGE = R.string.a10_current_empty_message;
    public static final int youHaveInvited = R.string.youHaveInvited;

    // ---- 11: new exchange management ----
    public static final int delivery_type_options_array = R.array.delivery_type_options_array;

    // ---- 12: new wish lists, wishes, gifts, shop ----
    public static final int USER_FOLLOW_SUCCESS = R.string.user_follow_success;
    public static final int choose_wishlist_permission_description = R.string.choose_wishlist_permission_description;
    public static final int shopExchangeBanner = R.string.shop_exchange_banner;

    // ---- 13: new friends, messages, profile, settings ----
    public static final int following_message = R.string.following_message;
    public static final int not_following_message = R.string.not_following_message;
    public static final int user_unblocked = R.string.user_unblocked;
    public static final int REMOVE = R.string.remove;
    public static final int PHOTO_REMOVED = R.string.photo_removed;
    public static final int PROFILE_SAVED = R.string.profile_saved;
}
