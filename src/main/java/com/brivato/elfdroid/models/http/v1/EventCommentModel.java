package com.brivato.elfdroid.models.http.v1;

/**
 * A comment on a feed event.
 */
public class EventCommentModel {
    public String commentId;
    public String text;
    public String createdAt;
    public UserModel user;
}
