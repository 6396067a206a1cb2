/*
 * Edits an exchange's title, description, sign-up date, exchange date and budget amount, and saves
 * them to the server. The exchange arrives as JSON in the data argument and is parsed once in
 * onCreate. onViewCreated fills the fields from it, and onClickSave builds an ExchangeEditModel
 * from it with the typed values. After a successful update the exchange is fetched again and
 * posted as an ExchangeUpdatedEvent, and the screen is popped off the back stack.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ExchangeEditModel;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.MoneyModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import api.ApiClient;
import core.ExchangeEvents;
import i6.DialogHelper;
import retrofit2.Call;
import retrofit2.Response;
import util.ApiCallback;
import utils.JsonHelper;

/**
 * The organizer edits the exchange's name, description, dates and spending limit.
 */
public class EditExchangeDetailsFragment extends BaseFragment {
    @BindView(R.id.editTextExchangeTitle)
    EditText editTextExchangeTitle;
    @BindView(R.id.editTextExchangeDescription)
    EditText editTextExchangeDescription;
    @BindView(R.id.editTextSignUpDate)
    EditText editTextSignUpDate;
    @BindView(R.id.editTextExchangeDate)
    EditText editTextExchangeDate;
    @BindView(R.id.editTextBudget)
    EditText editTextBudget;

    /**
     * The exchange as passed in. The save request takes its exchange id from here and builds its
     * edit model from it.
     */
    private ExchangeObjectsModel exchangeObjects;

    public static EditExchangeDetailsFragment newInstance(String dataJson) {
        EditExchangeDetailsFragment fragment = new EditExchangeDetailsFragment();
        Bundle args = new Bundle();
        args.putString("data", dataJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_exchange_details;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Exchange Details");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parses the JSON that newInstance placed under "data"; onViewCreated fills the fields
        // from this model.
        exchangeObjects = JsonHelper.converter.fromJson(requireArguments().getString("data"), ExchangeObjectsModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editTextExchangeTitle.setText(exchangeObjects.exchange.title);
        editTextExchangeDescription.setText(exchangeObjects.exchange.description);
        editTextSignUpDate.setText(exchangeObjects.exchange.signUpDate);
        editTextExchangeDate.setText(exchangeObjects.exchange.exchangeDate);
        // A missing budget shows as an empty field.
        editTextBudget.setText(exchangeObjects.exchange.budget == null ? "" : exchangeObjects.exchange.budget.amount);
    }

    @OnClick(R.id.buttonSave)
    void onClickSave() {
        ExchangeEditModel edit = new ExchangeEditModel(exchangeObjects.exchange);
        // Every text is trimmed before sending, and an empty field is sent as an empty string.
        edit.title = editTextExchangeTitle.getText().toString().trim();
        edit.description = editTextExchangeDescription.getText().toString().trim();
        edit.signUpDate = editTextSignUpDate.getText().toString().trim();
        edit.exchangeDate = editTextExchangeDate.getText().toString().trim();
        // If the exchange has no budget, a new one is created in USD, so the typed amount always
        // has a budget to go into.
        if (edit.budget == null) {
            edit.budget = new MoneyModel();
            edit.budget.currency = "USD";
        }
        // The amount stays as trimmed text; no number check is made here.
        edit.budget.amount = editTextBudget.getText().toString().trim();
        // The context is taken before the request so the second request's callback still has one,
        // even if the fragment has been detached by then.
        Context context = getContext();
        DialogHelper.showProgress(context);
        String exchangeId = exchangeObjects.exchange.exchangeId;
        ApiClient.getApi().updateExchange(exchangeId, edit).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // On failure the dialog is closed and, only if the fragment is still attached, the
                // server's message is shown. The screen stays open.
                if (!response.isSuccessful()) {
                    DialogHelper.hideProgress();
                    if (isAdded()) {
                        Toast.makeText(requireContext(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // After the update, the exchange is read back so listeners get the server's
                // current copy.
                ApiClient.getApi().getExchange(exchangeId).enqueue(new ApiCallback<ExchangeObjectsModel>(context) {
                    @Override
                    public void onResponse(Call<ExchangeObjectsModel> call, Response<ExchangeObjectsModel> response) {
                        // The dialog closes whatever the outcome of the read.
                        DialogHelper.hideProgress();
                        if (response.isSuccessful()) {
                            ExchangeEvents.post(new ExchangeEvents.ExchangeUpdatedEvent(response.body(), false));
                        }
                        // The screen closes after a successful update even if reading the exchange
                        // back failed; in that case no event is posted.
                        if (isAdded()) {
                            getParentFragmentManager().popBackStack();
                        }
                    }
                });
            }
        });
    }
}
