package com.brivato.elfdroid.feature.exchange;

import java.util.Objects;

/**
 * One invitee typed in by first name and email; two entries with the same name and email are one.
 */
public class ContactEntry {
    public final String firstName;
    public final String email;

    public ContactEntry(String firstName, String email) {
        this.firstName = firstName;
        this.email = email;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContactEntry)) {
            return false;
        }
        ContactEntry other = (ContactEntry) o;
        return Objects.equals(firstName, other.firstName) && Objects.equals(email, other.email);
    }

    @Override
    public int hashCode() {
        return Objects.hash(firstName, email);
    }
}
