// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Gift exchanges: each has its own group (the people invited), the participants' replies, the draw,
 * draw restrictions, gift status and ice-breaker questions. Starts empty; lock on this object.
 */
public class Exchanges {
    public static class Exchange {
        public String id;
        public long oldId;
        public String groupId;
        public int oldGroupId;
        public String groupName;
        public String ownerUserId;
        public String title;
        public String description;
        /** "yyyy-MM-dd". */
        public String signUpDate;
        public String exchangeDate;
        public String currency = "USD";
        public String budget;
        /** "mail" or "party". */
        public String deliveryType = "mail";
        public String location;
        public String locationGooglePlaceId, locationGooglePlaceUrl;
        /** "HH:mm:ss". */
        public String partyTime;
        public String imageUrl;
        public boolean hasDrawn;
        /** The key of the exchange's sign-up link. */
        public String key = UUID.randomUUID().toString().substring(0, 8);
        public boolean excludePreviousDraw;
        public boolean canParticipantsInvite;
        public boolean requestShipInternationally;
        public int priorExchangesRequired;
        public boolean questionFeatureRestricted;
        public boolean contactInfoRestricted;
        public boolean birthdayAlertRestricted;
        public boolean autoDrawPrevented;
        public boolean wallPostEmailRestricted;
        public boolean memberListHidden;
        public final Map<String, Participant> participants = new LinkedHashMap<>();
        public final List<Question> questions = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();

        public Participant participant(String userId) {
            Participant p = participants.get(userId);
            if (p == null) throw HttpError.notFound("Not a participant of this exchange");
            return p;
        }

        public List<Participant> accepted() {
            List<Participant> list = new ArrayList<>();
            for (Participant p : participants.values()) if ("accept".equals(p.response)) list.add(p);
            return list;
        }

        /** The participant who drew the given user, or null. */
        public Participant santaOf(String userId) {
            for (Participant p : participants.values()) if (userId.equals(p.drawUserId)) return p;
            return null;
        }
    }

    public static class Participant {
        public String userId;
        /** null until replied, then "accept" or "decline". */
        public String response;
        public boolean willShipInternationally;
        public boolean isAdmin;
        public String drawUserId;
        public final Set<String> restrictions = new LinkedHashSet<>();
        public boolean hasSentGift;
        public String shipCompany;
        public String shipTrackingCode;
        public String senderMessage;
        public boolean hasReceivedGift;
        public String thankYouMessage;
        public boolean isThankYouPrivate;
        public String thankYouImageUrl;
        /** Addresses the exchange link was emailed to. */
        public final List<String> linkEmails = new ArrayList<>();
    }

    /** An email sent inside the exchange; the sender stays anonymous to the recipient. */
    public static class Message {
        public String fromUserId;
        public String toUserId;
        public String text;
    }

    public static class Question {
        public String questionId = UUID.randomUUID().toString();
        public String text;
        /** User id to answer. */
        public final Map<String, String> answers = new LinkedHashMap<>();
    }

    private final Map<String, Exchange> byId = new LinkedHashMap<>();
    /** Stored images (uploaded photos, theme placeholders) by name. */
    public final Map<String, byte[]> images = Collections.synchronizedMap(new HashMap<>());
    private long nextOldId = 500000;
    private int nextOldGroupId = 7000;
    private final Random random = new Random();

    /** A new exchange (and its group) owned by the organizer, who is its first, accepted member and its admin. */
    public synchronized Exchange create(User organizer, String title, String signUpDate, String exchangeDate) {
        Exchange e = new Exchange();
        e.id = UUID.randomUUID().toString();
        e.oldId = nextOldId++;
        e.groupId = UUID.randomUUID().toString();
        e.oldGroupId = nextOldGroupId++;
        e.groupName = title;
        e.ownerUserId = organizer.id;
        e.title = title;
        e.signUpDate = signUpDate;
        e.exchangeDate = exchangeDate;
        byId.put(e.id, e);
        Participant p = invite(e, organizer);
        p.response = "accept";
        p.isAdmin = true;
        return e;
    }

    /** Adds the user to the exchange's group without a reply yet; an existing member stays as is. */
    public synchronized Participant invite(Exchange e, User user) {
        return e.participants.computeIfAbsent(user.id, id -> {
            Participant p = new Participant();
            p.userId = id;
            return p;
        });
    }

    /** Deletes the exchange with its group and participants. */
    public synchronized void remove(String id) {
        byId.remove(id);
    }

    public synchronized Exchange get(String id) {
        Exchange e = id == null ? null : byId.get(id);
        if (e == null) throw HttpError.notFound("No such exchange");
        return e;
    }

    public synchronized Exchange byOldId(long oldId) {
        for (Exchange e : byId.values()) if (e.oldId == oldId) return e;
        throw HttpError.notFound("No such exchange");
    }

    public synchronized Exchange byGroupId(String groupId) {
        for (Exchange e : byId.values()) if (e.groupId.equals(groupId)) return e;
        throw HttpError.notFound("No such group");
    }

    public synchronized Exchange byOldGroupId(int oldGroupId) {
        for (Exchange e : byId.values()) if (e.oldGroupId == oldGroupId) return e;
        throw HttpError.notFound("No such group");
    }

    /** The group's exchanges, in creation order. */
    public synchronized List<Exchange> ofGroup(String groupId) {
        List<Exchange> list = new ArrayList<>();
        for (Exchange e : byId.values()) if (e.groupId.equals(groupId)) list.add(e);
        return list;
    }

    /** The exchanges the user was invited to, in creation order. */
    public synchronized List<Exchange> ofUser(String userId) {
        List<Exchange> list = new ArrayList<>();
        for (Exchange e : byId.values()) if (e.participants.containsKey(userId)) list.add(e);
        return list;
    }

    /**
     * Draws names among the accepted participants: nobody draws themself or anyone on their
     * restriction list. Returns the participants left without a name (empty when the draw is
     * complete); those are left for the organizer to assign.
     */
    public synchronized List<Participant> draw(Exchange e) {
        List<Participant> givers = e.accepted();
        for (Participant p : givers) p.drawUserId = null;
        List<String> receivers = new ArrayList<>();
        for (Participant p : givers) receivers.add(p.userId);
        Collections.shuffle(receivers, random);
        Map<String, String> best = new HashMap<>();
        assign(givers, 0, receivers, new LinkedHashSet<>(), new HashMap<>(), best);
        List<Participant> missing = new ArrayList<>();
        for (Participant p : givers) {
            p.drawUserId = best.get(p.userId);
            if (p.drawUserId == null) missing.add(p);
        }
        e.hasDrawn = true;
        return missing;
    }

    /** Backtracking search for a full assignment; keeps the largest partial one found in best. */
    private boolean assign(List<Participant> givers, int index, List<String> receivers, Set<String> taken,
                           Map<String, String> current, Map<String, String> best) {
        if (current.size() > best.size()) {
            best.clear();
            best.putAll(current);
        }
        if (index == givers.size()) return current.size() == givers.size();
        Participant giver = givers.get(index);
        for (String receiver : receivers) {
            if (taken.contains(receiver) || !canDraw(giver, receiver)) continue;
            taken.add(receiver);
            current.put(giver.userId, receiver);
            if (assign(givers, index + 1, receivers, taken, current, best)) return true;
            current.remove(giver.userId);
            taken.remove(receiver);
        }
        // Nobody left for this giver: look for the largest draw without them.
        assign(givers, index + 1, receivers, taken, current, best);
        return false;
    }

    public static boolean canDraw(Participant giver, String receiverUserId) {
        return !giver.userId.equals(receiverUserId) && !giver.restrictions.contains(receiverUserId);
    }

    public synchronized void undoDraw(Exchange e) {
        for (Participant p : e.participants.values()) p.drawUserId = null;
        e.hasDrawn = false;
    }

    /** The id of the exchange with that old numeric id, if there is one. */
    public synchronized java.util.Optional<String> newIdOf(long oldId) {
        for (Exchange e : byId.values()) if (e.oldId == oldId) return java.util.Optional.of(e.id);
        return java.util.Optional.empty();
    }
}
