package com.brivato.elfdroid.models.http.v1;

/**
 * A question asked of a user. createdAt is an ISO timestamp that starts with yyyy-MM-dd.
 */
public class QuestionModel {
    public String questionId;
    public String text;
    public String createdAt;
    public UserModel askedBy;
    public boolean isAnonymous;
}
