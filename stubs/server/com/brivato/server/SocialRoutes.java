// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The newer friends, profile and settings screens' calls.
 */
public class SocialRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("PUT", "/api/account/password/new", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            String password = body.has("password") ? body.get("password").getAsString() : null;
            if (password == null || password.trim().length() < 4) throw HttpError.badRequest("The password must be at least 4 characters");
            if (!password.equals(body.has("confirmPassword") ? body.get("confirmPassword").getAsString() : null)) {
                throw HttpError.badRequest("The passwords do not match");
            }
            synchronized (req.store()) {
                me.password = password;
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/conversations/{conversationId}", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                return Response.ok(ConversationRoutes.lite(req.store(), ConversationRoutes.conversation(req, me), me));
            }
        });
        server.route("GET", "/api/users/{userId}/conversation", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                for (SocialStore.Conversation c : req.store().social().conversations) {
                    if (c.participantIds.size() == 2 && c.participantIds.contains(me.id) && c.participantIds.contains(req.param("userId"))) {
                        return Response.ok(ConversationRoutes.lite(req.store(), c, me));
                    }
                }
            }
            throw HttpError.notFound("No conversation with this person");
        });
        server.route("GET", "/api/users/{userId}/blocked", req -> {
            User me = PeopleRoutes.self(req);
            synchronized (req.store()) {
                List<User> blocked = new ArrayList<>();
                for (String id : req.store().friends().blocked(me.id)) {
                    User user = req.store().userById(id);
                    if (user != null) blocked.add(user);
                }
                return Paging.of(req, blocked).response(u -> PeopleRoutes.userModel(req.store(), u));
            }
        });
        server.route("PUT", "/api/users/{userId}/blocked/{otherId}", req -> {
            User me = PeopleRoutes.self(req);
            synchronized (req.store()) {
                User other = req.store().userById(req.param("otherId"));
                if (other == null || other == me) throw HttpError.notFound("No such user");
                req.store().friends().blocked(me.id).add(other.id);
                req.store().social().following(other.id).remove(me.id);
            }
            return Response.empty(204);
        });
        server.route("DELETE", "/api/users/{userId}/blocked/{otherId}", req -> {
            User me = PeopleRoutes.self(req);
            synchronized (req.store()) {
                if (!req.store().friends().blocked(me.id).remove(req.param("otherId"))) {
                    throw HttpError.notFound("This person is not blocked");
                }
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/users/{userId}/starred", req -> {
            User me = PeopleRoutes.self(req);
            synchronized (req.store()) {
                List<User> starred = new ArrayList<>();
                for (String id : req.store().friends().starred(me.id)) {
                    User user = req.store().userById(id);
                    if (user != null) starred.add(user);
                }
                return Paging.of(req, starred).response(u -> PeopleRoutes.userModel(req.store(), u));
            }
        });
        server.route("PUT", "/api/users/{userId}/starred/{otherId}", req -> {
            User me = PeopleRoutes.self(req);
            synchronized (req.store()) {
                User other = req.store().userById(req.param("otherId"));
                if (other == null || other == me) throw HttpError.notFound("No such user");
                req.store().friends().starred(me.id).add(other.id);
            }
            return Response.empty(204);
        });
        server.route("DELETE", "/api/users/{userId}/starred/{otherId}", req -> {
            User me = PeopleRoutes.self(req);
            synchronized (req.store()) {
                if (!req.store().friends().starred(me.id).remove(req.param("otherId"))) throw HttpError.notFound("Not starred");
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/users/{userId}/upcoming-birthdays", req -> {
            User me = PeopleRoutes.self(req);
            synchronized (req.store()) {
                java.time.LocalDate today = java.time.LocalDate.now();
                List<User> withBirthdays = new ArrayList<>();
                for (String id : req.store().social().following(me.id)) {
                    User user = req.store().userById(id);
                    if (user != null && req.store().social().profile(id).birthday != null) withBirthdays.add(user);
                }
                withBirthdays.sort(java.util.Comparator.comparingLong(u -> daysUntil(today, req.store().social().profile(u.id).birthday)));
                return Paging.of(req, withBirthdays).response(u -> PeopleRoutes.userModel(req.store(), u));
            }
        });
        server.route("GET", "/api/users/{userId}/friend-list", req -> {
            req.requireUser();
            synchronized (req.store()) {
                User user = req.store().userById(req.param("userId"));
                if (user == null) throw HttpError.notFound("No such user");
                String mode = req.query("mode") == null ? "following" : req.query("mode");
                String q = req.query("q") == null ? "" : req.query("q").trim().toLowerCase();
                List<User> list = new ArrayList<>();
                for (String id : friendIds(req.store(), user, mode)) {
                    User other = req.store().userById(id);
                    if (other == null) continue;
                    String name = (other.firstName + " " + (other.lastName == null ? "" : other.lastName) + " " + other.username).toLowerCase();
                    if (name.contains(q)) list.add(other);
                }
                java.util.Set<String> starred = req.store().friends().starred(req.requireUser().id);
                return Paging.of(req, list).response(u -> {
                    Map<String, Object> model = PeopleRoutes.userModel(req.store(), u);
                    model.put("isFavorite", starred.contains(u.id));
                    return model;
                });
            }
        });
        server.route("PUT", "/api/users/{userId}/dismissed-suggestions/{otherId}", req -> {
            User me = PeopleRoutes.self(req);
            synchronized (req.store()) {
                if (req.store().userById(req.param("otherId")) == null) throw HttpError.notFound("No such user");
                req.store().friends().dismissed(me.id).add(req.param("otherId"));
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/feeds/{feed}/events/{eventId}/likes", req -> {
            req.requireUser();
            synchronized (req.store()) {
                List<User> likers = new ArrayList<>();
                for (String id : req.store().friends().eventLikes.getOrDefault(req.param("eventId"), java.util.Set.of())) {
                    User user = req.store().userById(id);
                    if (user != null) likers.add(user);
                }
                return Paging.of(req, likers).response(u -> PeopleRoutes.userModel(req.store(), u));
            }
        });
        server.route("GET", "/api/accounts", req -> {
            req.requireUser();
            String email = req.query("email");
            if (email == null || email.isBlank()) throw HttpError.badRequest("An email is required");
            List<Object> accounts = new ArrayList<>();
            synchronized (req.store()) {
                for (User user : req.store().users()) {
                    if (!email.equalsIgnoreCase(user.email)) continue;
                    Map<String, Object> model = new java.util.LinkedHashMap<>();
                    String imageUrl = req.store().social().profile(user.id).imageUrl;
                    model.put("userId", user.id);
                    model.put("imageUrl", imageUrl);
                    model.put("imageUrlIsDefault", imageUrl == null);
                    model.put("firstName", user.firstName);
                    model.put("lastName", user.lastName);
                    accounts.add(model);
                }
            }
            return Response.ok(accounts);
        });
        server.route("GET", "/api/users/{userId}/friend-counts", req -> {
            req.requireUser();
            synchronized (req.store()) {
                User user = req.store().userById(req.param("userId"));
                if (user == null) throw HttpError.notFound("No such user");
                Map<String, Integer> counts = new java.util.LinkedHashMap<>();
                for (String mode : List.of("following", "followers", "suggested")) counts.put(mode, friendIds(req.store(), user, mode).size());
                return Response.ok(counts);
            }
        });
        server.route("GET", "/api/users/{userId}/family", req -> {
            User me = PeopleRoutes.self(req);
            boolean parents = "FamilyManagerCanManageMeTab".equals(req.query("tag"));
            synchronized (req.store()) {
                List<Map<String, Object>> links = new ArrayList<>();
                if (parents) {
                    User parent = req.store().userById(req.store().social().profile(me.id).parentId);
                    if (parent != null) links.add(Map.of("parent", PeopleRoutes.userModel(req.store(), parent)));
                } else {
                    for (User user : req.store().users()) {
                        if (me.id.equals(req.store().social().profile(user.id).parentId)) {
                            links.add(Map.of("child", PeopleRoutes.userModel(req.store(), user)));
                        }
                    }
                }
                return Paging.of(req, links).response();
            }
        });
        server.route("DELETE", "/api/users/{userId}/family/{otherId}", req -> {
            User me = PeopleRoutes.self(req);
            String other = req.param("otherId");
            synchronized (req.store()) {
                SocialStore social = req.store().social();
                if (me.id.equals(social.profile(other).parentId)) {
                    social.profile(other).parentId = null;
                } else if (other.equals(social.profile(me.id).parentId)) {
                    social.profile(me.id).parentId = null;
                } else {
                    throw HttpError.notFound("No such link");
                }
            }
            return Response.empty(204);
        });
        server.route("POST", "/api/wishlist-requests", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            String type = body.has("wishlistType") ? body.get("wishlistType").getAsString() : null;
            if (type == null || type.isBlank()) throw HttpError.badRequest("A kind of wish list is required");
            Map<String, String> request = new java.util.LinkedHashMap<>();
            request.put("requesterId", me.id);
            request.put("wishlistType", type);
            if (body.has("email")) request.put("email", body.get("email").getAsString());
            synchronized (req.store()) {
                req.store().friends().wishlistRequests.add(request);
            }
            return Response.empty(204);
        });
        server.route("POST", "/api/users/{userId}/wish-requests", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                User other = req.store().userById(req.param("userId"));
                if (other == null) throw HttpError.notFound("No such user");
                if (other == me) throw HttpError.badRequest("You can't ask yourself for a wish");
                if (req.store().friends().blocked(other.id).contains(me.id)) throw HttpError.forbidden("This person blocked you");
                req.store().friends().wishRequests.computeIfAbsent(other.id, id -> new ArrayList<>()).add(me.id);
            }
            return Response.empty(204);
        });
    }

    private static long daysUntil(java.time.LocalDate today, Map<String, Integer> birthday) {
        int month = birthday.getOrDefault("month", 1), day = birthday.getOrDefault("day", 1);
        java.time.LocalDate next = java.time.LocalDate.of(today.getYear(), month, Math.min(day, java.time.YearMonth.of(today.getYear(), month).lengthOfMonth()));
        if (next.isBefore(today)) next = next.plusYears(1);
        return java.time.temporal.ChronoUnit.DAYS.between(today, next);
    }

    /** Whom the user follows, who follows them, or whom their followees follow that they don't (suggested). */
    static List<String> friendIds(Store store, User user, String mode) {
        SocialStore social = store.social();
        switch (mode) {
            case "followers":
                return social.followers(user.id);
            case "suggested": {
                java.util.Set<String> suggested = new java.util.LinkedHashSet<>();
                for (String followed : social.following(user.id)) suggested.addAll(social.following(followed));
                suggested.removeAll(social.following(user.id));
                suggested.removeAll(store.friends().dismissed(user.id));
                suggested.remove(user.id);
                return new ArrayList<>(suggested);
            }
            default:
                return new ArrayList<>(social.following(user.id));
        }
    }
}
