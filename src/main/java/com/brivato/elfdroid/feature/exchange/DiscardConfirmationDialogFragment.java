/*
 * Confirms throwing away the exchange draft and, on Discard, calls back into the fragment the
 * caller set as its target; Keep editing only closes the dialog.
 */
package com.brivato.elfdroid.feature.exchange;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import com.brivato.elfdroid.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Asks whether to throw away the exchange being created; on Discard its target screen leaves the
 * flow.
 */
public class DiscardConfirmationDialogFragment extends AppCompatDialogFragment {

    public static DiscardConfirmationDialogFragment newInstance() {
        return new DiscardConfirmationDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.discard_changes_message)
                .setPositiveButton(R.string.discard, (dialog, which) -> discard())
                .setNegativeButton(R.string.keep_editing, null)
                .create();
    }

    private void discard() {
        // With no target, or any target other than the two create-exchange screens, Discard just
        // closes the dialog.
        Fragment target = getTargetFragment();
        // Each screen leaves in its own way: requestDiscard on the event-info step, goBack on the
        // start step.
        if (target instanceof CreateExchangeEventInfoFragment) {
            ((CreateExchangeEventInfoFragment) target).requestDiscard();
        } else if (target instanceof CreateExchangeStartAGiftExchangeFragment) {
            ((CreateExchangeStartAGiftExchangeFragment) target).goBack();
        }
    }
}
