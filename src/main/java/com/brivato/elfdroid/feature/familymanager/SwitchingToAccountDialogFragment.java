/*
 * Shows a dialog that cannot be cancelled, with a message built from a string resource and a full
 * name, on a transparent window background with custom window animations. newInstance stores the
 * name in the arguments and turns off cancelling. onCreateDialog also ignores touches outside the
 * dialog, so neither back presses nor outside taps close it, and code holding the fragment must
 * dismiss it. onCreate trims the name, and onViewCreated escapes it before inserting it into a
 * format string that is parsed as HTML.
 */
package com.brivato.elfdroid.feature.familymanager;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.text.HtmlCompat;

import v5.AnimationIds;
import v5.LayoutIds;
import v5.StringIds2;
import v5.ViewIds;

public class SwitchingToAccountDialogFragment extends AppCompatDialogFragment {
    private static final String ARG_FULL_NAME = "fullName";

    private String fullName;
    private TextView messageView;

    public static SwitchingToAccountDialogFragment newInstance(String fullName) {
        SwitchingToAccountDialogFragment fragment = new SwitchingToAccountDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FULL_NAME, fullName);
        fragment.setArguments(args);
        // setCancelable(false) on the fragment blocks cancelling with the back button; outside
        // touches are turned off separately in onCreateDialog.
        fragment.setCancelable(false);

        return fragment;
    }

    public SwitchingToAccountDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // trim() is called directly, so a null name passed to newInstance fails here.
        fullName = args.getString(ARG_FULL_NAME).trim();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(AnimationIds.windowAnimations);

        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(LayoutIds.switchingToAccountDialog, container, false);

        messageView = view.findViewById(ViewIds.switchingMessageText);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The name is HTML-encoded before formatting, so characters such as < or & in it show as
        // plain text instead of being parsed as markup. Example: "A & B" becomes "A &amp; B", and
        // fromHtml renders it as "A & B".
        Spanned message = HtmlCompat.fromHtml(
                getString(StringIds2.switchingToAccountMessage, TextUtils.htmlEncode(fullName)),
                HtmlCompat.FROM_HTML_MODE_LEGACY
        );

        messageView.setText(message);
    }
}
