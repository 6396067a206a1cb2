// Part of the local stand-in for the app's backend (stubs/server).
package com.brivato.server;

/** A person with an account. Plain fields; the Store hands them out, so change them under its lock. */
public class User {
    public String id;
    public long personId;
    public String email;
    public String username;
    public String password;
    public String firstName;
    public String lastName;
    /** The legacy token the who-am-i answer hands the older screens. */
    public String legacyToken = java.util.UUID.randomUUID().toString();
    /** Set when a password reset link was asked for, until the password is changed. */
    public String passwordResetToken;

    /** What the API shows of a user (never the password). */
    public View view() {
        return new View(id, personId, email, username, firstName, lastName);
    }

    public record View(String id, long personId, String email, String username,
                       String firstName, String lastName) {}

    /** When the account was made (server time, ISO-8601 without zone). */
    public String dateCreated = java.time.LocalDateTime.now().withNano(0).toString();
    /** Whether the person accepted the terms of service. */
    public boolean termsAccepted;
    /** Made by an invitation to an exchange, until the person first signs in. */
    public boolean invitedOnly;
}
