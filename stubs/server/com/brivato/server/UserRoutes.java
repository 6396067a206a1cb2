// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

/** People and their accounts. */
public class UserRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/users/me", req -> Response.ok(req.requireUser().view()));
    }
}
