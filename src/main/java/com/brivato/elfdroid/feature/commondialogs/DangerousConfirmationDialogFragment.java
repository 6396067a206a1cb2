/*
 * Confirmation dialog with a message, a close icon, a cancel button and a confirm button whose
 * label comes from a resource. Arguments built in newInstance are read back in onCreate and
 * applied to the views in onViewCreated. Confirming passes the optional data bundle either to a
 * target fragment's onActivityResult or to the parent fragment manager as a fragment result, while
 * close and cancel only dismiss.
 */
package com.brivato.elfdroid.feature.commondialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import v5.AnimationIds;
import v5.LayoutIds;
import v5.ViewIds;

public class DangerousConfirmationDialogFragment extends DialogFragment {

    /**
     * The caller's data, handed back on confirm; null when none was given.
     */
    private Bundle dataBundle;
    private String message;
    private int messageResId;
    private int buttonPrimaryTextResId;

    private TextView messageView;
    private ImageView iconView;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Stores either the message string or, when it is null, the resource id, never both; onCreate
     * and onViewCreated treat a null message as the cue to use the id.
     */
    public static DangerousConfirmationDialogFragment newInstance(Bundle data, String message, int messageResId, int buttonPrimaryTextResId) {
        DangerousConfirmationDialogFragment fragment = new DangerousConfirmationDialogFragment();

        Bundle args = new Bundle();
        if(data != null) {
            args.putBundle("data", data);
        }

        if(message == null) {
            args.putInt("messageResId", messageResId);
        }
        else {
            args.putString("message", message);
        }
        args.putInt("buttonPrimaryTextResId", buttonPrimaryTextResId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        dataBundle = args.getBundle("data");

        message = args.getString("message");
        if(message == null) {
            messageResId = args.getInt("messageResId");
        }
        buttonPrimaryTextResId = args.getInt("buttonPrimaryTextResId");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Clears the window background to transparent and applies the shared dialog animation.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(AnimationIds.dialogAnimation);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialogDangerousConfirmation, container, false);
        messageView = view.findViewById(ViewIds.messageText);
        iconView = view.findViewById(ViewIds.closeIcon);
        cancelButton = view.findViewById(ViewIds.cancelButton);
        confirmButton = view.findViewById(ViewIds.primaryButton);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(message == null) {
            messageView.setText(messageResId);
        }
        else {
            messageView.setText(message);
        }

        iconView.setOnClickListener(this::onCloseClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setText(buttonPrimaryTextResId);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * A target fragment takes priority and gets RESULT_OK with the data wrapped in an Intent extra
     * named data, or a null Intent when there is no data. Without a target, listeners get the data
     * bundle, or an empty bundle, under the key DangerousConfirmationDialogFragment.
     */
    private void onConfirmClick(View view) {
        dismiss();
        Fragment targetFragment = getTargetFragment();
        if(targetFragment == null) {
            Bundle results = dataBundle;
            if(results == null) {
                results = new Bundle();
            }
            getParentFragmentManager().setFragmentResult("DangerousConfirmationDialogFragment", results);
        }
        else {
            Intent data = null;
            if(dataBundle != null) {
                data = new Intent();
                data.putExtra("data", dataBundle);
            }
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
    }
}
