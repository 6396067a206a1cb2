package com.brivato.elfdroid.feature.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Picks the country whose gift guides the shop shows. The market code ("US", "CA", "GB", "AU",
 * "MX") goes back as the extra "market": to the target fragment's onActivityResult when one is
 * set, and always as the fragment result "ChangeGiftGuideCultureFragment".
 */
public class ChangeGiftGuideCultureFragment extends DialogFragment {
    private static final String[] MARKETS = {"US", "CA", "GB", "AU", "MX"};
    private static final String[] COUNTRIES = {"United States", "Canada", "United Kingdom", "Australia", "Mexico"};

    public static ChangeGiftGuideCultureFragment newInstance() {
        return new ChangeGiftGuideCultureFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("Country")
                .setItems(COUNTRIES, (dialog, which) -> onMarketChosen(MARKETS[which]))
                .create();
    }

    private void onMarketChosen(String market) {
        Bundle result = new Bundle();
        result.putString("market", market);
        getParentFragmentManager().setFragmentResult("ChangeGiftGuideCultureFragment", result);
        Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent().putExtras(result));
        }
    }
}
