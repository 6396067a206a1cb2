// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The home: its prompts, user search suggestions and the profile photo. */
public class DashboardRoutes implements Routes {
    private static final int SUGGESTIONS = 5;

    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/dashboard", req -> {
            User me = req.requireUser();
            Home.Of home = req.store().home().of(me);
            List<Object> suggestions = new ArrayList<>();
            synchronized (req.store().home()) {
                for (User u : req.store().users()) {
                    if (suggestions.size() == SUGGESTIONS) break;
                    if (!u.id.equals(me.id) && !home.invited.contains(u.id)) suggestions.add(userModel(req, u));
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("user", userModel(req, me));
                answer.put("profileSectionVisible", !home.closedPrompts.contains("profile") && !home.newsletter);
                answer.put("pokeCardVisible", !home.closedPrompts.contains("poke") && !home.poked);
                answer.put("followSuggestions", suggestions);
                answer.put("giftGuideSuggestions", List.of());
                answer.put("gifts", List.of());
                answer.put("childAccounts", List.of());
                return Response.ok(answer);
            }
        });
        server.route("GET", "/api/users/suggestions", req -> {
            User me = req.requireUser();
            String q = req.query("q") == null ? "" : req.query("q").trim().toLowerCase(Locale.ROOT);
            List<String> names = new ArrayList<>();
            if (q.isEmpty()) return Response.ok(names);
            for (User u : req.store().users()) {
                if (u.id.equals(me.id) || u.id.equals(req.query("exclude"))) continue;
                String name = (u.firstName + " " + (u.lastName == null ? "" : u.lastName)).trim();
                if (name.toLowerCase(Locale.ROOT).contains(q)
                        || (u.username != null && u.username.toLowerCase(Locale.ROOT).contains(q))) {
                    names.add(name);
                }
            }
            return Response.ok(names);
        });
        server.route("POST", "/api/newsletter/subscription", req -> {
            Home home = req.store().home();
            synchronized (home) {
                home.of(req.requireUser()).newsletter = true;
            }
            return Response.empty(204);
        });
        server.route("POST", "/api/dashboard/prompts/{name}/close", req -> {
            Home home = req.store().home();
            synchronized (home) {
                home.of(req.requireUser()).closedPrompts.add(req.param("name"));
            }
            return Response.empty(204);
        });
        server.route("POST", "/api/friends/poke", req -> {
            Home home = req.store().home();
            synchronized (home) {
                Home.Of mine = home.of(req.requireUser());
                if (mine.poked) throw HttpError.conflict("Your friends were already asked");
                mine.poked = true;
            }
            return Response.empty(204);
        });
        server.route("POST", "/api/friends/invitations", req -> {
            User me = req.requireUser();
            List<String> ids = new ArrayList<>();
            req.json().getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
            for (String id : ids) {
                if (req.store().userById(id) == null) throw HttpError.notFound("No such user: " + id);
            }
            Home home = req.store().home();
            synchronized (home) {
                home.of(me).invited.addAll(ids);
            }
            return Response.empty(204);
        });
        server.route("POST", "/api/giftguides/followed", req -> {
            User me = req.requireUser();
            Home home = req.store().home();
            synchronized (home) {
                req.json().getAsJsonArray().forEach(e -> home.of(me).followedGiftGuides.add(e.getAsString()));
            }
            return Response.empty(204);
        });
        server.route("PUT", "/api/users/me/image", req -> {
            User me = req.requireUser();
            byte[] image = filePart(req);
            if (image.length == 0) throw HttpError.badRequest("No image");
            Home home = req.store().home();
            synchronized (home) {
                home.of(me).image = image;
            }
            return Response.empty(204);
        });
        server.route("DELETE", "/api/users/me/image", req -> {
            Home home = req.store().home();
            synchronized (home) {
                home.of(req.requireUser()).image = null;
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/users/{id}/image", req -> {
            Home.Of home = req.store().home().peek(req.param("id"));
            if (home == null || home.image == null) throw HttpError.notFound("No photo");
            return Response.bytes(200, "image/jpeg", home.image);
        });
    }

    static Map<String, Object> userModel(Request req, User u) {
        Home.Of home = req.store().home().peek(u.id);
        boolean hasImage = home != null && home.image != null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("personId", u.personId);
        m.put("username", u.username);
        m.put("firstName", u.firstName);
        m.put("lastName", u.lastName);
        m.put("email", u.email);
        m.put("imageUrl", hasImage ? req.server().baseUrl() + "/api/users/" + u.id + "/image" : null);
        m.put("imageUrlIsDefault", !hasImage);
        m.put("isRegistered", u.password != null || u.email != null);
        return m;
    }

    /** The first part of a multipart/form-data body (the file). */
    private static byte[] filePart(Request req) {
        byte[] body = req.bodyBytes();
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        if (start < 0) return new byte[0];
        start += 4;
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int end = text.indexOf("\r\n" + boundary, start);
        if (end < 0) end = body.length;
        return java.util.Arrays.copyOfRange(body, start, end);
    }
}
