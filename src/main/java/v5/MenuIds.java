package v5;

import com.brivato.elfdroid.R;

/**
 * Menu resources the code names by constant; each is the R value of the resource named after it.
 */
public final class MenuIds {

    // ---- new host and onboarding ----

    // ---- home, chat, push, React Native, RSVP ----

    // ---- old host and its screens ----

    // ---- old exchanges: create and invite ----

    // ---- old exchanges: pages and management ----

    // ---- old wishes, wish lists, likes, shop ----

    // ---- old people, profile, settings ----

    // ---- new exchanges: list, create, invite, posts ----

    // ---- new exchange management ----
    public static final int exchangeParticipantsManagement = R.menu.exchange_participants_management;

    // ---- new wish lists, wishes, gifts, shop ----

    // ---- new friends, messages, profile, settings ----
}
