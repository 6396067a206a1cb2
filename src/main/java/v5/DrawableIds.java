package v5;

import com.brivato.elfdroid.R;

/**
 * Drawable resources the code names by constant; each is the R value of the resource named after it.
 */
public final class DrawableIds {

    // ---- 3: new host and onboarding ----

    // ---- 4: home, chat, push, React Native, RSVP ----

    // ---- 5: old host and its screens ----

    // ---- 6: old exchanges: create and invite ----

    // ---- 7: old exchanges: pages and management ----

    // ---- 8: old wishes, wish lists, likes, shop ----

    // ---- 9: old people, profile, settings ----

    // ---- 10: new exchanges: list, create, invite, posts ----
    public static final int recycler_divider = R.drawable.recycler_divider;

    // ---- 11: new exchange management ----
    public static final int PLACEHOLDER = R.drawable.placeholder;
    public static final int ERROR = R.drawable.error;

    // ---- 12: new wish lists, wishes, gifts, shop ----

    // ---- 13: new friends, messages, profile, settings ----
}
