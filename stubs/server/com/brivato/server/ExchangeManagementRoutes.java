// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Running an exchange (the current screens): its objects and counts, participants by status and
 * search, people with their draw restrictions, and assigning a recipient.
 */
public class ExchangeManagementRoutes implements Routes {
    /** "exchangeId/userId" of the participants who have opened their draw. */
    private final Set<String> drawViewed = java.util.Collections.synchronizedSet(new LinkedHashSet<>());
    /** "exchangeId/userId" of the participants the organizer marked as no-shows. */
    private final Set<String> noShows = java.util.Collections.synchronizedSet(new LinkedHashSet<>());

    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/exchanges/{id}/objects", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                Exchanges.Participant mine = e.participant(me.id);
                if (mine.drawUserId != null) drawViewed.add(e.id + "/" + me.id);
                return Response.ok(objects(req, e, mine));
            }
        });
        server.route("GET", "/api/exchanges/{id}/members", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                String filter = req.query("filter") == null ? "" : req.query("filter");
                List<Exchanges.Participant> list = new ArrayList<>();
                for (Exchanges.Participant p : e.participants.values()) {
                    if (status(req.store(), e, p, filter) && matches(req, p.userId)
                            && (!"NoEmail".equals(filter) || req.store().userById(p.userId).email == null)) list.add(p);
                }
                return Paging.of(req, list).response(p -> participantModel(req, e, p));
            }
        });
        server.route("GET", "/api/exchanges/{id}/restriction-counts", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                admin(e, me);
                String filter = req.query("filter") == null ? "" : req.query("filter");
                List<Exchanges.Participant> list = new ArrayList<>();
                for (Exchanges.Participant p : e.participants.values()) {
                    if (!"decline".equals(p.response) && status(req.store(), e, p, filter) && matches(req, p.userId)) list.add(p);
                }
                return Paging.of(req, list).response(p -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("user", PeopleRoutes.userModel(req.store(), req.store().userById(p.userId)));
                    m.put("restrictions", p.restrictions.size());
                    return m;
                });
            }
        });
        server.route("GET", "/api/exchanges/{id}/members/{userId}/assign-candidates", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                admin(e, me);
                Exchanges.Participant giver = e.participant(req.param("userId"));
                boolean notSentGift = "NotSentGift".equals(req.query("filter"));
                List<User> list = new ArrayList<>();
                for (Exchanges.Participant p : e.accepted()) {
                    if (!Exchanges.canDraw(giver, p.userId)) continue;
                    Exchanges.Participant santa = e.santaOf(p.userId);
                    boolean free = santa == null;
                    boolean takeable = santa != null && santa != giver && !santa.hasSentGift;
                    if (notSentGift ? takeable : free) list.add(req.store().userById(p.userId));
                }
                return Paging.of(req, list).response(u -> PeopleRoutes.userModel(req.store(), u));
            }
        });
        server.route("PATCH", "/api/exchanges/{id}/group", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                admin(e, me);
                JsonObject body = req.json().getAsJsonObject();
                e.contactInfoRestricted = flag(body, "isContactInfoRestricted", e.contactInfoRestricted);
                e.birthdayAlertRestricted = flag(body, "isBirthdayAlertRestricted", e.birthdayAlertRestricted);
                e.wallPostEmailRestricted = flag(body, "isWallPostEmailRestricted", e.wallPostEmailRestricted);
                e.memberListHidden = flag(body, "isMemberListHidden", e.memberListHidden);
                e.autoDrawPrevented = flag(body, "isAutoDrawPrevented", e.autoDrawPrevented);
                return Response.empty(204);
            }
        });
        server.route("GET", "/api/users/me/organized-exchanges", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Exchanges.Exchange e : organized(ex, me)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("exchange", ExchangeRoutes.exchangeModel(e));
                    m.put("count", e.participants.size());
                    list.add(m);
                }
                return Response.ok(list);
            }
        });
        server.route("POST", "/api/users/me/organized-exchanges/roll-again", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                List<Exchanges.Exchange> mine = organized(ex, me);
                if (mine.isEmpty()) throw HttpError.notFound("You have not organized an exchange yet");
                Exchanges.Exchange last = mine.get(mine.size() - 1);
                java.time.LocalDate date = java.time.LocalDate.parse(last.exchangeDate);
                java.time.LocalDate today = java.time.LocalDate.now();
                while (!date.isAfter(today.plusDays(1))) date = date.plusYears(1);
                Exchanges.Exchange again = ex.create(me, last.title, date.minusDays(7).toString(), date.toString());
                again.description = last.description;
                again.budget = last.budget;
                again.currency = last.currency;
                again.deliveryType = last.deliveryType;
                for (Exchanges.Participant p : last.participants.values()) {
                    User u = req.store().userById(p.userId);
                    if (u != null && "accept".equals(p.response)) ex.invite(again, u);
                }
                return Response.ok(ExchangeRoutes.exchangeModel(again));
            }
        });
        server.route("GET", "/api/exchanges/{id}/members/{userId}", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                Exchanges.Participant p = e.participant(req.param("userId"));
                boolean admin = e.participants.get(me.id).isAdmin;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("participant", participantModel(req, e, p));
                m.put("permissions", Map.of("canContactInfoBeViewed", admin || !e.contactInfoRestricted || me.id.equals(p.userId)));
                m.put("exchange", ExchangeRoutes.exchangeModel(e));
                m.put("exchangeSettings", groupModel(e));
                Map<String, Object> details = new LinkedHashMap<>();
                details.put("mailingAddress", mailingAddress(req, p.userId));
                if (p.drawUserId != null) {
                    details.put("drawUser", PeopleRoutes.userModel(req.store(), req.store().userById(p.drawUserId)));
                    details.put("drawUserMailingAddress", mailingAddress(req, p.drawUserId));
                    details.put("givingGiftStatus", giftStatus(p, e.participants.get(p.drawUserId)));
                }
                Exchanges.Participant santa = e.santaOf(p.userId);
                if (santa != null) {
                    details.put("receivingGiftStatus", giftStatus(santa, p));
                    m.put("secretSantaUserId", santa.userId);
                }
                m.put("userDetails", details);
                return Response.ok(m);
            }
        });
        server.route("DELETE", "/api/exchanges/{id}/members/{userId}", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                admin(e, me);
                Exchanges.Participant p = e.participant(req.param("userId"));
                if (p.userId.equals(e.ownerUserId)) throw HttpError.conflict("The organizer cannot be removed.");
                remove(e, p);
                return Response.empty(204);
            }
        });
        server.route("POST", "/api/exchanges/{id}/members/{userId}/leave", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                if (!me.id.equals(req.param("userId"))) throw HttpError.forbidden("Only the person can leave");
                if (me.id.equals(e.ownerUserId)) throw HttpError.conflict("The organizer cannot leave their own exchange.");
                remove(e, e.participant(me.id));
                return Response.empty(204);
            }
        });
        server.route("DELETE", "/api/exchanges/{id}/members/{userId}/draw", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                admin(e, me);
                Exchanges.Participant p = e.participant(req.param("userId"));
                if (p.drawUserId == null) throw HttpError.conflict("Nobody is assigned to this participant.");
                p.drawUserId = null;
                return Response.empty(204);
            }
        });
        server.route("POST", "/api/exchanges/{id}/members/{userId}/no-show", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                admin(e, me);
                Exchanges.Participant p = e.participant(req.param("userId"));
                String key = e.id + "/" + p.userId;
                if (!noShows.remove(key)) noShows.add(key);
                return Response.empty(204);
            }
        });
        server.route("PUT", "/api/exchanges/{id}/members/{userId}/gift-sent", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                Exchanges.Participant giver = e.participant(req.param("userId"));
                if (!giver.userId.equals(me.id)) admin(e, me);
                if (giver.drawUserId == null) throw HttpError.conflict("Nobody was drawn for this participant yet.");
                JsonObject body = req.json().getAsJsonObject();
                giver.hasSentGift = body.has("hasSentGift") && !body.get("hasSentGift").isJsonNull() && body.get("hasSentGift").getAsBoolean();
                return Response.empty(204);
            }
        });
        server.route("PUT", "/api/exchanges/{id}/members/{userId}/draw", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                admin(e, me);
                Exchanges.Participant giver = e.participant(req.param("userId"));
                JsonObject body = req.json().getAsJsonObject();
                Exchanges.Participant recipient = e.participant(body.get("value").getAsString());
                if (!"accept".equals(giver.response) || !"accept".equals(recipient.response)) {
                    throw HttpError.conflict("Both must have joined the exchange.");
                }
                if (!Exchanges.canDraw(giver, recipient.userId)) throw HttpError.conflict("A restriction forbids this assignment.");
                Exchanges.Participant santa = e.santaOf(recipient.userId);
                if (santa != null && santa != giver) {
                    if (santa.hasSentGift) throw HttpError.conflict("Somebody already sent this person a gift.");
                    santa.drawUserId = null;
                }
                giver.drawUserId = recipient.userId;
                e.hasDrawn = true;
                return Response.empty(204);
            }
        });
    }

    /** The exchanges the user organizes (or helps organize), oldest first. */
    private static List<Exchanges.Exchange> organized(Exchanges ex, User me) {
        List<Exchanges.Exchange> list = new ArrayList<>();
        for (Exchanges.Exchange e : ex.ofUser(me.id)) if (e.participants.get(me.id).isAdmin) list.add(e);
        return list;
    }

    /** The boolean in the body under the name; the current value when the body leaves it out. */
    private static boolean flag(JsonObject o, String name, boolean current) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsBoolean() : current;
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** The exchange in the path; 404 when missing, 403 when the user is not in its group. */
    static Exchanges.Exchange member(Request req, User me) {
        Exchanges.Exchange e = req.store().exchanges().get(req.param("id"));
        if (!e.participants.containsKey(me.id)) throw HttpError.forbidden("You are not in this exchange");
        return e;
    }

    static void admin(Exchanges.Exchange e, User me) {
        Exchanges.Participant p = e.participants.get(me.id);
        if (p == null || !p.isAdmin) throw HttpError.forbidden("Only the organizer or an assistant can do this");
    }

    /** Takes the participant out: whoever gave to them and whatever they drew are free again. */
    private void remove(Exchanges.Exchange e, Exchanges.Participant p) {
        Exchanges.Participant santa = e.santaOf(p.userId);
        if (santa != null) santa.drawUserId = null;
        for (Exchanges.Participant other : e.participants.values()) other.restrictions.remove(p.userId);
        e.participants.remove(p.userId);
        noShows.remove(e.id + "/" + p.userId);
    }

    private static Map<String, Object> mailingAddress(Request req, String userId) {
        Map<String, Object> m = new LinkedHashMap<>(req.store().social().profile(userId).mailingAddress);
        User u = req.store().userById(userId);
        if (u != null) m.put("email", u.email);
        return m;
    }

    private static Map<String, Object> groupModel(Exchanges.Exchange e) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("groupId", e.groupId);
        group.put("oldGroupId", e.oldGroupId);
        group.put("name", e.groupName);
        group.put("ownerUserId", e.ownerUserId);
        group.put("isQuestionFeatureRestricted", e.questionFeatureRestricted);
        group.put("isContactInfoRestricted", e.contactInfoRestricted);
        group.put("isBirthdayAlertRestricted", e.birthdayAlertRestricted);
        group.put("isWallPostEmailRestricted", e.wallPostEmailRestricted);
        group.put("isMemberListHidden", e.memberListHidden);
        group.put("isAutoDrawPrevented", e.autoDrawPrevented);
        return group;
    }

    /** Whether the participant is in the list a status filter names (the filter sheet's codes and the tabs'). */
    private boolean status(Store store, Exchanges.Exchange e, Exchanges.Participant p, String filter) {
        boolean accepted = "accept".equals(p.response);
        boolean viewed = drawViewed.contains(e.id + "/" + p.userId);
        return switch (filter) {
            case "Joined", "Accepted" -> accepted;
            case "Awaiting" -> p.response == null;
            case "Declined" -> "decline".equals(p.response);
            case "ViewedDraw" -> p.drawUserId != null && viewed;
            case "NotViewedDraw" -> p.drawUserId != null && !viewed;
            case "Unassigned", "MissingDrawUser" -> accepted && e.hasDrawn && p.drawUserId == null;
            case "NoShow" -> noShows.contains(e.id + "/" + p.userId);
            case "MissingWishlist", "MissingAddress" -> ExchangeRoutes.missing(store, p, "MissingWishlist".equals(filter));
            default -> true;
        };
    }

    /** Whether the user's name or email holds the "term" query (any user when there is none). */
    private static boolean matches(Request req, String userId) {
        String term = req.query("term");
        if (term == null || term.isBlank()) return true;
        User u = req.store().userById(userId);
        String text = (u.firstName + " " + u.lastName + " " + u.email).toLowerCase(Locale.ROOT);
        return text.contains(term.trim().toLowerCase(Locale.ROOT));
    }

    private Map<String, Object> participantModel(Request req, Exchanges.Exchange e, Exchanges.Participant p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("exchangeId", e.id);
        m.put("user", PeopleRoutes.userModel(req.store(), req.store().userById(p.userId)));
        m.put("drawUserId", p.drawUserId);
        m.put("hasReadDraw", drawViewed.contains(e.id + "/" + p.userId));
        m.put("hasFailedToComplete", noShows.contains(e.id + "/" + p.userId));
        m.put("response", p.response);
        return m;
    }

    private Map<String, Object> objects(Request req, Exchanges.Exchange e, Exchanges.Participant mine) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("exchange", ExchangeRoutes.exchangeModel(e));
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("canParticipantsInvite", e.canParticipantsInvite);
        settings.put("requestShipInternationally", e.requestShipInternationally);
        settings.put("excludePreviousDraw", e.excludePreviousDraw);
        settings.put("priorExchangesRequired", e.priorExchangesRequired);
        m.put("settings", settings);
        m.put("participant", participantModel(req, e, mine));
        if (mine.drawUserId != null) m.put("drawUser", PeopleRoutes.userModel(req.store(), req.store().userById(mine.drawUserId)));
        m.put("organizer", PeopleRoutes.userModel(req.store(), req.store().userById(e.ownerUserId)));
        Map<String, Object> groupMember = new LinkedHashMap<>();
        groupMember.put("user", PeopleRoutes.userModel(req.store(), req.store().userById(mine.userId)));
        groupMember.put("isAdmin", mine.isAdmin);
        m.put("groupMember", groupMember);
        m.put("group", groupModel(e));
        m.put("stats", stats(req.store(), e));
        Map<String, Object> gift = new LinkedHashMap<>();
        if (mine.drawUserId != null) gift.put("givingGiftStatus", giftStatus(mine, e.participants.get(mine.drawUserId)));
        Exchanges.Participant santa = e.santaOf(mine.userId);
        if (santa != null) gift.put("receivingGiftStatus", giftStatus(santa, mine));
        m.put("giftStatus", gift);
        return m;
    }

    /** One gift: what its giver did and what its receiver answered. */
    private static Map<String, Object> giftStatus(Exchanges.Participant giver, Exchanges.Participant receiver) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hasSentGift", giver.hasSentGift);
        m.put("shipCompany", giver.shipCompany);
        m.put("shipTrackingCode", giver.shipTrackingCode);
        m.put("senderMessage", giver.senderMessage);
        if (receiver != null) {
            m.put("hasReceivedGift", receiver.hasReceivedGift);
            m.put("thankYouMessage", receiver.thankYouMessage);
            m.put("thankYouImageUrl", receiver.thankYouImageUrl);
        }
        return m;
    }

    private Map<String, Object> stats(Store store, Exchanges.Exchange e) {
        int accepted = 0, declined = 0, drawn = 0, notViewed = 0, sent = 0, received = 0, latecomers = 0, assistants = 0;
        for (Exchanges.Participant p : e.participants.values()) {
            if ("accept".equals(p.response)) {
                accepted++;
                if (e.hasDrawn && p.drawUserId == null) latecomers++;
                if (p.hasReceivedGift) received++;
            } else if ("decline".equals(p.response)) {
                declined++;
            }
            if (p.drawUserId != null) {
                drawn++;
                if (p.hasSentGift) sent++;
                if (!drawViewed.contains(e.id + "/" + p.userId)) notViewed++;
            }
            if (p.isAdmin && !p.userId.equals(e.ownerUserId)) assistants++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("invitedCount", e.participants.size());
        m.put("acceptedCount", accepted);
        m.put("declinedCount", declined);
        m.put("assignedCount", drawn);
        m.put("hasNotViewedDrawCount", notViewed);
        m.put("sentGiftCount", sent);
        m.put("notSentGiftCount", drawn - sent);
        m.put("receivedGiftCount", received);
        m.put("notReceivedCount", drawn - received);
        m.put("latecomersCount", latecomers);
        m.put("assistantCount", assistants);
        int noShow = 0;
        for (String id : e.participants.keySet()) if (noShows.contains(e.id + "/" + id)) noShow++;
        m.put("noShowCount", noShow);
        m.put("noWishlistCount", e.participants.values().stream().filter(p -> ExchangeRoutes.missing(store, p, true)).count());
        m.put("noAddressCount", e.participants.values().stream().filter(p -> ExchangeRoutes.missing(store, p, false)).count());
        return m;
    }
}
