/*
 * Runs when the user confirms the remove dialog: it shows the loading indicator and sends the
 * remove request for its question, leaving the reply to RemoveQuestionCallback.
 */
package com.brivato.elfdroid.feature.secretqa;

import android.content.DialogInterface;

import api.ApiClient;

class RemoveQuestionClickListener implements DialogInterface.OnClickListener {
    final QuestionActionsHandler handler;
    final String questionId;

    RemoveQuestionClickListener(final QuestionActionsHandler handler, final String questionId) {
        this.handler = handler;
        this.questionId = questionId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.fragment.showLoadingIndicator();
        // userId is read at click time, so the request uses whatever value resolveUserId has
        // stored by then.
        ApiClient.getApi().removeQuestion(this.handler.fragment.userId, questionId).enqueue(new RemoveQuestionCallback(RemoveQuestionClickListener.this, this.handler.fragment.getContext()));
    }
}
