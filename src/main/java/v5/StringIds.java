package v5;

import com.brivato.elfdroid.R;

/**
 * String resources the code names by constant; each is the R value of the resource named after it.
 */
public final class StringIds {

    // ---- new host and onboarding ----
    public static final int welcomeUser = R.string.welcome_user;

    // ---- home, chat, push, React Native, RSVP ----
    public static final int imageOptions = R.array.image_options;
    public static final int imageOptionsWithRemove = R.array.image_options_with_remove;


    // ---- old host and its screens ----

    // ---- old exchanges: create and invite ----

    // ---- old exchanges: pages and management ----

    // ---- old wishes, wish lists, likes, shop ----

    // ---- old people, profile, settings ----

    // ---- new exchanges: list, create, invite, posts ----
    public static final int invite__emails__toast__success = R.string.invite__emails__toast__success;
    public static final int currencies = R.array.a10_currencies;
    public static final int PAST_EMPTY_MESSAGE = R.string.a10_past_empty_message;
    public static final int CURRENT_EMPTY_MESSAGE = R.string.a10_current_empty_message;
    public static final int youHaveInvited = R.string.youHaveInvited;

    // ---- new exchange management ----
    public static final int delivery_type_options_array = R.array.delivery_type_options_array;

    // ---- new wish lists, wishes, gifts, shop ----
    public static final int USER_FOLLOW_SUCCESS = R.string.user_follow_success;
    public static final int choose_wishlist_permission_description = R.string.choose_wishlist_permission_description;
    public static final int shopExchangeBanner = R.string.shop_exchange_banner;

    // ---- new friends, messages, profile, settings ----
    public static final int following_message = R.string.following_message;
    public static final int not_following_message = R.string.not_following_message;
    public static final int user_unblocked = R.string.user_unblocked;
    public static final int REMOVE = R.string.remove;
    public static final int PHOTO_REMOVED = R.string.photo_removed;
    public static final int PROFILE_SAVED = R.string.profile_saved;
}
