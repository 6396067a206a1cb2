// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the older host and its own screens call: the unread badge, support requests, messages to
 * a group of an exchange's participants, a wish from a photo, a person loaded again by old
 * numeric id.
 */
public class ShellRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("POST", "/api/support-requests", req -> {
            User user = req.requireUser();
            JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
            for (String field : new String[]{"email", "subject", "question"}) {
                if (!body.has(field) || body.get(field).getAsString().isBlank()) {
                    return Response.error(400, "Missing " + field);
                }
            }
            body.addProperty("userId", user.id);
            req.store().supportRequests().add(body);
            return Response.ok("We'll get back to you soon.");
        });
        server.route("POST", "/api/legacy/exchanges/{oldExchangeId}/messages", req -> {
            User user = req.requireUser();
            JsonObject body = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
            for (String field : new String[]{"subject", "message"}) {
                if (!body.has(field) || body.get(field).getAsString().isBlank()) {
                    return Response.error(400, "Missing " + field);
                }
            }
            body.addProperty("oldExchangeId", req.longParam("oldExchangeId"));
            body.addProperty("senderId", user.id);
            req.store().participantMessages().add(body);
            return Response.ok(Map.of("Succeeded", true));
        });
        server.route("POST", "/api/wishlists/{wishlistId}/wishes/photo", req -> {
            User me = req.requireUser();
            Map<String, String> parts = multipartFields(req);
            byte[] photo = ExchangeRoutes.filePart(req, "file");
            if (photo == null) {
                return Response.error(400, "Missing the photo");
            }
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                WishStore.Wishlist list = wishes.wishlist(req.param("wishlistId"));
                if (list == null) throw HttpError.notFound("No such wish list");
                if (!list.owner.equals(me.id)) throw HttpError.forbidden("Not your wish list");
                WishStore.Wish wish = new WishStore.Wish();
                wish.wishlistId = list.wishlistId;
                wish.owner = me.id;
                wish.title = parts.get("title");
                String name = wish.wishId + ".jpg";
                req.store().exchanges().images.put(name, photo);
                wish.imageUrl = req.server().baseUrl() + "/api/images/" + name;
                wish.description = parts.get("description");
                wish.sourceUrl = parts.get("sourceUrl");
                wish.quantity = 1;
                wish.sortPriority = wishes.wishesOf(list.wishlistId).stream().mapToInt(w -> w.sortPriority + 1).max().orElse(0);
                wishes.wishes.add(wish);
                list.dateModified = wish.dateCreated;
            }
            return Response.empty(201);
        });
        // The old host's Activity tab dot: what others did in my home feed since I last opened it.
        server.route("GET", "/api/notifications/unread-count", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                java.time.Instant readAt = req.store().social().profile(me.id).feedReadAt;
                return Response.ok(Map.of("count", FeedRoutes.events(req.store(), me, null).stream()
                        .filter(e -> !e.actorId.equals(me.id) && (readAt == null || java.time.Instant.parse(e.createdAt).isAfter(readAt))).count()));
            }
        });
        server.route("GET", "/api/legacy/people/{personId}", req -> {
            req.requireUser();
            User user = found(req.store().userByPersonId(req.longParam("personId")));
            Map<String, Object> person = new LinkedHashMap<>();
            person.put("ID", user.personId);
            person.put("FirstName", user.firstName);
            person.put("LastName", user.lastName);
            person.put("Email", user.email);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Succeeded", true);
            answer.put("Person", person);
            return Response.ok(answer);
        });
    }

    private static User found(User user) {
        if (user == null) throw HttpError.notFound("No such person");
        return user;
    }

    /** The form fields of a multipart body by name (a file part's value is its content as text). */
    private static Map<String, String> multipartFields(Request req) {
        Map<String, String> fields = new LinkedHashMap<>();
        String type = req.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return fields;
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        for (String part : req.bodyText().split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headersEnd < 0 || !name.find() || name.start() > headersEnd) continue;
            String value = part.substring(headersEnd + 4);
            fields.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return fields;
    }
}
