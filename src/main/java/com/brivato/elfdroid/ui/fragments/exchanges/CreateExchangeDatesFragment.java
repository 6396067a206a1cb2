/*
 * Collects the sign-up deadline, exchange date, spending limit with its currency, and the rules
 * text for a new exchange, then copies them into a shared CreateExchangeBody when Next is pressed.
 * onViewCreated seeds the two dates with now and now plus one day, and asks the API for
 * currencies. The reply arrives through the main-thread onEvent subscriber, which fills the
 * spinner. The two date pickers edit signUpDate and exchangeDate in place, and each change redraws
 * both labels. setBody and setListener must be called before Next or Cancel is pressed, since both
 * handlers dereference those fields without checks.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.CreateExchangeBody;
import com.brivato.elfdroid.models.http.DateTime;
import com.brivato.elfdroid.models.http.GetCurrenciesResponse;
import com.brivato.elfdroid.models.http.SpendingLimit;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.ExchangeFlowListener;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.AdminApi;
import i6.DialogHelper;

public class CreateExchangeDatesFragment extends BaseFragment {
    @BindView(R.id.exchange_dates_cur)
    Spinner currenciesSpinner;
    @BindView(R.id.exchange_dates_date_of_exchange)
    TextView dateOfExchangeView;
    @BindView(R.id.exchange_dates_sign_up)
    TextView dateOfSignUpView;
    @BindView(R.id.exchange_dates_spending_limit)
    TextView spendingAmount;

    @BindView(R.id.exchange_dates_rules)
    TextView rules;


    /**
     * The sign-up dialog is built once and reused, while the exchange dialog is rebuilt on every
     * click; onDestroyView cancels and clears both.
     */
    private DatePickerDialog signUpDialog;
    private DatePickerDialog exchangeDialog;

    private DateTime signUpDate;
    private DateTime exchangeDate;


    /**
     * 86,400,000 milliseconds, which fits in an int and is widened to long wherever it is added to
     * a timestamp.
     */
    private int oneDayMillis;
    /**
     * Captured once in onViewCreated, so the sign-up picker's minimum is the moment the view was
     * created, not the moment the picker is opened.
     */
    private long nowMillis;

    private List<String> currencies;

    private CreateExchangeBody body;

    private ExchangeFlowListener listener;


    @Override
    protected int getLayoutId() {
        return R.layout.fragmanent_create_exchange_dates;
    }

    private void populateCurrencies() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(), R.layout.spiner_item_user_group, currencies);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currenciesSpinner.setAdapter(adapter);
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
        // The body fields below are written after the page switch is requested, within the same
        // click.
        listener.showPage(2);
        body.signUpDeadline = signUpDate;
        body.exchangeDate = exchangeDate;

        SpendingLimit sp = new SpendingLimit();
        String num = spendingAmount.getText().toString().trim();
        // Blank or unparsable input becomes zero, so the amount is never null; for example "12.50"
        // gives 12.50, while "12,50" makes BigDecimal throw and gives 0.
        if (!TextUtils.isEmpty(num)) {
            try {
                sp.amount = new BigDecimal(num);
            } catch (NumberFormatException e) {
                sp.amount = BigDecimal.ZERO;
            }
        }else{
            sp.amount = BigDecimal.ZERO;
        }
        // Null when the spinner holds no items, for instance when the currency request failed and
        // no adapter was set.
        sp.currency = (String) currenciesSpinner.getSelectedItem();

        body.spendingLimit = sp;

        body.exchangeDescription = rules.getText().toString();

    }

    @OnClick(R.id.exchange_dates_date_of_exchange)
    public void onClickExchangeDate() {
        // A fresh dialog opens on the current exchangeDate and takes its minimum from the current
        // signUpDate, which may have changed since the last open.
        if (exchangeDialog != null) {
            exchangeDialog.cancel();
            exchangeDialog = null;
        }

        exchangeDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months run 0 to 11 while DateTime.Month runs 1 to 12, hence the +1
                // here and the -1 when seeding the picker.
                exchangeDate.Year = year;
                exchangeDate.Month = month + 1;
                exchangeDate.Day = dayOfMonth;
                onExchangeDateChanged();
            }
        }, exchangeDate.Year, exchangeDate.Month - 1, exchangeDate.Day);

        // The earliest selectable exchange day is one day after the sign-up deadline.
        exchangeDialog.getDatePicker().setMinDate(signUpDate.toDate().getTime() + oneDayMillis);
        exchangeDialog.show();

    }

    @OnClick(R.id.exchange_dates_sign_up)
    public void onClickSignUpDate() {
        // Built only once, so the initial date comes from signUpDate at the first open; later
        // opens show whatever the picker last held.
        if (signUpDialog == null) {
            signUpDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    signUpDate.Year = year;
                    signUpDate.Month = month + 1;
                    signUpDate.Day = dayOfMonth;
                    onSignUpDateChanged();
                }
            }, signUpDate.Year, signUpDate.Month - 1, signUpDate.Day);
        }
        signUpDialog.getDatePicker().setMinDate(nowMillis);
        signUpDialog.show();
    }

    protected void updateDateViews() {
        dateOfSignUpView.setText(signUpDate.toString("yyyy-MM-dd"));
        dateOfExchangeView.setText(exchangeDate.toString("yyyy-MM-dd"));
    }

    private void onSignUpDateChanged() {
        // Example: moving sign-up to the exchange's own instant gives eS - mS = 0, which is below
        // one day, so the exchange becomes the sign-up instant plus 24 hours; a gap of a day or
        // more is left alone.
        long mS = signUpDate.toDate().getTime();
        long eS = exchangeDate.toDate().getTime();

        // keep the exchange at least one day after the sign-up deadline
        if (eS - mS < oneDayMillis) {
            // Replaces the object rather than editing it, so the exchange dialog's next rebuild
            // seeds from this new value.
            exchangeDate = DateTime.fromDate(new Date(mS + oneDayMillis));
        }
        updateDateViews();
    }

    private void onExchangeDateChanged() {
        updateDateViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps the dialogs from outliving the views their callbacks write into.
        if (signUpDialog != null) {
            signUpDialog.cancel();
            signUpDialog = null;
        }
        if (exchangeDialog != null) {
            exchangeDialog.cancel();
            exchangeDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetCurrenciesResponse response) {
        // Hides the progress shown in onViewCreated whether or not the request succeeded; on
        // failure the spinner gets no adapter and only a toast appears.
        DialogHelper.hideProgress();
        if (response.Succeeded) {

            currencies = response.Items;
            populateCurrencies();
        } else {

            Toast.makeText(getContext(), response.ExceptionMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Date now = new Date();
        oneDayMillis = 24 * 60 * 60 * 1000;
        nowMillis = now.getTime();
        Date nowPlusOneDay = new Date(nowMillis + oneDayMillis);

        signUpDate = DateTime.fromDate(now);
        exchangeDate = DateTime.fromDate(nowPlusOneDay);
        // The labels are filled before the currency request, so the dates already show while the
        // progress dialog is up.
        updateDateViews();

        DialogHelper.showProgress(getContext());
        AdminApi.getInstance().requestCurrencies();

    }
}
