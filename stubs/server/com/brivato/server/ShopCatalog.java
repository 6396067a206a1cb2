// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The shop's gift guides, gifts and products by market, and what each user follows and likes.
 * Starts empty: the catalog is filled through add* (as the shop's editors would), the follows
 * and likes by the app. Call under the lock of the Store.
 */
public class ShopCatalog {
    public static class Guide {
        public String giftGuideId = UUID.randomUUID().toString();
        public String parentGiftGuideId;
        public String market;
        public String title;
        public String description;
        public List<String> imageUrls = new ArrayList<>();
        public boolean featured;
        public boolean popular;
        /** Listed under "Shop by price". */
        public boolean byPrice;
        /** The guide whose gifts the landing shows as trending online. */
        public boolean trending;
    }

    /** A brand on the landing; a tap opens its guide, whose id is a number. */
    public static class Shop {
        public String market;
        public String title;
        public String imgUrl;
        public int defaultGiftGuideId;
    }

    /** A gift (in guides) or a product (in search): one catalog item either way. */
    public static class Item {
        public String id = UUID.randomUUID().toString();
        public int oldId;
        public String entityType;
        public String market;
        public String title;
        public String description;
        public String merchant;
        public String url;
        public String imageUrl;
        public String amount;
        public String currency;
        public int likes;
        public final Set<String> guideIds = new LinkedHashSet<>();
    }

    public final List<Guide> guides = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    /** User id to the ids of the guides the user follows, in follow order. */
    public final Map<String, Set<String>> followedGuides = new LinkedHashMap<>();
    /** User id to the ids of the gifts and products the user likes, newest last. */
    public final Map<String, Set<String>> likes = new LinkedHashMap<>();
    public final List<Shop> shops = new ArrayList<>();
    /** User id to the market whose shop the user browses. */
    public final Map<String, String> markets = new LinkedHashMap<>();
    private int nextOldId = 1;

    public Guide addGuide(String market, String parentId, String title, String imageUrl) {
        Guide guide = new Guide();
        guide.market = market;
        guide.parentGiftGuideId = parentId;
        guide.title = title;
        guide.imageUrls.add(imageUrl);
        guides.add(guide);
        return guide;
    }

    /** Adds a gift to the given guides (a product for search when none are given). */
    public Item addItem(String market, String title, String merchant, String amount, String... guideIds) {
        Item item = new Item();
        item.oldId = nextOldId++;
        item.entityType = guideIds.length > 0 ? "gift" : "product";
        item.market = market;
        item.title = title;
        item.merchant = merchant;
        item.amount = amount;
        item.currency = "GB".equals(market) ? "GBP" : "AU".equals(market) ? "AUD" : "CA".equals(market) ? "CAD"
                : "MX".equals(market) ? "MXN" : "USD";
        item.url = "https://" + merchant + "/p/" + item.oldId;
        item.imageUrl = "https://" + merchant + "/img/" + item.oldId + ".jpg";
        item.guideIds.addAll(List.of(guideIds));
        items.add(item);
        return item;
    }

    public Shop addShop(String market, String title, String imgUrl, int defaultGiftGuideId) {
        Shop shop = new Shop();
        shop.market = market;
        shop.title = title;
        shop.imgUrl = imgUrl;
        shop.defaultGiftGuideId = defaultGiftGuideId;
        shops.add(shop);
        return shop;
    }

    public Guide guide(String id) {
        for (Guide guide : guides) if (guide.giftGuideId.equals(id)) return guide;
        return null;
    }

    public Item item(String id) {
        for (Item item : items) if (item.id.equals(id)) return item;
        return null;
    }

    public Set<String> followed(String userId) {
        return followedGuides.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    public Set<String> liked(String userId) {
        return likes.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    public List<Guide> children(String parentId) {
        List<Guide> found = new ArrayList<>();
        for (Guide guide : guides) if (parentId.equals(guide.parentGiftGuideId)) found.add(guide);
        return found;
    }

    /** A guide as the app's GiftGuideModel reads it. */
    public Map<String, Object> guideModel(Guide guide) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("giftGuideId", guide.giftGuideId);
        model.put("parentGiftGuideId", guide.parentGiftGuideId);
        model.put("title", guide.title);
        model.put("description", guide.description);
        model.put("childGiftGuidesCount", children(guide.giftGuideId).size());
        model.put("imageUrls", guide.imageUrls);
        return model;
    }

    /** A guide and its children, as GiftGuideHierarchyModel. */
    public Map<String, Object> hierarchyModel(Guide guide) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("giftGuideId", guide.giftGuideId);
        model.put("title", guide.title);
        model.put("parentGiftGuideId", guide.parentGiftGuideId);
        List<Object> children = new ArrayList<>();
        for (Guide child : children(guide.giftGuideId)) children.add(hierarchyModel(child));
        model.put("childGiftGuides", children);
        return model;
    }

    /** An item as GiftModel or ProductModel reads it. */
    public Map<String, Object> itemModel(Item item) {
        Map<String, Object> model = new LinkedHashMap<>();
        if ("gift".equals(item.entityType)) {
            model.put("giftId", item.id);
            model.put("oldGiftId", item.oldId);
        } else {
            model.put("id", item.id);
        }
        model.put("title", item.title);
        model.put("description", item.description);
        model.put("merchant", item.merchant);
        model.put("url", item.url);
        model.put("imageUrl", item.imageUrl);
        model.put("price", Map.of("amount", item.amount, "currency", item.currency));
        return model;
    }

    /** True when the item's price lies in "min" or "min,max" (an empty bound is open). */
    public static boolean inPriceRange(Item item, String range) {
        if (range == null || range.isBlank()) return true;
        BigDecimal price = new BigDecimal(item.amount);
        String[] bounds = range.split(",", -1);
        if (!bounds[0].isBlank() && price.compareTo(new BigDecimal(bounds[0].trim())) < 0) return false;
        return bounds.length < 2 || bounds[1].isBlank() || price.compareTo(new BigDecimal(bounds[1].trim())) <= 0;
    }
}
