/*
 * One wish list type held as plain public fields; toString returns Name, so widgets that render
 * items through toString show the type's name.
 */
package com.brivato.elfdroid.models.http;

public class WishlistType {
    public long WishlistTypeID;
    public String Name;
    public boolean ShowGroupAccess;

    @Override
    public String toString() {
        return Name;
    }
}
