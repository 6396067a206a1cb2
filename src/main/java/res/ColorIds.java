package res;

import com.brivato.elfdroid.R;

/**
 * Color resources the code names by constant; each is the R value of the resource named after it.
 */
public final class ColorIds {

    // ---- 3: new host and onboarding ----

    // ---- 4: home, chat, push, React Native, RSVP ----
    public static final int TEXT_ENABLED = R.color.text_enabled;
    public static final int TEXT_DISABLED = R.color.text_disabled;


    // ---- 5: old host and its screens ----

    // ---- 6: old exchanges: create and invite ----

    // ---- 7: old exchanges: pages and management ----

    // ---- 8: old wishes, wish lists, likes, shop ----

    // ---- 9: old people, profile, settings ----

    // ---- 10: new exchanges: list, create, invite, posts ----
    public static final int shareLinkShared = R.color.shareLinkShared;

    // ---- 11: new exchange management ----

    // ---- 12: new wish lists, wishes, gifts, shop ----
    public static final int buttonDisabled = R.color.buttonDisabled;
    public static final int buttonEnabled = R.color.buttonEnabled;

    // ---- 13: new friends, messages, profile, settings ----
    public static final int datePickerBackground = R.color.datePickerBackground;
}
