/*
 * Pairs a numeric user id with a username string.
 */
package com.brivato.elfdroid.models.http.v1;

public class ChangeUsernameModel {
    public long userId;
    public String username;
}
