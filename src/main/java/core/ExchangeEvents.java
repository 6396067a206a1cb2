package core;

import org.greenrobot.eventbus.EventBus;

/**
 * The events the older screens send each other over the event bus, and the bus calls themselves.
 */
public class ExchangeEvents {
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * A finished sign-in; newAccount tells a fresh sign-up from a returning person.
     */
    public static void onSignedIn(boolean newAccount) {
        post(new LoginEvent(true));
    }

    public static class BusEvent {
    }

    public static class ViewAnimateEvent extends BusEvent {
        public final boolean visible;

        public ViewAnimateEvent(boolean visible) {
            this.visible = visible;
        }
    }

    public static class ErrorEvent extends BusEvent {
        public final Throwable cause;
        public final String message;

        public ErrorEvent(Throwable cause, String message) {
            this.cause = cause;
            this.message = message;
        }
    }

    public static class SessionEndedEvent extends BusEvent {
    }

    public static class LoginEvent extends BusEvent {
        public final boolean success;

        public LoginEvent(boolean success) {
            this.success = success;
        }
    }

    // ---- 3: new host and onboarding ----

    // ---- 4: home, chat, push, React Native, RSVP ----

    // ---- 5: old host and its screens ----

    // ---- 6: old exchanges: create and invite ----

    // ---- 7: old exchanges: pages and management ----

    // ---- 8: old wishes, wish lists, likes, shop ----
    public static class WishListsChangedEvent extends BusEvent {
    }

    /** A wish changed (quantity, details) or its purchase counts did. */
    public static class WishPurchaseEvent extends BusEvent {
        public final com.brivato.elfdroid.models.http.v1.WishModel wish;
        public final com.brivato.elfdroid.models.http.v1.WishPurchaseModel purchase;
        public int position = -1;

        public WishPurchaseEvent(com.brivato.elfdroid.models.http.v1.WishModel wish) {
            this(wish, null);
        }

        public WishPurchaseEvent(com.brivato.elfdroid.models.http.v1.WishModel wish,
                                 com.brivato.elfdroid.models.http.v1.WishPurchaseModel purchase) {
            this.wish = wish;
            this.purchase = purchase;
        }
    }

    public static class WishListCreatedEvent extends BusEvent {
    }

    public static class WishListUpdatedEvent extends BusEvent {
        public final String name;
        public final String notes;

        public WishListUpdatedEvent(String name, String notes) {
            this.name = name;
            this.notes = notes;
        }
    }

    // ---- 9: old people, profile, settings ----

    // ---- 10: new exchanges: list, create, invite, posts ----

    // ---- 11: new exchange management ----

    // ---- 12: new wish lists, wishes, gifts, shop ----

    // ---- 13: new friends, messages, profile, settings ----
}
