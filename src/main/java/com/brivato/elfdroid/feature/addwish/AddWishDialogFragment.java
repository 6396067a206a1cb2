package com.brivato.elfdroid.feature.addwish;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.brivato.elfdroid.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Asks how to add a wish: from a link or text, from a web page, or from a photo. The host
 * (an AddWishListener) handles the choice; a picked photo returns to it as request 100.
 */
public class AddWishDialogFragment extends AppCompatDialogFragment {

    public static AddWishDialogFragment newInstance(String wishlistId) {
        AddWishDialogFragment fragment = new AddWishDialogFragment();
        Bundle args = new Bundle();
        args.putString("wishlistId", wishlistId);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] choices = {getString(R.string.add_wish_from_link), getString(R.string.add_wish_from_web),
                getString(R.string.add_wish_from_photo)};
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.add_wish)
                .setItems(choices, (dialog, which) -> onChoice(which))
                .create();
    }

    private void onChoice(int which) {
        AddWishListener listener = (AddWishListener) requireActivity();
        if (0 == which) {
            listener.onAddWishRequested();
        } else if (1 == which) {
            listener.openWebView();
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            requireActivity().startActivityForResult(Intent.createChooser(pick, getString(R.string.add_wish_from_photo)), 100);
        }
    }
}
