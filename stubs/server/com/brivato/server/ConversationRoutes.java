// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Private conversations between two people; the first message may hide who sent it. */
public class ConversationRoutes implements Routes {
    @Override
    public void register(StubServer server) {
        server.route("GET", "/api/conversations", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                List<SocialStore.Conversation> mine = new ArrayList<>();
                for (SocialStore.Conversation c : req.store().social().conversations) {
                    if (c.participantIds.contains(me.id)) mine.add(c);
                }
                mine.sort(Comparator.comparingLong((SocialStore.Conversation c) -> last(c).createdAt).reversed());
                return Paging.of(req, mine).response(c -> lite(req.store(), c, me));
            }
        });
        server.route("POST", "/api/conversations", req -> {
            User me = req.requireUser();
            JsonObject body = req.json().getAsJsonObject();
            String text = PeopleRoutes.string(body, "text");
            if (text == null || text.isBlank()) throw HttpError.badRequest("A message is required");
            boolean anonymous = body.has("isAnonymous") && !body.get("isAnonymous").isJsonNull()
                    && body.get("isAnonymous").getAsBoolean();
            synchronized (req.store()) {
                User other = req.store().userById(PeopleRoutes.string(body, "userId"));
                if (other == null) throw HttpError.notFound("No such user");
                if (other == me) throw HttpError.badRequest("You can't write to yourself");
                SocialStore social = req.store().social();
                boolean followsMe = social.following(other.id).contains(me.id);
                boolean isPrivate = Boolean.TRUE.equals(PeopleRoutes.settings(req.store(), other.id).get("isPrivate"));
                if (isPrivate && !followsMe) throw HttpError.forbidden("This person takes messages only from people they follow");
                if (anonymous && !followsMe) throw HttpError.forbidden("You can't write to this person anonymously");
                SocialStore.Conversation conversation = new SocialStore.Conversation();
                conversation.participantIds.add(me.id);
                conversation.participantIds.add(other.id);
                if (anonymous) conversation.anonymousSenderId = me.id;
                conversation.messages.add(message(me, text, anonymous));
                social.conversations.add(conversation);
                return Response.ok(lite(req.store(), conversation, me));
            }
        });
        server.route("GET", "/api/conversations/{conversationId}/messages", req -> {
            User me = req.requireUser();
            synchronized (req.store()) {
                SocialStore.Conversation conversation = conversation(req, me);
                List<SocialStore.Message> newestFirst = new ArrayList<>(conversation.messages);
                java.util.Collections.reverse(newestFirst);
                return Paging.of(req, newestFirst).response(m -> messageModel(req.store(), conversation, m, me));
            }
        });
        server.route("POST", "/api/conversations/{conversationId}/messages", req -> {
            User me = req.requireUser();
            String text = PeopleRoutes.string(req.json().getAsJsonObject(), "text");
            if (text == null || text.isBlank()) throw HttpError.badRequest("A message is required");
            synchronized (req.store()) {
                SocialStore.Conversation conversation = conversation(req, me);
                SocialStore.Message message = message(me, text, me.id.equals(conversation.anonymousSenderId));
                conversation.messages.add(message);
                return Response.ok(messageModel(req.store(), conversation, message, me));
            }
        });
    }

    private static SocialStore.Conversation conversation(Request req, User me) {
        for (SocialStore.Conversation c : req.store().social().conversations) {
            if (c.conversationId.equals(req.param("conversationId"))) {
                if (!c.participantIds.contains(me.id)) throw HttpError.forbidden("Not your conversation");
                return c;
            }
        }
        throw HttpError.notFound("No such conversation");
    }

    private static SocialStore.Message message(User sender, String text, boolean anonymous) {
        SocialStore.Message message = new SocialStore.Message();
        message.senderId = sender.id;
        message.text = text;
        message.isAnonymous = anonymous;
        return message;
    }

    private static SocialStore.Message last(SocialStore.Conversation c) {
        return c.messages.get(c.messages.size() - 1);
    }

    /** The conversation as one participant sees it: the others first (named unless anonymous), then them. */
    private static Map<String, Object> lite(Store store, SocialStore.Conversation c, User viewer) {
        List<Object> participants = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<String> othersFirst = new ArrayList<>(c.participantIds);
        othersFirst.remove(viewer.id);
        othersFirst.add(viewer.id);
        for (String id : othersFirst) {
            User user = store.userById(id);
            boolean hidden = id.equals(c.anonymousSenderId) && !id.equals(viewer.id);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("personId", hidden || user == null ? 0 : user.personId);
            p.put("imageUrl", hidden || user == null ? null : store.social().profile(id).imageUrl);
            p.put("participantName", hidden ? "Anonymous" : name(user));
            p.put("isAnonymous", hidden);
            participants.add(p);
            if (!id.equals(viewer.id)) names.add((String) p.get("participantName"));
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("conversationId", c.conversationId);
        model.put("name", String.join(", ", names));
        model.put("imageUrl", participants.isEmpty() ? null : ((Map<?, ?>) participants.get(0)).get("imageUrl"));
        model.put("participants", participants);
        model.put("lastMessage", messageModel(store, c, last(c), viewer));
        return model;
    }

    private static Map<String, Object> messageModel(Store store, SocialStore.Conversation c, SocialStore.Message m, User viewer) {
        User sender = store.userById(m.senderId);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("conversationId", c.conversationId);
        model.put("messageToken", m.messageToken);
        model.put("messageText", m.text);
        model.put("ageOfMessageDescription", age(m.createdAt));
        model.put("senderId", sender == null || (m.isAnonymous && sender != viewer) ? 0 : sender.personId);
        model.put("isAnonymous", m.isAnonymous);
        return model;
    }

    private static String name(User user) {
        if (user == null) return "";
        return user.lastName == null || user.lastName.isEmpty() ? user.firstName : user.firstName + " " + user.lastName;
    }

    static String age(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) return "just now";
        if (minutes < 60) return minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        long hours = minutes / 60;
        if (hours < 24) return hours + (hours == 1 ? " hour ago" : " hours ago");
        long days = hours / 24;
        return days + (days == 1 ? " day ago" : " days ago");
    }
}
