/*
 * Builds an AlertDialog over the same dialog_secret_qa_text layout used for answers, starting with
 * an empty field. Send trims the text and shows an error if it is empty; otherwise it passes the
 * text to the target fragment. Cancel keeps the builder's default dismissal. A target fragment
 * must be set before showing, since the send path calls it with no null check.
 */
package com.brivato.elfdroid.feature.secretqa.friend;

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
 * Asks for a question in the asker's own words. Send hands it to the target fragment (request
 * 4001: questionText) and leaves the dialog open; the target dismisses it once it is sent.
 */
public class ComposeQuestionDialogFragment extends DialogFragment {
    public static ComposeQuestionDialogFragment newInstance(int titleRes) {
        final Bundle args = new Bundle();
        args.putInt("titleRes", titleRes);
        final ComposeQuestionDialogFragment fragment = new ComposeQuestionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_secret_qa_text, null);
        final EditText editText = view.findViewById(R.id.editTextSecretQa);
        // The positive button gets a null listener here and its real one in onShowListener. That
        // replacement is what keeps a tap on Send from dismissing the dialog by itself.
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getInt("titleRes"))
                .setView(view)
                .setPositiveButton(R.string.send, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Trimmed before both the check and the result: "   " is rejected, and "  why? " is
            // sent as "why?".
            final String question = editText.getText().toString().trim();
            if (TextUtils.isEmpty(question)) {
                editText.setError(getString(R.string.what_is_your_question));
                return;
            }
            final Intent data = new Intent();
            data.putExtra("questionText", question);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }));
        return dialog;
    }
}
