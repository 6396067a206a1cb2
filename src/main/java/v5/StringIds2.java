package v5;

import com.brivato.elfdroid.R;

/**
 * String resources the code names by constant.
 */
public final class StringIds2 {
    public static final int errorNoConnection = R.string.error_no_connection;
    public static final int errorForbidden = R.string.error_forbidden;

    // ---- new host and onboarding ----

    // ---- home, chat, push, React Native, RSVP ----
    public static final int friendsInvited = R.string.friendsInvited;
    public static final int profileImageRemoved = R.string.profileImageRemoved;
    public static final int profileImageUpdated = R.string.profileImageUpdated;
    public static final int success_message = R.string.success_message;


    // ---- old host and its screens ----

    // ---- old exchanges: create and invite ----
    public static final int switchingToAccountMessage = R.string.switching_to_account_message;

    // ---- old exchanges: pages and management ----
    public static final int oooopsMessage = R.string.oooops_message;
    public static final int emailRequired = R.string.email_required;
    public static final int invalidEmail = R.string.invalid_email;

    // ---- old wishes, wish lists, likes, shop ----

    // ---- old people, profile, settings ----

    // ---- new exchanges: list, create, invite, posts ----
    public static final int no_search_results = R.string.no_search_results;
    public static final int invites_sent = R.string.invites_sent;
    public static final int inviteSent = R.string.inviteSent;
    public static final int WISHLIST_SUBTITLE = R.string.wishlist_subtitle;

    // ---- new exchange management ----
    public static final int GOOGLE_PLACES_API_KEY = R.string.google_places_api_key;
    public static final int REMOVE_PHOTO_MESSAGE = R.string.remove_photo_message;
    public static final int PHOTO_REMOVED = R.string.photo_removed;
    public static final int readySetWish = R.string.ready_set_wish;
    public static final int emptySearchResults = R.string.empty_search_results;
    public static final int NO_MATCHES = R.string.no_matches;

    // ---- new wish lists, wishes, gifts, shop ----
    public static final int confirm = R.string.confirm;
    public static final int deleteWishlistMessage = R.string.delete_wishlist_message;

    // ---- new friends, messages, profile, settings ----
    public static final int filter_title_count = R.string.filter_title_count;
    public static final int following = R.string.following;
    public static final int followers = R.string.followers;
    public static final int suggested = R.string.suggested;
    public static final int block = R.string.block;
    public static final int removeLinkedAccount = R.string.removeLinkedAccount;
    public static final int switchAccount = R.string.switchAccount;
    public static final int no_friends_found = R.string.no_friends_found;
    public static final int filter_title_with_count = R.string.filter_title_with_count;
    public static final int filter_following = R.string.filter_following;
    public static final int filter_followers = R.string.filter_followers;
    public static final int filter_suggested = R.string.filter_suggested;
    public static final int delete_account = R.string.delete_account;
    public static final int username_updated = R.string.username_updated;
    public static final int password_changed = R.string.password_changed;
    public static final int versionName = R.string.versionName;
}
