// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Wish lists, their wishes, who bought what, and per-person settings. Call under the Store's lock. */
public class WishStore {
    public static final String PUBLIC = "ffffffff-ffff-ffff-ffff-ffffffffffff";

    public static class Permission {
        public String entityId;
        public String entityType;
    }

    public static class Wishlist {
        public String wishlistId = UUID.randomUUID().toString();
        public long number;
        public String owner;
        public String title;
        public String description;
        public List<Permission> permissions = new ArrayList<>();
        public int sortIndex;
        public String dateModified = Instant.now().toString();
    }

    public static class Wish {
        public String wishId = UUID.randomUUID().toString();
        public String wishlistId;
        public String owner;
        public String productId;
        public String giftId;
        public String dateCreated = Instant.now().toString();
        public int sortPriority;
        public String title;
        public String description;
        public String sourceUrl;
        public String url;
        public String imageUrl;
        public boolean imageUrlIsDefault;
        public int quantity;
        public String suggestedComments;
        public Map<String, Object> price;
        public boolean isMostWanted;
    }

    public final List<Wishlist> wishlists = new ArrayList<>();
    public final List<Wish> wishes = new ArrayList<>();
    /** Wish id to buyer's user id to how many the buyer bought. */
    public final Map<String, Map<String, Integer>> purchases = new LinkedHashMap<>();
    /** "wishId/buyer's user id" to when the buyer last marked what they bought. */
    public final Map<String, String> purchaseDates = new LinkedHashMap<>();
    /** Person id and section ("wishing") to the settings saved there. */
    public final Map<String, Map<String, Object>> settings = new LinkedHashMap<>();
    private long nextNumber = 1;

    public Wishlist addWishlist(String owner, String title, String description, List<Permission> permissions) {
        Wishlist list = new Wishlist();
        list.number = nextNumber++;
        list.owner = owner;
        list.title = title;
        list.description = description;
        if (permissions != null) list.permissions = permissions;
        list.sortIndex = wishlists.stream().mapToInt(w -> w.sortIndex + 1).max().orElse(0);
        wishlists.add(list);
        return list;
    }

    public Wishlist wishlist(String id) {
        for (Wishlist list : wishlists) if (list.wishlistId.equals(id)) return list;
        return null;
    }

    public Wishlist wishlistByNumber(long number) {
        for (Wishlist list : wishlists) if (list.number == number) return list;
        return null;
    }

    public Wish wish(String id) {
        for (Wish wish : wishes) if (wish.wishId.equals(id)) return wish;
        return null;
    }

    /** The owner's lists in their order. */
    public List<Wishlist> listsOf(String owner) {
        List<Wishlist> found = new ArrayList<>();
        for (Wishlist list : wishlists) if (list.owner.equals(owner)) found.add(list);
        found.sort(Comparator.comparingInt(list -> list.sortIndex));
        return found;
    }

    /** The list's wishes in their order. */
    public List<Wish> wishesOf(String wishlistId) {
        List<Wish> found = new ArrayList<>();
        for (Wish wish : wishes) if (wish.wishlistId.equals(wishlistId)) found.add(wish);
        found.sort(Comparator.comparingInt(wish -> wish.sortPriority));
        return found;
    }

    /** The owner sees every list; others see public lists and lists shared with them by name. */
    public boolean canSee(Wishlist list, String userId) {
        if (list.owner.equals(userId)) return true;
        for (Permission p : list.permissions) {
            if (PUBLIC.equals(p.entityId) || ("user".equals(p.entityType) && userId.equals(p.entityId))) return true;
        }
        return false;
    }

    public int purchased(String wishId) {
        return purchases.getOrDefault(wishId, Map.of()).values().stream().mapToInt(Integer::intValue).sum();
    }

    public Map<String, Object> settings(long personId, String section) {
        return settings.computeIfAbsent(personId + "/" + section, k -> new LinkedHashMap<>());
    }

    public Map<String, Object> wishlistModel(Wishlist list) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("wishlistId", list.wishlistId);
        model.put("owner", list.owner);
        model.put("title", list.title);
        model.put("description", list.description);
        model.put("dateModified", list.dateModified);
        return model;
    }

    /** A wish as WishModel reads it; the owner does not see what was bought for them. */
    public Map<String, Object> wishModel(Wish wish, String viewer) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("wishId", wish.wishId);
        model.put("wishlistId", wish.wishlistId);
        model.put("owner", wish.owner);
        model.put("quantityPurchased", wish.owner.equals(viewer) ? 0 : purchased(wish.wishId));
        model.put("productId", wish.productId);
        model.put("dateCreated", wish.dateCreated);
        model.put("sortPriority", wish.sortPriority);
        model.put("title", wish.title);
        model.put("description", wish.description);
        model.put("sourceUrl", wish.sourceUrl);
        model.put("imageUrlIsDefault", wish.imageUrlIsDefault);
        model.put("imageUrl", wish.imageUrl);
        model.put("quantity", wish.quantity);
        model.put("suggestedComments", wish.suggestedComments);
        model.put("price", wish.price);
        model.put("isMostWanted", wish.isMostWanted);
        model.put("url", wish.url);
        return model;
    }

    /** A list as the older screens' WishList reads it. */
    public Map<String, Object> legacyModel(Wishlist list, User owner, String viewer, Exchanges exchanges) {
        List<Wish> listWishes = wishesOf(list.wishlistId);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("ObjectGuid", list.wishlistId);
        model.put("Name", list.title);
        model.put("CountOfWishes", listWishes.size());
        model.put("TopWishImageUrl", listWishes.isEmpty() ? null : listWishes.get(0).imageUrl);
        model.put("CanCurrentUserEdit", list.owner.equals(viewer));
        List<String> shared = list.permissions.stream().map(p -> p.entityId).toList();
        List<Integer> groups = new ArrayList<>();
        for (Exchanges.Exchange e : exchanges.ofUser(owner.id)) if (shared.contains(e.groupId)) groups.add(e.oldGroupId);
        boolean everyone = shared.contains(PUBLIC);
        model.put("EntitledParties", groups);
        model.put("PersonID", owner.personId);
        model.put("Notes", list.description);
        model.put("WishlistID", list.number);
        model.put("WishlistTypeID", everyone ? 1 : groups.isEmpty() ? 3 : 2);
        return model;
    }
}
