/*
 * Shows a custom-layout dialog where the user writes a message that is posted through the API with
 * the exchange id and an optional user id. The title depends on whether a user id was given.
 * Sending trims the text, refuses empty input and shows progress while the request runs. Success
 * closes the dialog; a failed response shows the status message and keeps the dialog open for
 * another try.
 */
package com.brivato.elfdroid.feature.participantdetails;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.brivato.elfdroid.R;

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import i6.DialogHelper;
import retrofit2.Call;
import retrofit2.Response;
import util.ApiCallback;

/**
 * An anonymous email in the exchange: to the given participant, or, without one, to the sender's
 * own Secret Santa.
 */
public class SendMessageDialogFragment extends AppCompatDialogFragment {

    public static SendMessageDialogFragment newInstance(String exchangeId, String userId) {
        SendMessageDialogFragment fragment = new SendMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("exchangeId", exchangeId);
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content comes from this layout rather than from onCreateDialog, so the fragment's
        // view becomes the dialog body.
        return inflater.inflate(R.layout.dialog_send_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.textViewSendMessageTitle)).setText(
                args.getString("userId") == null ? "Message your Secret Santa" : "Send a message");
        EditText message = view.findViewById(R.id.editTextMessage);
        // Reads the text at tap time; input of only spaces trims to empty and is refused.
        view.findViewById(R.id.buttonSend).setOnClickListener(v -> send(args, message.getText().toString().trim()));
    }

    private void send(Bundle args, String text) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), "Please write a message.", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> message = new HashMap<>();
        // With no user id, this entry holds null.
        message.put("userId", args.getString("userId"));
        message.put("message", text);
        DialogHelper.showProgress(getContext());
        ApiClient.getApi().sendExchangeMessage(args.getString("exchangeId"), message).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Hidden first, so the progress dialog goes away even if the fragment is gone.
                DialogHelper.hideProgress();
                // Stops when the fragment is no longer attached, since requireContext would throw.
                if (getActivity() == null) return;
                if (!response.isSuccessful()) {
                    Toast.makeText(requireContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(requireContext(), "Message sent", Toast.LENGTH_SHORT).show();
                // Allows state loss because the response can arrive after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
    }
}
