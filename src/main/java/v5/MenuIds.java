package v5;

import com.brivato.elfdroid.R;

/**
 * Menu resources the code names by constant; each is the R value of the resource named after it.
 */
public final class MenuIds {

    // ---- 3: new host and onboarding ----

    // ---- 4: home, chat, push, React Native, RSVP ----

    // ---- 5: old host and its screens ----

    // ---- 6: old exchanges: create and invite ----

    // ---- 7: old exchanges: pages and management ----

    // ---- 8: old wishes, wish lists, likes, shop ----

    // ---- 9: old people, profile, settings ----

    // ---- 10: new exchanges: list, create, invite, posts ----

    // ---- 11: new exchange management ----
    public static final int exchangeParticipantsManagement = R.menu.exchange_participants_management;

    // ---- 12: new wish lists, wishes, gifts, shop ----

    // ---- 13: new friends, messages, profile, settings ----
}
