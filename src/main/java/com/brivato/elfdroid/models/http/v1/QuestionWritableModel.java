package com.brivato.elfdroid.models.http.v1;

/**
 * Request body holding only the question text.
 */
public class QuestionWritableModel {
    public String text;
}
