// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the older host and its own screens call: the unread badge, support requests, messages to
 * a group of an exchange's participants, a person loaded again by old numeric id.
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
        server.route("GET", "/api/notifications/unread-count", req -> {
            req.requireUser();
            return Response.ok(Map.of("count", 0));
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
}
