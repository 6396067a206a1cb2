// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** What the home remembers per user: prompts closed, newsletter, pokes, invitations. */
public class Home {
    public static class Of {
        public final Set<String> closedPrompts = new LinkedHashSet<>();
        public boolean newsletter;
        public boolean poked;
        public final Set<String> invited = new LinkedHashSet<>();
    }

    private final Map<String, Of> byUserId = new HashMap<>();

    public synchronized Of of(User user) {
        return byUserId.computeIfAbsent(user.id, id -> new Of());
    }

    public synchronized Of peek(String userId) {
        return byUserId.get(userId);
    }
}
