package utils;

import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.ExchangeStatsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of an exchange's participants that can be listed and messaged, by number: 0 everyone
 * who joined or was invited, 1 joined, 2 awaiting a reply, 3 declined, 4 without a wish list,
 * 5 not viewed their draw, 6 gift not sent, 7 gift not received, 8 without a mailing address.
 */
public final class ParticipantUtils {
    private static final String[] TITLES = {"Everyone", "Joined", "Awaiting reply", "Declined",
            "No wish list", "Have not viewed their draw", "Gift not sent", "Gift not received",
            "No mailing address"};
    private static final String[] FILTERS = {"All", "Accepted", "Invited", "Declined", "NoWishlist",
            "HasNotViewedDraw", "NotSentGift", "NotReceivedGift", "NoAddress"};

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
        for (int type = 0; type < TITLES.length; type++) {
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
                return type;
            }
        }
        return 0;
    }

    public static String getFilterTitle(int type) {
        return type >= 0 && type < TITLES.length ? TITLES[type] : TITLES[0];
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
            case 0: return stats.invitedCount;
            case 1: return stats.acceptedCount;
            case 2: return stats.awaiting();
            case 3: return stats.declinedCount;
            case 4: return stats.noWishlistCount;
            case 5: return stats.hasNotViewedDrawCount;
            case 6: return stats.notSentGiftCount;
            case 7: return stats.notReceivedCount;
            case 8: return stats.noAddressCount;
            default: return 0;
        }
    }
}
