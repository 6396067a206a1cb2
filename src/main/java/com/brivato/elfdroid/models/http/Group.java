/*
 * Minimal group with an id and a name; toString returns the name for display.
 */
package com.brivato.elfdroid.models.http;

public class Group {

    public long GroupID;

    public String Name;

    @Override
    public String toString() {
        return Name;
    }
}
