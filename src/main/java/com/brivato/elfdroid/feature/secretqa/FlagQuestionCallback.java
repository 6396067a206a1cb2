/*
 * Handles the server's reply to the flag request that FlagQuestionClickListener sends. It reaches
 * the fragment through the listener's handler and updates the shown list.
 */
package com.brivato.elfdroid.feature.secretqa;

import android.content.Context;
import android.widget.Toast;

import com.brivato.elfdroid.R;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import com.brivato.util.ViewUtils;

class FlagQuestionCallback extends ApiCallback<Void> {
    final FlagQuestionClickListener listener;

    FlagQuestionCallback(final FlagQuestionClickListener listener, final Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onResponse(final Call<Void> call, final Response<Void> response) {
        // Runs for both outcomes, ahead of the success check.
        this.listener.handler.fragment.hideKeyboard();

        if (!response.isSuccessful()) {
            Toast.makeText(this.listener.handler.fragment.getContext(), response.message(), Toast.LENGTH_SHORT).show();
            return;
        }

        // Only a successful reply removes the question locally, so the list stays in step with the
        // server. removeItem also drops a date separator left with no rows under it.
        this.listener.handler.fragment.removeItem(this.listener.questionId);
        ViewUtils.showToast(this.listener.handler.fragment.getContext(), R.string.question_flagged_and_removed);
    }
}
