/*
 * Shows a confirm-or-cancel dialog built from its own layout, with a transparent window background
 * and custom window animations. The close icon and the dismiss button only close the dialog. The
 * confirm button first posts an empty result to the parent fragment manager under the key
 * "OooopsOrganizerOrAssistantDialogFragment", then closes it, so a listener registered under that
 * key is told only when the user confirms. Views are looked up in onCreateView and wired in
 * onViewCreated, which the fragment lifecycle runs after it.
 */
package com.brivato.elfdroid.feature.drawrestrictions;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import v5.AnimationIds;
import v5.LayoutIds;
import v5.ViewIds;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link OooopsOrganizerOrAssistantDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OooopsOrganizerOrAssistantDialogFragment extends DialogFragment {
    /**
     * These three view fields are assigned in onCreateView from the inflated layout, and
     * onViewCreated depends on them being set by then.
     */
    private ImageView closeIcon;
    private Button confirmButton;
    private Button dismissButton;

    public OooopsOrganizerOrAssistantDialogFragment() {
        // Required empty public constructor
    }

    private void dismissFromIcon(View v) {
        this.dismiss();
    }

    /**
     * The result is set before dismissing. Its empty bundle carries no data, so a result arriving
     * under this key is itself the confirmation signal; the other two handlers dismiss without
     * sending anything.
     */
    private void confirmAndDismiss(View v) {
        getParentFragmentManager().setFragmentResult(
                "OooopsOrganizerOrAssistantDialogFragment",
                new Bundle()
        );
        this.dismiss();
    }

    private void dismissFromButton(View v) {
        this.dismiss();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment OooopsOrganizerOrAssistantDialogFragment.
     */
    public static OooopsOrganizerOrAssistantDialogFragment newInstance() {
        // The arguments bundle is left empty, because nothing in this fragment reads arguments.
        OooopsOrganizerOrAssistantDialogFragment fragment =
                new OooopsOrganizerOrAssistantDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        // A transparent window background means only the inflated layout's own drawing is visible,
        // not the default dialog backdrop.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(AnimationIds.windowAnimations);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.oooopsOrganizerOrAssistantDialog, container, false);

        closeIcon = view.findViewById(ViewIds.closeIcon);
        confirmButton = view.findViewById(ViewIds.confirmButton);
        // The dismiss button is found by the closeButton id, while the confirm button has an id of
        // its own.
        dismissButton = view.findViewById(ViewIds.closeButton);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeIcon.setOnClickListener(this::dismissFromIcon);
        confirmButton.setOnClickListener(this::confirmAndDismiss);
        dismissButton.setOnClickListener(this::dismissFromButton);
    }
}
