// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creating an exchange (in a new or an existing group) and inviting people to it: by user, by
 * group, by name and email; the groups one organizes; friends to invite; the older screens'
 * exchange details, groups and currencies.
 */
public class CreateExchangeRoutes implements Routes {
    static final List<String> CURRENCIES = List.of("US $", "EU €", "GB £", "CA $", "AU $", "HK $", "MXN $", "BRL R$");

    @Override
    public void register(StubServer server) {
        server.route("POST", "/api/exchanges", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            String title = string(body, "title");
            if (title == null || title.isBlank()) throw HttpError.badRequest("title is required");
            String signUp = date(body, "signUpDate");
            String exchangeDate = date(body, "exchangeDate");
            if (signUp.compareTo(exchangeDate) >= 0) throw HttpError.badRequest("The sign-up deadline must come before the exchange date");
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange group = null;
                String groupId = string(body, "groupId");
                if (groupId != null) {
                    group = ex.byGroupId(groupId);
                    if (!group.participants.containsKey(me.id)) throw HttpError.forbidden("You are not in this group");
                }
                Exchanges.Exchange e = ex.create(me, title.trim(), signUp, exchangeDate);
                if (group != null) {
                    e.groupId = group.groupId;
                    e.oldGroupId = group.oldGroupId;
                    e.groupName = group.groupName;
                }
                e.excludePreviousDraw = body.has("excludePreviousDraw") && body.get("excludePreviousDraw").getAsBoolean();
                if (body.has("budget") && body.get("budget").isJsonObject()) {
                    JsonObject budget = body.getAsJsonObject("budget");
                    if (string(budget, "currency") != null) e.currency = string(budget, "currency");
                    e.budget = string(budget, "amount");
                }
                if (string(body, "deliveryType") != null) e.deliveryType = string(body, "deliveryType");
                e.description = string(body, "description");
                e.location = string(body, "location");
                e.locationGooglePlaceId = string(body, "locationGooglePlaceId");
                e.locationGooglePlaceUrl = string(body, "locationGooglePlaceUrl");
                e.partyTime = string(body, "partyTime");
                return Response.ok(ExchangeRoutes.exchangeModel(e));
            }
        });
        server.route("GET", "/api/groups", req -> {
            User me = req.requireUser();
            boolean owned = "true".equals(req.query("owned"));
            Map<String, Object> groups = new LinkedHashMap<>();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                for (Exchanges.Exchange e : ex.ofUser(me.id)) {
                    if (owned && !me.id.equals(e.ownerUserId)) continue;
                    groups.putIfAbsent(e.groupId, groupModel(e));
                }
            }
            return Response.ok(new ArrayList<>(groups.values()));
        });
        server.route("GET", "/api/groups/{groupId}", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = ex.byGroupId(req.param("groupId"));
                if (!groupMemberIds(req.store(), e.groupId).contains(me.id)) throw HttpError.forbidden("You are not in this group");
                Map<String, Object> group = groupModel(e);
                // Its meeting before the newest exchange: none for the group a new exchange made for itself
                List<Exchanges.Exchange> meetings = ex.ofGroup(e.groupId);
                if (meetings.size() > 1) {
                    Exchanges.Exchange before = meetings.get(meetings.size() - 2);
                    group.put("mostRecentExchange", Map.of("exchangeOccurrenceId", before.id, "title", before.title));
                }
                return Response.ok(group);
            }
        });
        server.route("POST", "/api/exchanges/{id}/invitations/users", req -> {
            User me = req.requireUser();
            List<User> users = new ArrayList<>();
            for (JsonElement id : req.json().getAsJsonArray()) {
                User user = req.store().userById(id.getAsString());
                if (user == null) throw HttpError.notFound("No user " + id.getAsString());
                users.add(user);
            }
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = inviter(req, me);
                for (User user : users) ex.invite(e, user);
            }
            return Response.empty(204);
        });
        server.route("POST", "/api/exchanges/{id}/invitations/group", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            Set<String> excluded = new LinkedHashSet<>();
            if (body.has("excludeUsers") && body.get("excludeUsers").isJsonArray()) {
                for (JsonElement id : body.getAsJsonArray("excludeUsers")) excluded.add(id.getAsString());
            }
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = inviter(req, me);
                String groupId = string(body, "groupId") == null ? e.groupId : string(body, "groupId");
                Set<String> members = groupMemberIds(req.store(), groupId);
                if (!members.contains(me.id)) throw HttpError.forbidden("You are not in this group");
                for (String userId : members) {
                    User user = req.store().userById(userId);
                    if (user != null && !excluded.contains(userId)) ex.invite(e, user);
                }
            }
            return Response.empty(204);
        });
        server.route("POST", "/api/exchanges/{id}/invitations/people", req -> {
            User me = req.requireUser();
            List<JsonObject> people = new ArrayList<>();
            for (JsonElement person : req.json().getAsJsonArray()) {
                JsonObject p = person.getAsJsonObject();
                String email = string(p, "email");
                if (email == null || !email.contains("@")) throw HttpError.badRequest("Each invitee needs an email address");
                people.add(p);
            }
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = inviter(req, me);
                for (JsonObject p : people) {
                    User user;
                    synchronized (req.store()) {
                        user = req.store().userByEmail(string(p, "email"));
                        if (user == null) {
                            user = req.store().createUser(string(p, "email"), null, null, string(p, "firstName"), string(p, "lastName"));
                            user.invitedOnly = true;
                        }
                    }
                    ex.invite(e, user);
                }
            }
            return Response.empty(204);
        });
        server.route("PUT", "/api/exchanges/{id}/settings/can-participants-invite", req -> {
            User me = req.requireUser();
            boolean can = req.json().getAsJsonObject().get("canParticipantsInvite").getAsBoolean();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = ex.get(req.param("id"));
                Exchanges.Participant p = e.participants.get(me.id);
                if (p == null || !p.isAdmin) throw HttpError.forbidden("Only the organizer or an assistant can do this");
                e.canParticipantsInvite = can;
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/users/{userId}/friends", req -> {
            User me = req.requireUser();
            if (!me.id.equals(req.param("userId"))) throw HttpError.forbidden("Not your account");
            Set<String> ids = new LinkedHashSet<>();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                for (Exchanges.Exchange e : ex.ofUser(me.id)) ids.addAll(e.participants.keySet());
            }
            ids.remove(me.id);
            String q = req.query("q") == null ? "" : req.query("q").toLowerCase();
            List<Map<String, Object>> friends = new ArrayList<>();
            for (String id : ids) {
                User user = req.store().userById(id);
                if (user == null) continue;
                String name = (user.firstName + " " + user.lastName).toLowerCase();
                if (name.contains(q)) friends.add(PeopleRoutes.userModel(req.store(), user));
            }
            return Paging.of(req, friends, 1000).response();
        });
        server.route("GET", "/api/legacy/exchanges/{oldExchangeId}", req -> {
            User me = req.requireUser();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                Exchanges.Exchange e = ex.byOldId(req.longParam("oldExchangeId"));
                if (!e.participants.containsKey(me.id)) throw HttpError.forbidden("You are not in this exchange");
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("Succeeded", true);
                answer.put("BrivatoObject", legacyDetails(req, e));
                return Response.ok(answer);
            }
        });
        server.route("GET", "/api/legacy/groups", req -> {
            User me = req.requireUser();
            Map<String, Object> groups = new LinkedHashMap<>();
            Exchanges ex = req.store().exchanges();
            synchronized (ex) {
                for (Exchanges.Exchange e : ex.ofUser(me.id)) {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("GroupID", e.oldGroupId);
                    g.put("ID", e.oldGroupId);
                    g.put("Name", e.groupName);
                    g.put("Key", e.groupId);
                    groups.putIfAbsent(e.groupId, g);
                }
            }
            return Response.ok(Map.of("Succeeded", true, "Groups", new ArrayList<>(groups.values())));
        });
        server.route("GET", "/api/legacy/currencies", req -> {
            req.requireUser();
            return Response.ok(Map.of("Succeeded", true, "Items", CURRENCIES));
        });
    }

    /** The exchange in the path, which the user may invite to: its admins, or anyone when participants may invite. */
    private static Exchanges.Exchange inviter(Request req, User me) {
        Exchanges.Exchange e = req.store().exchanges().get(req.param("id"));
        Exchanges.Participant p = e.participants.get(me.id);
        if (p == null) throw HttpError.forbidden("You are not in this exchange");
        if (!p.isAdmin && !e.canParticipantsInvite) throw HttpError.forbidden("Only the organizer can invite people");
        return e;
    }

    /** Everyone in any exchange of the group. Call under the exchanges' lock. */
    static Set<String> groupMemberIds(Store store, String groupId) {
        Set<String> ids = new LinkedHashSet<>();
        for (User user : store.users()) {
            for (Exchanges.Exchange e : store.exchanges().ofUser(user.id)) {
                if (e.groupId.equals(groupId)) ids.add(user.id);
            }
        }
        return ids;
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** A "yyyy-MM-dd" date field; 400 when missing or malformed. */
    private static String date(JsonObject o, String name) {
        String value = string(o, name);
        try {
            return LocalDate.parse(value).toString();
        } catch (RuntimeException e) {
            throw HttpError.badRequest(name + " must be a date (yyyy-MM-dd)");
        }
    }

    static Map<String, Object> groupModel(Exchanges.Exchange e) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("groupId", e.groupId);
        m.put("oldGroupId", e.oldGroupId);
        m.put("name", e.groupName);
        m.put("ownerUserId", e.ownerUserId);
        return m;
    }

    private static Map<String, Object> legacyDate(String yyyyMmDd) {
        LocalDate d = LocalDate.parse(yyyyMmDd);
        return Map.of("Year", d.getYear(), "Month", d.getMonthValue(), "Day", d.getDayOfMonth());
    }

    /** The exchange as the older screens' ExchangeDetails reads it. Call under the exchanges' lock. */
    private static Map<String, Object> legacyDetails(Request req, Exchanges.Exchange e) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", e.oldId);
        m.put("Key", e.id);
        m.put("Name", e.title);
        m.put("Description", e.description);
        m.put("SpendingLimit", Map.of("Amount", e.budget == null ? "0" : e.budget, "Currency", e.currency));
        m.put("DeliveryTypeCD", e.deliveryType);
        m.put("CanParticipantsInvite", e.canParticipantsInvite);
        m.put("GroupID", e.oldGroupId);
        m.put("Url", req.server().baseUrl() + "/exchanges/" + e.id);
        m.put("HasDrawn", e.hasDrawn);
        m.put("ExcludePreviousDraw", e.excludePreviousDraw);
        int accepted = 0, declined = 0;
        for (Exchanges.Participant p : e.participants.values()) {
            if ("accept".equals(p.response)) accepted++;
            if ("decline".equals(p.response)) declined++;
        }
        m.put("CountAll", e.participants.size());
        m.put("CountAccepted", accepted);
        m.put("CountDeclined", declined);
        m.put("CountNotReplied", e.participants.size() - accepted - declined);
        m.put("SignUpDeadline", legacyDate(e.signUpDate));
        m.put("ExchangeDate", legacyDate(e.exchangeDate));
        if (e.location != null) m.put("ExchangeAddress", Map.of("Location", e.location));
        User owner = req.store().userById(e.ownerUserId);
        if (owner != null) {
            Map<String, Object> organizer = new LinkedHashMap<>();
            organizer.put("PersonID", owner.personId);
            organizer.put("FirstName", owner.firstName);
            organizer.put("LastName", owner.lastName);
            organizer.put("ObjectGuid", owner.id);
            m.put("OrganizerPerson", organizer);
        }
        return m;
    }
}
