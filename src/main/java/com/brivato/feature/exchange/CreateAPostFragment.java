/*
 * Full-width dialog in which the user writes a message for an exchange and posts it. newInstance
 * stores the exchange id in the arguments, and onCreate reads it back. The send button checks the
 * text, shows a progress dialog and enqueues createPost. PostCallback then hides the progress,
 * reports the outcome and dismisses the dialog. The Context captured in onAttach is exposed
 * through getAttachedContext so that PostCallback can show its success toast.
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

import com.brivato.elfdroid.models.http.v1.CreatePostModel;
import com.google.android.material.checkbox.MaterialCheckBox;

import api.ApiClient;

import i6.DialogHelper;
import com.brivato.util.ViewUtils;

import v5.LayoutIds;
import v5.ViewIds;

/**
 * Dialog to post a message on an exchange
 */
public class CreateAPostFragment extends AppCompatDialogFragment {
    /**
     * Host context saved in onAttach. It is used for toasts and the progress dialog, and
     * PostCallback reads it through getAttachedContext.
     */
    private Context context;
    private String exchangeId;





    /**
     * Static accessor that lets a callback in the same package reach the private context.
     */
    static Context getAttachedContext(CreateAPostFragment fragment) {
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
        return inflater.inflate(LayoutIds.createPostDialog, container, false);
    }





    @Override
    public void onResume() {
        super.onResume();

        // The dialog window is stretched to the full screen width each time the fragment resumes.
        // The height keeps the value from the layout.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }





    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        final EditText messageField = view.findViewById(ViewIds.messageInput);

        final MaterialCheckBox sendAsGiver = view.findViewById(ViewIds.postCheckBox);


        view.findViewById(ViewIds.closeButton).setOnClickListener(this::onCloseClicked);
        // The lambda captures the field and the checkbox, so onSendClicked reads their state when
        // the button is clicked, not when the view is built.
        view.findViewById(ViewIds.sendButton).setOnClickListener(v -> onSendClicked(messageField, sendAsGiver, v));
    }





    private void onCloseClicked(View view) {
        dismiss();
    }




    private void onSendClicked(EditText messageField, MaterialCheckBox sendAsGiver, View view) {
        Editable text = messageField.getText();

        // TextUtils.isEmpty treats null and zero-length text as empty. Text made only of spaces
        // passes this check and is sent.
        if(TextUtils.isEmpty(text)) {
            ViewUtils.showToast(context, null, "What message would you like to send?");
            messageField.requestFocus();
            ViewUtils.showKeyboard(messageField);
            return;
        }


        DialogHelper.showProgress(context);


        // The checkbox state at the moment of sending becomes the model's boolean argument next to
        // the message text.
        CreatePostModel model = new CreatePostModel(text.toString(), sendAsGiver.isChecked());

        // The request runs asynchronously. The progress dialog shown above stays up until
        // PostCallback hides it.
        ApiClient.getApi().createPost(exchangeId, model).enqueue(new PostCallback(this));
    }





    /**
     * Stores the id under "exchangeId", the key that onCreate reads, so the value is kept in the
     * fragment's arguments when the fragment is re-created.
     */
    public static CreateAPostFragment newInstance(String exchangeId) {
        CreateAPostFragment fragment = new CreateAPostFragment();

        Bundle args = new Bundle();
        args.putString("exchangeId", exchangeId);
        fragment.setArguments(args);

        return fragment;
    }
}
