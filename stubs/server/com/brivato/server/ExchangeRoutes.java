// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.brivato.server.ExchangeData.Exchange;
import com.brivato.server.ExchangeData.Participant;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The new exchange screens: my exchanges, create and edit, posts, reminders, notes to gifters. */
public class ExchangeRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/exchanges/theme-images", req -> {
            req.requireUser();
            String month = req.query("date") != null && req.query("date").length() >= 7 ? req.query("date").substring(5, 7) : "12";
            String season = switch (month) {
                case "12", "01", "02" -> "winter";
                case "03", "04", "05" -> "spring";
                case "06", "07", "08" -> "summer";
                default -> "autumn";
            };
            List<String> urls = new ArrayList<>();
            for (int i = 1; i <= 6; i++) urls.add(req.server().baseUrl() + "/images/themes/" + season + "-" + i + ".jpg");
            for (int i = 1; i <= 6; i++) urls.add(req.server().baseUrl() + "/images/themes/party-" + i + ".jpg");
            return Paging.of(req, urls).response();
        });
        server.route("GET", "/api/groups/default", req -> {
            User user = req.requireUser();
            boolean any = false;
            synchronized (req.store()) {
                for (Exchange e : data(req).exchanges.values()) any |= user.id.equals(e.ownerUserId);
            }
            return Response.ok(Map.of("isDefault", any));
        });
        server.route("GET", "/api/groups/{groupId}/people", req -> {
            User user = req.requireUser();
            java.util.Set<String> ids = new java.util.LinkedHashSet<>();
            List<Object> people = new ArrayList<>();
            synchronized (req.store()) {
                for (Exchange e : data(req).exchanges.values()) {
                    if (req.param("groupId").equals(e.groupId) && e.participants.containsKey(user.id)) ids.addAll(e.participants.keySet());
                }
                ids.remove(user.id);
                for (String id : ids) {
                    User u = req.store().userById(id);
                    if (u != null) people.add(userView(u));
                }
            }
            return Paging.of(req, people).response();
        });
        server.route("POST", "/api/groups/{groupId}/people/{userId}/invitation-reminders", req -> {
            User user = req.requireUser();
            synchronized (req.store()) {
                for (Exchange e : data(req).exchanges.values()) {
                    if (req.param("groupId").equals(e.groupId) && user.id.equals(e.ownerUserId)
                            && e.participants.containsKey(req.param("userId"))) {
                        e.remindedUserIds.add(req.param("userId"));
                        return Response.empty(204);
                    }
                }
            }
            throw HttpError.notFound("No such invitation");
        });
        server.route("GET", "/api/groups/{groupId}", req -> {
            User user = req.requireUser();
            synchronized (req.store()) {
                for (Exchange e : data(req).exchanges.values()) {
                    if (e.groupId.equals(req.param("groupId")) && e.participants.containsKey(user.id)) {
                        return Response.ok(Map.of("groupId", e.groupId, "name", e.title, "isDefault", true));
                    }
                }
            }
            throw HttpError.notFound("No such group");
        });
        server.route("GET", "/api/exchanges", req -> {
            User user = req.requireUser();
            List<Exchange> mine = new ArrayList<>();
            synchronized (req.store()) {
                for (Exchange e : data(req).exchanges.values()) {
                    if (e.participants.containsKey(user.id) && matches(req.query("filter"), e.exchangeDate)) mine.add(e);
                }
            }
            Comparator<Exchange> byDate = Comparator.comparing(e -> e.exchangeDate == null ? "" : e.exchangeDate);
            mine.sort(String.valueOf(req.query("sort")).contains("DESC") ? byDate.reversed() : byDate);
            return Paging.of(req, mine).response();
        });
        server.route("POST", "/api/exchanges", req -> {
            User user = req.requireUser();
            Exchange e = req.body(Exchange.class);
            if (e.title == null || e.title.isBlank()) throw HttpError.badRequest("An exchange needs a title");
            e.exchangeId = UUID.randomUUID().toString();
            e.key = UUID.randomUUID().toString().substring(0, 8);
            if (e.groupId == null) e.groupId = UUID.randomUUID().toString();
            e.ownerUserId = user.id;
            Participant owner = new Participant();
            owner.userId = user.id;
            owner.response = "accept";
            synchronized (req.store()) {
                e.participants.put(user.id, owner);
                data(req).exchanges.put(e.exchangeId, e);
            }
            return Response.json(201, e);
        });
        server.route("GET", "/api/exchanges/{exchangeId}", req -> Response.ok(member(req)));
        server.route("PUT", "/api/exchanges/{exchangeId}", req -> {
            Exchange e = owned(req);
            Exchange changes = req.body(Exchange.class);
            synchronized (req.store()) {
                e.title = changes.title;
                e.description = changes.description;
                e.signUpDate = changes.signUpDate;
                e.exchangeDate = changes.exchangeDate;
                e.partyTime = changes.partyTime;
                e.deliveryType = changes.deliveryType;
                e.location = changes.location;
                e.locationGooglePlaceId = changes.locationGooglePlaceId;
                e.locationGooglePlaceUrl = changes.locationGooglePlaceUrl;
                e.budget = changes.budget;
                if (changes.imageUrl != null) e.imageUrl = changes.imageUrl;
            }
            return Response.ok(e);
        });
        server.route("POST", "/api/exchanges/{exchangeId}/image", req -> {
            Exchange e = owned(req);
            if (!String.valueOf(req.header("Content-Type")).startsWith("multipart/form-data") || req.bodyText().isEmpty()) {
                throw HttpError.badRequest("No image");
            }
            synchronized (req.store()) {
                e.imageUrl = req.server().baseUrl() + "/images/exchanges/" + e.exchangeId + "-" + UUID.randomUUID() + ".jpg";
            }
            return Response.ok(e);
        });
        server.route("PUT", "/api/exchanges/{exchangeId}/image", req -> {
            Exchange e = owned(req);
            String url = req.json().getAsJsonObject().get("imageUrl").getAsString();
            synchronized (req.store()) {
                e.imageUrl = url;
            }
            return Response.ok(e);
        });
        server.route("GET", "/api/exchanges/{exchangeId}/stats", req -> {
            Exchange e = member(req);
            synchronized (req.store()) {
                return Response.ok(stats(e));
            }
        });
        server.route("GET", "/api/exchanges/{exchangeId}/objects", req -> {
            User user = req.requireUser();
            Exchange e = member(req);
            Map<String, Object> objects = new LinkedHashMap<>();
            synchronized (req.store()) {
                objects.put("exchange", e);
                objects.put("settings", Map.of("canParticipantsInvite", e.canParticipantsInvite));
                objects.put("stats", stats(e));
                objects.put("group", Map.of("groupId", e.groupId, "name", e.title, "ownerUserId", e.ownerUserId));
                objects.put("groupMember", Map.of("userId", user.id, "isAdmin", user.id.equals(e.ownerUserId)));
                objects.put("participant", participantView(req.store(), e, e.participants.get(user.id)));
                User organizer = req.store().userById(e.ownerUserId);
                if (organizer != null) objects.put("organizer", userView(organizer));
            }
            return Response.ok(objects);
        });
        server.route("GET", "/api/exchanges/{exchangeId}/invite-options", req -> {
            User user = req.requireUser();
            Exchange e = member(req);
            boolean friends = false, group = false;
            synchronized (req.store()) {
                for (User u : req.store().users()) friends |= !e.participants.containsKey(u.id);
                for (Exchange other : data(req).exchanges.values()) {
                    if (other == e || !other.participants.containsKey(user.id)) continue;
                    for (String id : other.participants.keySet()) group |= !e.participants.containsKey(id);
                }
            }
            return Response.ok(Map.of("friends", friends, "group", group));
        });
        server.route("PATCH", "/api/exchanges/{exchangeId}/settings", req -> {
            Exchange e = owned(req);
            JsonObject body = req.json().getAsJsonObject();
            synchronized (req.store()) {
                if (body.has("canParticipantsInvite")) e.canParticipantsInvite = body.get("canParticipantsInvite").getAsBoolean();
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/exchanges/{exchangeId}/invitable-users", req -> {
            Exchange e = member(req);
            String q = req.query("q") == null ? "" : req.query("q").trim().toLowerCase();
            List<Object> found = new ArrayList<>();
            synchronized (req.store()) {
                for (User u : req.store().users()) {
                    if (e.participants.containsKey(u.id)) continue;
                    String text = (u.firstName + " " + u.lastName + " " + u.username + " " + u.email).toLowerCase();
                    if (text.contains(q)) found.add(userView(u));
                }
            }
            return Paging.of(req, found).response();
        });
        server.route("POST", "/api/exchanges/{exchangeId}/invitations", req -> {
            User user = req.requireUser();
            Exchange e = member(req);
            if (!user.id.equals(e.ownerUserId) && !e.canParticipantsInvite) throw HttpError.forbidden("Only the organizer can invite");
            JsonObject body = req.json().getAsJsonObject();
            synchronized (req.store()) {
                if (body.has("userIds")) {
                    for (var id : body.getAsJsonArray("userIds")) {
                        User invited = req.store().userById(id.getAsString());
                        if (invited == null) throw HttpError.notFound("No such user");
                        invite(e, invited.id, null, null);
                    }
                }
                if (body.has("persons")) {
                    for (var person : body.getAsJsonArray("persons")) {
                        JsonObject p = person.getAsJsonObject();
                        String email = p.has("email") && !p.get("email").isJsonNull() ? p.get("email").getAsString() : null;
                        String name = p.has("firstName") && !p.get("firstName").isJsonNull() ? p.get("firstName").getAsString() : email;
                        User known = email == null ? null : req.store().userByEmail(email);
                        if (known != null) invite(e, known.id, null, null);
                        else invite(e, UUID.randomUUID().toString(), name, email);
                    }
                }
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/exchanges/{exchangeId}/group-members", req -> {
            Exchange e = member(req);
            List<Object> members = new ArrayList<>();
            synchronized (req.store()) {
                for (User u : groupMembers(req, e, req.query("groupId"))) members.add(userView(u));
            }
            return Paging.of(req, members).response();
        });
        server.route("POST", "/api/exchanges/{exchangeId}/group-invitations", req -> {
            User user = req.requireUser();
            Exchange e = member(req);
            if (!user.id.equals(e.ownerUserId) && !e.canParticipantsInvite) throw HttpError.forbidden("Only the organizer can invite");
            JsonObject body = req.json().getAsJsonObject();
            String groupId = body.has("groupId") && !body.get("groupId").isJsonNull() ? body.get("groupId").getAsString() : e.groupId;
            java.util.Set<String> excluded = new java.util.HashSet<>();
            if (body.has("excludedUserIds")) body.getAsJsonArray("excludedUserIds").forEach(id -> excluded.add(id.getAsString()));
            java.util.Set<String> only = null;
            if (body.has("userIds") && !body.get("userIds").isJsonNull()) {
                only = new java.util.HashSet<>();
                for (var id : body.getAsJsonArray("userIds")) only.add(id.getAsString());
            }
            synchronized (req.store()) {
                for (User u : groupMembers(req, e, groupId)) {
                    if (excluded.contains(u.id) || (only != null && !only.contains(u.id))) continue;
                    invite(e, u.id, null, null);
                }
            }
            return Response.empty(204);
        });
        server.route("POST", "/api/exchanges/{exchangeId}/posts", req -> {
            User user = req.requireUser();
            Exchange e = member(req);
            JsonObject body = req.json().getAsJsonObject();
            String text = body.has("text") ? body.get("text").getAsString() : "";
            if (text.isBlank()) throw HttpError.badRequest("What message would you like to send?");
            boolean anonymous = body.has("isAnonymous") && !body.get("isAnonymous").isJsonNull() && body.get("isAnonymous").getAsBoolean();
            synchronized (req.store()) {
                e.posts.add(new ExchangeData.Post(user.id, text, anonymous));
            }
            return Response.empty(201);
        });
        server.route("GET", "/api/exchanges/{exchangeId}/posts", req -> {
            Exchange e = member(req);
            synchronized (req.store()) {
                return Paging.of(req, new ArrayList<>(e.posts)).response();
            }
        });
        server.route("GET", "/api/exchanges/{exchangeId}/participants", req -> {
            Exchange e = member(req);
            String filter = req.query("filter");
            List<Object> list = new ArrayList<>();
            synchronized (req.store()) {
                for (Participant p : e.participants.values()) {
                    if (matchesParticipant(filter, p)) list.add(participantView(req.store(), e, p));
                }
            }
            return Paging.of(req, list).response();
        });
        server.route("POST", "/api/exchanges/{exchangeId}/participants/{userId}/reminders", req -> {
            Exchange e = owned(req);
            synchronized (req.store()) {
                if (!e.participants.containsKey(req.param("userId"))) throw HttpError.notFound("No such participant");
                e.remindedUserIds.add(req.param("userId"));
            }
            return Response.empty(204);
        });
        server.route("POST", "/api/exchanges/{exchangeId}/participants/{userId}/gifter-messages", req -> {
            User user = req.requireUser();
            Exchange e = member(req);
            if (!user.id.equals(req.param("userId"))) throw HttpError.forbidden("Notes go from your own account");
            String text = req.json().getAsJsonObject().get("text").getAsString();
            synchronized (req.store()) {
                String gifter = null;
                for (Participant p : e.participants.values()) if (user.id.equals(p.drawUserId)) gifter = p.userId;
                e.gifterMessages.add(new ExchangeData.Note(user.id, gifter, text));
            }
            return Response.empty(204);
        });
    }

    static ExchangeData data(Request req) {
        return req.store().exchangeData;
    }

    /** The exchange of the path, if the signed-in user takes part in it (404 / 403 otherwise). */
    static Exchange member(Request req) {
        User user = req.requireUser();
        synchronized (req.store()) {
            Exchange e = data(req).exchanges.get(req.param("exchangeId"));
            if (e == null) throw HttpError.notFound("No such exchange");
            if (!e.participants.containsKey(user.id)) throw HttpError.forbidden("You are not in this exchange");
            return e;
        }
    }

    /** The exchange of the path, if the signed-in user organizes it. */
    static Exchange owned(Request req) {
        Exchange e = member(req);
        if (!e.ownerUserId.equals(req.requireUser().id)) throw HttpError.forbidden("Only the organizer can do that");
        return e;
    }

    /** "ExchangeDate[from]" (on or after) or "ExchangeDate[from,to]" (between). */
    static boolean matches(String filter, String date) {
        if (filter == null || !filter.startsWith("ExchangeDate[")) return true;
        if (date == null) return false;
        String[] range = filter.substring("ExchangeDate[".length(), filter.length() - 1).split(",");
        if (date.compareTo(range[0]) < 0) return false;
        return range.length < 2 || date.compareTo(range[1]) <= 0;
    }

    /** Registered people of the group's other exchanges who are not in this one yet. */
    static List<User> groupMembers(Request req, Exchange e, String groupId) {
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        for (Exchange other : data(req).exchanges.values()) {
            if (other != e && other.groupId != null && other.groupId.equals(groupId)) ids.addAll(other.participants.keySet());
        }
        List<User> members = new ArrayList<>();
        for (String id : ids) {
            User u = req.store().userById(id);
            if (u != null && !e.participants.containsKey(id)) members.add(u);
        }
        return members;
    }

    /** Adds an awaiting participant, unless the person is in the exchange already. */
    static void invite(Exchange e, String userId, String name, String email) {
        for (Participant p : e.participants.values()) {
            if (p.userId.equals(userId) || (email != null && email.equalsIgnoreCase(p.email))) return;
        }
        Participant p = new Participant();
        p.userId = userId;
        p.name = name;
        p.email = email;
        e.participants.put(userId, p);
    }

    static Map<String, Object> stats(Exchange e) {
        Map<String, Object> stats = new LinkedHashMap<>();
        int accepted = 0, declined = 0, noDraw = 0;
        for (Participant p : e.participants.values()) {
            if ("accept".equals(p.response)) accepted++;
            if ("decline".equals(p.response)) declined++;
            if (p.drawUserId == null) noDraw++;
        }
        stats.put("invitedCount", e.participants.size());
        stats.put("acceptedCount", accepted);
        stats.put("declinedCount", declined);
        stats.put("assignedCount", e.participants.size() - noDraw);
        return stats;
    }

    static boolean matchesParticipant(String filter, Participant p) {
        if (filter == null || filter.isEmpty() || filter.equals("All")) return true;
        switch (filter) {
            case "Joined": case "Accepted": return "accept".equals(p.response);
            case "Awaiting": return p.response == null;
            case "Declined": return "decline".equals(p.response);
            case "NotDeclined": return !"decline".equals(p.response);
            case "MissingDrawUser": return p.drawUserId == null;
            default: return true;
        }
    }

    /** A user as the app's UserModel reads one. */
    static Map<String, Object> userView(User u) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("userId", u.id);
        view.put("personId", u.personId);
        view.put("username", u.username);
        view.put("firstName", u.firstName);
        view.put("lastName", u.lastName);
        view.put("email", u.email);
        view.put("isRegistered", true);
        return view;
    }

    static Map<String, Object> participantView(Store store, Exchange e, Participant p) {
        Map<String, Object> user;
        User u = store.userById(p.userId);
        if (u != null) {
            user = userView(u);
        } else {
            user = new LinkedHashMap<>();
            user.put("userId", p.userId);
            user.put("firstName", p.name);
            user.put("email", p.email);
            user.put("isRegistered", false);
        }
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("exchangeId", e.exchangeId);
        view.put("user", user);
        view.put("drawUserId", p.drawUserId);
        view.put("hasReadDraw", p.hasReadDraw);
        view.put("response", p.response);
        return view;
    }
}
