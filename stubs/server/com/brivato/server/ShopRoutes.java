// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** The shop: gift guides by market, their gifts, product search, followed guides and likes. */
public class ShopRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/shop/gift-guide-hierarchies", req -> {
            req.requireUser();
            List<Object> found = new ArrayList<>();
            synchronized (req.store()) {
                ShopCatalog shop = req.store().shop();
                for (ShopCatalog.Guide guide : shop.guides) {
                    if (guide.parentGiftGuideId == null && market(req).equals(guide.market)) found.add(shop.hierarchyModel(guide));
                }
            }
            return Response.ok(found);
        });
        server.route("GET", "/api/shop/featured-gift-guides", req -> guides(req, guide -> guide.featured));
        server.route("GET", "/api/shop/popular-gift-guides", req -> guides(req, guide -> guide.popular));
        server.route("GET", "/api/shop/price-gift-guides", req -> guides(req, guide -> guide.byPrice));
        server.route("GET", "/api/shop/trending-gift-guides", req -> guides(req, guide -> guide.trending));
        server.route("GET", "/api/shop/featured-shops", req -> {
            req.requireUser();
            List<Object> found = new ArrayList<>();
            synchronized (req.store()) {
                for (ShopCatalog.Shop shop : req.store().shop().shops) if (market(req).equals(shop.market)) found.add(shop);
            }
            return Response.ok(found);
        });
        server.route("GET", "/api/users/{userKey}/shop-market", req -> {
            User me = self(req);
            synchronized (req.store()) {
                return Response.ok(Map.of("value", req.store().shop().markets.getOrDefault(me.id, "US")));
            }
        });
        server.route("PUT", "/api/users/{userKey}/shop-market", req -> {
            User me = self(req);
            String market = req.json().getAsJsonObject().get("value").getAsString();
            synchronized (req.store()) {
                req.store().shop().markets.put(me.id, market);
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/gift-guides/{id}", req -> {
            req.requireUser();
            synchronized (req.store()) {
                return Response.ok(req.store().shop().guideModel(guide(req)));
            }
        });
        server.route("GET", "/api/gift-guides/{id}/children", req -> {
            req.requireUser();
            List<Object> found = new ArrayList<>();
            synchronized (req.store()) {
                ShopCatalog shop = req.store().shop();
                for (ShopCatalog.Guide child : shop.children(guide(req).giftGuideId)) found.add(shop.guideModel(child));
            }
            return Response.ok(found);
        });
        server.route("GET", "/api/gifts", this::gifts);
        server.route("GET", "/api/gifts/by-ids", req -> byIds(req, "gift"));
        server.route("GET", "/api/products/by-ids", req -> byIds(req, "product"));
        server.route("GET", "/api/products/search", this::search);
        server.route("POST", "/api/products/search", this::searchWithAggregations);
        server.route("GET", "/api/products/suggestions", req -> {
            req.requireUser();
            String q = req.query("q") == null ? "" : req.query("q").trim().toLowerCase();
            TreeSet<String> words = new TreeSet<>();
            synchronized (req.store()) {
                for (ShopCatalog.Item item : req.store().shop().items) {
                    for (String word : item.title.toLowerCase().split("\\W+")) {
                        if (!q.isEmpty() && word.startsWith(q)) words.add(word);
                    }
                }
            }
            List<String> found = new ArrayList<>(words);
            return Response.ok(found.subList(0, Math.min(found.size(), req.queryInt("limit", 10))));
        });
        server.route("GET", "/api/users/{userKey}/followed-gift-guides", req -> {
            User me = self(req);
            List<Object> found = new ArrayList<>();
            synchronized (req.store()) {
                ShopCatalog shop = req.store().shop();
                for (String id : shop.followed(me.id)) found.add(shop.guideModel(shop.guide(id)));
            }
            return Response.ok(found);
        });
        server.route("GET", "/api/users/{userKey}/followed-gift-guides/{id}", req -> {
            User me = self(req);
            synchronized (req.store()) {
                return Response.ok(Map.of("isFollowing", req.store().shop().followed(me.id).contains(guide(req).giftGuideId)));
            }
        });
        server.route("PUT", "/api/users/{userKey}/followed-gift-guides/{id}", req -> {
            User me = self(req);
            synchronized (req.store()) {
                req.store().shop().followed(me.id).add(guide(req).giftGuideId);
            }
            return Response.empty(204);
        });
        server.route("DELETE", "/api/users/{userKey}/followed-gift-guides/{id}", req -> {
            User me = self(req);
            synchronized (req.store()) {
                req.store().shop().followed(me.id).remove(guide(req).giftGuideId);
            }
            return Response.empty(204);
        });
        server.route("GET", "/api/users/{userKey}/likes", this::likes);
        server.route("PUT", "/api/users/{userKey}/likes/{entityId}", req -> {
            User me = self(req);
            synchronized (req.store()) {
                ShopCatalog shop = req.store().shop();
                ShopCatalog.Item item = shop.item(req.param("entityId"));
                if (item == null) throw HttpError.notFound("No such gift or product");
                if (shop.liked(me.id).add(item.id)) item.likes++;
            }
            return Response.empty(204);
        });
        server.route("DELETE", "/api/users/{userKey}/likes/{entityId}", req -> {
            User me = self(req);
            synchronized (req.store()) {
                ShopCatalog shop = req.store().shop();
                if (!shop.liked(me.id).remove(req.param("entityId"))) throw HttpError.notFound("Not liked");
                ShopCatalog.Item item = shop.item(req.param("entityId"));
                if (item != null) item.likes--;
            }
            return Response.empty(204);
        });
    }

    /** The market asked for; none chosen yet is the US one. */
    private static String market(Request req) {
        String market = req.query("market");
        return market == null ? "US" : market;
    }

    private static ShopCatalog.Guide guide(Request req) {
        ShopCatalog.Guide guide = req.store().shop().guide(req.param("id"));
        if (guide == null) throw HttpError.notFound("No such gift guide");
        return guide;
    }

    /** The user named in the path, who must be the signed-in user. */
    private static User self(Request req) {
        User me = req.requireUser();
        if (!me.id.equals(req.param("userKey"))) throw new HttpError(403, "Not your account");
        return me;
    }

    private Response guides(Request req, java.util.function.Predicate<ShopCatalog.Guide> pick) {
        req.requireUser();
        List<Object> found = new ArrayList<>();
        synchronized (req.store()) {
            ShopCatalog shop = req.store().shop();
            for (ShopCatalog.Guide guide : shop.guides) {
                if (market(req).equals(guide.market) && pick.test(guide)) found.add(shop.guideModel(guide));
            }
        }
        return Response.ok(found);
    }

    /** A guide's gifts ("top" by likes, "popular" by likes then newest, "recent" newest first), or a market's newest gifts. */
    private Response gifts(Request req) {
        req.requireUser();
        String source = req.query("source");
        List<ShopCatalog.Item> found = new ArrayList<>();
        synchronized (req.store()) {
            ShopCatalog shop = req.store().shop();
            ShopCatalog.Guide guide = source == null ? null : shop.guide(source);
            for (ShopCatalog.Item item : shop.items) {
                if (!"gift".equals(item.entityType)) continue;
                if (guide != null ? item.guideIds.contains(guide.giftGuideId) : (source == null ? "US" : source).equals(item.market)) found.add(item);
            }
            String filter = req.query("filter");
            if (guide == null || "recent".equals(filter)) {
                found.sort(Comparator.comparingInt((ShopCatalog.Item item) -> item.oldId).reversed());
            } else if (filter != null) {
                found.sort(Comparator.comparingInt((ShopCatalog.Item item) -> item.likes).reversed());
            }
            return Paging.of(req, found).response(shop::itemModel);
        }
    }

    private Response byIds(Request req, String type) {
        req.requireUser();
        List<Object> found = new ArrayList<>();
        synchronized (req.store()) {
            ShopCatalog shop = req.store().shop();
            for (String id : req.queryAll("ids")) {
                ShopCatalog.Item item = shop.item(id);
                if (item != null && type.equals(item.entityType)) found.add(shop.itemModel(item));
            }
        }
        return Response.ok(found);
    }

    /** Products whose title or description holds every word of q, within the price range and stores. */
    private Response search(Request req) {
        req.requireUser();
        String q = req.query("q") == null ? "" : req.query("q").toLowerCase();
        List<String> merchants = req.queryAll("merchants");
        List<ShopCatalog.Item> found = new ArrayList<>();
        synchronized (req.store()) {
            ShopCatalog shop = req.store().shop();
            for (ShopCatalog.Item item : shop.items) {
                if (!matches(item, q) || !ShopCatalog.inPriceRange(item, req.query("price"))) continue;
                if (!merchants.isEmpty() && !merchants.contains(item.merchant)) continue;
                found.add(item);
            }
            return Paging.of(req, found).response(shop::itemModel);
        }
    }

    private static boolean matches(ShopCatalog.Item item, String q) {
        String text = (item.title + " " + (item.description == null ? "" : item.description)).toLowerCase();
        for (String word : q.toLowerCase().split("\\s+")) if (!word.isEmpty() && !text.contains(word)) return false;
        return true;
    }

    /**
     * The market's items holding every keyword, within priceMin..priceMax and the merchants, one
     * page of them; the aggregations (stores, price ranges, the items' gift guides) count every
     * keyword match, so the filters offer what a change of filter would find.
     */
    private Response searchWithAggregations(Request req) {
        req.requireUser();
        JsonObject body = req.json().getAsJsonObject();
        String keywords = body.has("keywords") ? body.get("keywords").getAsString() : "";
        String market = body.has("market") ? body.get("market").getAsString() : "US";
        String min = body.has("priceMin") ? body.get("priceMin").getAsString() : "";
        String max = body.has("priceMax") ? body.get("priceMax").getAsString() : "";
        List<String> merchants = new ArrayList<>();
        if (body.has("merchants")) body.getAsJsonArray("merchants").forEach(m -> merchants.add(m.getAsString()));
        int offset = body.has("offset") ? body.get("offset").getAsInt() : 0;
        int limit = body.has("limit") ? body.get("limit").getAsInt() : Paging.DEFAULT_LIMIT;
        synchronized (req.store()) {
            ShopCatalog shop = req.store().shop();
            List<ShopCatalog.Item> found = new ArrayList<>();
            Map<String, Integer> byMerchant = new java.util.TreeMap<>();
            Map<String, Integer> byGuide = new java.util.LinkedHashMap<>();
            double[][] ranges = {{0, 25}, {25, 50}, {50, 100}, {100, 0}};
            int[] byPrice = new int[ranges.length];
            for (ShopCatalog.Item item : shop.items) {
                if (!market.equals(item.market) || !matches(item, keywords)) continue;
                byMerchant.merge(item.merchant, 1, Integer::sum);
                for (String guideId : item.guideIds) byGuide.merge(guideId, 1, Integer::sum);
                double price = Double.parseDouble(item.amount);
                for (int i = 0; i < ranges.length; i++) {
                    if (price >= ranges[i][0] && (ranges[i][1] == 0 || price < ranges[i][1])) byPrice[i]++;
                }
                if (!ShopCatalog.inPriceRange(item, min + "," + max)) continue;
                if (!merchants.isEmpty() && !merchants.contains(item.merchant)) continue;
                found.add(item);
            }
            List<Object> merchantBuckets = new ArrayList<>();
            byMerchant.forEach((name, count) -> merchantBuckets.add(Map.of("value", name, "count", count)));
            List<Object> priceBuckets = new ArrayList<>();
            for (int i = 0; i < ranges.length; i++) {
                if (byPrice[i] == 0) continue;
                Map<String, Object> bucket = new LinkedHashMap<>();
                if (ranges[i][0] > 0) bucket.put("minValue", ranges[i][0]);
                if (ranges[i][1] > 0) bucket.put("maxValue", ranges[i][1]);
                bucket.put("count", byPrice[i]);
                priceBuckets.add(bucket);
            }
            List<Object> guideBuckets = new ArrayList<>();
            byGuide.forEach((id, count) -> guideBuckets.add(Map.of("value", id, "title", shop.guide(id).title, "count", count)));
            List<Object> results = new ArrayList<>();
            for (ShopCatalog.Item item : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
                Map<String, Object> model = shop.itemModel(item);
                model.put("id", item.id);
                results.add(model);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("paging", Map.of("totalCount", found.size(), "offset", offset, "limit", limit));
            result.put("results", results);
            result.put("aggregations", List.of(Map.of("property", "merchant", "buckets", merchantBuckets),
                    Map.of("property", "price", "buckets", priceBuckets), Map.of("property", "giftGuide", "buckets", guideBuckets)));
            return Response.ok(result);
        }
    }

    /** The user's likes: those among entityIds, or all of the given entityTypes paged by token. */
    private Response likes(Request req) {
        User me = self(req);
        List<String> ids = req.queryAll("entityIds");
        List<String> types = req.queryAll("entityTypes");
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (req.store()) {
            ShopCatalog shop = req.store().shop();
            List<String> liked = new ArrayList<>(new LinkedHashSet<>(shop.liked(me.id)));
            java.util.Collections.reverse(liked);
            for (String id : liked) {
                ShopCatalog.Item item = shop.item(id);
                if (item == null || (!ids.isEmpty() && !ids.contains(id)) || (!types.isEmpty() && !types.contains(item.entityType))) continue;
                found.add(Map.of("entityId", id, "entityType", item.entityType));
            }
        }
        return ids.isEmpty() ? Paging.of(req, found).response() : Response.ok(found);
    }
}
