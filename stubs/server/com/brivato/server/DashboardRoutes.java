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
            synchronized (req.store()) {
                for (User u : req.store().users()) {
                    if (suggestions.size() == SUGGESTIONS) break;
                    if (!u.id.equals(me.id) && !home.invited.contains(u.id)) suggestions.add(PeopleRoutes.userModel(req.store(), u));
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("user", PeopleRoutes.userModel(req.store(), me));
                answer.put("profileSectionVisible", !home.closedPrompts.contains("profile") && !home.newsletter);
                answer.put("pokeCardVisible", !home.closedPrompts.contains("poke") && !home.poked);
                answer.put("followSuggestions", suggestions);
                ShopCatalog shop = req.store().shop();
                List<Object> guides = new ArrayList<>();
                for (ShopCatalog.Guide g : shop.guides) {
                    if (guides.size() < SUGGESTIONS && g.featured && !shop.followed(me.id).contains(g.giftGuideId)) {
                        guides.add(shop.guideModel(g));
                    }
                }
                answer.put("giftGuideSuggestions", guides);
                ShopCatalog.Guide guide = req.query("giftGuide") == null ? null : shop.guide(req.query("giftGuide"));
                if (guide == null) {
                    for (ShopCatalog.Guide g : shop.guides) if (g.popular) { guide = g; break; }
                }
                List<Object> gifts = new ArrayList<>();
                if (guide != null) {
                    answer.put("giftGuide", shop.guideModel(guide));
                    for (ShopCatalog.Item item : shop.items) {
                        if ("gift".equals(item.entityType) && item.guideIds.contains(guide.giftGuideId)) {
                            gifts.add(Map.of("gift", shop.itemModel(item), "wishCount", item.likes));
                        }
                    }
                }
                answer.put("gifts", gifts);
                List<Object> children = new ArrayList<>();
                for (User u : req.store().users()) {
                    if (me.id.equals(req.store().social().profile(u.id).parentId)) {
                        children.add(Map.of("child", PeopleRoutes.userModel(req.store(), u)));
                    }
                }
                answer.put("childAccounts", children);
                return Response.ok(answer);
            }
        });
        server.route("GET", "/api/search/user-suggestions", req -> {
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
            User me = req.requireUser();
            synchronized (req.store()) {
                for (String id : req.store().social().following(me.id)) {
                    req.store().friends().wishRequests.computeIfAbsent(id, k -> new ArrayList<>()).add(me.id);
                }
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
            synchronized (req.store()) {
                ShopCatalog shop = req.store().shop();
                List<String> ids = new ArrayList<>();
                req.json().getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
                for (String id : ids) {
                    if (shop.guide(id) == null) throw HttpError.notFound("No such gift guide: " + id);
                }
                shop.followed(me.id).addAll(ids);
            }
            return Response.empty(204);
        });
        server.route("PUT", "/api/users/me/image", req -> {
            User me = req.requireUser();
            byte[] image = filePart(req);
            if (image.length == 0) throw HttpError.badRequest("No image");
            synchronized (req.store()) {
                SocialStore.Profile profile = req.store().social().profile(me.id);
                profile.photo = image;
                profile.imageUrl = req.server().baseUrl() + "/api/users/" + me.id + "/photo?v=" + java.util.Arrays.hashCode(image);
            }
            return Response.empty(204);
        });
        server.route("DELETE", "/api/users/me/image", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                SocialStore.Profile profile = req.store().social().profile(me.id);
                profile.photo = null;
                profile.imageUrl = null;
            }
            return Response.empty(204);
        });
        server.route("POST", "/api/account/switch/{userId}", req -> {
            User me = req.requireUser();
            User child = req.store().userById(req.param("userId"));
            if (child == null) throw HttpError.notFound("No such account");
            synchronized (req.store()) {
                if (!me.id.equals(req.store().social().profile(child.id).parentId)) {
                    throw HttpError.forbidden("That is not an account you manage");
                }
            }
            Map<String, Object> tokens = new LinkedHashMap<>();
            tokens.put("access_token", req.server().jwt().issue(child));
            tokens.put("token_type", "Bearer");
            tokens.put("expires_in", Jwt.LIFETIME_SECONDS);
            return Response.ok(tokens);
        });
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
