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
    }
}
