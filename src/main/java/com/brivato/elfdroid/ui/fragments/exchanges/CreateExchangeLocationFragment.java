/*
 * Gathers the delivery choice for an exchange and, when the party option is chosen, the party time
 * and address. Both are written into the shared CreateExchangeBody on Next, before the listener is
 * asked for page 3. Two checkboxes act as a pair of exclusive choices and enable the party fields
 * only while party is checked. The time picker stores a 24-hour hour and minute in fields, which
 * saveLocation copies into body.exchangeDate only for the party choice. setBody must be called
 * before the view is created, since onViewCreated reads body.exchangeDate, and setListener before
 * any button is pressed.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.Address;
import com.brivato.elfdroid.models.http.CreateExchangeBody;
import com.brivato.elfdroid.models.http.DateTime;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.ExchangeFlowListener;

public class CreateExchangeLocationFragment extends BaseFragment {
    @BindView(R.id.exchange_location_time)
    TextView timeView;


    @BindView(R.id.exchange_location_party_location)
    TextView locationView;
    @BindView(R.id.exchange_location_address)
    TextView addressView;
    @BindView(R.id.exchange_location_city)
    TextView cityView;
    @BindView(R.id.exchange_location_state)
    TextView stateView;
    @BindView(R.id.exchange_location_zip)
    TextView zipView;

    @BindView(R.id.exchange_location_individually)
    CheckBox individuallyCheckBox;

    @BindView(R.id.exchange_location_party)
    CheckBox partyCheckBox;

    private CreateExchangeBody body;

    private ExchangeFlowListener listener;

    private TimePickerDialog timeDialog;

    /**
     * 24-hour clock values from the picker or from body.exchangeDate; both stay 0 until one of
     * those sets them.
     */
    private int hour;
    private int minute;

    @Override
    protected int getLayoutId() {
        return R.layout.fragmanent_create_exchange_location;
    }


    /**
     * Also disables the time label, which keeps it from opening the time picker while the party
     * choice is off.
     */
    private void setFieldsEnabled(boolean f) {
        cityView.setEnabled(f);
        stateView.setEnabled(f);
        timeView.setEnabled(f);
        locationView.setEnabled(f);
        addressView.setEnabled(f);
        zipView.setEnabled(f);

    }


    public void setBody(CreateExchangeBody body) {
        this.body = body;
    }


    public void setListener(ExchangeFlowListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.exchange_button_cancel)
    public void onClickCancel() {
        listener.onClickCancel();

    }

    @OnClick(R.id.exchange_button_next)
    public void onClickNext() {

        // Saving first ensures body is up to date before the next page is shown.
        saveLocation();

        listener.showPage(3);

    }

    public void saveLocation(){
        // The individually choice wins if both boxes are checked; if neither is checked, body is
        // left unchanged.
        if (individuallyCheckBox.isChecked()){

            body.deliveryType = "M";

        }else if (partyCheckBox.isChecked()){

            // Writes into the existing body.exchangeDate, which must be non-null here, merging the
            // picked time with the date set by CreateExchangeDatesFragment.onClickNext.
            body.deliveryType = "P";
            body.exchangeDate.Minute = minute;
            body.exchangeDate.Hour = hour;


            // A new Address is built on each save, replacing any earlier one.
            body.partyLocation = new Address();
            body.partyLocation.Location = locationView.getText().toString();
            body.partyLocation.Address1 = addressView.getText().toString();
            body.partyLocation.City = cityView.getText().toString();
            body.partyLocation.State = stateView.getText().toString();
            body.partyLocation.Zip = zipView.getText().toString();
        }
    }

    @OnClick(R.id.exchange_location_time)
    public void onClickTime() {
        timeDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Log.d(CreateExchangeLocationFragment.this.getClass().getSimpleName(), "onTimeChanged: !!!!!!!!!!!");
                // The 24-hour value is stored before hourOfDay is converted for display.
                hour = hourOfDay;
                CreateExchangeLocationFragment.this.minute = minute;
                String timeSet;
                // Example: 15:05 shows "03 : 05 pm", 12:30 shows "12 : 30 pm" and 0:10 shows "00 :
                // 10 am".
                if (hourOfDay > 12) {
                    hourOfDay -= 12;
                    timeSet = "pm";

                } else if (hourOfDay == 12) {
                    timeSet = "pm";
                } else {
                    timeSet = "am";

                }

                timeView.setText(String.format("%02d : %02d %s", hourOfDay, minute, timeSet));

                // Clearing timeDialog means the next click builds a new dialog seeded with the
                // current hour and minute.
                timeDialog.cancel();
                timeDialog = null;
            }
        }, hour, minute, false);
        timeDialog.show();
    }

    @OnCheckedChanged(R.id.exchange_location_party)
    public void onSelectionChanged(CheckBox checkBox, boolean isChecked) {
        // Setting the other box fires its own listener, which sets this box to the value it
        // already has. CompoundButton does not notify when the state is unchanged, so the chain
        // stops after one round, with one box checked and the other not.
        individuallyCheckBox.setChecked(!isChecked);
        setFieldsEnabled(isChecked);
    }

    @OnCheckedChanged(R.id.exchange_location_individually)
    public void onSelectionChangedIndiv(CheckBox checkBox, boolean isChecked) {
        partyCheckBox.setChecked(!isChecked);
        setFieldsEnabled(!isChecked);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFieldsEnabled(false);

        // load data from body
        if (body.exchangeDate!=null){
            // Midnight cannot be told apart from no time set: an hour and minute of 0 return
            // early, leaving the fields at 0 and the time label untouched.
            if (!(body.exchangeDate.Minute ==0 && body.exchangeDate.Hour ==0)) {
                minute = body.exchangeDate.Minute;
                hour = body.exchangeDate.Hour;
            }else return;

            // Same 12-hour display rule as onClickTime; for example, Hour 18 and Minute 30 shows
            // "06 : 30 pm".
            if (body.exchangeDate.Hour>12) {
                timeView.setText(String.format("%02d : %02d %s", hour-12, minute, "pm"));
            }else if (body.exchangeDate.Hour==12) {
                timeView.setText(String.format("%02d : %02d %s", hour, minute, "pm"));
            }else{
                timeView.setText(String.format("%02d : %02d %s", hour, minute, "am"));

            }
        }
    }

}
