/*
 * Delete confirmation dialog that shows a message resource with cancel and delete buttons. Cancel
 * only dismisses, while delete posts a fragment result under the key
 * DeleteConfirmationDialogFragment carrying delete=true and then dismisses. A listener therefore
 * hears only about a confirmation, and cancelling sends nothing.
 */
package com.brivato.elfdroid.feature.commondialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import v5.AnimationIds;
import v5.LayoutIds;
import v5.ViewIds;

public class DeleteConfirmationDialogFragment extends DialogFragment {

    private int messageResId;

    private TextView messageView;
    private Button cancelButton;
    private Button deleteButton;

    /**
     * The message resource id travels in the fragment arguments, so it survives re-creation and is
     * read back in onCreate.
     */
    public static DeleteConfirmationDialogFragment newInstance(int messageResId) {
        DeleteConfirmationDialogFragment fragment = new DeleteConfirmationDialogFragment();

        Bundle args = new Bundle();
        args.putInt("messageResId", messageResId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        messageResId = args.getInt("messageResId");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Same window setup as the other confirmation dialog: a transparent background and the
        // shared dialog animation.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(AnimationIds.dialogAnimation);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialogDeleteConfirmation, container, false);
        messageView = view.findViewById(ViewIds.messageText);
        cancelButton = view.findViewById(ViewIds.cancelButton);
        deleteButton = view.findViewById(ViewIds.deleteButton);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView.setText(messageResId);

        cancelButton.setOnClickListener(this::onCancelClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onDeleteClick(View view) {
        Bundle results = new Bundle();
        results.putBoolean("delete", true);
        // The result goes to the parent fragment manager before dismiss, and a listener registered
        // there for this key receives it.
        getParentFragmentManager().setFragmentResult("DeleteConfirmationDialogFragment", results);
        dismiss();
    }
}
