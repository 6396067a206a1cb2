/*
 * Shows an exchange invitation with its dates, budget, delivery type, rules and organizer, and
 * lets the user join or decline. onViewCreated fills the header and every field from the exchange
 * model. Join and Decline each show a progress dialog and send the RSVP. On success they call
 * reloadExchangeAndNotify, which fetches the exchange again, pops this screen and posts the
 * updated model on EventBus. Once the exchange is finished, the header says so and the join and
 * decline buttons are hidden.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantRsvpChangeReplyModel;
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantRsvpWillShipInternationallyRequest;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.views.exchanges.ExchangeHeader;

import core.ExchangeEvents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import i6.KeyboardUtils;
import i6.DialogHelper;

public class ExchangeInvitationDetailsFragment extends ExchangeBaseFragment {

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
    @BindView(R.id.exchange_organizer_name)
    TextView organizerName;
    @BindView(R.id.exchange_organizer_image)
    ImageView organizerIcon;
    @BindView(R.id.checkBoxWillShipInternationally)
    CheckBox checkBoxWillShipInternationally;
    @BindView(R.id.exchange_details_buttons_wrapper)
    View buttonsWrapper;

    /**
     * Runs only after an RSVP request has succeeded. On an error response the toast shows the HTTP
     * reason and this screen stays. On success the fresh model is posted with showIceBreakers
     * passed through unchanged: true after a join, false after a decline.
     */
    private void reloadExchangeAndNotify(final boolean showIceBreakers) {
        ApiClient.getApi().getExchange(exchange.exchange.exchangeId).enqueue(new ApiCallback<ExchangeObjectsModel>(getContext()) {
            @Override
            public void onResponse(Call<ExchangeObjectsModel> call, Response<ExchangeObjectsModel> response) {
                hideKeyboard();
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Leaves the invitation screen once the RSVP is recorded, then hands the fresh
                // exchange to EventBus subscribers.
                requireFragmentManager().popBackStack();
                EventBus.getDefault().post(new ExchangeEvents.ExchangeUpdatedEvent(response.body(), true, showIceBreakers));
            }
        });
    }

    private ExchangeHeader.HeaderData buildHeaderData(ExchangeObjectsModel exchange) {
        ExchangeHeader.HeaderData headerData = new ExchangeHeader.HeaderData();
        headerData.imageUrl = exchange.exchange.imageUrlOrDefault();
        headerData.joinedCount = exchange.stats.acceptedCount;
        // Pending counts invitees who have neither accepted nor declined; for example, 12 invited,
        // 5 accepted and 3 declined gives 4.
        headerData.pendingCount = exchange.stats.invitedCount - exchange.stats.acceptedCount - exchange.stats.declinedCount;
        // A finished exchange gets a title and no subtitle. The same finished check hides the
        // buttons at the end of populateViews.
        if (ExchangeJoinedDetailsFragment.isExchangeFinished(exchange.exchange)) {
            headerData.title = "Exchange Is Finished";
            headerData.text = null;
        } else {
            headerData.title = "You're Invited";
            headerData.text = "To Join Our Gift Exchange";
        }

        return headerData;
    }

    public static BaseFragment newInstance(String dataJson) {
        Bundle bundle = new Bundle();
        bundle.putString("data", dataJson);
        ExchangeInvitationDetailsFragment f = new ExchangeInvitationDetailsFragment();
        f.setArguments(bundle);

        return f;
    }

    private void populateViews() {
        headerFragment.setHeaderData(buildHeaderData(exchange));

        // Both formats fix Locale.US, so parsing the yyyy-MM-dd server value and the spelled-out
        // day and month names do not depend on the device locale.
        SimpleDateFormat requestFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat responseFormat = new SimpleDateFormat("EEEE, MMMM d yyyy", Locale.US);

        // A date that does not match yyyy-MM-dd leaves its text view showing whatever the layout
        // already had.
        try {
            Date date = requestFormat.parse(exchange.exchange.signUpDate);
            signUpText.setText(responseFormat.format(date));
        } catch (ParseException e) {
            /* Do nothing */
        }
        try {
            Date date = requestFormat.parse(exchange.exchange.exchangeDate);
            textViewExchangeDate.setText(responseFormat.format(date));
        } catch (ParseException e) {
            /* Do nothing */
        }
        spendingLimitText.setText(exchange.exchange.budgetToUiOrZero());
        exchangeName.setText(exchange.exchange.title);
        exchangeDescription.setText("You're invited to join this exchange");
        organizerName.setText(exchange.organizer.buildName());
        // The description is shown as the rules text, and the whole rules row is hidden when it is
        // null or empty.
        if (TextUtils.isEmpty(exchange.exchange.description)) {
            rulesTextRow.setVisibility(View.GONE);
        } else {
            rulesTextRow.setVisibility(View.VISIBLE);
            rulesText.setText(exchange.exchange.description);
        }
        KeyboardUtils.loadImage(exchange.organizer.imageUrl, 4, organizerIcon);
        // Only the exact value "mail" selects the mail text; any other value, null included, shows
        // "Party".
        if ("mail".equals(exchange.exchange.deliveryType)) {
            deliveryText.setText("Individually or by Mail");
        } else {
            deliveryText.setText("Party");
        }
        // The checkbox is only ever made visible here, never hidden, so when the setting is off it
        // keeps its layout visibility. Its checked state is still sent with a join request.
        if (exchange.settings.requestShipInternationally) {
            checkBoxWillShipInternationally.setVisibility(View.VISIBLE);
        }

        buttonsWrapper.setVisibility(ExchangeJoinedDetailsFragment.isExchangeFinished(exchange.exchange) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, exchange.exchange.title);
    }

    @OnClick(R.id.exchange_decline_button)
    public void onClickDecline() {
        // This handler closes the progress dialog only on an error response; the success path
        // hands over to reloadExchangeAndNotify.
        DialogHelper.showProgress(getContext());
        ExchangeParticipantRsvpChangeReplyModel rsvp = new ExchangeParticipantRsvpChangeReplyModel();
        rsvp.response = "decline";
        ApiClient.getApi().changeRsvp(exchange.exchange.exchangeId, exchange.participant.user.userId, rsvp).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    DialogHelper.hideProgress();
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                reloadExchangeAndNotify(false);
            }
        });
    }

    @OnClick(R.id.exchange_join_button)
    public void onClickJoin() {
        DialogHelper.showProgress(getContext());
        // Sends "accept" together with the will-ship-internationally choice read from the
        // checkbox.
        ExchangeParticipantRsvpWillShipInternationallyRequest request = new ExchangeParticipantRsvpWillShipInternationallyRequest(
                checkBoxWillShipInternationally.isChecked(),
                "accept"
        );
        ApiClient.getApi().acceptInvitation(exchange.exchange.exchangeId, exchange.participant.user.userId, request).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    DialogHelper.hideProgress();
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes true, so the posted update carries showIceBreakers set.
                reloadExchangeAndNotify(true);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exchange_invitation_details;
    }
}
