// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The older exchange screens: a user's exchanges, one exchange as seen by the signed-in user,
 * replies, questions, participants and their filters, the draw and its restrictions, assignment,
 * assistants, privacy, delivery, gift status and thank-you photos, the exchange link by email.
 */
public class ExchangeRoutes implements Routes {
    private static final Pattern DATE_FILTER = Pattern.compile("ExchangeDate\\[(\\d{4}-\\d{2}-\\d{2})(?:,(\\d{4}-\\d{2}-\\d{2}))?]");

    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/users/{userId}/exchanges", req -> {
            User me = req.requireUser();
            if (!me.id.equals(req.param("userId"))) throw HttpError.forbidden("Only your own exchanges");
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                List<Exchanges.Exchange> list = new ArrayList<>(ex.ofUser(me.id));
                Matcher m = DATE_FILTER.matcher(req.query("filter") == null ? "" : req.query("filter"));
                if (m.matches()) {
                    String from = m.group(1);
                    String to = m.group(2);
                    list.removeIf(e -> e.exchangeDate.compareTo(from) < 0 || (to != null && e.exchangeDate.compareTo(to) >= 0));
                }
                boolean desc = "ExchangeDate[DESC]".equals(req.query("sort"));
                list.sort((a, b) -> desc ? b.exchangeDate.compareTo(a.exchangeDate) : a.exchangeDate.compareTo(b.exchangeDate));
                return Paging.of(req, list).response(ExchangeRoutes::exchangeModel);
            }
        });
        server.route("GET", "/api/exchanges/{id}", req -> {
            User me = req.requireUser();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                return Response.ok(objects(req, member(req, me)));
            }
        });
        server.route("GET", "/api/exchanges/{id}/questions", req -> {
            User me = req.requireUser();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Exchanges.Question q : member(req, me).questions) {
                    list.add(Map.of("questionId", q.questionId, "text", q.text));
                }
                return Response.ok(list);
            }
        });
        server.route("POST", "/api/users/{userId}/questions/{questionId}/answers", req -> {
            User me = req.requireUser();
            if (!me.id.equals(req.param("userId"))) throw HttpError.forbidden("Only your own answers");
            String text = req.json().getAsJsonObject().get("answerText").getAsString();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                for (Exchanges.Exchange e : ex.ofUser(me.id)) {
                    for (Exchanges.Question q : e.questions) {
                        if (q.questionId.equals(req.param("questionId"))) {
                            q.answers.put(me.id, text);
                            return Response.empty(204);
                        }
                    }
                }
            }
            throw HttpError.notFound("No such question");
        });
        server.route("PUT", "/api/exchanges/{id}/participants/{userId}/rsvp", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            String response = body.get("response").getAsString();
            if (!"accept".equals(response) && !"decline".equals(response)) throw HttpError.badRequest("response is accept or decline");
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                if (!me.id.equals(req.param("userId"))) admin(e, me);
                Exchanges.Participant p = e.participant(req.param("userId"));
                p.response = response;
                if (body.has("willShipInternationally")) p.willShipInternationally = body.get("willShipInternationally").getAsBoolean();
                if ("decline".equals(response)) {
                    Exchanges.Participant santa = e.santaOf(p.userId);
                    if (santa != null) santa.drawUserId = null;
                    p.drawUserId = null;
                }
                return Response.empty(204);
            }
        });
        server.route("GET", "/api/exchanges/{id}/participants", req -> {
            User me = req.requireUser();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                String filter = req.query("filter") == null ? "" : req.query("filter");
                List<Exchanges.Participant> list = new ArrayList<>();
                for (Exchanges.Participant p : e.participants.values()) {
                    boolean keep = switch (filter) {
                        // Accepted participants who have not drawn anybody.
                        case "MissingDrawUser" -> "accept".equals(p.response) && p.drawUserId == null;
                        // Accepted participants nobody has drawn.
                        case "MissingSecretSanta" -> "accept".equals(p.response) && e.santaOf(p.userId) == null;
                        case "Accepted" -> "accept".equals(p.response);
                        case "Awaiting" -> p.response == null;
                        case "NotDeclined" -> !"decline".equals(p.response);
                        default -> true;
                    };
                    if (keep) list.add(p);
                }
                return Paging.of(req, list, 1000).response(p -> participantModel(req, e, p));
            }
        });
        server.route("POST", "/api/exchanges/{id}/draw", req -> {
            User me = req.requireUser();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                admin(e, me);
                if (e.accepted().size() < 3) throw HttpError.badRequest("At least 3 people must join before the draw.");
                List<Exchanges.Participant> missing = ex.draw(e);
                if (!missing.isEmpty()) {
                    throw HttpError.conflict(missing.size() + " participant(s) could not be given a name: assign them.");
                }
                return Response.empty(204);
            }
        });
        server.route("DELETE", "/api/exchanges/{id}/draw", req -> {
            User me = req.requireUser();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                admin(e, me);
                ex.undoDraw(e);
                return Response.empty(204);
            }
        });
        server.route("PUT", "/api/exchanges/{id}/participants/{userId}/assignment/{recipientUserId}", req -> {
            User me = req.requireUser();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                admin(e, me);
                Exchanges.Participant giver = e.participant(req.param("userId"));
                Exchanges.Participant recipient = e.participant(req.param("recipientUserId"));
                if (!"accept".equals(giver.response) || !"accept".equals(recipient.response)) {
                    throw HttpError.conflict("Both must have joined the exchange.");
                }
                // The organizer's choice stands over the draw restrictions, never over giving to oneself.
                if (giver == recipient) throw HttpError.conflict("Nobody gives a gift to themself.");
                Exchanges.Participant santa = e.santaOf(recipient.userId);
                if (santa != null && santa != giver) throw HttpError.conflict("Somebody already has this person.");
                giver.drawUserId = recipient.userId;
                e.hasDrawn = true;
                return Response.empty(204);
            }
        });
        server.route("GET", "/api/exchanges/{id}/users", req -> {
            User me = req.requireUser();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                List<User> users = new ArrayList<>();
                for (Exchanges.Participant p : e.participants.values()) {
                    if (!"decline".equals(p.response)) users.add(req.store().userById(p.userId));
                }
                return Paging.of(req, users).response(u -> PeopleRoutes.userModel(req.store(), u));
            }
        });
        server.route("GET", "/api/exchanges/{id}/participants/{userId}/restrictions", req -> {
            User me = req.requireUser();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : e.participant(req.param("userId")).restrictions) list.add(PeopleRoutes.userModel(req.store(), req.store().userById(id)));
                return Response.ok(list);
            }
        });
        server.route("PUT", "/api/exchanges/{id}/participants/{userId}/restrictions/{otherUserId}", req -> restriction(req, true));
        server.route("DELETE", "/api/exchanges/{id}/participants/{userId}/restrictions/{otherUserId}", req -> restriction(req, false));
        server.route("PUT", "/api/exchanges/{id}/settings/exclude-previous-draw", req -> {
            User me = req.requireUser();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                admin(e, me);
                e.excludePreviousDraw = req.json().getAsJsonObject().get("excludePreviousDraw").getAsBoolean();
                return Response.empty(204);
            }
        });
        server.route("PUT", "/api/exchanges/{id}/delivery", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                admin(e, me);
                if (body.has("deliveryType") && !body.get("deliveryType").isJsonNull()) e.deliveryType = body.get("deliveryType").getAsString();
                e.location = string(body, "location");
                e.partyTime = string(body, "partyTime");
                return Response.empty(204);
            }
        });
        server.route("PUT", "/api/groups/{groupId}/member-list-hidden", req -> {
            User me = req.requireUser();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = ex.byGroupId(req.param("groupId"));
                admin(e, me);
                e.memberListHidden = req.json().getAsJsonObject().get("isMemberListHidden").getAsBoolean();
                return Response.empty(204);
            }
        });
        server.route("GET", "/api/groups/{groupId}/members", req -> {
            User me = req.requireUser();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = ex.byGroupId(req.param("groupId"));
                java.util.Set<String> ids = CreateExchangeRoutes.groupMemberIds(req.store(), e.groupId);
                if (!ids.contains(me.id)) throw HttpError.forbidden("You are not in this group");
                List<Map<String, Object>> members = new ArrayList<>();
                for (String id : ids) {
                    Exchanges.Participant p = e.participants.get(id);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("group", groupModel(e));
                    m.put("user", PeopleRoutes.userModel(req.store(), req.store().userById(id)));
                    m.put("isAdmin", p != null && p.isAdmin);
                    members.add(m);
                }
                return Paging.of(req, members, 1000).response();
            }
        });
        server.route("PUT", "/api/exchanges/{id}/participants/{userId}/gift-status/sender", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                if (!me.id.equals(req.param("userId"))) throw HttpError.forbidden("Only the sender marks their gift");
                Exchanges.Participant p = e.participant(me.id);
                if (p.drawUserId == null) throw HttpError.conflict("You have not drawn anybody yet.");
                if (body.has("hasSentGift") && !body.get("hasSentGift").isJsonNull()) p.hasSentGift = body.get("hasSentGift").getAsBoolean();
                if (body.has("shipCompany")) p.shipCompany = string(body, "shipCompany");
                if (body.has("shipTrackingCode")) p.shipTrackingCode = string(body, "shipTrackingCode");
                if (body.has("senderMessage")) p.senderMessage = string(body, "senderMessage");
                return Response.empty(204);
            }
        });
        server.route("PUT", "/api/exchanges/{id}/participants/{userId}/gift-status/receiver", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                if (!me.id.equals(req.param("userId"))) throw HttpError.forbidden("Only the recipient marks their gift");
                Exchanges.Participant p = e.participant(me.id);
                if (body.has("hasReceivedGift") && !body.get("hasReceivedGift").isJsonNull()) p.hasReceivedGift = body.get("hasReceivedGift").getAsBoolean();
                if (body.has("thankYouMessage")) p.thankYouMessage = string(body, "thankYouMessage");
                if (body.has("isThankYouPrivate") && !body.get("isThankYouPrivate").isJsonNull()) p.isThankYouPrivate = body.get("isThankYouPrivate").getAsBoolean();
                return Response.empty(204);
            }
        });
        server.route("POST", "/api/exchanges/{id}/participants/{userId}/thank-you-image", req -> {
            User me = req.requireUser();
            byte[] image = filePart(req, "file");
            if (image == null || image.length == 0) throw HttpError.badRequest("Missing file");
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                if (!me.id.equals(req.param("userId"))) throw HttpError.forbidden("Only the recipient thanks");
                String name = UUID.randomUUID() + ".jpg";
                ex.images.put(name, image);
                e.participant(me.id).thankYouImageUrl = req.server().baseUrl() + "/api/images/" + name;
                return Response.ok(Map.of("url", e.participant(me.id).thankYouImageUrl));
            }
        });
        server.route("GET", "/api/images/{name}", req -> {
            byte[] image = exchanges(req).images.get(req.param("name"));
            if (image == null) throw HttpError.notFound("No such image");
            return Response.bytes(200, req.param("name").endsWith(".png") ? "image/png" : "image/jpeg", image);
        });
        server.route("POST", "/api/exchanges/{id}/participants/{userId}/link-email", req -> {
            User me = req.requireUser();
            String email = req.json().getAsJsonObject().get("email").getAsString();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw HttpError.badRequest("Invalid email");
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                admin(e, me);
                e.participant(req.param("userId")).linkEmails.add(email);
                return Response.empty(204);
            }
        });

        server.route("POST", "/api/exchanges/{id}/messages", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            String text = string(body, "message");
            if (text == null || text.isBlank()) throw HttpError.badRequest("Missing message");
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                String to = string(body, "userId");
                if (to == null) {
                    Exchanges.Participant santa = e.santaOf(me.id);
                    if (santa == null) throw HttpError.conflict("Nobody has drawn you yet.");
                    to = santa.userId;
                }
                Exchanges.Message message = new Exchanges.Message();
                message.fromUserId = me.id;
                message.toUserId = e.participant(to).userId;
                message.text = text;
                e.messages.add(message);
                return Response.empty(204);
            }
        });
        server.route("PATCH", "/api/exchanges/{id}", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = member(req, me);
                admin(e, me);
                if (string(body, "title") != null) e.title = string(body, "title");
                if (body.has("description")) e.description = string(body, "description");
                if (string(body, "signUpDate") != null) e.signUpDate = string(body, "signUpDate");
                if (string(body, "exchangeDate") != null) e.exchangeDate = string(body, "exchangeDate");
                if (body.has("budget") && body.get("budget").isJsonObject()) {
                    JsonObject budget = body.getAsJsonObject("budget");
                    if (string(budget, "currency") != null) e.currency = string(budget, "currency");
                    e.budget = string(budget, "amount");
                }
                if (e.signUpDate != null && e.exchangeDate != null && e.signUpDate.compareTo(e.exchangeDate) > 0) {
                    throw HttpError.badRequest("The sign-up deadline must not be after the exchange date.");
                }
                return Response.empty(204);
            }
        });

        server.route("GET", "/api/users/me/wishes", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                List<WishStore.Wish> mine = new ArrayList<>();
                for (WishStore.Wishlist list : wishes.listsOf(me.id)) {
                    if (req.query("wishlistId") == null || list.wishlistId.equals(req.query("wishlistId"))) {
                        mine.addAll(wishes.wishesOf(list.wishlistId));
                    }
                }
                mine.sort((a, b) -> b.dateCreated.compareTo(a.dateCreated));
                return Paging.of(req, mine).response(wish -> wishes.wishModel(wish, me.id));
            }
        });

        // The legacy calls of the older screens, by old numeric ids.
        server.route("GET", "/api/legacy/exchanges/{oldExchangeId}/participants", req -> {
            User me = req.requireUser();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = ex.byOldId(req.longParam("oldExchangeId"));
                e.participant(me.id);
                int filter = req.queryInt("filter", 11);
                List<Object> list = new ArrayList<>();
                for (Exchanges.Participant p : e.participants.values()) {
                    if (legacyFilter(e, p, filter).test(req)) list.add(legacyParticipant(req, e, p));
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("Succeeded", true);
                answer.put("Items", list);
                return Response.ok(answer);
            }
        });
        server.route("GET", "/api/legacy/exchanges/{oldExchangeId}/participants/by-reply", req -> {
            User me = req.requireUser();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = ex.byOldId(req.longParam("oldExchangeId"));
                e.participant(me.id);
                List<Object> joined = new ArrayList<>(), pending = new ArrayList<>(), declined = new ArrayList<>();
                for (Exchanges.Participant p : e.participants.values()) {
                    List<Object> list = p.response == null ? pending : "accept".equals(p.response) ? joined : declined;
                    list.add(legacyParticipant(req, e, p));
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("Succeeded", true);
                answer.put("Participating", joined);
                answer.put("NotYetReplied", pending);
                answer.put("NotParticipating", declined);
                return Response.ok(answer);
            }
        });
        server.route("PUT", "/api/legacy/groups/{oldGroupId}/privacy", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            Exchanges ex = exchanges(req);
            synchronized (ex) {
                Exchanges.Exchange e = ex.byOldGroupId((int) req.longParam("oldGroupId"));
                admin(e, me);
                e.questionFeatureRestricted = body.get("anonymousQuestionsRestricted").getAsBoolean();
                e.contactInfoRestricted = body.get("contactInfoRestricted").getAsBoolean();
                e.birthdayAlertRestricted = body.get("birthdayAlertRestricted").getAsBoolean();
                e.autoDrawPrevented = body.get("autoDrawPrevented").getAsBoolean();
                e.wallPostEmailRestricted = body.get("wallPostEmailRestricted").getAsBoolean();
                return Response.ok(Map.of("Succeeded", true));
            }
        });
        server.route("GET", "/api/legacy/persons/{personId}/personal-information", req -> {
            req.requireUser();
            User user = req.store().userByPersonId(req.longParam("personId"));
            if (user == null) throw HttpError.notFound("No such person");
            Map<String, Object> person = new LinkedHashMap<>();
            person.put("PersonID", user.personId);
            person.put("FirstName", user.firstName);
            person.put("LastName", user.lastName);
            person.put("Email", user.email);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Succeeded", true);
            answer.put("Person", person);
            Map<String, Object> stored = req.store().social().profile(user.id).mailingAddress, address = new LinkedHashMap<>();
            String[] from = {"address1", "address2", "city", "state", "postalCode", "country"}, to = {"Address1", "Address2", "City", "State", "Zip", "Country"};
            for (int i = 0; i < from.length; i++) address.put(to[i], stored.get(from[i]));
            answer.put("MailingAddress", address);
            return Response.ok(answer);
        });
        server.route("PUT", "/api/legacy/groups/{oldGroupId}/admins/{personId}", req -> admin(req, true));
        server.route("DELETE", "/api/legacy/groups/{oldGroupId}/admins/{personId}", req -> admin(req, false));
    }

    private static Response restriction(Request req, boolean add) {
        User me = req.requireUser();
        Exchanges ex = exchanges(req);
        synchronized (ex) {
            Exchanges.Exchange e = member(req, me);
            if (!me.id.equals(req.param("userId"))) admin(e, me);
            Exchanges.Participant p = e.participant(req.param("userId"));
            String other = e.participant(req.param("otherUserId")).userId;
            if (other.equals(p.userId)) throw HttpError.badRequest("Nobody draws themself anyway.");
            if (add) {
                p.restrictions.add(other);
                if (other.equals(p.drawUserId)) p.drawUserId = null;
            } else {
                p.restrictions.remove(other);
            }
            return Response.empty(204);
        }
    }

    private static Response admin(Request req, boolean make) {
        User me = req.requireUser();
        Exchanges ex = exchanges(req);
        synchronized (ex) {
            Exchanges.Exchange e = ex.byOldGroupId((int) req.longParam("oldGroupId"));
            admin(e, me);
            User user = req.store().userByPersonId(req.longParam("personId"));
            if (user == null) throw HttpError.notFound("No such person");
            Exchanges.Participant p = e.participant(user.id);
            if (!make && e.ownerUserId.equals(p.userId)) throw HttpError.conflict("The organizer stays an admin.");
            p.isAdmin = make;
            int count = 0;
            for (Exchanges.Participant q : e.participants.values()) if (q.isAdmin && !q.userId.equals(e.ownerUserId)) count++;
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Succeeded", true);
            answer.put("AssistantCount", count);
            return Response.ok(answer);
        }
    }

    static Exchanges exchanges(Request req) {
        return req.store().exchanges();
    }

    /** The exchange in the path; 404 when missing, 403 when the user is not in its group. */
    private static Exchanges.Exchange member(Request req, User me) {
        Exchanges.Exchange e = exchanges(req).get(req.param("id"));
        if (!e.participants.containsKey(me.id)) throw HttpError.forbidden("You are not in this exchange");
        return e;
    }

    private static void admin(Exchanges.Exchange e, User me) {
        Exchanges.Participant p = e.participants.get(me.id);
        if (p == null || !p.isAdmin) throw HttpError.forbidden("Only the organizer or an assistant can do this");
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static Map<String, Object> exchangeModel(Exchanges.Exchange e) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("exchangeId", e.id);
        m.put("oldExchangeId", e.oldId);
        m.put("groupId", e.groupId);
        m.put("title", e.title);
        m.put("description", e.description);
        m.put("signUpDate", e.signUpDate);
        m.put("exchangeDate", e.exchangeDate);
        if (e.budget != null) m.put("budget", Map.of("currency", e.currency, "amount", e.budget));
        m.put("deliveryType", e.deliveryType);
        m.put("location", e.location);
        m.put("locationGooglePlaceId", e.locationGooglePlaceId);
        m.put("locationGooglePlaceUrl", e.locationGooglePlaceUrl);
        m.put("partyTime", e.partyTime);
        m.put("imageUrl", e.imageUrl);
        m.put("hasDrawn", e.hasDrawn);
        m.put("key", e.key);
        m.put("excludePreviousDraw", e.excludePreviousDraw);
        return m;
    }

    private static Map<String, Object> groupModel(Exchanges.Exchange e) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("groupId", e.groupId);
        m.put("oldGroupId", e.oldGroupId);
        m.put("name", e.groupName);
        m.put("ownerUserId", e.ownerUserId);
        m.put("isQuestionFeatureRestricted", e.questionFeatureRestricted);
        m.put("isContactInfoRestricted", e.contactInfoRestricted);
        m.put("isBirthdayAlertRestricted", e.birthdayAlertRestricted);
        m.put("isWallPostEmailRestricted", e.wallPostEmailRestricted);
        m.put("isMemberListHidden", e.memberListHidden);
        m.put("isAutoDrawPrevented", e.autoDrawPrevented);
        return m;
    }

    private static Map<String, Object> groupMember(Request req, Exchanges.Exchange e, Exchanges.Participant p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("group", groupModel(e));
        m.put("user", PeopleRoutes.userModel(req.store(), req.store().userById(p.userId)));
        m.put("isAdmin", p.isAdmin);
        return m;
    }

    private static Map<String, Object> participantModel(Request req, Exchanges.Exchange e, Exchanges.Participant p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("exchangeId", e.id);
        m.put("user", PeopleRoutes.userModel(req.store(), req.store().userById(p.userId)));
        m.put("drawUserId", p.drawUserId);
        m.put("response", p.response);
        return m;
    }

    /** Sender side of a gift: what the giver did and what the receiver answered. */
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

    private static Map<String, Object> objects(Request req, Exchanges.Exchange e) {
        User me = req.requireUser();
        Exchanges.Participant mine = e.participant(me.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("exchange", exchangeModel(e));
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("canParticipantsInvite", e.canParticipantsInvite);
        settings.put("requestShipInternationally", e.requestShipInternationally);
        settings.put("excludePreviousDraw", e.excludePreviousDraw);
        settings.put("priorExchangesRequired", e.priorExchangesRequired);
        m.put("settings", settings);
        m.put("participant", participantModel(req, e, mine));
        if (mine.drawUserId != null) m.put("drawUser", PeopleRoutes.userModel(req.store(), req.store().userById(mine.drawUserId)));
        m.put("organizer", PeopleRoutes.userModel(req.store(), req.store().userById(e.ownerUserId)));
        m.put("groupMember", groupMember(req, e, mine));
        m.put("group", groupModel(e));
        List<Object> related = new ArrayList<>();
        for (Exchanges.Participant p : e.participants.values()) related.add(participantModel(req, e, p));
        m.put("relatedParticipants", related);
        m.put("stats", stats(req.store(), e));
        String today = java.time.LocalDate.now().toString();
        int completed = 0;
        for (Exchanges.Exchange other : exchanges(req).ofUser(me.id)) {
            Exchanges.Participant p = other.participants.get(me.id);
            if ("accept".equals(p.response) && other.hasDrawn && other.exchangeDate.compareTo(today) < 0) completed++;
        }
        m.put("completedExchanges", completed);
        Map<String, Object> gift = new LinkedHashMap<>();
        if (mine.drawUserId != null) gift.put("givingGiftStatus", giftStatus(mine, e.participants.get(mine.drawUserId)));
        Exchanges.Participant santa = e.santaOf(me.id);
        if (santa != null) {
            Map<String, Object> receiving = giftStatus(santa, mine);
            gift.put("receivingGiftStatus", receiving);
        }
        m.put("giftStatus", gift);
        return m;
    }

    static Map<String, Object> stats(Store store, Exchanges.Exchange e) {
        int accepted = 0, declined = 0, sent = 0, received = 0, ship = 0, assistants = 0, latecomers = 0;
        for (Exchanges.Participant p : e.participants.values()) {
            if ("accept".equals(p.response)) {
                accepted++;
                if (p.willShipInternationally) ship++;
                if (p.drawUserId != null && p.hasSentGift) sent++;
                if (p.hasReceivedGift) received++;
                if (e.hasDrawn && p.drawUserId == null) latecomers++;
            } else if ("decline".equals(p.response)) {
                declined++;
            }
            if (p.isAdmin && !p.userId.equals(e.ownerUserId)) assistants++;
        }
        int drawn = 0;
        for (Exchanges.Participant p : e.participants.values()) if (p.drawUserId != null) drawn++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("invitedCount", e.participants.size());
        m.put("acceptedCount", accepted);
        m.put("declinedCount", declined);
        m.put("assignedCount", drawn);
        m.put("willShipInternationallyCount", ship);
        m.put("sentGiftCount", sent);
        m.put("notSentGiftCount", drawn - sent);
        m.put("receivedGiftCount", received);
        m.put("notReceivedCount", drawn - received);
        m.put("latecomersCount", latecomers);
        m.put("assistantCount", assistants);
        m.put("noWishlistCount", e.participants.values().stream().filter(p -> missing(store, p, true)).count());
        m.put("noAddressCount", e.participants.values().stream().filter(p -> missing(store, p, false)).count());
        return m;
    }

    /** Whether a joined participant has no wish list (wishlist) or no mailing address (!wishlist) stored. */
    static boolean missing(Store store, Exchanges.Participant p, boolean wishlist) {
        return "accept".equals(p.response) && (wishlist ? store.wishes().listsOf(p.userId).isEmpty()
                : java.util.Objects.toString(store.social().profile(p.userId).mailingAddress.get("address1"), "").isBlank());
    }

    /** The old screens' participant filters: 4 accepted, 5 declined, 6 pending, 9 not drawn, 10 no address, 11 all, 14-17 gift status, 18 no wish list, 20/21 shipping abroad. */
    private static Predicate<Request> legacyFilter(Exchanges.Exchange e, Exchanges.Participant p, int filter) {
        if (filter == 10 || filter == 18) return req -> missing(req.store(), p, filter == 18);
        boolean accepted = "accept".equals(p.response);
        Exchanges.Participant santa = e.santaOf(p.userId);
        boolean keep = switch (filter) {
            case 4 -> accepted;
            case 5 -> "decline".equals(p.response);
            case 6 -> p.response == null;
            case 9 -> accepted && e.hasDrawn && p.drawUserId == null;
            case 14 -> accepted && p.drawUserId != null && p.hasSentGift;
            case 15 -> accepted && p.drawUserId != null && !p.hasSentGift;
            case 16 -> accepted && santa != null && p.hasReceivedGift;
            case 17 -> accepted && santa != null && !p.hasReceivedGift;
            case 20 -> accepted && p.willShipInternationally;
            case 21 -> accepted && !p.willShipInternationally;
            default -> true;
        };
        return req -> keep;
    }

    private static Map<String, Object> legacyParticipant(Request req, Exchanges.Exchange e, Exchanges.Participant p) {
        User u = req.store().userById(p.userId);
        User drawn = p.drawUserId == null ? null : req.store().userById(p.drawUserId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("PersonID", u.personId);
        m.put("DrawPersonID", drawn == null ? 0 : drawn.personId);
        m.put("FirstName", u.firstName);
        m.put("LastName", u.lastName);
        m.put("FullName", (u.firstName + " " + (u.lastName == null ? "" : u.lastName)).trim());
        m.put("Email", u.email);
        m.put("IsOrganizer", p.isAdmin);
        m.put("IsResponded", p.response != null);
        m.put("IsAccepted", "accept".equals(p.response));
        m.put("IsDeclined", "decline".equals(p.response));
        m.put("HasGiftBeenSent", p.hasSentGift);
        m.put("HasReceivedGift", p.hasReceivedGift);
        m.put("GiftShippingCompany", p.shipCompany);
        m.put("GiftTrackingNumber", p.shipTrackingCode);
        m.put("GiftShippingNotes", p.senderMessage);
        m.put("ThankYouText", p.thankYouMessage);
        return m;
    }

    /** The bytes of the multipart part with the given name. */
    static byte[] filePart(Request req, String name) {
        String type = req.header("Content-Type");
        if (type == null || !type.contains("boundary=")) return null;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] body = req.bodyBytes();
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"" + name + "\"");
        if (part < 0) return null;
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return java.util.Arrays.copyOfRange(body, start, end);
    }
}
