/*
 * Builds an AlertDialog around dialog_secret_qa_text. The field is pre-filled with the answerText
 * argument, and only on first creation. The Send listener replaces the builder's auto-dismiss, so
 * an empty answer can show an error and keep the dialog up. isEditMode comes from whether an
 * answerText argument was given, not from what was typed. A target fragment must be set before
 * showing, since Send calls it directly.
 */
package com.brivato.elfdroid.feature.secretqa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivato.elfdroid.R;

/**
 * Asks for an answer to a secret question. Send hands the answer to the target fragment (request
 * 4000: questionId, answerText, isEditMode) and leaves the dialog open; the target dismisses it
 * once the answer is saved.
 */
public class QuestionAnswerDialogFragment extends DialogFragment {
    public static QuestionAnswerDialogFragment newInstance(int titleRes, String questionId, String answerText) {
        final Bundle args = new Bundle();
        args.putInt("titleRes", titleRes);
        args.putString("questionId", questionId);
        args.putString("answerText", answerText);
        final QuestionAnswerDialogFragment fragment = new QuestionAnswerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_secret_qa_text, null);
        final EditText editText = view.findViewById(R.id.editTextSecretQa);
        // Set only on first creation: after a restore, the EditText's saved state already holds
        // what the user typed, and setting the text again would overwrite it.
        if (savedInstanceState == null) {
            editText.setText(args.getString("answerText"));
        }
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(args.getInt("titleRes"))
                .setView(view)
                .setPositiveButton(R.string.send, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // getButton returns null until the dialog is shown, so the real Send listener is attached
        // in onShowListener. Setting it on the button also stops the default dismiss on click.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The text is trimmed, so input of only spaces counts as empty and fails the check
            // below.
            final String answer = editText.getText().toString().trim();
            if (TextUtils.isEmpty(answer)) {
                editText.setError(getString(R.string.what_is_your_answer));
                return;
            }
            final Intent data = new Intent();
            data.putExtra("questionId", args.getString("questionId"));
            data.putExtra("answerText", answer);
            // Example: a dialog opened with answerText "Blue" sends true even if the user changed
            // the text; a dialog opened with null sends false.
            data.putExtra("isEditMode", args.getString("answerText") != null);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }));
        return dialog;
    }
}
