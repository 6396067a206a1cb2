/*
 * Defines the event classes the older screens pass to each other, and thin wrappers around the
 * default EventBus for registering, unregistering and posting. A screen registers itself, and a
 * handler on it then receives any posted event of a matching class. Most events are immutable
 * holders filled by their constructor. ProfileRefreshEvent and WishPurchaseEvent.position are
 * filled after creation instead. StatisticsUpdateEvent carries code that runs when the host hands
 * it the stored statistics.
 */
package core;

import org.greenrobot.eventbus.EventBus;

/**
 * The events the older screens send each other over the event bus, and the bus calls themselves.
 */
public class ExchangeEvents {
    /**
     * Registration is skipped when the subscriber is already on the default bus, because EventBus
     * rejects a second registration of the same object. A screen can therefore call this on every
     * start without tracking whether it already did.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Pairs with register: it removes the object from the default bus, so the object receives no
     * further events.
     */
    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Every registered subscriber with a handler for the event's class, or for one of its
     * supertypes, receives the event.
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * A finished sign-in; newAccount tells a fresh sign-up from a returning person.
     */
    public static void onSignedIn(boolean newAccount) {
        // Subscribers to LoginEvent receive it with success set to true.
        post(new LoginEvent(true));
    }

    /**
     * The fieldless base of every event here, so a handler declared for BusEvent would receive all
     * of them.
     */
    public static class BusEvent {
    }

    /**
     * Carries only whether the animated view should be shown or hidden.
     */
    public static class ViewAnimateEvent extends BusEvent {
        public final boolean visible;

        public ViewAnimateEvent(boolean visible) {
            this.visible = visible;
        }
    }

    /**
     * Both the exception and the text to show are stored as given, with no null check.
     */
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

    // ---- new host and onboarding ----

    // ---- home, chat, push, React Native, RSVP ----

    // ---- old host and its screens ----

    public static class TabSelectedEvent extends BusEvent {
        /**
         * The tab number as an int, with no range check here.
         */
        public final int tab;

        public TabSelectedEvent(int tab) {
            this.tab = tab;
        }
    }

    /**
     * tab picks the tab and subPage a page inside it; both are plain ints with no range check.
     */
    public static class TabNavigationEvent extends BusEvent {
        public final int tab;
        public final int subPage;

        public TabNavigationEvent(int tab, int subPage) {
            this.tab = tab;
            this.subPage = subPage;
        }
    }

    /**
     * toChild tells which way the account switch went.
     */
    public static class AccountSwitchedEvent extends BusEvent {
        public final boolean toChild;

        public AccountSwitchedEvent(boolean toChild) {
            this.toChild = toChild;
        }
    }

    public static class AppRestartedEvent extends BusEvent {
    }

    public static class ShopRefreshEvent extends BusEvent {
    }

    public static class WishAddedEvent extends BusEvent {
    }

    public static class WishesChangedEvent extends BusEvent {
    }

    public static class ProfileRefreshEvent extends BusEvent {
        /**
         * Unlike most events here, these fields are mutable and start as null and false, so the
         * sender sets them after creating the event.
         */
        public String imageUrl;
        public boolean imageUrlIsDefault;
    }

    /**
     * A change to the stored account statistics; the host runs it on the stored row (none yet:
     * nothing to change).
     */
    public static class StatisticsUpdateEvent extends BusEvent {
        /**
         * The updater gets the stored statistics object itself. setStatistics ignores what it
         * returns, so any change must be made on the object passed in.
         */
        public interface StatisticsUpdater {
            com.brivato.elfdroid.models.realm.AccountStatistics update(com.brivato.elfdroid.models.realm.AccountStatistics statistics);
        }

        private final StatisticsUpdater updater;

        public StatisticsUpdateEvent(StatisticsUpdater updater) {
            this.updater = updater;
        }

        /**
         * The updater runs on whatever thread calls this method.
         */
        public void setStatistics(com.brivato.elfdroid.models.realm.AccountStatistics statistics) {
            if (statistics != null) {
                updater.update(statistics);
            }
        }
    }

    public static class ProfileUpdateEvent extends BusEvent {
        public final com.brivato.elfdroid.models.http.v1.UserModel user;

        public ProfileUpdateEvent(com.brivato.elfdroid.models.http.v1.UserModel user) {
            this.user = user;
        }
    }

    public static class ProfileSyncEvent extends BusEvent {
        public final com.brivato.elfdroid.models.http.v1.MailingAddressModel mailingAddress;

        public ProfileSyncEvent(com.brivato.elfdroid.models.http.v1.MailingAddressModel mailingAddress) {
            this.mailingAddress = mailingAddress;
        }
    }

    /**
     * Collapses or expands the person header whose request tag is personId.
     */
    public static class LoadingStateEvent extends BusEvent {
        /**
         * collapsed sets the header's state, and showExpandCheckBox whether its check box appears.
         */
        public final boolean collapsed;
        public final boolean showExpandCheckBox;
        public final String personId;

        public LoadingStateEvent(boolean collapsed, boolean showExpandCheckBox, String personId) {
            this.collapsed = collapsed;
            this.showExpandCheckBox = showExpandCheckBox;
            this.personId = personId;
        }
    }

    // ---- old exchanges: create and invite ----

    // ---- old exchanges: pages and management ----
    /**
     * An exchange changed (or was opened after a reply); openDetails asks the list to open it, and
     * askQuestions to ask its ice-breaker questions first.
     */
    public static class ExchangeUpdatedEvent extends BusEvent {
        public final com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel exchange;
        public final boolean openDetails;
        public final boolean askQuestions;

        /**
         * The two-argument form leaves askQuestions false. For example, new
         * ExchangeUpdatedEvent(x, true) asks for the details to open without the questions.
         */
        public ExchangeUpdatedEvent(com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel exchange, boolean openDetails) {
            this(exchange, openDetails, false);
        }

        public ExchangeUpdatedEvent(com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel exchange, boolean openDetails,
                                    boolean askQuestions) {
            this.exchange = exchange;
            this.openDetails = openDetails;
            this.askQuestions = askQuestions;
        }
    }

    public static class ExchangeDeletedEvent extends BusEvent {
        /**
         * Tells the receiver whether to show a confirmation after the deletion.
         */
        public final boolean showConfirmation;

        public ExchangeDeletedEvent(boolean showConfirmation) {
            this.showConfirmation = showConfirmation;
        }
    }

    public static class AssistantCountChanged extends BusEvent {
        /**
         * The new count, passed as given.
         */
        public final int count;

        public AssistantCountChanged(int count) {
            this.count = count;
        }
    }

    public static class ParticipantDeclinedEvent extends BusEvent {
    }

    public static class PhotoPickedEvent extends BusEvent {
        /**
         * The Intent the picker returned, passed on unchanged for the subscriber to read the photo
         * from.
         */
        public final android.content.Intent intent;

        public PhotoPickedEvent(android.content.Intent intent) {
            this.intent = intent;
        }
    }

    /**
     * The thank-you screen's answer: confirmed false when it was cancelled.
     */
    public static class ThankYouSubmitEvent extends BusEvent {
        public final String message;
        /**
         * imagePath and image are two separate ways to carry the picture, and neither is required
         * here.
         */
        public final String imagePath;
        public final android.content.Intent image;
        public final boolean confirmed;

        public ThankYouSubmitEvent(String message, String imagePath, android.content.Intent image, boolean confirmed) {
            this.message = message;
            this.imagePath = imagePath;
            this.image = image;
            this.confirmed = confirmed;
        }
    }

    // ---- old wishes, wish lists, likes, shop ----
    public static class WishListsChangedEvent extends BusEvent {
    }

    /** A wish changed (quantity, details) or its purchase counts did. */
    public static class WishPurchaseEvent extends BusEvent {
        public final com.brivato.elfdroid.models.http.v1.WishModel wish;
        public final com.brivato.elfdroid.models.http.v1.WishPurchaseModel purchase;
        /**
         * The only non-final field: it stays -1 until a sender sets a list position after creating
         * the event.
         */
        public int position = -1;

        public WishPurchaseEvent(com.brivato.elfdroid.models.http.v1.WishModel wish) {
            // purchase is null, so only the wish itself is carried.
            this(wish, null);
        }

        public WishPurchaseEvent(com.brivato.elfdroid.models.http.v1.WishModel wish,
                                 com.brivato.elfdroid.models.http.v1.WishPurchaseModel purchase) {
            this.wish = wish;
            this.purchase = purchase;
        }
    }

    /**
     * This extends WishListsChangedEvent, so with the default bus's event inheritance a subscriber
     * to WishListsChangedEvent also receives this event.
     */
    public static class WishListCreatedEvent extends WishListsChangedEvent {
    }

    public static class WishListUpdatedEvent extends BusEvent {
        public final String name;
        public final String notes;

        public WishListUpdatedEvent(String name, String notes) {
            this.name = name;
            this.notes = notes;
        }
    }

    // ---- old people, profile, settings ----

    public static class ConversationChanged extends BusEvent {
        /**
         * The changed conversation, passed as given.
         */
        public final com.brivato.elfdroid.models.http.Conversation conversation;

        public ConversationChanged(com.brivato.elfdroid.models.http.Conversation conversation) {
            this.conversation = conversation;
        }
    }

    public static class MessageReceived extends BusEvent {
        public final com.brivato.elfdroid.models.http.Message message;

        public MessageReceived(com.brivato.elfdroid.models.http.Message message) {
            this.message = message;
        }
    }

    public static class ScrollEvent extends BusEvent {
        /**
         * A plain int that the subscriber interprets.
         */
        public final int type;

        public ScrollEvent(int type) {
            this.type = type;
        }
    }

    // ---- new exchanges: list, create, invite, posts ----

    // ---- new exchange management ----

    // ---- new wish lists, wishes, gifts, shop ----

    // ---- new friends, messages, profile, settings ----
}
