/*
 * Shows the invitation choices for an exchange being created and forwards each choice to the
 * hosting activity, which must implement ExchangeHost because onAttach casts the context to it.
 * onViewCreated reads the exchange type from the host to decide which buttons appear, and onResume
 * re-checks whether the send button should show. Toggling the participant-invite checkbox runs two
 * chained API calls. The first translates the exchange id into a group id, and the second saves
 * the new setting for that group. The checkbox and the host are updated only after the save
 * succeeds.
 */
package com.brivato.elfdroid.feature.exchange;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ExchangeSettingsCanParticipantInviteRequest;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import java.util.Map;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import i6.DialogHelper;

import util.ApiCallback;

public class CreateExchangeInvitationOptionsFragment extends BaseFragment {

    @BindView(R.id.textViewSecretSantaGenerator)
    TextView textViewSecretSantaGenerator;

    @BindView(R.id.buttonInviteBrivatoFriends)
    Button buttonInviteBrivatoFriends;

    @BindView(R.id.buttonSendInvitations)
    Button buttonSendInvitations;

    @BindView(R.id.checkBoxAllowParticipantsToInviteMoreFriends)
    CheckBox checkBoxAllowParticipantsToInviteMoreFriends;

    @BindView(R.id.buttonDone)
    Button buttonDone;

    @BindView(R.id.buttonCancel)
    Button buttonCancel;

    /**
     * Host activity, set in onAttach. Every click handler and lifecycle method below dereferences
     * it, so none of them may run before attachment.
     */
    private ExchangeHost listener;

    /**
     * Click handler for the checkbox, installed in onViewCreated. The progress dialog opened here
     * is hidden on each path that ends the chain, either in the callbacks below or in
     * saveInviteSetting.
     */
    private void onAllowInvitesClicked(View view) {
        // Revert the click's toggle; the checkbox is only updated once the server accepts the change
        checkBoxAllowParticipantsToInviteMoreFriends.toggle();
        DialogHelper.showProgress(getContext());
        // First call asks the server to map the exchange id to its group id; the reply is a map
        // keyed by the id in string form.
        ApiClient.getApi().translateObjectIds(
                new TranslateObjectIdsModel(listener.getExchangeId())).enqueue(new ApiCallback<Map<String, String>>() {

            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                if (!response.isSuccessful()) {
                    DialogHelper.hideProgress();
                    // The fragment may have been detached while the request was in flight, and
                    // then there is no context for a toast.
                    if (getContext() != null) {
                        Toast.makeText(getContext(),
                                response.message(), Toast.LENGTH_SHORT)
                                .show();
                    }
                    return;
                }

                // Look up with the same string form of the id that was sent; for example, exchange
                // id 42 is read back under key "42".
                String groupId = response.body().get(String.valueOf(listener.getExchangeId()));
                // The progress dialog stays open here; saveInviteSetting hides it when the second
                // call ends.
                saveInviteSetting(groupId);
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                DialogHelper.hideProgress();
                if (getContext() != null) {
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    /**
     * Takes no arguments, because all exchange data is read from the host.
     */
    public static CreateExchangeInvitationOptionsFragment newInstance() {
        return new CreateExchangeInvitationOptionsFragment();
    }

    /**
     * Second step of the toggle chain. The click's own toggle was reverted, so the checkbox still
     * shows the stored value and the wanted value is its negation: a checked box sends false.
     */
    private void saveInviteSetting(String groupId) {
        // The binding nulls view fields when the view is torn down. If that happened during the
        // first call, stop and only close the progress dialog.
        if (checkBoxAllowParticipantsToInviteMoreFriends == null) {
            DialogHelper.hideProgress();
            return;
        }
        final boolean canParticipantInvite = !checkBoxAllowParticipantsToInviteMoreFriends.isChecked();
        ExchangeSettingsCanParticipantInviteRequest request = new ExchangeSettingsCanParticipantInviteRequest(canParticipantInvite);
        ApiClient.getApi().updateCanParticipantInvite(groupId, request).enqueue(new ApiCallback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                DialogHelper.hideProgress();
                if (!response.isSuccessful()) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(),
                                response.message(), Toast.LENGTH_SHORT)
                                .show();
                    }
                    return;
                }
                // The view may have been unbound while this request ran, so check again before
                // touching the checkbox.
                if (checkBoxAllowParticipantsToInviteMoreFriends != null) {
                    checkBoxAllowParticipantsToInviteMoreFriends.setChecked(canParticipantInvite);
                }
                // The host is updated only after the server accepted the change, which keeps it in
                // step with the checkbox.
                listener.setCanParticipantInvite(canParticipantInvite);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                DialogHelper.hideProgress();
                if (getContext() != null) {
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_exchange_invitation_options;
    }

    @OnClick(R.id.buttonInviteFromContacts)
    void onInviteFromContacts() {
        listener.openInviteFromContacts();
    }

    @OnClick(R.id.buttonInviteBrivatoFriends)
    void onInviteFromBrivatoFriends() {
        listener.openInviteFromBrivatoFriends();
    }

    @OnClick(R.id.buttonEnterInvitationRecipients)
    void onEnterInvitationRecipients() {
        listener.openEnterInvitationRecipients();
    }

    @OnClick(R.id.buttonShareALink)
    void onShareALink() {
        listener.openShareALink();
    }

    @OnClick(R.id.buttonSendInvitations)
    void onSendInvitations() {
        listener.sendInvitations();
    }

    @OnClick(R.id.buttonDone)
    void onDone() {
        listener.finishInvitationOptions();
    }

    @OnClick(R.id.buttonCancel)
    void onCancel() {
        listener.cancelExchangeCreation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast is unchecked, so a host that does not implement ExchangeHost makes attaching
        // throw ClassCastException.
        this.listener = (ExchangeHost) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Exchange type 0 is the Secret Santa generator, 1 a new gift exchange
        if (listener.getExchangeType() == 0) {
            textViewSecretSantaGenerator.setText(R.string.secret_santa_generator);
            // The Secret Santa generator gets send and cancel buttons. onResume runs right after
            // this and hides send again if no recipients have been chosen yet.
            buttonSendInvitations.setVisibility(View.VISIBLE);
            buttonCancel.setVisibility(View.VISIBLE);
        } else if (1 == listener.getExchangeType()) {
            textViewSecretSantaGenerator.setText(R.string.new_gift_exchange);
            buttonInviteBrivatoFriends.setVisibility(View.VISIBLE);
            // The invite setting is only offered while the host has no group id; otherwise the
            // checkbox is left untouched here.
            if (TextUtils.isEmpty(listener.getGroupId())) {
                // Seed the box from the host's current value before the listener is attached.
                checkBoxAllowParticipantsToInviteMoreFriends.setChecked(listener.canParticipantInvite());
                checkBoxAllowParticipantsToInviteMoreFriends.setOnClickListener(this::onAllowInvitesClicked);
                checkBoxAllowParticipantsToInviteMoreFriends.setVisibility(View.VISIBLE);
            }
            buttonDone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after onViewCreated and again on each return to this screen, so the send
        // button tracks recipients added on other screens. Type 1 exchanges keep the buttons set
        // in onViewCreated.
        if (listener.getExchangeType() == 0) {
            buttonSendInvitations.setVisibility(listener.hasInvitationRecipients() ? View.VISIBLE : View.GONE);
        }
    }
}
