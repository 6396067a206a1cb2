// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/** The new onboarding: email check, emailed codes, the signed-in account, its profile and terms. */
public class OnboardingRoutes implements Routes {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    @Override
    public void register(StubServer server) {
        server.route("POST", "/api/account/email-check", this::emailCheck);
        server.route("POST", "/api/account/verification-codes", req -> {
            String email = email(req);
            return Response.ok(Map.of("requestId", req.store().emailCodes().send(email).requestId));
        });
        server.route("POST", "/api/account/verification-codes/{requestId}", this::verify);
        server.route("GET", "/api/account", req -> Response.ok(PeopleRoutes.userModel(req.store(), req.requireUser())));
        server.route("PUT", "/api/account/profile", this::profile);
        server.route("POST", "/api/account/terms", req -> {
            User user = req.requireUser();
            synchronized (req.store()) {
                user.termsAccepted = true;
            }
            return Response.ok(Map.of("value", true));
        });
    }

    /** An email gets a code; a known username goes on to its password; anything else is unknown. */
    private Response emailCheck(Request req) {
        String login = string(req.json().getAsJsonObject(), "email");
        if (login.isEmpty()) throw HttpError.badRequest("Enter your email or username.");
        if (login.contains("@")) {
            String email = email(req);
            return Response.ok(Map.of("requestId", req.store().emailCodes().send(email).requestId, "email", email));
        }
        User user = req.store().userByUsername(login);
        if (user == null) throw HttpError.notFound("No account has that username.");
        return Response.ok(Map.of("username", user.username));
    }

    /** A right code proves the mailbox: its account (made when there is none) and the others on it. */
    private Response verify(Request req) {
        EmailCodes.Code code = req.store().emailCodes().find(req.param("requestId"));
        if (code == null) throw HttpError.notFound("That code has expired. Send a new one.");
        String given = string(req.json().getAsJsonObject(), "verificationCode");
        if (!code.code.equals(given)) throw HttpError.badRequest("That code is not right. Check the email and try again.");
        Store store = req.store();
        User user;
        List<Map<String, Object>> alternates = new ArrayList<>();
        synchronized (store) {
            code.verified = true;
            user = store.userByEmail(code.email);
            if (user == null) user = store.createUser(code.email, null, null, null, null);
            for (User other : store.users()) {
                if (other != user && EmailCodes.sameMailbox(other.email, code.email)) alternates.add(PeopleRoutes.userModel(store, other));
            }
        }
        Map<String, Object> answer = PeopleRoutes.userModel(store, user);
        answer.put("alternateUsers", alternates);
        return Response.ok(answer);
    }

    private Response profile(Request req) {
        User user = req.requireUser();
        JsonObject body = req.json().getAsJsonObject();
        String first = string(body, "firstName");
        if (first.isEmpty()) throw HttpError.badRequest("Enter your first name.");
        synchronized (req.store()) {
            user.firstName = first;
            user.lastName = string(body, "lastName");
        }
        return Response.ok(Map.of("value", req.store().emailCodes().sentTo(user.email).stream().anyMatch(c -> c.verified)));
    }

    private static String email(Request req) {
        String email = string(req.json().getAsJsonObject(), "email");
        if (!EMAIL.matcher(email).matches()) throw HttpError.badRequest("That email address is not valid.");
        return email;
    }

    private static String string(JsonObject body, String name) {
        return body == null || !body.has(name) || body.get(name).isJsonNull() ? "" : body.get(name).getAsString().trim();
    }
}
