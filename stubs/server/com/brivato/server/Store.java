// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** All data the server holds, in memory. Starts empty; every method locks the store. */
public class Store {
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, String> pushTokens = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Object> clicks = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    private final List<Object> screens = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    /** Push token to the id of the user whose device registered it. */
    public Map<String, String> pushTokens() { return pushTokens; }

    /** What users opened, as the app reported it. */
    public List<Object> clicks() { return clicks; }

    /** The content service's screens (texts by screen, section and key); none until added. */
    public List<Object> screens() { return screens; }
    private long nextPersonId = 1000;

    /** Adds a user with a new random id and the next person id. Email or username may be null. */
    public synchronized User createUser(String email, String username, String password,
                                        String firstName, String lastName) {
        if (email != null && userByEmail(email) != null) throw HttpError.conflict("Email already in use");
        if (username != null && userByUsername(username) != null) throw HttpError.conflict("Username already in use");
        User user = new User();
        user.id = UUID.randomUUID().toString();
        user.personId = nextPersonId++;
        user.email = email;
        user.username = username;
        user.password = password;
        user.firstName = firstName;
        user.lastName = lastName;
        usersById.put(user.id, user);
        return user;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(usersById.values());
    }

    public synchronized User userById(String id) {
        return id == null ? null : usersById.get(id);
    }

    public synchronized User userByPersonId(long personId) {
        for (User u : usersById.values()) if (u.personId == personId) return u;
        return null;
    }

    public synchronized User userByEmail(String email) {
        for (User u : usersById.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    public synchronized User userByUsername(String username) {
        for (User u : usersById.values()) if (u.username != null && u.username.equalsIgnoreCase(username)) return u;
        return null;
    }

    /** The user whose email or username is the given login, or null. */
    public synchronized User userByLogin(String login) {
        User u = userByEmail(login);
        return u != null ? u : userByUsername(login);
    }

    private final Exchanges exchanges = new Exchanges();

    private final ShopCatalog shop = new ShopCatalog();

    /** Gift guides, gifts, products, follows and likes. */
    public ShopCatalog shop() { return shop; }

    private final WishStore wishes = new WishStore();

    /** Wish lists, wishes, purchases and wish settings. */
    public WishStore wishes() { return wishes; }

    private final SocialStore social = new SocialStore();

    /** Profiles, follows, questions, conversations and feeds (lock the Store while using it). */
    public SocialStore social() { return social; }

    /** Closes an account. */
    public synchronized void removeUser(String id) {
        usersById.remove(id);
    }

    /** Gift exchanges, their groups and participants. */
    public Exchanges exchanges() { return exchanges; }
    private final List<com.google.gson.JsonObject> supportRequests =
            java.util.Collections.synchronizedList(new ArrayList<>());

    /** Support requests as sent: email, subject, question and the sender's user id. */
    public List<com.google.gson.JsonObject> supportRequests() { return supportRequests; }


    private final EmailCodes emailCodes = new EmailCodes();

    /** The sign-in codes emailed to people (onboarding). */
    public EmailCodes emailCodes() { return emailCodes; }

    private final List<com.google.gson.JsonObject> participantMessages =
            java.util.Collections.synchronizedList(new ArrayList<>());

    /** Messages sent to a group of an exchange's participants: oldExchangeId, type, subject, message, senderId. */
    public List<com.google.gson.JsonObject> participantMessages() { return participantMessages; }

    /** What the new exchange screens keep beside the exchanges: join keys, posts, reminders (stubs/server NewExchangeRoutes). */
    public final ExchangeData exchangeData = new ExchangeData();

    private final Home home = new Home();

    /** What each user's home remembers. */
    public Home home() { return home; }

    private final GiftStore gifts = new GiftStore();

    /** Gifts received (stubs/server GiftRoutes). */
    public GiftStore gifts() { return gifts; }
}
