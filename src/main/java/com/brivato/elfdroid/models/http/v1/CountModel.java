package com.brivato.elfdroid.models.http.v1;

/**
 * A single count, such as the number of unread messages.
 */
public class CountModel {
    public int count;
}
