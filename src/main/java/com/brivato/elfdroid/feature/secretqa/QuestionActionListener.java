package com.brivato.elfdroid.feature.secretqa;

/**
 * What a row of the secret Q&A list asks its screen to do.
 */
public interface QuestionActionListener {
    void showEditAnswerDialog(String questionId, String answerText);

    void showAnswerDialog(String questionId);

    void confirmRemoveQuestion(String questionId);

    void confirmFlagQuestion(String questionId);
}
