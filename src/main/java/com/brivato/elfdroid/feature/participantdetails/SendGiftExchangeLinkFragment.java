/*
 * Shows a full-width dialog where the user confirms or enters an email for a participant and sends
 * them a gift-exchange link through the API. newInstance packs the exchange id, user id, display
 * name and an optional prefill email into the arguments; onCreate reads them back, and
 * onViewCreated fills the name label and the email field and wires the cancel and send buttons.
 * Sending goes through validation, then a confirmation prompt, then a progress indicator and an
 * enqueued request. SendResultCallback handles the outcome, and it reaches the context saved in
 * onAttach through contextOf.
 */
package com.brivato.elfdroid.feature.participantdetails;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.brivato.elfdroid.models.http.v1.SimpleInvitePersonModel;

import android.util.Patterns;

import api.ApiClient;

import i6.DialogHelper;
import com.brivato.util.ViewUtils;

import v5.LayoutIds;
import v5.StringIds2;
import v5.ViewIds;

public class SendGiftExchangeLinkFragment extends AppCompatDialogFragment {
    private static final String ARG_EXCHANGE_ID = "exchangeId";
    private static final String ARG_USER_ID = "userId";
    private static final String ARG_NAME = "name";
    private static final String ARG_EMAIL = "email";

    private String exchangeId;
    private String userId;
    private String recipientName;
    private String prefillEmail;

    /**
     * Set in onAttach. It is used here for toasts, the confirmation prompt and progress, and
     * SendResultCallback reads it through contextOf.
     */
    private Context context;

    public SendGiftExchangeLinkFragment() {
        // Required empty public constructor
    }

    /**
     * Package-level accessor that lets SendResultCallback reach the context stored in onAttach.
     */
    static Context contextOf(SendGiftExchangeLinkFragment fragment) {
        return fragment.context;
    }

    private void dismissFromCancel(View v) {
        this.dismiss();
    }

    /**
     * Runs from the confirmation prompt's positive action; the dialog and i parameters are unused.
     * The Editable is converted to a String only at this point, when the request model is built.
     */
    private void sendInvite(Editable email, DialogInterface dialog, int i) {
        // The progress indicator is shown before the call, and SendResultCallback.onResult hides
        // it.
        DialogHelper.showProgress(context);

        SimpleInvitePersonModel model = new SimpleInvitePersonModel();
        model.email = email.toString();
        ApiClient.getApi()
                 .sendGiftExchangeLink(exchangeId, userId, model)
                 .enqueue(new SendResultCallback(this));
    }

    private void validateAndConfirmEmail(EditText editEmail, View v) {
        Editable email = editEmail.getText();
        // Empty input and malformed input are handled the same way: a toast, focus back on the
        // field and the keyboard opened, then a return without sending.
        if (TextUtils.isEmpty(email)) {
            ViewUtils.showToast(context, StringIds2.emailRequired);
            editEmail.requestFocus();
            ViewUtils.showKeyboard(editEmail);

            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ViewUtils.showToast(context, StringIds2.invalidEmail);
            editEmail.requestFocus();
            ViewUtils.showKeyboard(editEmail);

            return;
        }

        // The prompt embeds the text as typed. Nothing is sent unless its positive action fires.
        DialogHelper.showConfirmDialog(
                context,
                null,
                "Send Gift Exchange Link to " + email + "?",
                (d, i) -> this.sendInvite(email, d, i)
        );
    }

    public static SendGiftExchangeLinkFragment newInstance(
            String exchangeId,
            String userId,
            String name,
            String email
    ) {
        SendGiftExchangeLinkFragment fragment = new SendGiftExchangeLinkFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EXCHANGE_ID, exchangeId);
        args.putString(ARG_USER_ID, userId);
        args.putString(ARG_NAME, name);
        // When email is null the key is left out, so getString returns null in onCreate and
        // setText(null) leaves the field empty.
        if (email != null) {
            args.putString(ARG_EMAIL, email);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = requireArguments();
        exchangeId = bundle.getString(ARG_EXCHANGE_ID);
        userId = bundle.getString(ARG_USER_ID);
        recipientName = bundle.getString(ARG_NAME);
        prefillEmail = bundle.getString(ARG_EMAIL);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(LayoutIds.sendGiftExchangeLink, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The width is set in onResume, when the dialog window exists and is showing. It overrides
        // the layout's width so the dialog window stretches to full width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView recipientNameView = view.findViewById(ViewIds.nameText);
        recipientNameView.setText(recipientName);
        EditText editEmail = view.findViewById(ViewIds.emailInput);
        editEmail.setText(prefillEmail);

        // Cancel only dismisses the dialog. Send passes the field itself, so validation reads
        // whatever text is current at click time.
        view.findViewById(ViewIds.cancelButton).setOnClickListener(this::dismissFromCancel);
        view.findViewById(ViewIds.sendButton)
            .setOnClickListener((v) -> this.validateAndConfirmEmail(editEmail, v));
    }
}
