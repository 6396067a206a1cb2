package res;

import com.brivato.elfdroid.R;

/**
 * Color resources the code names by constant; each is the R value of the resource named after it.
 */
public final class ColorIds {

    // ---- new host and onboarding ----

    // ---- home, chat, push, React Native, RSVP ----
    public static final int TEXT_ENABLED = R.color.text_enabled;
    public static final int TEXT_DISABLED = R.color.text_disabled;


    // ---- old host and its screens ----

    // ---- old exchanges: create and invite ----

    // ---- old exchanges: pages and management ----

    // ---- old wishes, wish lists, likes, shop ----

    // ---- old people, profile, settings ----

    // ---- new exchanges: list, create, invite, posts ----
    public static final int shareLinkShared = R.color.shareLinkShared;

    // ---- new exchange management ----

    // ---- new wish lists, wishes, gifts, shop ----
    public static final int buttonDisabled = R.color.buttonDisabled;
    public static final int buttonEnabled = R.color.buttonEnabled;

    // ---- new friends, messages, profile, settings ----
    public static final int datePickerBackground = R.color.datePickerBackground;
}
