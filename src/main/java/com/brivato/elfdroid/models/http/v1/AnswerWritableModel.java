package com.brivato.elfdroid.models.http.v1;

/**
 * Request body holding only the answer text.
 */
public class AnswerWritableModel {
    public String answerText;

    public AnswerWritableModel(String answerText) {
        this.answerText = answerText;
    }

    public AnswerWritableModel() {
    }
}
