/*
 * Keeps the description in the fragment arguments and reads it back in onCreateDialog, so the text
 * survives the fragment being recreated. The OK button keeps the builder's default dismissal.
 */
package com.brivato.elfdroid.feature.wishlists;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows the whole note of a wish.
 */
public class AboutThisWishFragment extends DialogFragment {
    public static AboutThisWishFragment newInstance(String description) {
        Bundle args = new Bundle();
        args.putString("description", description);
        AboutThisWishFragment fragment = new AboutThisWishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without newInstance, since no
        // arguments were set.
        return new AlertDialog.Builder(requireContext())
                .setTitle("About this wish")
                .setMessage(requireArguments().getString("description"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
