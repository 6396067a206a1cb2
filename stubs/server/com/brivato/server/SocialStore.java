// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * People's profiles, settings, follows, secret questions, conversations and feeds. Starts empty;
 * lock the Store while reading or changing it.
 */
public class SocialStore {
    /** What the profile screens edit beyond the account itself. */
    public static class Profile {
        public String imageUrl;
        public byte[] photo;
        public Map<String, Integer> birthday;
        public String gender;
        public Map<String, Object> mailingAddress = new LinkedHashMap<>();
        public Map<String, Object> settings = new LinkedHashMap<>();
        public String parentId;
        /** When the user last opened their home feed (the Activity tab). */
        public java.time.Instant feedReadAt;
    }

    public static class Question {
        public String questionId = UUID.randomUUID().toString();
        public String text;
        public String askedById;
        public String createdAt = java.time.Instant.now().toString();
        public String answerText;
        public String answeredAt;
        public boolean flagged;
    }

    public static class Message {
        public String messageToken = UUID.randomUUID().toString();
        public String senderId;
        public String text;
        public boolean isAnonymous;
        public long createdAt = System.currentTimeMillis();
    }

    public static class Conversation {
        public String conversationId = UUID.randomUUID().toString();
        public List<String> participantIds = new ArrayList<>();
        public String anonymousSenderId;
        public List<Message> messages = new ArrayList<>();
    }

    public static class FeedEvent {
        public String eventId = UUID.randomUUID().toString();
        public String type;
        public String actorId;
        public String subjectId;
        /** The wish a "WishlistItemWished" event is about. */
        public String wishId;
        /** Who took the event off their own feed. */
        public Set<String> hiddenBy = new LinkedHashSet<>();
        public String createdAt = java.time.Instant.now().toString();
        public List<Map<String, Object>> comments = new ArrayList<>();
    }

    /** Stock questions anyone may send. */
    public static final List<String> STOCK_QUESTIONS = List.of(
            "What would you love to get as a gift?",
            "What is your favourite book?",
            "What hobby would you like to start?");

    public final Map<String, Profile> profiles = new HashMap<>();
    /** Whom each user follows, in the order they followed. */
    public final Map<String, Set<String>> following = new HashMap<>();
    /** Questions asked of each user, newest last. */
    public final Map<String, List<Question>> questions = new HashMap<>();
    public final List<Conversation> conversations = new ArrayList<>();
    public final List<FeedEvent> feed = new ArrayList<>();
    /** Group id to user id to the member's notification choices (the groups are the exchanges'). */
    public final Map<String, Map<String, Map<String, Object>>> groupMembers = new LinkedHashMap<>();

    public Profile profile(String userId) {
        return profiles.computeIfAbsent(userId, id -> new Profile());
    }

    public Set<String> following(String userId) {
        return following.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    public List<String> followers(String userId) {
        List<String> result = new ArrayList<>();
        following.forEach((follower, followed) -> {
            if (followed.contains(userId)) result.add(follower);
        });
        return result;
    }

    public List<Question> questions(String userId) {
        return questions.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    public Question question(String userId, String questionId) {
        for (Question q : questions(userId)) if (q.questionId.equals(questionId)) return q;
        throw HttpError.notFound("No question " + questionId);
    }

    /** Forgets everything held about a user whose account was closed. */
    public void forget(String userId) {
        profiles.remove(userId);
        following.remove(userId);
        following.values().forEach(set -> set.remove(userId));
        questions.remove(userId);
        conversations.removeIf(c -> c.participantIds.contains(userId));
        feed.removeIf(e -> userId.equals(e.actorId) || userId.equals(e.subjectId));
        groupMembers.values().forEach(members -> members.remove(userId));
    }
}
