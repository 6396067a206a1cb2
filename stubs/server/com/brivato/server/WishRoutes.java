// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Wish lists (who may see them, their order), wishes (order, purchases), link images, wish settings. */
public class WishRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/people/{personId}/settings/{section}", req -> {
            User me = selfByPerson(req);
            synchronized (req.store()) {
                Map<String, Object> settings = req.store().wishes().settings(me.personId, req.param("section"));
                return settings.isEmpty() ? Response.empty(204) : Response.ok(settings);
            }
        });
        server.route("PUT", "/api/people/{personId}/settings/{section}", req -> {
            User me = selfByPerson(req);
            Map<String, Object> values = StubServer.GSON.fromJson(req.bodyText(), new TypeToken<Map<String, Object>>() {}.getType());
            synchronized (req.store()) {
                Map<String, Object> settings = req.store().wishes().settings(me.personId, req.param("section"));
                if (values != null) settings.putAll(values);
                return Response.ok(settings);
            }
        });
        server.route("GET", "/api/people/{personId}/wishlists", req -> {
            User me = req.requireUser();
            List<Object> found = new ArrayList<>();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                for (WishStore.Wishlist list : wishes.listsOf(person(req).id)) {
                    if (wishes.canSee(list, me.id)) found.add(wishes.wishlistModel(list));
                }
            }
            return Response.ok(found);
        });
        server.route("GET", "/api/people/{personId}/family-wishlists", req -> {
            User me = selfByPerson(req);
            List<Object> found = new ArrayList<>();
            synchronized (req.store()) {
                for (User child : req.store().users()) {
                    if (!me.id.equals(req.store().social().profile(child.id).parentId)) continue;
                    for (WishStore.Wishlist list : req.store().wishes().listsOf(child.id)) found.add(req.store().wishes().wishlistModel(list));
                }
            }
            return Response.ok(found);
        });
        server.route("GET", "/api/legacy/people/{personId}/wishlists", req -> {
            User me = req.requireUser();
            List<Object> found = new ArrayList<>();
            synchronized (req.store()) {
                User owner = person(req);
                WishStore wishes = req.store().wishes();
                for (WishStore.Wishlist list : wishes.listsOf(owner.id)) {
                    if (wishes.canSee(list, me.id)) found.add(wishes.legacyModel(list, owner, me.id, req.store().exchanges()));
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Succeeded", true);
            answer.put("Wishlists", found);
            return Response.ok(answer);
        });
        server.route("DELETE", "/api/legacy/wishlists/{number}", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                WishStore.Wishlist list = wishes.wishlistByNumber(req.longParam("number"));
                if (list == null) throw HttpError.notFound("No such wish list");
                if (!list.owner.equals(me.id)) throw HttpError.forbidden("Not your wish list");
                delete(wishes, list);
            }
            return Response.ok(Map.of("Succeeded", true));
        });
        server.route("GET", "/api/legacy/wishlist-types", req -> {
            req.requireUser();
            List<Object> types = new ArrayList<>();
            for (String name : new String[]{"Public", "Group", "Private"}) {
                types.add(Map.of("WishlistTypeID", types.size() + 1, "Name", name, "ShowGroupAccess", types.size() < 2));
            }
            return Response.ok(Map.of("Succeeded", true, "WishlistTypes", types));
        });
        server.route("POST", "/api/legacy/wishlists", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            String name = text(body, "Name");
            if (name == null || name.isBlank()) throw HttpError.badRequest("A wish list needs a name");
            long type = body.get("WishlistTypeID").getAsLong();
            Exchanges.Exchange group = type == 3 ? null : req.store().exchanges().byOldGroupId(body.get("GroupID").getAsInt());
            if (group != null && !req.store().exchanges().ofUser(me.id).contains(group)) throw HttpError.notFound("No such group");
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                long number = body.get("WishlistID").getAsLong();
                WishStore.Wishlist list = number == 0 ? wishes.addWishlist(me.id, null, null, null) : wishes.wishlistByNumber(number);
                if (list == null) throw HttpError.notFound("No such wish list");
                if (!list.owner.equals(me.id)) throw HttpError.forbidden("Not your wish list");
                list.title = name.trim();
                list.description = text(body, "Notes");
                list.permissions.removeIf(p -> "group".equals(p.entityType));
                if (type == 1) list.permissions.add(permission(WishStore.PUBLIC));
                if (type != 3) list.permissions.add(permission(group.groupId));
                list.dateModified = java.time.Instant.now().toString();
                return Response.ok(Map.of("Succeeded", true, "ID", list.number));
            }
        });
        server.route("POST", "/api/wishlists", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            String title = text(body, "title");
            if (title == null || title.isBlank()) throw HttpError.badRequest("A wish list needs a title");
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                WishStore.Wishlist source = req.query("copyWishlistId") == null ? null : wishes.wishlist(req.query("copyWishlistId"));
                ShopCatalog.Guide guide = req.query("copyGiftGuideId") == null ? null : req.store().shop().guide(req.query("copyGiftGuideId"));
                if ((req.query("copyWishlistId") != null && (source == null || !wishes.canSee(source, me.id)))
                        || (req.query("copyGiftGuideId") != null && guide == null)) throw HttpError.notFound("Nothing to copy");
                WishStore.Wishlist list = wishes.addWishlist(me.id, title.trim(), text(body, "description"), permissions(body));
                if (source != null) {
                    for (WishStore.Wish wish : wishes.wishesOf(source.wishlistId)) copy(wishes, list, wish, me);
                }
                if (guide != null) {
                    for (ShopCatalog.Item item : req.store().shop().items) {
                        if (!item.guideIds.contains(guide.giftGuideId)) continue;
                        WishStore.Wish wish = new WishStore.Wish();
                        wish.giftId = item.id;
                        wish.title = item.title;
                        wish.url = item.url;
                        wish.imageUrl = item.imageUrl;
                        wish.quantity = 1;
                        wish.price = Map.of("amount", item.amount, "currency", item.currency);
                        copy(wishes, list, wish, me);
                    }
                }
                return Response.json(201, wishes.wishlistModel(list));
            }
        });
        server.route("PUT", "/api/wishlists/{id}", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            synchronized (req.store()) {
                WishStore.Wishlist list = ownList(req, me);
                String title = text(body, "title");
                if (title == null || title.isBlank()) throw HttpError.badRequest("A wish list needs a title");
                list.title = title.trim();
                list.description = text(body, "description");
                list.permissions = permissions(body);
                list.dateModified = java.time.Instant.now().toString();
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/wishlists/{id}", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                return Response.ok(req.store().wishes().wishlistModel(visibleList(req, me)));
            }
        });
        server.route("DELETE", "/api/wishlists/{id}", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                delete(req.store().wishes(), ownList(req, me));
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/wishlists/{id}/permissions", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                return Response.ok(Map.of("permissions", ownList(req, me).permissions));
            }
        });
        server.route("PUT", "/api/users/{userKey}/wishlist-order", req -> {
            User me = req.requireUser();
            if (!me.id.equals(req.param("userKey"))) throw HttpError.forbidden("Not your account");
            JsonObject body = req.json().getAsJsonObject();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                List<WishStore.Wishlist> lists = wishes.listsOf(me.id);
                WishStore.Wishlist moved = wishes.wishlist(text(body, "entityId"));
                WishStore.Wishlist relative = wishes.wishlist(text(body, "relativeEntityId"));
                if (moved == null || relative == null || !lists.contains(moved) || !lists.contains(relative)) throw HttpError.notFound("No such wish list");
                lists.remove(moved);
                lists.add(lists.indexOf(relative) + ("after".equals(text(body, "position")) ? 1 : 0), moved);
                for (int i = 0; i < lists.size(); i++) lists.get(i).sortIndex = i;
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/wishlists/{id}/wishes", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                WishStore.Wishlist list = visibleList(req, me);
                List<WishStore.Wish> found = new ArrayList<>();
                String q = req.query("q") == null ? "" : req.query("q").toLowerCase();
                for (WishStore.Wish wish : wishes.wishesOf(list.wishlistId)) {
                    if (q.isEmpty() || (wish.title != null && wish.title.toLowerCase().contains(q))) found.add(wish);
                }
                return Paging.of(req, found).response(wish -> wishes.wishModel(wish, me.id));
            }
        });
        server.route("GET", "/api/wishlists/{id}/wishes/{wishId}", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                WishStore.Wishlist list = visibleList(req, me);
                return Response.ok(req.store().wishes().wishModel(wishOf(req, list), me.id));
            }
        });
        server.route("POST", "/api/wishlists/{id}/wishes", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                // A parent adds wishes to the lists of the child accounts they manage too (family-wishlists)
                WishStore.Wishlist list = wishes.wishlist(req.param("id"));
                if (list == null || !me.id.equals(req.store().social().profile(list.owner).parentId)) list = ownList(req, me);
                WishStore.Wish wish = new WishStore.Wish();
                wish.wishlistId = list.wishlistId;
                wish.owner = list.owner;
                wish.productId = req.query("productId");
                wish.giftId = req.query("giftId");
                ShopCatalog.Item item = req.store().shop().item(wish.giftId != null ? wish.giftId : wish.productId);
                if (item != null) {
                    wish.url = item.url;
                    wish.imageUrl = item.imageUrl;
                    wish.price = Map.of("amount", item.amount, "currency", item.currency);
                }
                edit(wish, body);
                if (wish.title == null || wish.title.isBlank()) {
                    if (item == null) throw HttpError.badRequest("A wish needs a title");
                    wish.title = item.title;
                }
                wish.sortPriority = wishes.wishesOf(list.wishlistId).stream().mapToInt(w -> w.sortPriority + 1).max().orElse(0);
                wishes.wishes.add(wish);
                list.dateModified = wish.dateCreated;
                SocialStore.FeedEvent event = new SocialStore.FeedEvent();
                event.type = "WishlistItemWished";
                event.actorId = wish.owner;
                event.wishId = wish.wishId;
                req.store().social().feed.add(event);
            }
            return Response.empty(201);
        });
        server.route("PUT", "/api/wishlists/{id}/wishes/{wishId}", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            synchronized (req.store()) {
                WishStore.Wish wish = wishOf(req, ownList(req, me));
                edit(wish, body);
                if (wish.title == null || wish.title.isBlank()) throw HttpError.badRequest("A wish needs a title");
                return Response.ok(req.store().wishes().wishModel(wish, me.id));
            }
        });
        server.route("DELETE", "/api/wishlists/{id}/wishes/{wishId}", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                WishStore.Wish wish = wishOf(req, ownList(req, me));
                wishes.wishes.remove(wish);
                wishes.purchases.remove(wish.wishId);
            }
            return Response.empty(204);
        });
        server.route("PUT", "/api/wishlists/{id}/wish-order", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                WishStore.Wishlist list = ownList(req, me);
                List<WishStore.Wish> ordered = wishes.wishesOf(list.wishlistId);
                WishStore.Wish moved = wishes.wish(text(body, "wishId"));
                WishStore.Wish relative = wishes.wish(text(body, "relativeWishId"));
                if (moved == null || relative == null || !ordered.contains(moved) || !ordered.contains(relative)) throw HttpError.notFound("No such wish");
                ordered.remove(moved);
                ordered.add(ordered.indexOf(relative) + ("after".equals(text(body, "position")) ? 1 : 0), moved);
                for (int i = 0; i < ordered.size(); i++) ordered.get(i).sortPriority = i;
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/users/{userKey}/wish-purchases", req -> {
            User me = req.requireUser();
            if (!me.id.equals(req.param("userKey"))) throw HttpError.forbidden("Not your account");
            List<Object> found = new ArrayList<>();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                for (String id : req.queryAll("wishIds")) {
                    WishStore.Wish wish = wishes.wish(id);
                    if (wish == null) continue;
                    if (wish.owner.equals(me.id)) throw HttpError.notFound("Purchases of your own wishes stay a surprise");
                    found.add(purchaseModel(wishes, wish, me));
                }
            }
            return Response.ok(found);
        });
        server.route("PUT", "/api/users/{userKey}/wish-purchases/{wishId}", req -> {
            User me = req.requireUser();
            if (!me.id.equals(req.param("userKey"))) throw HttpError.forbidden("Not your account");
            int count = req.json().getAsJsonObject().get("purchasedCount").getAsInt();
            synchronized (req.store()) {
                WishStore wishes = req.store().wishes();
                WishStore.Wish wish = wishes.wish(req.param("wishId"));
                if (wish == null || !wishes.canSee(wishes.wishlist(wish.wishlistId), me.id)) throw HttpError.notFound("No such wish");
                if (wish.owner.equals(me.id)) throw HttpError.forbidden("You can't buy your own wish");
                Map<String, Integer> buyers = wishes.purchases.computeIfAbsent(wish.wishId, k -> new LinkedHashMap<>());
                int others = wishes.purchased(wish.wishId) - buyers.getOrDefault(me.id, 0);
                if (count < 0 || count + others > Math.max(wish.quantity, 1)) throw HttpError.conflict("More than was wished for");
                if (count == 0) buyers.remove(me.id); else buyers.put(me.id, count);
                wishes.purchaseDates.put(wish.wishId + "/" + me.id, java.time.Instant.now().toString());
                return Response.ok(purchaseModel(wishes, wish, me));
            }
        });
        server.route("GET", "/api/users/{userKey}/wishlist-membership", req -> {
            User me = req.requireUser();
            if (!me.id.equals(req.param("userKey"))) throw HttpError.forbidden("Not your account");
            List<String> found = new ArrayList<>();
            synchronized (req.store()) {
                for (String id : req.queryAll("userIds")) {
                    if (req.store().social().following(me.id).contains(id)) found.add(id);
                }
            }
            return Response.ok(found);
        });
        server.route("GET", "/api/link-images", req -> {
            req.requireUser();
            return Response.ok(linkImages(req.query("url")));
        });
    }

    private static Map<String, Object> purchaseModel(WishStore wishes, WishStore.Wish wish, User me) {
        int mine = wishes.purchases.getOrDefault(wish.wishId, Map.of()).getOrDefault(me.id, 0);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("wishId", wish.wishId);
        model.put("purchasedCount", mine);
        model.put("purchasedByOthersCount", wishes.purchased(wish.wishId) - mine);
        return model;
    }

    /** A new wish in list, at its end, with what the given wish holds. */
    private static void copy(WishStore wishes, WishStore.Wishlist list, WishStore.Wish from, User me) {
        WishStore.Wish wish = new WishStore.Wish();
        wish.wishlistId = list.wishlistId;
        wish.owner = me.id;
        wish.productId = from.productId;
        wish.giftId = from.giftId;
        wish.title = from.title;
        wish.description = from.description;
        wish.sourceUrl = from.sourceUrl;
        wish.url = from.url;
        wish.imageUrl = from.imageUrl;
        wish.imageUrlIsDefault = from.imageUrl == null;
        wish.quantity = from.quantity;
        wish.suggestedComments = from.suggestedComments;
        wish.price = from.price;
        wish.sortPriority = wishes.wishesOf(list.wishlistId).size();
        wishes.wishes.add(wish);
    }

    private static void delete(WishStore wishes, WishStore.Wishlist list) {
        for (WishStore.Wish wish : wishes.wishesOf(list.wishlistId)) {
            wishes.wishes.remove(wish);
            wishes.purchases.remove(wish.wishId);
        }
        wishes.wishlists.remove(list);
    }

    private static void edit(WishStore.Wish wish, JsonObject body) {
        if (body.has("title")) wish.title = text(body, "title");
        if (body.has("description")) wish.description = text(body, "description");
        if (body.has("sourceUrl")) wish.sourceUrl = text(body, "sourceUrl");
        if (text(body, "imageUrl") != null) wish.imageUrl = text(body, "imageUrl");
        if (body.has("quantity")) wish.quantity = body.get("quantity").getAsInt();
        if (body.has("suggestedComments")) wish.suggestedComments = text(body, "suggestedComments");
        if (body.has("isMostWanted")) wish.isMostWanted = body.get("isMostWanted").getAsBoolean();
        if (wish.sourceUrl != null && wish.url == null) wish.url = wish.sourceUrl;
        if (wish.quantity < 1) throw HttpError.badRequest("The quantity must be at least 1");
        wish.imageUrlIsDefault = wish.imageUrl == null;
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static List<WishStore.Permission> permissions(JsonObject body) {
        List<WishStore.Permission> found = new ArrayList<>();
        if (body.has("permissions") && body.get("permissions").isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray("permissions")) {
                found.add(StubServer.GSON.fromJson(element, WishStore.Permission.class));
            }
        }
        return found;
    }

    private static WishStore.Permission permission(String groupId) {
        WishStore.Permission permission = new WishStore.Permission();
        permission.entityId = groupId;
        permission.entityType = "group";
        return permission;
    }

    private static User person(Request req) {
        User user = req.store().userByPersonId(req.longParam("personId"));
        if (user == null) throw HttpError.notFound("No such person");
        return user;
    }

    private static User selfByPerson(Request req) {
        User me = req.requireUser();
        if (me.personId != req.longParam("personId")) throw HttpError.forbidden("Not your account");
        return me;
    }

    private static WishStore.Wishlist visibleList(Request req, User me) {
        WishStore.Wishlist list = req.store().wishes().wishlist(req.param("id"));
        if (list == null || !req.store().wishes().canSee(list, me.id)) throw HttpError.notFound("No such wish list");
        return list;
    }

    private static WishStore.Wishlist ownList(Request req, User me) {
        WishStore.Wishlist list = visibleList(req, me);
        if (!list.owner.equals(me.id)) throw HttpError.forbidden("Not your wish list");
        return list;
    }

    private static WishStore.Wish wishOf(Request req, WishStore.Wishlist list) {
        WishStore.Wish wish = req.store().wishes().wish(req.param("wishId"));
        if (wish == null || !wish.wishlistId.equals(list.wishlistId)) throw HttpError.notFound("No such wish");
        return wish;
    }

    private static final Pattern IMAGE = Pattern.compile("<img[^>]+src=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern OG_IMAGE = Pattern.compile("<meta[^>]+property=[\"']og:image[\"'][^>]+content=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

    /** Reads the page at url for its images and title; a page that can't be read has none. */
    private static Map<String, Object> linkImages(String url) {
        Map<String, Object> model = new LinkedHashMap<>();
        List<String> images = new ArrayList<>();
        try {
            URI page = URI.create(url);
            HttpURLConnection connection = (HttpURLConnection) page.toURL().openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            try (InputStream in = connection.getInputStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Matcher og = OG_IMAGE.matcher(html);
                if (og.find()) model.put("image", page.resolve(og.group(1)).toString());
                Matcher img = IMAGE.matcher(html);
                while (img.find()) images.add(page.resolve(img.group(1)).toString());
                Matcher title = TITLE.matcher(html);
                if (title.find()) model.put("title", title.group(1).trim());
            }
        } catch (Exception e) {
            // unreachable or not a page: no images
        }
        model.put("images", images);
        return model;
    }
}
