/*
 * Asks the user to confirm deleting a gift exchange. Cancel only closes the dialog. Confirm closes
 * it and then calls deleteExchange on the parent fragment, but only when that parent is an
 * ExchangeSettingsFragment. The window background is made transparent so only the inflated layout
 * draws, and a custom window animation is set. Buttons are looked up in onCreateView and given
 * listeners in onViewCreated.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brivato.feature.exchangesettings.ExchangeSettingsFragment;

import v5.LayoutIds;
import v5.StyleIds;
import v5.ViewIds;

public class DeleteGiftExchangeConfirmationDialogFragment extends DialogFragment {
    private Button cancelButton;
    private Button confirmButton;

    private void onCancelClicked(View v) {
        this.dismiss();
    }

    /**
     * The dialog is dismissed before the delete runs; with any other parent, or none, Confirm just
     * closes the dialog.
     */
    private void onConfirmClicked(View v) {
        this.dismiss();
        Fragment parent = getParentFragment();
        if (parent instanceof ExchangeSettingsFragment) {
            ExchangeSettingsFragment fragment = (ExchangeSettingsFragment)parent;
            fragment.deleteExchange();
        }
    }

    /**
     * Takes no arguments, so there is nothing to restore when the fragment is recreated.
     */
    public static DeleteGiftExchangeConfirmationDialogFragment newInstance() {
        DeleteGiftExchangeConfirmationDialogFragment frag = new DeleteGiftExchangeConfirmationDialogFragment();
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the default dialog and only changes its window's background and animation.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(StyleIds.dialogAnimation);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because DialogFragment places the returned view in the dialog
        // itself.
        View view = inflater.inflate(
            LayoutIds.dialogDeleteGiftExchange, container, false);
        cancelButton = (Button)view.findViewById(ViewIds.deleteExchangeCancel);
        confirmButton =(Button)view.findViewById(ViewIds.deleteExchangeConfirm);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are set here, after onCreateView has bound both buttons.
        cancelButton.setOnClickListener(clickedView -> {
            onCancelClicked(clickedView);
        });

        confirmButton.setOnClickListener(clickedView -> {
            onConfirmClicked(clickedView);
        });

    }
}
