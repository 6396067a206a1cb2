package com.brivato.elfdroid.models.http.v1;

/**
 * A user's answer together with the question it answers.
 */
public class AnswerModel {
    public QuestionModel question;
    public String answerText;
    public String createdAt;
}
