/*
 * Shows a fixed notice that back and outside taps can't close; its OK button pops the back stack
 * of the fragment manager that holds the parent fragment.
 */
package com.brivato.elfdroid.feature.changereply;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells the person they left the exchange; OK closes the change-reply screen under it.
 */
public class NoticeDialogFragment extends DialogFragment {

    public static NoticeDialogFragment newInstance() {
        return new NoticeDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Leaves OK as the only way out, so the screen below is always closed with it.
        setCancelable(false);
        // Must be shown through a parent fragment's child fragment manager; otherwise
        // requireParentFragment throws when OK is pressed.
        return new AlertDialog.Builder(requireContext())
                .setMessage("You have left this gift exchange.")
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> requireParentFragment().getParentFragmentManager().popBackStack())
                .create();
    }
}
