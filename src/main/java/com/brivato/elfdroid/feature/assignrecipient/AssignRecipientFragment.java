/*
 * Lets the user choose which accepted exchange participant becomes the recipient for a given
 * participant, then saves that choice through the API. loadPage fetches the participants, and
 * populateRecipients filters them into the searchable list. Tapping a row records selectedPersonId
 * and marks only that row as selected. The Assign button asks for confirmation; saveAssignment
 * then translates both person ids to user ids, calls assignRecipient, and finishes the activity
 * with RESULT_OK. When the fetch returns no participants, fetchRecipientNameThenShowDialog opens
 * AssignParticipantDialogFragment instead, and a result from it with "finish" set also ends the
 * activity with RESULT_OK.
 */
package com.brivato.elfdroid.feature.assignrecipient;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.feature.exchange.AssignParticipantDialogFragment;
import com.brivato.elfdroid.models.http.ExchangeParticipant;
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import util.CollectionUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import i6.DialogHelper;

/**
 * Fragment for selecting a recipient for an exchange participant.
 */
public class AssignRecipientFragment
        extends RecyclerFragmentWithSearch<ParticipantItem, ParticipantAdapter> {
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;

    /**
     * Person id of the tapped row. It stays 0 until a row is tapped, which onClickAssign treats as
     * no choice.
     */
    private long selectedPersonId;
    private String exchangeIdStr;
    private String userId;
    /**
     * The participant who is being given a recipient, read from the arguments. Its personId is
     * excluded from the list and is used in both id translations.
     */
    private ExchangeParticipant participant;

    private List<ParticipantItem> recipients;

    /**
     * For example, three participants, where one is the assigned person and one has a response
     * other than "accept", leave one recipient; the list is rebuilt from scratch on each call.
     */
    private void populateRecipients(List<ExchangeParticipantModel> apiParticipants) {
        recipients = new ArrayList<>();
        for (ExchangeParticipantModel apiParticipant : apiParticipants) {
            // Skip the participant being assigned and anyone who has not accepted the invite.
            if (participant.personId != apiParticipant.user.personId &&
                    "accept".equals(apiParticipant.response)) {
                recipients.add(new ParticipantItem(ExchangeParticipant.from(apiParticipant)));
            }
        }
    }

    /**
     * Runs when the participant list comes back empty. The translated user id and the
     * participant's first name form a minimal ExchangeParticipantModel for the assignment dialog,
     * whose result returns through onChildDialogResult.
     */
    private void fetchRecipientNameThenShowDialog() {
        // Call the API to translate the person id into a user id first.
        ApiClient.getApi().translateObjectIds(
                new TranslateObjectIdsModel(participant.personId))
                .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, String>> call,
                                           Response<Map<String, String>> response) {
                        // A null viewSwitcher is taken to mean there is no view, so the response
                        // is dropped.
                        if (viewSwitcher == null) {
                            return;
                        }
                        setItems(recipients);
                        if (!response.isSuccessful()) {
                            Toast.makeText(AssignRecipientFragment.this.getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The response maps each requested person id, written as a decimal string,
                        // to a user id; for example, person 42 is looked up under "42".
                        String recipientUserId = response.body()
                                .get(String.valueOf(participant.personId));
                        // Prepare the participant model for the assignment dialog.
                        ExchangeParticipantModel apiParticipant = new ExchangeParticipantModel();
                        apiParticipant.exchangeId = exchangeIdStr;
                        apiParticipant.user = new UserModel();
                        apiParticipant.user.userId = recipientUserId;
                        apiParticipant.user.firstName = participant.firstName;
                        AssignParticipantDialogFragment dialogFragment =
                                AssignParticipantDialogFragment.newInstance(apiParticipant);
                        // The same string is the request key listened for in onCreate.
                        dialogFragment.show(getChildFragmentManager(),
                                "AssignParticipantToSomeoneBelowDialogFragment");
                    }
                });
    }

    /**
     * dialog and which come from the confirm listener and are not used here.
     */
    private void saveAssignment(DialogInterface dialog, int which) {
        // On each response path shown below, the progress dialog is hidden either in a failure
        // branch or as soon as assignRecipient replies.
        DialogHelper.showProgress(getContext());

        // One translate call covers both ids: the chosen recipient and the participant being
        // assigned.
        ApiClient.getApi().translateObjectIds(
                new TranslateObjectIdsModel("person", selectedPersonId, participant.personId))
                .enqueue(new ApiCallback<Map<String, String>>() {
                    @Override
                    public void onResponse(Call<Map<String, String>> call,
                                           Response<Map<String, String>> response) {
                        if (!response.isSuccessful()) {
                            DialogHelper.hideProgress();
                            Toast.makeText(AssignRecipientFragment.this.getContext(), "Could not save assignment", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String recipientUserId =
                                response.body().get(String.valueOf(selectedPersonId));
                        // The assigned participant's user id is passed before the recipient's user
                        // id.
                        ApiClient.getApi()
                                .assignRecipient(exchangeIdStr, response.body().get(String.valueOf(participant.personId)), recipientUserId)
                                .enqueue(new ApiCallback<Void>() {
                                    @Override
                                    public void onResponse(Call<Void> call,
                                                           Response<Void> response) {
                                        DialogHelper.hideProgress();
                                        if (!response.isSuccessful()) {
                                            Toast.makeText(AssignRecipientFragment.this.getContext(),
                                                    "Could not save assignment",
                                                    Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Toast.makeText(AssignRecipientFragment.this.getContext(),
                                                "Person Assigned",
                                                Toast.LENGTH_SHORT).show();
                                        // This finishes with RESULT_OK, as the dialog path does.
                                        requireActivity().setResult(Activity.RESULT_OK);
                                        requireActivity().finish();
                                    }
                                });
                    }
                });
    }

    /**
     * A result without "finish" set reads as false and leaves the screen open.
     */
    private void onChildDialogResult(String requestKey, Bundle result) {
        if (result.getBoolean("finish")) {
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
        }
    }

    public static AssignRecipientFragment newInstance(long exchangeId, String exchangeIdStr,
                                                      String userId,
                                                      ExchangeParticipant participant) {
        AssignRecipientFragment fragment = new AssignRecipientFragment();
        Bundle args = new Bundle();
        args.putLong("exchangeId", exchangeId);
        args.putString("exchangeIdStr", exchangeIdStr);
        args.putString("userId", userId);
        args.putParcelable("ExchangeParticipants", participant);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    /**
     * page and pageSize are not used; every call sends the same participant request.
     */
    @Override
    protected void loadPage(int page, int pageSize) {
        ApiClient.getApi()
                .getExchangeParticipants(exchangeIdStr,
                        null, 30, "MissingSecretSanta")
                .enqueue(new ApiCallback<List<ExchangeParticipantModel>>() {
                    @Override
                    public void onResponse(Call<List<ExchangeParticipantModel>> call,
                                           Response<List<ExchangeParticipantModel>> response) {
                        if (!response.isSuccessful()) {
                            Toast.makeText(AssignRecipientFragment.this.getContext(),
                                    "Could not get participants", Toast.LENGTH_SHORT).show();
                            showError(response.message());
                            return;
                        }
                        List<ExchangeParticipantModel> apiParticipants = response.body();
                        // A null or empty body leads to the dialog path instead of showing an
                        // empty list.
                        if (CollectionUtils.isEmpty(apiParticipants)) {
                            fetchRecipientNameThenShowDialog();
                        } else {
                            populateRecipients(apiParticipants);
                            setItems(recipients);
                        }
                    }
                });
    }

    @Override
    public void onSearchOpened() {
    }

    @Override
    public void onSearchClosed() {
    }

    @Override
    public void onSearchQueryChanged(String query) {
        getAdapter().filter(query);
    }

    @Override
    protected ParticipantAdapter createAdapter() {
        return new ParticipantAdapter();
    }

    @Override
    protected void onItemClick(View view, int position, ParticipantItem item) {
        // Selection is single: every row is reset, and only rows with this person id stay
        // selected. The whole list is redrawn because any row may have changed.
        selectedPersonId = item.getParticipant().personId;
        ParticipantAdapter adapter = getAdapter();
        for (ParticipantItem itemI : adapter.getItems()) {
            if (selectedPersonId == itemI.getParticipant().personId) {
                itemI.setSelected(true);
            } else {
                itemI.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.buttonAssign)
    void onClickAssign() {
        // 0 is the initial value of selectedPersonId, so a value of 0 or less means no row has
        // been tapped yet.
        if (selectedPersonId <= 0) {
            Toast.makeText(getContext(), "Please, select recipient first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The save starts only from the confirm dialog's listener.
        DialogHelper.showConfirmDialog(getContext(), null, "Assign Recipient?",
                (dialog, which) -> saveAssignment(dialog, which));
        return;
    }

    @OnClick(R.id.buttonCancel)
    void onClickCancel() {
        requireActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered on the child manager, which shows the dialog, with this
        // fragment as lifecycle owner, so results arrive only while the fragment is active.
        getChildFragmentManager().setFragmentResultListener("AssignParticipantToSomeoneBelowDialogFragment",
                this, (requestKey, result) -> onChildDialogResult(requestKey, result));
        Bundle args = getArguments();
        args.getLong("exchangeId");
        exchangeIdStr = args.getString("exchangeIdStr");
        userId = args.getString("userId");
        participant = args.getParcelable("ExchangeParticipants");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assign_recipient;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the participant set in onCreate; the title shows its full name.
        textViewTitle.setText(getString(R.string.assign_recipient_for, participant.fullName));
    }
}
