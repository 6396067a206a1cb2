// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Gift exchanges, their participants, posts, reminders and notes to gifters. Starts empty. */
public class ExchangeData {
    public final Map<String, Exchange> exchanges = new LinkedHashMap<>();

    public static class Exchange {
        public String exchangeId;
        public String groupId;
        public String key;
        public String ownerUserId;
        public String title;
        public String description;
        public String imageUrl;
        public String signUpDate;
        public String exchangeDate;
        public String partyTime;
        public String deliveryType;
        public String location;
        public String locationGooglePlaceId;
        public String locationGooglePlaceUrl;
        public Map<String, String> budget;
        public boolean hasDrawn;
        public boolean excludePreviousDraw;
        public boolean canParticipantsInvite;
        /** User id to the participant's answer: "accept", "decline" or null while awaiting. */
        public final transient Map<String, Participant> participants = new LinkedHashMap<>();
        public final transient List<Post> posts = new ArrayList<>();
        public final transient List<String> remindedUserIds = new ArrayList<>();
        public final transient List<Note> gifterMessages = new ArrayList<>();
    }

    public static class Participant {
        public String userId;
        public String response;
        public boolean hasReadDraw;
        public String drawUserId;
        /** Set for someone invited by name and email who has no account yet. */
        public String name;
        public String email;
    }

    public record Post(String userId, String text, boolean isAnonymous) {}

    public record Note(String fromUserId, String toUserId, String text) {}
}
