package v5;

import com.brivato.elfdroid.R;

/**
 * App-wide drawables the code names by constant.
 */
public final class AppResourceIds {
    public static final int notification_default_icon = R.drawable.notification_default_icon;

    // ---- new host and onboarding ----

    // ---- home, chat, push, React Native, RSVP ----

    // ---- old host and its screens ----

    // ---- old exchanges: create and invite ----

    // ---- old exchanges: pages and management ----

    // ---- old wishes, wish lists, likes, shop ----
    public static final int defaultWishImage = R.drawable.defaultWishImage;
    public static final int etsyIcon = R.drawable.etsyIcon;
    public static final int macysIcon = R.drawable.macysIcon;
    public static final int nordstromIcon = R.drawable.nordstromIcon;
    public static final int sephoraIcon = R.drawable.sephoraIcon;
    public static final int amazonIcon = R.drawable.amazonIcon;

    // ---- old people, profile, settings ----

    // ---- new exchanges: list, create, invite, posts ----
    public static final int divider = R.drawable.divider;
    public static final int list_divider = R.drawable.list_divider;

    // ---- new exchange management ----
    public static final int DIVIDER = R.drawable.divider;

    // ---- new wish lists, wishes, gifts, shop ----
    public static final int giftExchangePrompt = R.drawable.gift_exchange_prompt;
    public static final int wishlistCreated = R.drawable.wishlist_created;
    public static final int wishlistHeader = R.drawable.wishlist_header;
    public static final int copyWishlistHeader = R.drawable.copy_wishlist_header;
    public static final int shopBrands = R.id.shop_brands;
    public static final int shopResults = R.id.shop_results;
    public static final int icBack = R.drawable.ic_back;
    public static final int icWishlistCreated = R.drawable.ic_wishlist_created;

    // ---- new friends, messages, profile, settings ----
    public static final int ic_request_wish = R.drawable.ic_request_wish;
    public static final int successIcon = R.drawable.success_icon;
    public static final int listDivider = R.drawable.list_divider;
}
