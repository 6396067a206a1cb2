/*
 * Shows an exchange the user declined, with its dates, budget, organizer, delivery type and rules,
 * and lets them join after all. populateDetails fills every view from the inherited exchange model
 * once the view is created. Joining sends an accept RSVP that carries the ship-internationally
 * checkbox state. On success the exchange is fetched again, this fragment is popped, and an
 * ExchangeUpdatedEvent with the fresh model is posted so that subscribed screens can replace their
 * copy.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantRsvpWillShipInternationallyRequest;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.views.exchanges.ExchangeHeader;

import core.ExchangeEvents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import api.ApiClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import i6.KeyboardUtils;
import i6.DialogHelper;

public class ExchangeDeclinedDetailsFragment extends ExchangeBaseFragment {
    @BindView(R.id.exchange_organizer_name)
    TextView organizerName;
    @BindView(R.id.exchange_organizer_image)
    ImageView organizerIcon;

    @BindView(R.id.exchange_sign_up_text)
    TextView signUpText;
    @BindView(R.id.exchange_date_text)
    TextView textViewExchangeDate;
    @BindView(R.id.exchange_delivery_text)
    TextView deliveryText;
    @BindView(R.id.exchange_rules_text)
    TextView rulesText;
    @BindView(R.id.exchange_details_rules_wrapper)
    View rulesTextRow;
    @BindView(R.id.exchange_spending_text)
    TextView spendingLimitText;
    @BindView(R.id.exchange_basic_info_name)
    TextView exchangeName;
    @BindView(R.id.exchange_basic_info_description)
    TextView exchangeDescription;
    @BindView(R.id.exchange_details_buttons_wrapper)
    View buttonsWrapper;
    @BindView(R.id.checkBoxWillShipInternationally)
    CheckBox checkBoxWillShipInternationally;
    @BindView(R.id.exchange_join_button)
    Button joinButton;

    /**
     * Only onResponse is overridden, so a network failure goes through ApiCallback's own handling.
     */
    private void reloadExchange() {
        ApiClient.getApi().getExchange(exchange.exchange.exchangeId).enqueue(new ApiCallback<ExchangeObjectsModel>(getContext()) {
                @Override
            public void onResponse(Call<ExchangeObjectsModel> call, Response<ExchangeObjectsModel> response) {
                hideKeyboard();
                if (!response.isSuccessful()) {
                    Toast
                            .makeText(getContext(), response.message(), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The declined screen leaves the back stack before the event goes out, and
                    // subscribers receive the freshly loaded model.
                    requireFragmentManager().popBackStack();
                    EventBus.getDefault().post(
                            new ExchangeEvents.ExchangeUpdatedEvent(response.body(), true, true));
                 }
            }
        });
    }

    private ExchangeHeader.HeaderData buildHeader(ExchangeObjectsModel objectsModel) {
        ExchangeHeader.HeaderData header = new ExchangeHeader.HeaderData();
        header.imageUrl = objectsModel.exchange.imageUrlOrDefault();
        header.joinedCount = objectsModel.stats.acceptedCount;
        header.pendingCount = objectsModel.stats.invitedCount -
                objectsModel.stats.acceptedCount - objectsModel.stats.declinedCount;
        header.title = "You're Invited";
        // The title depends on whether the exchange is finished; unlike the confirmation screen,
        // the subtitle text is left null.
        if (ExchangeJoinedDetailsFragment.isExchangeFinished(objectsModel.exchange)) {
            header.title = "Exchange Is Finished";
        } else {
            header.title = "You\u2019re Still Invited :)";
        }
        header.text = null;
        return header;
    }

    /**
     * Returns the BaseFragment type and stores the JSON under the same "data" key the other
     * exchange screens use.
     */
    public static BaseFragment newInstance(String exchangeJson) {
        Bundle bundle = new Bundle();
        bundle.putString("data", exchangeJson);
        BaseFragment instance = new ExchangeDeclinedDetailsFragment();
        instance.setArguments(bundle);
        return instance;
    }

    private void populateDetails() {
        headerFragment.setHeaderData(buildHeader(exchange));
        // Dates arrive as year-month-day and are shown as weekday, month name, day and year in US
        // English.
        SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sdfOut = new SimpleDateFormat("EEEE, MMMM d yyyy", Locale.US);
        // Each date is parsed in its own try block, so one bad date leaves only its own text view
        // unchanged and the other still gets filled.
        try {
        Date dateTmp = sdfIn.parse(exchange.exchange.signUpDate);
        signUpText.setText(sdfOut.format(dateTmp));
        } catch (ParseException e) {
        }
        try {
        Date dateTmp = sdfIn.parse(exchange.exchange.exchangeDate);
        textViewExchangeDate.setText(sdfOut.format(dateTmp));
        } catch (ParseException e) {
        }
        spendingLimitText.setText(exchange.exchange.budgetToUiOrZero());
        exchangeName.setText(exchange.exchange.title);
        exchangeDescription.setText("You chose not to join this exchange");
        organizerName.setText(exchange.organizer.buildName());
        KeyboardUtils.loadImage(exchange.organizer.imageUrl, 4, organizerIcon);
        // The rules row is hidden when the description is null or empty, and otherwise shows the
        // description text.
        if (TextUtils.isEmpty(exchange.exchange.description)) {
            rulesTextRow.setVisibility(View.GONE);
        } else {
            rulesTextRow.setVisibility(View.VISIBLE);
            rulesText.setText(exchange.exchange.description);
        }

        // Any delivery type other than exactly "mail", null included, is shown as a party.
        if ("mail".equals(exchange.exchange.deliveryType)) {
            deliveryText.setText("Individually or by Mail");
        } else {
            deliveryText.setText("Party");
        }
        // The checkbox is only ever made visible here, so the layout's own visibility covers the
        // false case.
        if (exchange.settings.requestShipInternationally) {
            checkBoxWillShipInternationally.setVisibility(View.VISIBLE);
        }

        // Finished exchanges hide the join buttons entirely.
        buttonsWrapper.setVisibility(ExchangeJoinedDetailsFragment.isExchangeFinished(exchange.exchange) ?
                View.GONE : View.VISIBLE);
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, exchange.exchange.title);
    }

    @OnClick(R.id.exchange_join_button)
    public void onJoinClick(View view) {
        // On an error response the progress dialog is hidden here; on success it stays up while
        // reloadExchange runs.
        DialogHelper.showProgress(getContext());
        ExchangeParticipantRsvpWillShipInternationallyRequest rsvpRequest =
                new ExchangeParticipantRsvpWillShipInternationallyRequest(
                        checkBoxWillShipInternationally.isChecked(), "accept");
        // The invitation is accepted for the participant's own user id within this exchange.
        ApiClient.getApi().acceptInvitation(exchange.exchange.exchangeId, exchange.participant.user.userId,
                rsvpRequest).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    DialogHelper.hideProgress();
                    Toast
                            .makeText(getContext(), response.message(), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    reloadExchange();
                 }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateDetails();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_declined_details;
    }
}
