// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity feed: what I and the people I follow did (follows, answers, wishes I may see),
 * newest first, of one event type when asked. People delete their own events and comments, and
 * hide other people's from their own feed.
 */
public class FeedRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/feeds/{feed}", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                if ("home".equals(req.param("feed"))) req.store().social().profile(me.id).feedReadAt = java.time.Instant.now();
                return Paging.of(req, events(req.store(), me, req.query("eventType"))).response(e -> event(req.store(), e, me));
            }
        });
        server.route("DELETE", "/api/feeds/{feed}/events/{eventId}", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                SocialStore.FeedEvent e = event(req);
                if (!e.actorId.equals(me.id)) throw HttpError.forbidden("Not your event");
                req.store().social().feed.remove(e);
            }
            return Response.empty(204);
        });
        server.route("DELETE", "/api/feeds/{feed}/events/{eventId}/comments/{commentId}", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                SocialStore.FeedEvent e = event(req);
                Map<String, Object> comment = comment(req, e);
                if (!me.id.equals(comment.get("authorId")) && !e.actorId.equals(me.id)) {
                    throw HttpError.forbidden("Not your comment");
                }
                e.comments.remove(comment);
            }
            return Response.empty(204);
        });
        server.route("PUT", "/api/feeds/{feed}/events/{eventId}/hidden", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                event(req).hiddenBy.add(me.id);
            }
            return Response.empty(204);
        });
        server.route("PUT", "/api/feeds/{feed}/events/{eventId}/comments/{commentId}/hidden", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                @SuppressWarnings("unchecked")
                List<String> hiddenBy = (List<String>) comment(req, event(req)).computeIfAbsent("hiddenBy", k -> new ArrayList<String>());
                if (!hiddenBy.contains(me.id)) hiddenBy.add(me.id);
            }
            return Response.empty(204);
        });
        server.route("DELETE", "/api/feeds/{feed}/events/{eventId}/comments/{commentId}/like", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                @SuppressWarnings("unchecked")
                List<String> likes = (List<String>) comment(req, event(req)).get("likedBy");
                if (likes == null || !likes.remove(me.id)) throw HttpError.notFound("You don't like that comment");
            }
            return Response.empty(204);
        });
    }

    private static SocialStore.FeedEvent event(Request req) {
        for (SocialStore.FeedEvent e : req.store().social().feed) {
            if (e.eventId.equals(req.param("eventId"))) return e;
        }
        throw HttpError.notFound("No such event");
    }

    private static Map<String, Object> comment(Request req, SocialStore.FeedEvent e) {
        for (Iterator<Map<String, Object>> it = e.comments.iterator(); it.hasNext(); ) {
            Map<String, Object> c = it.next();
            if (req.param("commentId").equals(c.get("commentId"))) return c;
        }
        throw HttpError.notFound("No such comment");
    }

    /** My feed, newest first (of one type when given). Call under the store's lock. */
    static List<SocialStore.FeedEvent> events(Store store, User me, String type) {
        SocialStore social = store.social();
        Set<String> following = social.following(me.id);
        List<SocialStore.FeedEvent> events = new ArrayList<>();
        for (int i = social.feed.size() - 1; i >= 0; i--) {
            SocialStore.FeedEvent e = social.feed.get(i);
            if (e.hiddenBy.contains(me.id) || (type != null && !type.equals(e.type)) || !visible(store, e, me)) continue;
            if (e.actorId.equals(me.id) || following.contains(e.actorId) || me.id.equals(e.subjectId)) {
                events.add(e);
            }
        }
        return events;
    }

    /** A wish event shows while its wish stands on a list the viewer may see. */
    private static boolean visible(Store store, SocialStore.FeedEvent e, User me) {
        if (e.wishId == null) return true;
        WishStore.Wish wish = store.wishes().wish(e.wishId);
        return wish != null && store.wishes().canSee(store.wishes().wishlist(wish.wishlistId), me.id);
    }

    private static Map<String, Object> event(Store store, SocialStore.FeedEvent e, User me) {
        Map<String, Object> objects = new LinkedHashMap<>();
        User actor = store.userById(e.actorId);
        User subject = e.subjectId == null ? null : store.userById(e.subjectId);
        if (subject != null) objects.put("user", PeopleRoutes.userModel(store, subject));
        if (e.wishId != null) objects.put("wish", store.wishes().wishModel(store.wishes().wish(e.wishId), me.id));
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> c : e.comments) {
            if (!(c.get("hiddenBy") instanceof List && ((List<?>) c.get("hiddenBy")).contains(me.id))) comments.add(c);
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("eventId", e.eventId);
        model.put("eventType", e.type);
        model.put("createdAt", e.createdAt);
        model.put("user", actor == null ? null : PeopleRoutes.userModel(store, actor));
        model.put("eventObjects", objects);
        model.put("comments", comments);
        return model;
    }
}
