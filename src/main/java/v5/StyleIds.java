package v5;

import com.brivato.elfdroid.R;

/**
 * Style resources the code names by constant; each is the R value of the resource named after it.
 */
public final class StyleIds {

    // ---- new host and onboarding ----

    // ---- home, chat, push, React Native, RSVP ----

    // ---- old host and its screens ----

    // ---- old exchanges: create and invite ----
    public static final int dialogAnimation = R.style.dialogAnimation;

    // ---- old exchanges: pages and management ----

    // ---- old wishes, wish lists, likes, shop ----

    // ---- old people, profile, settings ----

    // ---- new exchanges: list, create, invite, posts ----

    // ---- new exchange management ----

    // ---- new wish lists, wishes, gifts, shop ----

    // ---- new friends, messages, profile, settings ----
    public static final int DatePickerDialogStyle = R.style.DatePickerDialogStyle;
}
