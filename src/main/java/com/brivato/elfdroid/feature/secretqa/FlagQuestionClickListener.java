/*
 * Runs when the user confirms the flag dialog: it shows the loading indicator and sends the flag
 * request for its question, leaving the reply to FlagQuestionCallback.
 */
package com.brivato.elfdroid.feature.secretqa;

import android.content.DialogInterface;

import api.ApiClient;

class FlagQuestionClickListener implements DialogInterface.OnClickListener {
    final QuestionActionsHandler handler;
    final String questionId;

    FlagQuestionClickListener(final QuestionActionsHandler handler, final String questionId) {
        this.handler = handler;
        this.questionId = questionId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.fragment.showLoadingIndicator();
        // userId is read at click time, so the request uses whatever value resolveUserId has
        // stored by then.
        ApiClient.getApi().flagQuestion(this.handler.fragment.userId, questionId).enqueue(new FlagQuestionCallback(FlagQuestionClickListener.this, this.handler.fragment.getContext()));
    }
}
