// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Blocks and stars among users. Lock the Store while reading or changing it. */
public class Friends {
    private final Map<String, Set<String>> blocked = new HashMap<>();

    /** The users this user blocked from following them. */
    public Set<String> blocked(String userId) {
        return blocked.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    /** The wish requests each user received, by the ids of who asked. */
    public final Map<String, java.util.List<String>> wishRequests = new HashMap<>();

    private final Map<String, Set<String>> starred = new HashMap<>();

    /** The users this user starred. */
    public Set<String> starred(String userId) {
        return starred.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    private final Map<String, Set<String>> dismissed = new HashMap<>();

    /** The suggestions this user dismissed. */
    public Set<String> dismissed(String userId) {
        return dismissed.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    /** Who liked each feed event, by event id. */
    public final Map<String, Set<String>> eventLikes = new HashMap<>();

    /** Requests to start a wish list: who asked, the kind of list, and the email asked when one was given. */
    public final java.util.List<Map<String, String>> wishlistRequests = new java.util.ArrayList<>();
}
