/*
 * Collects the event details for a new gift exchange (exchange date, sign-up deadline, budget with
 * currency, and whether gifts change hands individually or at a party) and hands them to the
 * attached ExchangeHost when the user moves on. Date and time pickers are shown as dialogs
 * targeted at this fragment, and results delivered under their tags are stored by onDateChosen and
 * onTimeChosen. onClickNextInvitations then validates the stored values and submits them. Choosing
 * the party method reveals the party section and lazily sets up a Places client whose autocomplete
 * predictions feed the location field. onAttach must run before onViewCreated, since the latter
 * reads the host and context it stores.
 */
package com.brivato.elfdroid.feature.exchange;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import util.CollectionUtils;
import util.DateUtils;
import i6.CalendarUtils;
import util.PlacesSessions;
import i6.StringEqualityUtils;
import com.brivato.util.ViewUtils;

public class CreateExchangeEventInfoFragment extends BaseFragment {

    @BindView(R.id.textViewSecretSantaGenerator) TextView textViewSecretSantaGenerator;

    @BindView(R.id.textInputLayoutGiftExchangeDate) TextInputLayout textInputLayoutGiftExchangeDate;
    @BindView(R.id.editTextGiftExchangeDate) TextInputEditText editTextGiftExchangeDate;

    @BindView(R.id.textInputLayoutSignUpDeadline) TextInputLayout textInputLayoutSignUpDeadline;
    @BindView(R.id.editTextSignUpDeadline) TextInputEditText editTextSignUpDeadline;

    @BindView(R.id.spinnerBudgetCurrency) Spinner spinnerBudgetCurrency;
    @BindView(R.id.editTextBudget) EditText editTextBudget;

    @BindView(R.id.radioGroupHowWillGiftsBeExchanged) RadioGroup radioGroupHowWillGiftsBeExchanged;

    @BindView(R.id.constraintLayoutAtAParty) View constraintLayoutAtAParty;
    @BindView(R.id.textInputLayoutPartyLocation) TextInputLayout textInputLayoutPartyLocation;
    @BindView(R.id.editTextPartyLocation) AutoCompleteTextView editTextPartyLocation;
    @BindView(R.id.textInputLayoutPartyTime) TextInputLayout textInputLayoutPartyTime;
    @BindView(R.id.editTextPartyTime) TextInputEditText editTextPartyTime;

    /**
     * Created once by initPlacesAutocomplete and kept afterwards; null until the party method is
     * first chosen.
     */
    private ArrayAdapter<String> locationAdapter;

    /**
     * Marker set as the budget field's tag while it shows the error background; onBudgetChanged
     * uses its presence to restore the normal background once, on the next edit.
     */
    private static final Object errorTag = new Object();

    /**
     * Id of the checked radio button, kept in step by onGiftExchangeMethodChanged; onViewCreated
     * starts it at the individually-or-by-mail button.
     */
    private int giftExchangeMethodId;
    /**
     * Each stays null until its dialog reports a choice, and these values, not the field text, are
     * what gets validated and submitted.
     */
    private Date giftExchangeDate;
    private Date signUpDeadline;
    private Date partyTime;

    /**
     * Stored in onAttach and used for the Places setup and the adapters.
     */
    private Context context;

    private ExchangeHost host;

    /**
     * Created at most once, on the first switch to the party method.
     */
    private PlacesClient placesClient;

    /**
     * Closes the flow through the host; package-private, so other classes in this package can call
     * it.
     */
    void requestDiscard() {
        host.close();
    }

    /**
     * Lowers the budget by 25 above 50 and by 5 at or below it, never under zero; empty or
     * unparsable text counts as zero. For example, 60 becomes 35, 50 becomes 45 and 3 becomes 0.
     */
    @OnClick(R.id.imageButtonBudgetDecrement)
    void decrementBudget() {

        String amount = editTextBudget.getText().toString();

        BigDecimal budget = BigDecimal.ZERO;
        try {
            budget = new BigDecimal(amount);
        } catch (NumberFormatException ignore) {
        }

        BigDecimal fifty = new BigDecimal(50);

        // Strictly above 50, while incrementBudget uses 50 or more, so the two buttons undo each
        // other: 45 goes up to 50 and back to 45, and 50 goes up to 75 and back to 50.
        int stepSize = budget.compareTo(fifty) > 0 ? 25 : 5;

        BigDecimal newBudget = budget.subtract(new BigDecimal(stepSize));

        // A result of zero or below is written as 0, so 3 minus 5 shows 0 rather than -2.
        if (newBudget.compareTo(BigDecimal.ZERO) <= 0) {
            newBudget = BigDecimal.ZERO;
        }

        // toPlainString keeps exponent notation out of the field whatever scale the parsed value
        // had.
        editTextBudget.setText(newBudget.toPlainString());

    }

    /**
     * Raises the budget by 25 from 50 upward and by 5 below it, so 45 becomes 50 and 50 becomes
     * 75; no upper limit applies, and unparsable text counts as zero and becomes 5.
     */
    @OnClick(R.id.imageButtonBudgetIncrement)
    void incrementBudget() {

        String amount = editTextBudget.getText().toString();

        BigDecimal budget = BigDecimal.ZERO;
        try {
            budget = new BigDecimal(amount);
        } catch (NumberFormatException ignore) {
        }

        BigDecimal fifty = new BigDecimal(50);

        int stepSize = budget.compareTo(fifty) >= 0 ? 25 : 5;

        BigDecimal newBudget = budget.add(new BigDecimal(stepSize));

        editTextBudget.setText(newBudget.toPlainString());

    }

    /**
     * The cast throws ClassCastException if the context does not implement ExchangeHost.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        host = (ExchangeHost) context;
    }

    /**
     * Runs on every budget edit but only acts while the error marker is set, so the normal
     * background is restored once.
     */
    @OnTextChanged(R.id.editTextBudget)
    void onBudgetChanged() {
        if (editTextBudget.getTag() != null) {
            editTextBudget.setTag(null);
            editTextBudget.setBackgroundResource(R.drawable.rounded_white_with_gray_border_v2);
        }
    }

    /**
     * Closes nothing itself; it only shows a confirmation dialog targeted at this fragment.
     */
    @OnClick(R.id.buttonCancel)
    void onClickCancel() {
        DiscardConfirmationDialogFragment dialogFragment = DiscardConfirmationDialogFragment.newInstance();
        dialogFragment.setTargetFragment(this, 0);
        dialogFragment.show(requireFragmentManager(), "DiscardExchangeConfirmationDialogFragment");
    }

    /**
     * Allows dates from tomorrow through one year after tomorrow less two days. If today is day D,
     * the range is D+1 up to one year after D, less one day.
     */
    @OnClick({ R.id.textInputLayoutGiftExchangeDate, R.id.editTextGiftExchangeDate })
    void onClickGiftExchangeDate() {

        // Calculate minimum date, tomorrow
        Calendar minDate = CalendarUtils.now();
        minDate.add(Calendar.DAY_OF_YEAR, 1);

        // Calculate maximum date, two days before the day one year from the minimum date
        long minDateMilliSeconds = minDate.getTimeInMillis();
        // The tomorrow value is already captured above, so the same calendar is now advanced in
        // place to become the maximum.
        minDate.add(Calendar.YEAR, 1);
        minDate.add(Calendar.DAY_OF_YEAR, -2);
        long maxDateMilliSeconds = minDate.getTimeInMillis();

        // A current value of 0 stands for no choice yet, and the first argument is the same mode
        // string that onDateChosen compares against.
        ChooseDateDialogFragment dialog = ChooseDateDialogFragment.newInstance(
            "GiftExchangeDate",
            giftExchangeDate == null ? 0 : giftExchangeDate.getTime(),
            minDateMilliSeconds,
            maxDateMilliSeconds
        );

        dialog.setTargetFragment(this, 0);
        // Both date dialogs are shown under the tag that onViewCreated registers as the result
        // key.
        dialog.show(requireFragmentManager(), "ChooseDateDialogFragment");
    }

    /**
     * Every check runs before returning, so all invalid fields show errors at once. Each later
     * failing check overwrites the focus target, so focus lands on the last failure in the order
     * date, deadline, budget. The host gets the values only when nothing failed.
     */
    @OnClick(R.id.buttonNextInvitations)
    void onClickNextInvitations() {

        // Inspect all fields in the UI for valid inputs
        View firstInvalidField = null;

        BigDecimal budgetAmount = null;

        // Verify the selected giftExchange date
        if (giftExchangeDate == null) {
            firstInvalidField = editTextGiftExchangeDate;
            ViewUtils.showError(textInputLayoutGiftExchangeDate);
        }

        // Verify the selected sign up deadline date
        if (signUpDeadline == null || (giftExchangeDate != null && signUpDeadline.after(giftExchangeDate))) {
            firstInvalidField = editTextSignUpDeadline;
            ViewUtils.showError(textInputLayoutSignUpDeadline);
        }

        // Verify the selected budget value
        String amountText = editTextBudget.getText().toString();
        // Empty and unparsable text both fail, while any parsable value, including 0 or a negative
        // number, passes.
        if (TextUtils.isEmpty(amountText)) {
            firstInvalidField = editTextBudget;
            editTextBudget.setBackgroundResource(R.drawable.rounded_white_with_gray_border_v2_error);
            // The tag lets onBudgetChanged clear this error on the next edit.
            editTextBudget.setTag(errorTag);
        } else {
            try {
                budgetAmount = new BigDecimal(amountText);
            } catch (NumberFormatException ignore) {
                firstInvalidField = editTextBudget;
                editTextBudget.setBackgroundResource(R.drawable.rounded_white_with_gray_border_v2_error);
                editTextBudget.setTag(errorTag);
            }
        }

        boolean isAtParty = giftExchangeMethodId == R.id.radioButtonAtAParty;
        String partyLocation = null;
        // Location text is read only for the party method and is not checked, so it may be empty;
        // other methods pass null.
        if (isAtParty) {

            partyLocation = editTextPartyLocation.getText().toString();

        }

        if (firstInvalidField != null) {
            firstInvalidField.requestFocus();
            return;
        }

        // partyTime is passed whatever the method, null if no time was picked; the currency is the
        // spinner's selected item cast to String.
        host.onEventInfoSubmitted(
            giftExchangeDate,
            signUpDeadline,
            (String) spinnerBudgetCurrency.getSelectedItem(),
            budgetAmount,
            isAtParty,
            partyLocation,
            partyTime
        );
    }

    @OnClick({ R.id.textInputLayoutPartyTime, R.id.editTextPartyTime })
    void onClickPartyTime() {

        // Starts from the previously chosen party time when there is one and passes it to the
        // dialog as epoch milliseconds.
        Calendar gmtCalendar = CalendarUtils.now();
        if (partyTime != null) {
            gmtCalendar.setTime(partyTime);
        }

        // With no party time chosen yet, the dialog starts from the time CalendarUtils.now
        // returns.
        ChooseTimeDialogFragment dialog = ChooseTimeDialogFragment.newInstance(gmtCalendar.getTimeInMillis());
        dialog.setTargetFragment(this, 0);
        dialog.show(requireFragmentManager(), "ChooseTimeDialogFragment");

    }

    /**
     * Allows dates from now up to the day before the exchange date, at the stored exchange date's
     * time of day. With no exchange date chosen, the limit is tomorrow.
     */
    @OnClick({ R.id.textInputLayoutSignUpDeadline, R.id.editTextSignUpDeadline })
    void onClickSignUpDeadline() {

        // Calculate maximum date, one day before the selected gift exchange date or tomorrow if that one isn't selected
        Calendar maxDate = CalendarUtils.now();
        if (giftExchangeDate == null) {
            maxDate.add(Calendar.DAY_OF_YEAR, 1);
        } else {
            maxDate.setTime(giftExchangeDate);
            maxDate.add(Calendar.DAY_OF_YEAR, -1);
        }

        ChooseDateDialogFragment dialog = ChooseDateDialogFragment.newInstance(
            "SignUpDeadline",
            signUpDeadline == null ? 0 : signUpDeadline.getTime(),
            CalendarUtils.now().getTimeInMillis(),
            maxDate.getTimeInMillis()
        );

        dialog.setTargetFragment(this, 0);
        dialog.show(requireFragmentManager(), "ChooseDateDialogFragment");
    }

    /**
     * Puts the location field back at its resting offset when it gains focus. When it loses focus
     * while empty, it is shifted down by sign_in_field_v2_y pixels and a new layout is requested.
     */
    @OnFocusChange(R.id.editTextPartyLocation)
    void onPartyLocationFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            view.setTranslationY(0);
        } else if (TextUtils.isEmpty(((EditText)view).getText())) {
            view.setTranslationY(
                getResources().getDimensionPixelSize(R.dimen.sign_in_field_v2_y)
            );
            view.requestLayout();
        }
    }

    /**
     * Runs the filled-field treatment on the four text fields each time the fragment resumes, so
     * fields with text keep it after returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        ViewUtils.raiseFilledFields(
            editTextGiftExchangeDate,
            editTextSignUpDeadline,
            editTextPartyLocation,
            editTextPartyTime
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle, so results reach these handlers only while the view is at
        // least started, and the listeners go away with the view. Both date dialogs share one key
        // and are told apart by the mode in the result.
        getParentFragmentManager().setFragmentResultListener("ChooseDateDialogFragment", getViewLifecycleOwner(), this::onDateChosen);
        getParentFragmentManager().setFragmentResultListener("ChooseTimeDialogFragment", getViewLifecycleOwner(), this::onTimeChosen);

        // Exchange types other than 0 and 1 leave the heading from the layout unchanged.
        if (host.getExchangeType() == 0) {
            textViewSecretSantaGenerator.setText(R.string.secret_santa_generator);
        } else if (1 == host.getExchangeType()) {
            textViewSecretSantaGenerator.setText(R.string.new_gift_exchange);
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
            context,
            R.array.currencies,
            R.layout.spiner_item_currencies_v2
        );

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBudgetCurrency.setAdapter(adapter);

        // The field is set and the button checked before the listener is attached, so this default
        // runs neither onGiftExchangeMethodChanged's animation nor the Places setup.
        giftExchangeMethodId = R.id.radioButtonIndividuallyOrByMail;
        radioGroupHowWillGiftsBeExchanged.check(R.id.radioButtonIndividuallyOrByMail);
        radioGroupHowWillGiftsBeExchanged.setOnCheckedChangeListener(this::onGiftExchangeMethodChanged);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_exchange_event_info;
    }

    public static CreateExchangeEventInfoFragment newInstance() {
        return new CreateExchangeEventInfoFragment();
    }

    /**
     * Called each time the party method is chosen, but the client and adapter are each built only
     * on the first call.
     */
    private void initPlacesAutocomplete() {

        if (placesClient == null) {
            Places.initialize(context, getString(R.string.google_api_key));
            placesClient = Places.createClient(context);
        }

        if (locationAdapter == null) {
            // Its filter replaces ArrayAdapter's default one, which only matches items already in
            // the list; here each query is sent to Places instead.
            locationAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1) {

                private Filter filter;

                @Override
                public Filter getFilter() {

                    if (filter == null) {

                        filter = new Filter() {

                            private CharSequence lastConstraint;
                            private CharSequence lastFailedConstraint;

                            @Override
                            protected FilterResults performFiltering(CharSequence constraint) {

                                // Recorded before any early return so publishResults can drop
                                // replies to queries that have since been replaced.
                                lastConstraint = constraint;

                                FilterResults results = new FilterResults();

                                // Empty input returns count 0 with null values, and publishResults
                                // then only invalidates the list.
                                if (TextUtils.isEmpty(constraint)) {
                                    return results;
                                }

                                // A query that extends one without predictions is not sent again
                                if (lastFailedConstraint != null && constraint.toString().startsWith(lastFailedConstraint.toString())) {
                                    // For example, after "par" found nothing, "pari" returns here
                                    // without a request; a query such as "pa" is sent, and
                                    // predictions for it clear the marker.
                                    return results;
                                }

                                // Every request carries the shared PlacesSessions.sessionToken.
                                FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                                    .setSessionToken(PlacesSessions.sessionToken)
                                    .setQuery(constraint.toString())
                                    .build();

                                Task<FindAutocompletePredictionsResponse>
                                    task = placesClient.findAutocompletePredictions(request);

                                List<String> labels = new ArrayList<>();
                                try {

                                    // Any failure, including an interrupted wait, is swallowed:
                                    // the list stays empty and lastFailedConstraint is unchanged,
                                    // so the same prefix is tried again next time.
                                    FindAutocompletePredictionsResponse response = Tasks.await(task);

                                    List<AutocompletePrediction> predictions = response.getAutocompletePredictions();
                                    if (CollectionUtils.isEmpty(predictions)) {
                                        lastFailedConstraint = constraint;
                                    } else {
                                        lastFailedConstraint = null;
                                        for (AutocompletePrediction prediction : predictions) {
                                            // Passing null applies no character style to matched
                                            // parts, giving plain text.
                                            labels.add(prediction.getFullText(null).toString());
                                        }
                                    }
                                } catch (Exception ignore) {
                                }

                                results.values = labels;
                                results.count = labels.size();

                                return results;
                            }

                            @Override
                            protected void publishResults(CharSequence constraint, FilterResults results) {
                                // Drops results whose query is no longer the latest one recorded
                                // in performFiltering, so a slow reply cannot overwrite newer
                                // suggestions.
                                if (!StringEqualityUtils.areEqual(lastConstraint, constraint)) {
                                    return;
                                }
                                // Notification is held off while clearing and adding, then sent
                                // once; invalidation is sent when there is nothing to show.
                                setNotifyOnChange(false);
                                clear();
                                if (results.count > 0) {
                                    addAll((List<String>) results.values);
                                    notifyDataSetChanged();
                                } else {
                                    notifyDataSetInvalidated();
                                }
                            }
                        };
                    }

                    return filter;
                }
            };

            editTextPartyLocation.setAdapter(locationAdapter);

        }
    }

    /**
     * Used as the fade-out end action so the section takes no space once hidden.
     */
    private void hideAtAPartyLayout() {
        constraintLayoutAtAParty.setVisibility(View.GONE);
    }

    private void onGiftExchangeMethodChanged(RadioGroup radioGroup, int radioButtonId) {
        giftExchangeMethodId = radioButtonId;

        if (radioButtonId == R.id.radioButtonAtAParty) {

            initPlacesAutocomplete();

            constraintLayoutAtAParty.setVisibility(View.VISIBLE);
            // Fades back to full opacity, since the hide path leaves the section at alpha 0.
            constraintLayoutAtAParty.animate().alpha(1);

        } else if (radioButtonId == R.id.radioButtonIndividuallyOrByMail) {
            // The section becomes GONE only after the fade ends.
            constraintLayoutAtAParty.animate()
                .alpha(0)
                .withEndAction(this::hideAtAPartyLayout);
        }
    }

    /**
     * Any mode other than GiftExchangeDate is treated as the sign-up deadline. Choosing a new
     * exchange date does not recheck an existing deadline; onClickNextInvitations does that.
     */
    private void onDateChosen(String requestKey, Bundle result) {
        Date date = new Date(result.getLong("dateMillis"));
        if ("GiftExchangeDate".equals(result.getString("mode"))) {
            giftExchangeDate = date;
            editTextGiftExchangeDate.setText(DateUtils.format(date, "M/d/yyyy"));
            ViewUtils.clearError(textInputLayoutGiftExchangeDate);
        } else {
            signUpDeadline = date;
            editTextSignUpDeadline.setText(DateUtils.format(date, "M/d/yyyy"));
            ViewUtils.clearError(textInputLayoutSignUpDeadline);
        }
        ViewUtils.raiseFilledFields(editTextGiftExchangeDate, editTextSignUpDeadline);
    }

    /**
     * The pattern h:mm a shows a 12-hour time such as 7:05 PM, so only the time part of the stored
     * Date is displayed.
     */
    private void onTimeChosen(String requestKey, Bundle result) {
        partyTime = new Date(result.getLong("timeMillis"));
        editTextPartyTime.setText(DateUtils.format(partyTime, "h:mm a"));
        ViewUtils.raiseFilledFields(editTextPartyTime);
    }
}
