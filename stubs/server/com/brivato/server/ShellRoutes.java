// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the older host and its own screens call: people by id (and their mailing address), the
 * translation of old numeric person ids, the unread badge, support requests.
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
        server.route("GET", "/api/users/{userId}", req -> {
            req.requireUser();
            return Response.ok(userModel(found(req.store().userById(req.param("userId")))));
        });
        server.route("GET", "/api/users/{userId}/mailing-address", req -> {
            User me = req.requireUser();
            User user = found(req.store().userById(req.param("userId")));
            if (!user.id.equals(me.id)) {
                return Response.error(403, "Only the person sees their mailing address.");
            }
            JsonObject address = req.store().mailingAddresses().get(user.id);
            return address == null ? Response.empty(204) : Response.ok(address);
        });
        server.route("POST", "/api/object-ids/translate", req -> {
            req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            Map<String, String> ids = new LinkedHashMap<>();
            if (body.has("oldIds")) {
                for (JsonElement id : body.getAsJsonArray("oldIds")) {
                    User user = req.store().userByPersonId(id.getAsLong());
                    if (user != null) ids.put(String.valueOf(user.personId), user.id);
                }
            }
            if (body.has("newIds")) {
                for (JsonElement id : body.getAsJsonArray("newIds")) {
                    User user = req.store().userById(id.getAsString());
                    if (user != null) ids.put(user.id, String.valueOf(user.personId));
                }
            }
            return Response.ok(ids);
        });
        server.route("GET", "/api/notifications/unread-count", req -> {
            req.requireUser();
            return Response.ok(Map.of("count", 0));
        });
        server.route("GET", "/api/legacy/persons/{personId}", req -> {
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
            JsonObject address = req.store().mailingAddresses().get(user.id);
            if (address != null) answer.put("MailingAddress", legacyAddress(address));
            return Response.ok(answer);
        });
    }

    private static User found(User user) {
        if (user == null) throw HttpError.notFound("No such person");
        return user;
    }

    /** A user the way the app's UserModel reads one. */
    static Map<String, Object> userModel(User user) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("userId", user.id);
        model.put("personId", user.personId);
        model.put("username", user.username);
        model.put("firstName", user.firstName);
        model.put("lastName", user.lastName);
        model.put("email", user.email);
        model.put("isRegistered", true);
        return model;
    }

    private static Map<String, Object> legacyAddress(JsonObject address) {
        Map<String, Object> legacy = new LinkedHashMap<>();
        String[][] names = {{"address1", "Address1"}, {"address2", "Address2"}, {"city", "City"},
                {"state", "State"}, {"postalCode", "Zip"}, {"country", "Country"}};
        for (String[] name : names) {
            if (address.has(name[0]) && !address.get(name[0]).isJsonNull()) legacy.put(name[1], address.get(name[0]).getAsString());
        }
        return legacy;
    }
}
