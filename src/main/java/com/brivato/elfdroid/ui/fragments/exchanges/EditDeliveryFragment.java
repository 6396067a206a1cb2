/*
 * Lets the user switch an exchange's gift delivery between mail and party, pick a party time and
 * edit a location, then sends any changes to the server when the fragment pauses. The exchange
 * model travels as JSON in the fragment arguments and is parsed in onCreate. onViewCreated then
 * uses it to seed the views, reusing the click handlers to set the toggles. Those handlers track
 * whether the chosen type differs from the stored one, and the time picker fills partyHour and
 * partyMinute. saveDelivery compares all three against the model, and a successful save updates
 * the model in place and broadcasts it on the EventBus.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ExchangeEditModel;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import core.ExchangeEvents;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import i6.KeyboardUtils;
import utils.JsonHelper;

public class EditDeliveryFragment extends BaseFragment {

    @BindView(R.id.edit_delivery_individually) View individuallyCheck;
    @BindView(R.id.edit_delivery_on_party) View onPartyCheck;
    @BindView(R.id.delivery_time) TextView timeView;
    @BindView(R.id.delivery_location) TextView locationView;

    /**
     * Snapshot of the exchange that both seeds the views and serves as the baseline saveDelivery
     * compares against; an incoming update event replaces it.
     */
    private ExchangeObjectsModel exchangeObjects;
    private TimePickerDialog timePicker;
    /**
     * True only when the selected delivery type differs from the model's stored type; every toggle
     * recomputes it, so switching away and back resets it to false.
     */
    private boolean deliveryTypeChanged;
    /**
     * Chosen party time in 24-hour form (hour 0–23, minute 0–59); seeded from the model in
     * onViewCreated and sent unchanged in saveDelivery.
     */
    private int partyHour;
    private int partyMinute;

    /**
     * Stores the model as JSON under "data" so it survives fragment recreation; onCreate reads the
     * same key back.
     */
    public static EditDeliveryFragment newInstance(ExchangeObjectsModel exchangeObjects) {
        Bundle arguments = new Bundle();
        String json = JsonHelper.converter.toJson(exchangeObjects);
        arguments.putString("data", json);
        EditDeliveryFragment fragment = new EditDeliveryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_delivery;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Gift Delivery");
    }

    @OnClick(R.id.edit_delivery_individually)
    public void onClickDeliveryIndividually() {
        onPartyCheck.setEnabled(true);
        individuallyCheck.setEnabled(false);
        onPartyCheck.setSelected(false);
        individuallyCheck.setSelected(true);
        KeyboardUtils.hideKeyboard((View) onPartyCheck.getParent());
        locationView.setEnabled(false);
        timeView.setEnabled(false);
        deliveryTypeChanged = !"mail".equals(exchangeObjects.exchange.deliveryType);
    }

    @OnClick(R.id.edit_delivery_on_party)
    public void onClickDeliveryOnParty() {
        onPartyCheck.setEnabled(false);
        individuallyCheck.setEnabled(true);
        onPartyCheck.setSelected(true);
        individuallyCheck.setSelected(false);
        locationView.setEnabled(true);
        timeView.setEnabled(true);
        deliveryTypeChanged = !"party".equals(exchangeObjects.exchange.deliveryType);
    }

    @OnClick(R.id.delivery_time)
    public void onClickDeliveryTime() {
        // The dialog opens at the current partyHour and partyMinute in 12-hour mode.
        timePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                partyHour = hourOfDay;
                partyMinute = minute;
                // Converts to 12-hour text for display only, while the fields keep 24-hour values:
                // 13:05 shows 01:05 PM, 0:30 shows 12:30 AM, and 12:00 drops to 0 and shows 12:00
                // PM.
                String am = "AM";
                if (hourOfDay >= 12) {
                    hourOfDay -= 12;
                    am = "PM";
                }
                if (hourOfDay == 0) hourOfDay = 12;
                EditDeliveryFragment.this.timeView.setText(String.format("%02d:%02d %s", hourOfDay, minute, am));
                timePicker.cancel();
                timePicker = null;
            }
        }, partyHour, partyMinute, false);
        timePicker.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so exchangeObjects is already set when the views read it.
        String json = requireArguments().getString("data");
        exchangeObjects = JsonHelper.converter.fromJson(json, ExchangeObjectsModel.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ExchangeUpdatedEvent event) {
        exchangeObjects = event.exchange;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveDelivery();
    }

    // Sends the delivery settings only when type, location or time differ from the exchange.
    private void saveDelivery() {
        // && binds tighter than ||, so the location test is a single clause: with no stored
        // location and an empty field, "".equals(null) is false, yet neither side of the inner
        // check holds, so no request is sent.
        if (deliveryTypeChanged || !locationView.getText().toString().equals(exchangeObjects.exchange.location)
                && (!TextUtils.isEmpty(locationView.getText()) || exchangeObjects.exchange.location != null)
                || (partyHour != exchangeObjects.partyHours()
                || partyMinute != exchangeObjects.partyMinutes())) {
            final ExchangeEditModel edit = new ExchangeEditModel(exchangeObjects.exchange);
            // Server time format, e.g. 18:30 becomes "18:30:00"; Locale.US keeps the digits ASCII.
            edit.partyTime = String.format(Locale.US, "%02d:%02d:00", partyHour, partyMinute);
            // The type is read from the on-party toggle's selected state, so whichever handler ran
            // last decides it.
            edit.deliveryType = onPartyCheck.isSelected() ? "party" : "mail";
            edit.location = locationView.getText().toString();
            ApiClient.getApi().updateDelivery(exchangeObjects.exchange.exchangeId, edit)
                    .enqueue(new ApiCallback<Void>(getContext()) {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // Only a successful response updates the local model, which keeps it
                            // the baseline for the next comparison.
                            if (!response.isSuccessful()) return;
                            exchangeObjects.exchange.partyTime = edit.partyTime;
                            exchangeObjects.exchange.deliveryType = edit.deliveryType;
                            exchangeObjects.exchange.location = edit.location;
                            EventBus.getDefault().post(new ExchangeEvents.ExchangeUpdatedEvent(exchangeObjects, false));
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {}
                    });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        locationView.setText(exchangeObjects.exchange.location);
        partyHour = exchangeObjects.partyHours();
        partyMinute = exchangeObjects.partyMinutes();
        // Calling the click handlers sets the toggles and field enablement and leaves
        // deliveryTypeChanged false, since the chosen type matches the model; any type other than
        // "mail" is treated as party.
        if ("mail".equals(exchangeObjects.exchange.deliveryType)) {
            onClickDeliveryIndividually();
        } else {
            onClickDeliveryOnParty();
            int hour = partyHour;
            String am = "AM";
            // Uses the same 12-hour mapping as the picker: 12 stays 12, only hours above 12 shift,
            // and PM comes from partyHour >= 12, so 12:15 shows 12:15 PM.
            if (hour > 12) {
                hour -= 12;
            }
            if (hour == 0) hour = 12;
            if (partyHour >= 12) am = "PM";
            timeView.setText(String.format("%02d:%02d %s", hour, partyMinute, am));
        }
    }
}
