package v5;

import com.brivato.elfdroid.R;

/**
 * Drawable resources the code names by constant; each is the R value of the resource named after it.
 */
public final class DrawableIds {

    // ---- new host and onboarding ----

    // ---- home, chat, push, React Native, RSVP ----

    // ---- old host and its screens ----

    // ---- old exchanges: create and invite ----

    // ---- old exchanges: pages and management ----

    // ---- old wishes, wish lists, likes, shop ----

    // ---- old people, profile, settings ----

    // ---- new exchanges: list, create, invite, posts ----
    public static final int recycler_divider = R.drawable.recycler_divider;

    // ---- new exchange management ----
    public static final int PLACEHOLDER = R.drawable.placeholder;
    public static final int ERROR = R.drawable.error;

    // ---- new wish lists, wishes, gifts, shop ----

    // ---- new friends, messages, profile, settings ----
}
