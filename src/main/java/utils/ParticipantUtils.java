package utils;

import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.ExchangeStatsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of an exchange's participants that can be listed and messaged, by the filter codes
 * the participant tiles send: 11 everyone, 4 joined, 6 awaiting a reply, 5 declined, 18 without a
 * wish list, 9 unassigned, 14/15 gift sent or not, 16/17 gift received or not, 10 without a
 * mailing address, 20/21 will or will not ship internationally.
 */
public final class ParticipantUtils {
    private static final int[] CODES = {11, 4, 6, 5, 18, 9, 14, 15, 16, 17, 10, 20, 21};
    private static final String[] TITLES = {"Everyone", "Joined", "Awaiting reply", "Declined",
            "No wish list", "Unassigned", "Gift sent", "Gift not sent", "Gift received", "Gift not received",
            "No mailing address", "Will ship internationally", "Will not ship internationally"};
    private static final String[] FILTERS = {"All", "Accepted", "Invited", "Declined", "NoWishlist",
            "Latecomers", "SentGift", "NotSentGift", "ReceivedGift", "NotReceivedGift", "NoAddress",
            "WillShipInternationally", "WillNotShipInternationally"};

    private ParticipantUtils() {
    }

    /**
     * A group as a choice: its title and how many people are in it.
     */
    public static class ParticipantItem {
        public final int type;
        public final int count;

        public ParticipantItem(int type, int count) {
            this.type = type;
            this.count = count;
        }

        @Override
        public String toString() {
            return getFilterTitle(type) + " (" + count + ")";
        }
    }

    /**
     * The groups that have anyone in them.
     */
    public static List<ParticipantItem> buildItems(ExchangeObjectsModel model) {
        List<ParticipantItem> items = new ArrayList<>();
        for (int type : CODES) {
            int count = count(type, model.stats);
            if (count > 0) {
                items.add(new ParticipantItem(type, count));
            }
        }
        return items;
    }

    /**
     * The group a link's filter name stands for; everyone when it names none.
     */
    public static int parseFilter(String filter) {
        for (int type = 0; type < FILTERS.length; type++) {
            if (FILTERS[type].equalsIgnoreCase(filter)) {
                return CODES[type];
            }
        }
        return CODES[0];
    }

    public static String getFilterTitle(int type) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == type) {
                return TITLES[i];
            }
        }
        return TITLES[0];
    }

    /**
     * Only the organizer or an assistant messages a group, and only one with people in it.
     */
    public static boolean canSendTo(int type, ExchangeObjectsModel model) {
        return model != null && model.isOrganizerOrAssistant() && count(type, model.stats) > 0;
    }

    private static int count(int type, ExchangeStatsModel stats) {
        if (stats == null) {
            return 0;
        }
        switch (type) {
            case 11: return stats.invitedCount;
            case 4: return stats.acceptedCount;
            case 6: return stats.awaiting();
            case 5: return stats.declinedCount;
            case 18: return stats.noWishlistCount;
            case 9: return stats.latecomersCount;
            case 14: return stats.sentGiftCount;
            case 15: return stats.notSentGiftCount;
            case 16: return stats.receivedGiftCount;
            case 17: return stats.notReceivedCount;
            case 10: return stats.noAddressCount;
            case 20: return stats.willShipInternationallyCount;
            case 21: return stats.invitedCount - stats.willShipInternationallyCount - stats.awaiting() - stats.declinedCount;
            default: return 0;
        }
    }
}
