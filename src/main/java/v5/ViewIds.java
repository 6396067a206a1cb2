package v5;

import com.brivato.elfdroid.R;

/**
 * View ids the code names by constant; each is the R value of the resource named after it.
 */
public final class ViewIds {

    // ---- new host and onboarding ----

    // ---- home, chat, push, React Native, RSVP ----
    public static final int participantName = R.id.participantName;
    public static final int containerId = R.id.containerId;


    // ---- old host and its screens ----

    // ---- old exchanges: create and invite ----
    public static final int messageText = R.id.messageText;
    public static final int closeIcon = R.id.closeIcon;
    public static final int cancelButton = R.id.cancelButton;
    public static final int primaryButton = R.id.primaryButton;
    public static final int deleteButton = R.id.deleteButton;
    public static final int deleteExchangeCancel = R.id.deleteExchangeCancel;
    public static final int deleteExchangeConfirm = R.id.deleteExchangeConfirm;
    public static final int switchingMessageText = R.id.switchingMessageText;

    // ---- old exchanges: pages and management ----
    public static final int closeButton = R.id.closeButton;
    public static final int confirmButton = R.id.confirmButton;
    public static final int nameText = R.id.nameText;
    public static final int emailInput = R.id.emailInput;
    public static final int sendButton = R.id.sendButton;

    // ---- old wishes, wish lists, likes, shop ----

    // ---- old people, profile, settings ----

    // ---- new exchanges: list, create, invite, posts ----
    public static final int TAG_USER_ID = R.id.TAG_USER_ID;
    public static final int messageInput = R.id.messageInput;
    public static final int postCheckBox = R.id.postCheckBox;
    public static final int noteText = R.id.noteText;
    public static final int titleText = R.id.titleText;
    public static final int actionButton = R.id.actionButton;
    public static final int shareLinkCard = R.id.shareLinkCard;
    public static final int shareLinkCheck = R.id.shareLinkCheck;

    // ---- new exchange management ----
    public static final int SAVE_EXCHANGE = R.id.save_exchange;
    public static final int action_save = R.id.action_save;
    public static final int CARRIER_NAME = R.id.carrier_name;
    public static final int actionInvite = R.id.actionInvite;

    // ---- new wish lists, wishes, gifts, shop ----
    public static final int actionEditWishlist = R.id.actionEditWishlist;
    public static final int radioPublic = R.id.radioPublic;
    public static final int radioGroups = R.id.radioGroups;
    public static final int radioPrivate = R.id.radioPrivate;
    public static final int materialCardViewShopWomens = R.id.materialCardViewShopWomens;
    public static final int materialCardViewShopMens = R.id.materialCardViewShopMens;
    public static final int materialCardViewShopKids = R.id.materialCardViewShopKids;
    public static final int checkedTextViewGuide = R.id.checkedTextViewGuide;

    // ---- new friends, messages, profile, settings ----
    public static final int FRAGMENT_CONTAINER = R.id.fragment_container;
    public static final int TELL_A_FRIEND = R.id.tell_a_friend;
    public static final int saveMenuItem = R.id.saveMenuItem;
    public static final int MENU_ITEM_LOGIN = R.id.menu_item_login;
    public static final int menu_save = R.id.menu_save;
    public static final int mailing_address_save_action = R.id.mailing_address_save_action;
    public static final int menuViewProfile = R.id.menuViewProfile;
    public static final int menu_save_password = R.id.menu_save_password;
    public static final int menu_save_settings = R.id.menu_save_settings;
    public static final int MENU_SAVE = R.id.menu_save;
}
