/*
 * Shows three localized labels as a list and maps the tapped index to the key at the same index in
 * FILTERS. Labels and FILTERS must therefore stay in the same order. The result goes only to a
 * target fragment; without one, the tap just closes the list.
 */
package com.brivato.elfdroid.feature.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brivato.elfdroid.R;

/**
 * Picks the order of a gift guide's products. The choice goes to the target fragment's
 * onActivityResult with the extra "filter": "recent", "popular" or "top".
 */
public class FilterProductsDialogFragment extends DialogFragment {
    /**
     * Index-aligned with labels in onCreateDialog; for example, tapping the second label sends
     * "popular".
     */
    private static final String[] FILTERS = {"recent", "popular", "top"};

    public static FilterProductsDialogFragment newInstance() {
        return new FilterProductsDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = {
                getString(R.string.products_filter_recent),
                getString(R.string.products_filter_popular),
                getString(R.string.products_filter_top)
        };
        return new AlertDialog.Builder(requireContext())
                .setItems(labels, (dialog, which) -> {
                    Fragment target = getTargetFragment();
                    if (target != null) {
                        target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                                new Intent().putExtra("filter", FILTERS[which]));
                    }
                })
                .create();
    }
}
