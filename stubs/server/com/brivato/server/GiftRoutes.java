// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The current wish and gift screens: a user's wish lists, asking them for one; a wish's ship-to address; gifts received with notes. */
public class GiftRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/wishes/{wishId}/address", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                WishStore.Wish wish = wishes.wish(req.param("wishId"));
                if (wish == null || !wishes.canSee(wishes.wishlist(wish.wishlistId), me.id)) throw HttpError.notFound("No such wish");
                return Response.ok(req.store().social().profile(wish.owner).mailingAddress);
            }
        });
        server.route("POST", "/api/users/{userId}/received-wishes", req -> {
            User me = req.requireUser();
            if (!me.id.equals(req.param("userId"))) throw HttpError.forbidden("Not your account");
            JsonObject body = req.json().getAsJsonObject();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                WishStore.Wish wish = wishes.wish(body.get("wishlistItemId").getAsString());
                if (wish == null || !wish.owner.equals(me.id)) throw HttpError.notFound("No such wish");
                GiftStore.Received received = new GiftStore.Received();
                received.owner = me.id;
                received.wish = wish;
                received.quantity = body.has("quantity") && !body.get("quantity").isJsonNull() ? Math.max(1, body.get("quantity").getAsInt()) : 1;
                if (body.has("exchangeId") && !body.get("exchangeId").isJsonNull()) {
                    received.exchangeId = body.get("exchangeId").getAsString();
                    Exchanges.Exchange exchange = req.store().exchanges().get(received.exchangeId);
                    if (exchange == null || exchange.participant(me.id) == null) throw HttpError.notFound("No such exchange");
                    received.exchangeTitle = exchange.title;
                }
                // What is received leaves the list; the rest of a wish's quantity stays wished for
                wish.quantity -= received.quantity;
                if (wish.quantity <= 0) wishes.wishes.remove(wish);
                req.store().gifts().received.add(received);
                return Response.json(201, req.store().gifts().model(received));
            }
        });
        server.route("GET", "/api/users/{userId}/received-wishes", req -> {
            User me = req.requireUser();
            if (!me.id.equals(req.param("userId"))) throw HttpError.forbidden("Not your account");
            List<Object> found = new ArrayList<>();
            synchronized (req.store()) {
                for (GiftStore.Received received : req.store().gifts().received) {
                    if (received.owner.equals(me.id)) found.add(0, req.store().gifts().model(received));
                }
            }
            return Response.ok(found);
        });
        server.route("DELETE", "/api/received-wishes/{id}", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                GiftStore gifts = req.store().gifts();
                GiftStore.Received received = gifts.received(req.param("id"));
                if (received == null || !received.owner.equals(me.id)) throw HttpError.notFound("No such gift");
                WishStore wishes = req.store().wishes();
                if (wishes.wishlist(received.wish.wishlistId) == null) throw HttpError.conflict("The wish list is gone");
                received.wish.quantity += received.quantity;
                if (!wishes.wishes.contains(received.wish)) wishes.wishes.add(received.wish);
                gifts.received.remove(received);
            }
            return Response.empty(204);
        });
        server.route("PUT", "/api/received-wishes/{id}/notes", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            synchronized (req.store()) {
                GiftStore.Received received = req.store().gifts().received(req.param("id"));
                if (received == null || !received.owner.equals(me.id)) throw HttpError.notFound("No such gift");
                received.notes = body.has("value") && !body.get("value").isJsonNull() ? body.get("value").getAsString() : null;
                return Response.ok(req.store().gifts().model(received));
            }
        });
        server.route("GET", "/api/users/{userId}/wishlists", req -> {
            User me = req.requireUser();
            List<Object> found = new ArrayList<>();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                for (WishStore.Wishlist list : wishes.listsOf(user(req).id)) {
                    if (!wishes.canSee(list, me.id)) continue;
                    List<WishStore.Wish> listWishes = wishes.wishesOf(list.wishlistId);
                    Map<String, Object> wrapper = new LinkedHashMap<>();
                    wrapper.put("wishlist", wishes.wishlistModel(list));
                    listWishes.stream().filter(w -> w.imageUrl != null).findFirst().ifPresent(w -> wrapper.put("imageUrl", w.imageUrl));
                    wrapper.put("wishesCount", listWishes.size());
                    found.add(wrapper);
                }
            }
            return Paging.of(req, found).response();
        });
        server.route("GET", "/api/users/{userId}/purchased-wishes", req -> {
            User me = req.requireUser();
            if (!me.id.equals(req.param("userId"))) throw HttpError.forbidden("Not your account");
            List<Object> found = new ArrayList<>();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                for (WishStore.Wish wish : wishes.wishes) {
                    int mine = wishes.purchases.getOrDefault(wish.wishId, Map.of()).getOrDefault(me.id, 0);
                    if (mine == 0) continue;
                    User owner = req.store().userById(wish.owner);
                    Map<String, Object> person = new LinkedHashMap<>();
                    person.put("userId", owner.id);
                    person.put("firstName", owner.firstName);
                    person.put("name", ((owner.firstName == null ? "" : owner.firstName) + " " + (owner.lastName == null ? "" : owner.lastName)).trim());
                    Map<String, Object> model = new LinkedHashMap<>();
                    model.put("wishlistItemId", wish.wishId);
                    model.put("wishOwner", person);
                    model.put("title", wish.title);
                    model.put("description", wish.description);
                    model.put("url", wish.url);
                    model.put("sourceUrl", wish.sourceUrl);
                    model.put("imageUrl", wish.imageUrl);
                    model.put("quantity", mine);
                    model.put("datePurchased", wishes.purchaseDates.get(wish.wishId + "/" + me.id));
                    found.add(0, model);
                }
            }
            return Response.ok(found);
        });
        server.route("GET", "/api/users/{userId}/wishlist-requests", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                Set<String> askers = req.store().gifts().wishlistRequests.getOrDefault(user(req).id, Set.of());
                return Response.ok(Map.of("value", askers.contains(me.id)));
            }
        });
        server.route("POST", "/api/users/{userId}/wishlist-requests", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                User other = user(req);
                if (other == me) throw HttpError.badRequest("You can't ask yourself");
                if (!req.store().gifts().wishlistRequests.computeIfAbsent(other.id, k -> new LinkedHashSet<>()).add(me.id)) {
                    throw HttpError.conflict("Already asked");
                }
            }
            return Response.empty(204);
        });
    }

    private static User user(Request req) {
        User user = req.store().userById(req.param("userId"));
        if (user == null) throw HttpError.notFound("No such user");
        return user;
    }
}
