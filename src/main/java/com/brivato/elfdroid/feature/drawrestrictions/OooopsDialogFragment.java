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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import v5.AnimationIds;
import v5.LayoutIds;
import v5.StringIds2;
import v5.ViewIds;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link OooopsDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OooopsDialogFragment extends DialogFragment {
    /**
     * Argument keys shared by newInstance and onCreate; renaming one side leaves that name null.
     */
    private static final String ARG_FIRST_NAME = "firstName";
    private static final String ARG_LAST_NAME = "lastName";

    private String firstName;
    private String lastName;

    private TextView messageView;
    private ImageView closeIcon;
    private Button confirmButton;

    public OooopsDialogFragment() {
        // Required empty public constructor
    }

    private void dismissFromIcon(View v) {
        this.dismiss();
    }

    private void dismissFromButton(View v) {
        this.dismiss();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param firstName First name shown in the message
     * @param lastName Last name shown in the message
     * @return A new instance of fragment OooopsDialogFragment.
     */
    public static OooopsDialogFragment newInstance(String firstName, String lastName) {
        OooopsDialogFragment fragment = new OooopsDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FIRST_NAME, firstName);
        args.putString(ARG_LAST_NAME, lastName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws IllegalStateException if the fragment was built without newInstance. The
        // arguments survive recreation, so the names come back after rotation.
        Bundle bundle = requireArguments();

        firstName = bundle.getString(ARG_FIRST_NAME);
        lastName = bundle.getString(ARG_LAST_NAME);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout supply the visible dialog shape
        // instead of the default frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(AnimationIds.windowAnimations);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.oooopsDialog, container, false);

        // findViewById returns null if the layout lacks an id, and onViewCreated then fails on
        // that field.
        messageView = view.findViewById(ViewIds.messageText);
        closeIcon = view.findViewById(ViewIds.closeIcon);
        confirmButton = view.findViewById(ViewIds.closeButton);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeIcon.setOnClickListener(this::dismissFromIcon);
        // The names fill the message's format arguments in this order. A null name is formatted as
        // the text "null".
        messageView.setText(getString(StringIds2.oooopsMessage, firstName, lastName));
        confirmButton.setOnClickListener(this::dismissFromButton);
    }
}
