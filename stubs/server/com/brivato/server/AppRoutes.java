// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.util.List;
import java.util.Map;

/** What the app itself reports and loads at start: push tokens, click stream, content texts. */
public class AppRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("POST", "/api/devices", req -> {
            User user = req.requireUser();
            String token = req.json().getAsJsonObject().get("token").getAsString();
            req.store().pushTokens().put(token, user.id);
            return Response.empty(204);
        });
        server.route("POST", "/api/clickstream", req -> {
            req.store().clicks().add(req.json().getAsJsonObject());
            return Response.empty(204);
        });
        server.route("GET", "/api/cms/screens", req -> Response.ok(req.store().screens()));
        server.route("GET", "/api/cms/dialogs", req -> Response.ok(List.of()));
    }
}
