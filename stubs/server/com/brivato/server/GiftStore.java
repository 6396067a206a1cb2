// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Gifts received: a wish taken off its list with the quantity received, the exchange it came from and notes. */
public class GiftStore {
    public static class Received {
        public String wishlistItemReceivedId = UUID.randomUUID().toString();
        public String owner;
        public WishStore.Wish wish;
        public int quantity;
        public String exchangeId;
        public String exchangeTitle;
        public String dateReceived = Instant.now().toString();
        public String notes;
    }

    public final List<Received> received = new ArrayList<>();

    /** Who asked whom to start a wish list: the asked user's id to the askers' ids. */
    public final Map<String, java.util.Set<String>> wishlistRequests = new LinkedHashMap<>();

    public Received received(String id) {
        for (Received r : received) if (r.wishlistItemReceivedId.equals(id)) return r;
        return null;
    }

    public Map<String, Object> model(Received r) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("wishlistItemReceivedId", r.wishlistItemReceivedId);
        model.put("wishlistId", r.wish.wishlistId);
        model.put("wishlistItemId", r.wish.wishId);
        model.put("title", r.wish.title);
        model.put("url", r.wish.url);
        model.put("sourceUrl", r.wish.sourceUrl);
        model.put("imageUrl", r.wish.imageUrl);
        model.put("quantity", r.quantity);
        model.put("dateReceived", r.dateReceived);
        model.put("exchangeId", r.exchangeId);
        model.put("exchangeTitle", r.exchangeTitle);
        model.put("notes", r.notes);
        return model;
    }
}
