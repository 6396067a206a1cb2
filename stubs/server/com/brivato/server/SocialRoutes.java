// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonObject;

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
    }
}
