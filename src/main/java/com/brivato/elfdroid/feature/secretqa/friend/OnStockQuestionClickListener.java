package com.brivato.elfdroid.feature.secretqa.friend;

/**
 * A suggested question picked to send.
 */
public interface OnStockQuestionClickListener {
    void onQuestionClick(String questionId);
}
