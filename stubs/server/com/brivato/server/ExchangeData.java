// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the new exchange screens keep beside the exchanges (Exchanges): its posts and the reminders sent. Starts empty; lock on this object.
 */
public class ExchangeData {
    public final Map<String, List<Post>> posts = Collections.synchronizedMap(new HashMap<>());
    /** Exchange id to the ids of the people reminded, once per reminder. */
    public final Map<String, List<String>> reminded = Collections.synchronizedMap(new HashMap<>());

    public record Post(String userId, String text, boolean isAnonymous) {}

    public synchronized List<Post> posts(String exchangeId) {
        return posts.computeIfAbsent(exchangeId, id -> new ArrayList<>());
    }

    public synchronized List<String> reminded(String exchangeId) {
        return reminded.computeIfAbsent(exchangeId, id -> new ArrayList<>());
    }
}
