/*
 * Gives layout resources names that the rest of the code can use, grouped by area of the app.
 * Every value is read from the app's generated `R.layout` class. The class has no methods and no
 * state, so a caller reads a constant here and passes it wherever a layout id is needed. Renaming
 * or deleting a layout file changes or removes its R field, so the line that points at it here has
 * to change too, or the class no longer compiles.
 */
package v5;

import com.brivato.elfdroid.R;

/**
 * Layout resources the code names by constant; each is the R value of the resource named after it.
 */
public final class LayoutIds {

    // ---- new host and onboarding ----
    public static final int SPLASH = R.layout.splash;
    /**
     * The constants don't share one naming style; they mix camel case, snake case and upper case,
     * even within one group. To find a constant, search for the resource name on the right rather
     * than guessing how the constant is spelled.
     */
    public static final int fragmentGetStarted = R.layout.fragment_get_started;
    public static final int fragment_welcome = R.layout.fragment_welcome;
    public static final int fragment_alternates = R.layout.fragment_alternates;
    /**
     * `fragment_compose` on this line and `compose_fragment` on the next are two separate layout
     * files, so editing one does not change the screen built from the other.
     */
    public static final int fragment_compose = R.layout.fragment_compose;
    public static final int composeFragment = R.layout.compose_fragment;
    /**
     * The constant's spelling follows its resource, `just_created_fragment`.
     */
    public static final int justCreatedFragment = R.layout.just_created_fragment;
    public static final int loginWithPassword = R.layout.login_with_password;
    public static final int tosDialog = R.layout.tos_dialog;

    // ---- home, chat, push, React Native, RSVP ----
    public static final int participantItem = R.layout.participant_item;


    // ---- old host and its screens ----
    public static final int activityNeedHelp = R.layout.activity_need_help;

    // ---- old exchanges: create and invite ----
    public static final int dialogDangerousConfirmation = R.layout.dialog_dangerous_confirmation;
    public static final int dialogDeleteConfirmation = R.layout.dialog_delete_confirmation;
    public static final int dialogDeleteGiftExchange = R.layout.dialog_delete_gift_exchange;
    /**
     * The words in this name come in a different order from the resource name,
     * `dialog_switching_to_account`, so a search for the constant's words will not find the layout
     * file.
     */
    public static final int switchingToAccountDialog = R.layout.dialog_switching_to_account;

    // ---- old exchanges: pages and management ----
    public static final int oooopsDialog = R.layout.dialog_oooops;
    /**
     * This layout is separate from the one on the line above, so a change to the plain oooops
     * dialog does not carry over to the organizer or assistant version.
     */
    public static final int oooopsOrganizerOrAssistantDialog = R.layout.dialog_oooops_organizer_or_assistant;
    public static final int sendGiftExchangeLink = R.layout.dialog_send_gift_exchange_link;

    // ---- old wishes, wish lists, likes, shop ----

    // ---- old people, profile, settings ----

    // ---- new exchanges: list, create, invite, posts ----
    public static final int invite = R.layout.invite;
    /**
     * `item` points at a layout whose file name is just `item`. Nothing in the name says which
     * list shows it, so find its callers before changing the layout.
     */
    public static final int item = R.layout.item;
    public static final int createPostDialog = R.layout.create_post_dialog;
    public static final int sendReminderDialog = R.layout.send_reminder_dialog;
    public static final int sendSecretNoteDialog = R.layout.send_secret_note_dialog;
    public static final int fragmentCropImage = R.layout.fragment_crop_image;
    public static final int EXCHANGES_TAB = R.layout.fragment_exchanges_tab;
    public static final int create_exchange_title_dates = R.layout.create_exchange_title_dates;
    /**
     * The constant's name mentions a description but the resource,
     * `fragment_create_exchange_budget`, does not. Look up the layout by its resource name.
     */
    public static final int fragmentCreateAnExchangeBudgetAndDescription = R.layout.fragment_create_exchange_budget;
    public static final int createAnExchangeImage = R.layout.create_an_exchange_image;
    public static final int layout_create_exchange_created = R.layout.layout_create_exchange_created;
    public static final int fragmentInvitationOptions = R.layout.fragment_invitation_options;
    public static final int fragment_invite_friends = R.layout.fragment_invite_friends;
    public static final int inviteContacts = R.layout.invite_contacts;
    public static final int fragment_review_previous_invite_list = R.layout.fragment_review_previous_invite_list;
    /**
     * This constant reads `wishlist_fragment`. That is not the same file as `wishlist`, which
     * `fragmentWishlist` points at further down, and the two screens are edited separately.
     */
    public static final int FRAGMENT_ADD_TO_WISHLIST = R.layout.wishlist_fragment;
    /**
     * `ITEM_WISH` points at `item_wish_image`; the word "image" appears only in the resource name.
     */
    public static final int ITEM_WISH = R.layout.item_wish_image;
    public static final int dialog_no_email = R.layout.dialog_no_email;

    // ---- new exchange management ----
    public static final int FRAGMENT_EXCHANGE_SETTINGS = R.layout.fragment_exchange_settings;
    public static final int fragment_ssg_light_invite_brivato_friends = R.layout.fragment_ssg_light_invite_brivato_friends;
    public static final int fragmentEditDrawRestrictions = R.layout.fragment_edit_draw_restrictions;
    /**
     * `composeView` (`compose_view`) is a third layout besides the two compose layouts in the
     * onboarding group.
     */
    public static final int composeView = R.layout.compose_view;
    public static final int SSG_LIGHT_CHECK = R.layout.ssg_light_check;
    public static final int SSG_LIGHT_WHOO_HOO = R.layout.ssg_light_whoo_hoo;
    public static final int exchange_privacy_settings = R.layout.exchange_privacy_settings;
    public static final int GIFT_STATUS = R.layout.gift_status;
    public static final int SHIPPING_INFO = R.layout.shipping_info;
    public static final int CARRIER_ITEM = R.layout.carrier_item;
    public static final int exchange_participants_tab = R.layout.exchange_participants_tab;
    public static final int fragmentExchangeParticipantsManagement = R.layout.fragment_exchange_participants_management;
    public static final int exchange_stats_filter = R.layout.exchange_stats_filter;
    public static final int DRAW_RESTRICTIONS = R.layout.draw_restrictions;
    public static final int fragment_assign = R.layout.fragment_assign;
    /**
     * This line and the next both hold `R.layout.item_exchange_user`. Code using either name
     * inflates the same file, so a change to that layout reaches every caller of both names.
     */
    public static final int item_exchange_user = R.layout.item_exchange_user;
    public static final int itemExchangeUser = R.layout.item_exchange_user;
    public static final int fragmentInviteMoreFriends = R.layout.fragment_invite_more_friends;
    public static final int ssgLightSetDrawRestrictionsStep2 = R.layout.ssg_light_set_draw_restrictions_step2;

    // ---- new wish lists, wishes, gifts, shop ----
    public static final int fragment_user_wish = R.layout.fragment_user_wish;
    /**
     * The resource name puts "dialog" first (`dialog_you_bought_this`), unlike this constant.
     */
    public static final int youBoughtThisDialog = R.layout.dialog_you_bought_this;
    public static final int COPY_AND_PASTE_A_LINK = R.layout.copy_and_paste_a_link;
    public static final int dialogIGotThis = R.layout.dialog_i_got_this;
    public static final int fragment_exchange_chooser = R.layout.fragment_exchange_chooser;
    public static final int dialog_fragment_add_edit_notes = R.layout.dialog_fragment_add_edit_notes;
    public static final int SHOP_FILTER_DIALOG = R.layout.shop_filter_dialog;
    public static final int FILTER_STORE_ITEM = R.layout.filter_store_item;
    public static final int FILTER_PRICE_ITEM = R.layout.filter_price_item;
    /**
     * `giftGuideItem`, further down in this group, holds the same `R.layout.gift_guide_item`, so
     * both names lead to one layout. The card and button layouts below are separate files.
     */
    public static final int GIFT_GUIDE_ITEM = R.layout.gift_guide_item;
    public static final int fragment_wishlist_groups = R.layout.fragment_wishlist_groups;
    public static final int item_load_more = R.layout.item_load_more;
    /**
     * This one points at the `wishlist` layout, not at `wishlist_fragment`.
     */
    public static final int fragmentWishlist = R.layout.wishlist;
    public static final int fragmentCreateOrEditWishlist = R.layout.fragment_create_or_edit_wishlist;
    public static final int fragmentShop = R.layout.fragment_shop;
    public static final int itemGiftGuideCard = R.layout.item_gift_guide_card;
    public static final int itemGiftGuideButton = R.layout.item_gift_guide_button;
    public static final int giftGuideItem = R.layout.gift_guide_item;
    public static final int giftItem = R.layout.item_gift;
    public static final int featuredShopItem = R.layout.featured_shop_item;

    // ---- new friends, messages, profile, settings ----
    public static final int FRAGMENT_FRIENDS = R.layout.fragment_friends;
    public static final int fragment_friends_tab = R.layout.fragment_friends_tab;
    public static final int requestAWishlistDialog = R.layout.request_a_wishlist_dialog;
    public static final int familyManagerAddNew = R.layout.family_manager_add_new;
    /**
     * The "add existing" family manager screen uses the upper-case style, while the "add new"
     * constant on the line above uses camel case.
     */
    public static final int FRAGMENT_FAMILY_MANAGER_ADD_EXISTING = R.layout.fragment_family_manager_add_existing;
    public static final int fragmentFamilyManagerTab = R.layout.fragment_family_manager_tab;
    public static final int fragment_family_manager_how_would_you_like_to_create = R.layout.fragment_family_manager_how_would_you_like_to_create;
    public static final int people_who_like_this = R.layout.people_who_like_this;
    public static final int fragment_notifications = R.layout.fragment_notifications;
    public static final int item_group_notification = R.layout.item_group_notification;
    public static final int messages_select_friend = R.layout.messages_select_friend;
    public static final int bottom_sheet_currently_viewing = R.layout.bottom_sheet_currently_viewing;
    public static final int filterActivityBottomSheet = R.layout.filter_activity_bottom_sheet;
    public static final int fragment_starred_friends = R.layout.fragment_starred_friends;
    public static final int upcomingBirthdays = R.layout.upcoming_birthdays;
    public static final int quickWalkthroughDialog = R.layout.quick_walkthrough_dialog;
    public static final int tellAFriendDialog = R.layout.tell_a_friend_dialog;
    /**
     * `FRAGMENT_PROFILE` reads `fragment_user_profile`, while `MY_PROFILE_FRAGMENT` further down
     * reads `fragment_my_profile`. They are two different layouts, so pick the constant for the
     * screen you mean.
     */
    public static final int FRAGMENT_PROFILE = R.layout.fragment_user_profile;
    public static final int mailing_address = R.layout.mailing_address;
    public static final int fragment_blocked_accounts = R.layout.fragment_blocked_accounts;
    public static final int fragment_messages = R.layout.fragment_messages;
    /**
     * The constant carries a "fragment_" prefix that its resource, `account_settings`, does not
     * have.
     */
    public static final int fragment_account_settings = R.layout.account_settings;
    public static final int fragment_password = R.layout.fragment_password;
    public static final int fragment_privacy_settings = R.layout.fragment_privacy_settings;
    public static final int fragmentSettingsOverview = R.layout.fragment_settings_overview;
    public static final int MY_PROFILE_FRAGMENT = R.layout.fragment_my_profile;
    public static final int fragment_legal = R.layout.fragment_legal;
    /**
     * The last constant in the class. New layouts go in the group for their area, each pointing at
     * its own `R.layout` field.
     */
    public static final int PERSONAL_INFORMATION = R.layout.personal_information;
}
