// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** People and their accounts. */
public class UserRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/users/me", req -> Response.ok(req.requireUser().view()));
        server.route("GET", "/api/legacy/whoami", req -> {
            User user = req.requireUser();
            Map<String, Object> person = new LinkedHashMap<>();
            person.put("FirstName", user.firstName);
            person.put("Email", user.email);
            person.put("ObjectGuid", user.id);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Succeeded", true);
            answer.put("Person", person);
            answer.put("AuthToken", user.legacyToken);
            answer.put("PersonID", user.personId);
            return Response.ok(answer);
        });
        server.route("POST", "/api/account/password-reset", req -> {
            String login = req.json().getAsJsonObject().get("username").getAsString();
            synchronized (req.store()) {
                User user = req.store().userByLogin(login);
                if (user == null) {
                    return Response.error(404, "No account has that username or email.");
                }
                user.passwordResetToken = UUID.randomUUID().toString();
            }
            return Response.empty(204);
        });
    }
}
