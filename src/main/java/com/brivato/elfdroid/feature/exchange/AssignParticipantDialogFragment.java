/*
 * Builds a one-button notice about a participant and reports its OK through the fragment result
 * API. newInstance stores the participant as JSON in the arguments and onCreateDialog parses it
 * back, so the text can be rebuilt whenever the dialog is recreated.
 */
package com.brivato.elfdroid.feature.exchange;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel;

import utils.JsonHelper;

/**
 * Tells the organizer a participant was left without anybody to give to; they are assigned from
 * the participant's details. OK answers {finish: true} under this dialog's result key.
 */
public class AssignParticipantDialogFragment extends DialogFragment {
    /**
     * Listeners must register under this exact string, on the fragment manager that shows the
     * dialog, to receive the result.
     */
    public static final String RESULT_KEY = "AssignParticipantToSomeoneBelowDialogFragment";

    public static AssignParticipantDialogFragment newInstance(ExchangeParticipantModel participant) {
        AssignParticipantDialogFragment fragment = new AssignParticipantDialogFragment();
        Bundle args = new Bundle();
        args.putString("participant", JsonHelper.converter.toJson(participant));
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ExchangeParticipantModel participant = JsonHelper.converter.fromJson(
                requireArguments().getString("participant"), ExchangeParticipantModel.class);
        // With no user attached the text starts with "A participant"; otherwise only the user's
        // first name is used.
        String name = participant.user == null ? "A participant" : participant.user.firstName;
        return new AlertDialog.Builder(requireContext())
                .setTitle("Assign Recipient")
                .setMessage(name + " has nobody to give a gift to yet. Assign them to someone from the participants list.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Bundle result = new Bundle();
                    result.putBoolean("finish", true);
                    // Only OK sends a result; closing the dialog by back or an outside tap sends
                    // none.
                    getParentFragmentManager().setFragmentResult(RESULT_KEY, result);
                })
                .create();
    }
}
