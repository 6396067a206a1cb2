/*
 * Full-width dialog in which the signed-in user types a secret note for an exchange and sends it.
 * newInstance stores the exchange id in the arguments, and onCreate reads it back. Sending checks
 * the text, shows a progress dialog and enqueues sendGifterMessage with the session user id.
 * NoteCallback then hides the progress and dismisses the dialog on success. getAttachedContext
 * hands the context saved in onAttach to NoteCallback for its toast.
 */
package com.brivato.feature.exchange;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.brivato.elfdroid.models.http.v1.GifterMessageModel;

import api.ApiClient;

import i6.DialogHelper;
import com.brivato.util.ViewUtils;

import v5.UserSession;
import v5.LayoutIds;
import v5.ViewIds;

/**
 * Dialog to send a secret note within an exchange
 */
public class SendSecretNoteFragment extends AppCompatDialogFragment {
    /**
     * Host context saved in onAttach. It is used for toasts and the progress dialog here and in
     * NoteCallback.
     */
    private Context context;
    private String exchangeId;





    /**
     * Static accessor that lets NoteCallback, in the same package, reach the private context.
     */
    static Context getAttachedContext(SendSecretNoteFragment fragment) {
        return fragment.context;
    }





    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }





    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws IllegalStateException when no arguments were set, so the
        // fragment must be built through newInstance.
        Bundle args = requireArguments();
        exchangeId = args.getString("exchangeId");
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.sendSecretNoteDialog, container, false);
    }





    @Override
    public void onResume() {
        super.onResume();

        // The window is widened to the full screen width on every resume. The height stays as the
        // layout sets it.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }





    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        final EditText messageField = view.findViewById(ViewIds.messageInput);


        view.findViewById(ViewIds.closeButton).setOnClickListener(this::onCloseClicked);
        // The lambda captures the field, so the text is read at click time.
        view.findViewById(ViewIds.sendButton).setOnClickListener(v -> onSendClicked(messageField, v));
    }





    private void onCloseClicked(View view) {
        dismiss();
    }




    private void onSendClicked(EditText messageField, View view) {
        Editable text = messageField.getText();

        // Null and zero-length text are rejected. Focus and the keyboard move back to the field so
        // the user can type.
        if(TextUtils.isEmpty(text)) {
            ViewUtils.showToast(context, null, "What message would you like to send?");
            messageField.requestFocus();
            ViewUtils.showKeyboard(messageField);
            return;
        }


        DialogHelper.showProgress(context);


        GifterMessageModel model = new GifterMessageModel(text.toString());

        // The note is sent for the current session user. The progress dialog shown above stays up
        // until NoteCallback hides it.
        ApiClient.getApi().sendGifterMessage(exchangeId, UserSession.getInstance().getUserId(), model).enqueue(new NoteCallback(this));
    }





    /**
     * Stores the id under the "exchangeId" key that onCreate reads.
     */
    public static SendSecretNoteFragment newInstance(String exchangeId) {
        SendSecretNoteFragment fragment = new SendSecretNoteFragment();

        Bundle args = new Bundle();
        args.putString("exchangeId", exchangeId);
        fragment.setArguments(args);

        return fragment;
    }
}
