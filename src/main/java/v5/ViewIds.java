package v5;

import com.brivato.elfdroid.R;

/**
 * View ids the code names by constant; each is the R value of the resource named after it.
 */
public final class ViewIds {

    // ---- 3: new host and onboarding ----

    // ---- 4: home, chat, push, React Native, RSVP ----

    // ---- 5: old host and its screens ----

    // ---- 6: old exchanges: create and invite ----

    // ---- 7: old exchanges: pages and management ----

    // ---- 8: old wishes, wish lists, likes, shop ----

    // ---- 9: old people, profile, settings ----

    // ---- 10: new exchanges: list, create, invite, posts ----
    public static final int messageInput = R.id.messageInput;
    public static final int postCheckBox = R.id.postCheckBox;
    public static final int closeButton = R.id.closeButton;
    public static final int sendButton = R.id.sendButton;
    public static final int noteText = R.id.noteText;
    public static final int titleText = R.id.titleText;
    public static final int messageText = R.id.messageText;
    public static final int actionButton = R.id.actionButton;
    public static final int shareLinkCard = R.id.shareLinkCard;
    public static final int shareLinkCheck = R.id.shareLinkCheck;

    // ---- 11: new exchange management ----

    // ---- 12: new wish lists, wishes, gifts, shop ----

    // ---- 13: new friends, messages, profile, settings ----
}
