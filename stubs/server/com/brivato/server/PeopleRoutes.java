// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * People as the older screens see them: profiles, account changes, settings, follows, search,
 * mailing addresses, group notification choices and child accounts.
 */
public class PeopleRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("POST", "/api/translations", this::translate);
        server.route("POST", "/api/users/by-ids", req -> {
            req.requireUser();
            List<Object> users = new ArrayList<>();
            synchronized (req.store()) {
                for (JsonElement id : req.json().getAsJsonArray()) {
                    User user = req.store().userById(id.getAsString());
                    if (user != null) users.add(userModel(req.store(), user));
                }
            }
            return Response.ok(users);
        });
        server.route("GET", "/api/user-search", this::search);
        server.route("PUT", "/api/account/password", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            synchronized (req.store()) {
                if (me.password == null || !me.password.equals(string(body, "oldPassword"))) {
                    return Response.error(401, "Wrong password");
                }
                String password = string(body, "newPassword");
                if (password == null || password.length() < 4) throw HttpError.badRequest("The new password is too short");
                me.password = password;
            }
            return Response.empty(204);
        });
        server.route("PUT", "/api/account/username", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            String username = string(body, "username");
            if (username == null || username.isBlank()) throw HttpError.badRequest("A username is required");
            synchronized (req.store()) {
                if (body.has("userId") && body.get("userId").getAsLong() != me.personId) {
                    throw HttpError.forbidden("Not your account");
                }
                User other = req.store().userByUsername(username);
                if (other != null && other != me) throw HttpError.conflict("Username already in use");
                me.username = username;
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/users/{userId}", req -> {
            req.requireUser();
            synchronized (req.store()) {
                return Response.ok(userModel(req.store(), user(req)));
            }
        });
        server.route("PUT", "/api/users/{userId}", req -> {
            User me = self(req);
            JsonObject body = req.json().getAsJsonObject();
            synchronized (req.store()) {
                String email = string(body, "email");
                if (email != null) {
                    User other = req.store().userByEmail(email);
                    if (other != null && other != me) throw HttpError.conflict("Email already in use");
                    me.email = email;
                }
                if (body.has("firstName")) me.firstName = string(body, "firstName");
                if (body.has("lastName")) me.lastName = string(body, "lastName");
                SocialStore.Profile profile = req.store().social().profile(me.id);
                if (body.has("gender")) profile.gender = string(body, "gender");
                if (body.has("birthday") && body.get("birthday").isJsonObject()) {
                    JsonObject birthday = body.getAsJsonObject("birthday");
                    int month = birthday.has("month") ? birthday.get("month").getAsInt() : 0;
                    int day = birthday.has("day") ? birthday.get("day").getAsInt() : 0;
                    profile.birthday = month > 0 && day > 0 ? Map.of("month", month, "day", day) : null;
                }
            }
            return Response.empty(204);
        });
        server.route("DELETE", "/api/users/{userId}", req -> {
            User me = self(req);
            synchronized (req.store()) {
                req.store().social().forget(me.id);
                req.store().removeUser(me.id);
            }
            return Response.empty(204);
        });
        server.route("PUT", "/api/users/{userId}/photo", req -> {
            User me = self(req);
            byte[] photo = req.bodyBytes();
            if (photo.length == 0) throw HttpError.badRequest("A photo is required");
            synchronized (req.store()) {
                SocialStore.Profile profile = req.store().social().profile(me.id);
                profile.photo = photo;
                profile.imageUrl = req.server().baseUrl() + "/api/users/" + me.id + "/photo?v=" + java.util.Arrays.hashCode(photo);
                return Response.ok(userModel(req.store(), me));
            }
        });
        server.route("DELETE", "/api/users/{userId}/photo", req -> {
            User me = self(req);
            synchronized (req.store()) {
                SocialStore.Profile profile = req.store().social().profile(me.id);
                profile.photo = null;
                profile.imageUrl = null;
                return Response.ok(userModel(req.store(), me));
            }
        });
        server.route("GET", "/api/users/{userId}/photo", req -> {
            synchronized (req.store()) {
                byte[] photo = req.store().social().profile(user(req).id).photo;
                if (photo == null) throw HttpError.notFound("No photo");
                return Response.bytes(200, "image/jpeg", photo);
            }
        });
        server.route("GET", "/api/users/{userId}/mailing-address", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                User owner = user(req);
                // Contact info is for the person and those they follow, as the permissions say
                if (owner != me && !req.store().social().following(owner.id).contains(me.id)) {
                    throw HttpError.forbidden("Only people they follow see their address");
                }
                return Response.ok(req.store().social().profile(owner.id).mailingAddress);
            }
        });
        server.route("PUT", "/api/users/{userId}/mailing-address", req -> {
            User me = self(req);
            Map<String, Object> address = new LinkedHashMap<>();
            req.json().getAsJsonObject().entrySet().forEach(e ->
                    address.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
            synchronized (req.store()) {
                req.store().social().profile(me.id).mailingAddress = address;
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/users/{userId}/settings", req -> {
            User me = self(req);
            synchronized (req.store()) {
                return Response.ok(settings(req.store(), me.id));
            }
        });
        server.route("PATCH", "/api/users/{userId}/settings", req -> {
            User me = self(req);
            synchronized (req.store()) {
                Map<String, Object> settings = settings(req.store(), me.id);
                req.json().getAsJsonObject().entrySet().forEach(e -> {
                    if (!e.getValue().isJsonNull()) settings.put(e.getKey(), e.getValue().getAsBoolean());
                });
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/users/{userId}/permissions", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                User other = user(req);
                SocialStore social = req.store().social();
                boolean someoneElse = other != me;
                boolean followsMe = social.following(other.id).contains(me.id);
                boolean isPrivate = Boolean.TRUE.equals(settings(req.store(), other.id).get("isPrivate"));
                Map<String, Object> permissions = new LinkedHashMap<>();
                permissions.put("canContactInfoBeViewed", !someoneElse || followsMe);
                permissions.put("canSendMessage", someoneElse && (!isPrivate || followsMe));
                permissions.put("canSendAnonymousMessage", someoneElse && followsMe);
                permissions.put("canAskQuestions", someoneElse && (!isPrivate || followsMe));
                return Response.ok(permissions);
            }
        });
        server.route("GET", "/api/users/{userId}/group-members", req -> {
            User me = self(req);
            List<Object> members = new ArrayList<>();
            synchronized (req.store()) {
                for (Exchanges.Exchange exchange : req.store().exchanges().ofUser(me.id)) {
                    if (exchange.groupId == null) continue;
                    Map<String, Object> member = new LinkedHashMap<>(groupChoices(req.store(), exchange.groupId, me.id));
                    Map<String, Object> group = new LinkedHashMap<>();
                    group.put("groupId", exchange.groupId);
                    group.put("oldGroupId", exchange.oldGroupId);
                    group.put("name", exchange.groupName != null ? exchange.groupName : exchange.title);
                    group.put("ownerUserId", exchange.ownerUserId);
                    member.put("group", group);
                    member.put("user", userModel(req.store(), me));
                    member.put("isAdmin", exchange.participants.get(me.id).isAdmin);
                    members.add(member);
                }
            }
            return Paging.of(req, members).response();
        });
        server.route("PATCH", "/api/groups/{groupId}/members/{userId}", req -> {
            User me = self(req);
            synchronized (req.store()) {
                Exchanges.Exchange exchange = req.store().exchanges().byGroupId(req.param("groupId"));
                if (exchange == null || !exchange.participants.containsKey(me.id)) {
                    throw HttpError.notFound("Not a member of that group");
                }
                Map<String, Object> choices = groupChoices(req.store(), exchange.groupId, me.id);
                req.json().getAsJsonObject().entrySet().forEach(e -> {
                    if (!e.getValue().isJsonNull()) choices.put(e.getKey(), e.getValue().getAsBoolean());
                });
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/users/{userId}/following", req -> {
            req.requireUser();
            synchronized (req.store()) {
                List<User> users = users(req.store(), req.store().social().following(user(req).id));
                return Paging.of(req, users).response(u -> userModel(req.store(), u));
            }
        });
        server.route("GET", "/api/users/{userId}/followers", req -> {
            req.requireUser();
            synchronized (req.store()) {
                List<User> users = users(req.store(), req.store().social().followers(user(req).id));
                return Paging.of(req, users).response(u -> userModel(req.store(), u));
            }
        });
        server.route("POST", "/api/users/{userId}/following/status", req -> {
            req.requireUser();
            List<String> followed = new ArrayList<>();
            synchronized (req.store()) {
                Set<String> following = req.store().social().following(user(req).id);
                for (JsonElement id : req.json().getAsJsonArray()) {
                    if (following.contains(id.getAsString())) followed.add(id.getAsString());
                }
            }
            return Response.ok(followed);
        });
        server.route("PUT", "/api/users/{userId}/following/{otherId}", req -> {
            User me = self(req);
            synchronized (req.store()) {
                User other = req.store().userById(req.param("otherId"));
                if (other == null) throw HttpError.notFound("No such user");
                if (other == me) throw HttpError.badRequest("You can't follow yourself");
                if (req.store().friends().blocked(other.id).contains(me.id)) throw HttpError.forbidden("This person blocked you");
                SocialStore social = req.store().social();
                if (social.following(me.id).add(other.id)) {
                    SocialStore.FeedEvent event = new SocialStore.FeedEvent();
                    event.type = "follow";
                    event.actorId = me.id;
                    event.subjectId = other.id;
                    social.feed.add(event);
                }
            }
            return Response.empty(204);
        });
        server.route("DELETE", "/api/users/{userId}/following/{otherId}", req -> {
            User me = self(req);
            synchronized (req.store()) {
                if (!req.store().social().following(me.id).remove(req.param("otherId"))) {
                    throw HttpError.notFound("Not following that user");
                }
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/users/{userId}/child-accounts", req -> {
            User me = self(req);
            List<Object> children = new ArrayList<>();
            synchronized (req.store()) {
                for (User user : req.store().users()) {
                    if (me.id.equals(req.store().social().profile(user.id).parentId)) {
                        children.add(Map.of("child", userModel(req.store(), user)));
                    }
                }
            }
            return Response.ok(children);
        });
        server.route("POST", "/api/users/{userId}/child-accounts", req -> {
            User me = self(req);
            JsonObject body = req.json().getAsJsonObject();
            String username = string(body, "username");
            String password = string(body, "password");
            String firstName = string(body, "firstName");
            if (username == null || password == null || firstName == null) {
                return Response.error(400, "First name, username and password are required");
            }
            synchronized (req.store()) {
                User child = req.store().createUser(null, username, password, firstName, string(body, "lastName"));
                SocialStore.Profile profile = req.store().social().profile(child.id);
                profile.parentId = me.id;
                profile.gender = string(body, "gender");
                if (body.has("birthday") && body.get("birthday").isJsonObject()) {
                    JsonObject birthday = body.getAsJsonObject("birthday");
                    if (birthday.has("month") && birthday.has("day")) {
                        profile.birthday = Map.of("month", birthday.get("month").getAsInt(), "day", birthday.get("day").getAsInt());
                    }
                }
                return Response.ok(Map.of("child", userModel(req.store(), child)));
            }
        });
        server.route("POST", "/api/users/{userId}/child-accounts/link", req -> {
            User me = self(req);
            JsonObject body = req.json().getAsJsonObject();
            synchronized (req.store()) {
                String login = string(body, "username");
                User child = login == null ? null : req.store().userByLogin(login);
                if (child == null || child.password == null || !child.password.equals(string(body, "password"))) {
                    return Response.error(401, "Wrong username or password");
                }
                if (child == me) return Response.error(400, "You can't link your own account");
                SocialStore.Profile profile = req.store().social().profile(child.id);
                if (profile.parentId != null && !profile.parentId.equals(me.id)) {
                    return Response.error(409, "That account is already linked to another parent");
                }
                profile.parentId = me.id;
                return Response.ok(Map.of("child", userModel(req.store(), child)));
            }
        });
    }

    /** Old numeric person ids to user ids ("oldIds"), or user ids to person ids ("newIds"). */
    private Response translate(Request req) {
        req.requireUser();
        JsonObject body = req.json().getAsJsonObject();
        Map<String, String> ids = new LinkedHashMap<>();
        synchronized (req.store()) {
            if (body.has("oldIds") && body.get("oldIds").isJsonArray()) {
                for (JsonElement old : body.getAsJsonArray("oldIds")) {
                    User user = req.store().userByPersonId(old.getAsLong());
                    if (user != null) ids.put(String.valueOf(user.personId), user.id);
                    else req.store().exchanges().newIdOf(old.getAsLong()).ifPresent(id -> ids.put(old.getAsString(), id));
                }
            }
            if (body.has("newIds") && body.get("newIds").isJsonArray()) {
                for (JsonElement id : body.getAsJsonArray("newIds")) {
                    User user = req.store().userById(id.getAsString());
                    if (user != null) ids.put(user.id, String.valueOf(user.personId));
                    WishStore.Wishlist list = req.store().wishes().wishlist(id.getAsString());
                    if (list != null) ids.put(list.wishlistId, String.valueOf(list.number));
                }
            }
        }
        return Response.ok(ids);
    }

    /** People whose name, username or email contains the query, without me and private accounts. */
    private Response search(Request req) {
        User me = req.requireUser();
        String q = req.query("q") == null ? "" : req.query("q").trim().toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (req.store()) {
            if (!q.isEmpty()) {
                for (User user : req.store().users()) {
                    if (user == me || Boolean.TRUE.equals(settings(req.store(), user.id).get("isPrivate"))) continue;
                    String text = (user.firstName + " " + user.lastName + " " + user.username + " " + user.email).toLowerCase();
                    if (!text.contains(q)) continue;
                    Map<String, Object> model = userModel(req.store(), user);
                    model.keySet().retainAll(List.of("userId", "imageUrl", "imageUrlIsDefault", "firstName", "lastName"));
                    found.add(model);
                }
            }
        }
        return Paging.of(req, found).response();
    }

    /** A user as the app's UserModel reads it. Call under the store's lock. */
    public static Map<String, Object> userModel(Store store, User user) {
        if (user == null) return new LinkedHashMap<>();
        SocialStore.Profile profile = store.social().profile(user.id);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("userId", user.id);
        model.put("personId", user.personId);
        model.put("username", user.username);
        model.put("firstName", user.firstName);
        model.put("lastName", user.lastName);
        model.put("email", user.email);
        model.put("imageUrl", profile.imageUrl);
        model.put("imageUrlIsDefault", profile.imageUrl == null);
        model.put("isRegistered", (user.password != null || user.email != null) && !user.invitedOnly);
        model.put("dateCreated", user.dateCreated);
        model.put("birthday", profile.birthday);
        model.put("gender", profile.gender);
        return model;
    }

    /** A user's settings with their defaults. Call under the store's lock. */
    public static Map<String, Object> settings(Store store, String userId) {
        Map<String, Object> settings = store.social().profile(userId).settings;
        for (String key : List.of("subscribeNotifcations", "subscribeNewsletter", "subscribeFollowingNotifications",
                "subscribeFollowingBirthdayReminders", "subscribeGiftGuideFollowingNotifications",
                "canRemindAboutBirthday", "subscribePriceDropNotifications", "subscribeExchangeAnniversaryNotifications")) {
            settings.putIfAbsent(key, true);
        }
        settings.putIfAbsent("isPrivate", false);
        settings.putIfAbsent("anonymizeGiftDiscoveries", false);
        return settings;
    }

    /** A member's notification choices for a group, both on until they turn them off. */
    private static Map<String, Object> groupChoices(Store store, String groupId, String userId) {
        Map<String, Object> choices = store.social().groupMembers
                .computeIfAbsent(groupId, id -> new LinkedHashMap<>())
                .computeIfAbsent(userId, id -> new LinkedHashMap<>());
        choices.putIfAbsent("isBirthdayAlertsEnabled", true);
        choices.putIfAbsent("isTopicNotificationEnabled", true);
        return choices;
    }

    static User user(Request req) {
        User user = req.store().userById(req.param("userId"));
        if (user == null) throw HttpError.notFound("No such user");
        return user;
    }

    /** The signed-in user, who must be the one the path names. */
    static User self(Request req) {
        User me = req.requireUser();
        if (!me.id.equals(req.param("userId"))) throw HttpError.forbidden("Not your account");
        return me;
    }

    private static List<User> users(Store store, Iterable<String> ids) {
        List<User> users = new ArrayList<>();
        for (String id : ids) {
            User user = store.userById(id);
            if (user != null) users.add(user);
        }
        return users;
    }

    static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }
}
