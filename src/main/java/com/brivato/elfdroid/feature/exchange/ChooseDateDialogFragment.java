/*
 * Shows the platform date picker as a dialog, with an optional starting date and optional lower
 * and upper bounds, and reports the picked date to the parent fragment manager under the key
 * "ChooseDateDialogFragment". newInstance packs a mode string and three millisecond values into
 * the arguments, onCreate reads them back, and onCreateDialog builds the picker from them. A value
 * of zero or less for the current, min or max millis means unset: the picker then starts from
 * CalendarUtils.now(), or has no bound on that side. The mode string is returned unchanged in the
 * result bundle.
 */
package com.brivato.elfdroid.feature.exchange;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import i6.CalendarUtils;

import java.util.Calendar;

public class ChooseDateDialogFragment extends AppCompatDialogFragment {
    /**
     * Used only to be returned in the result under "mode".
     */
    private String mode;
    private long currentMillis;
    private long minDateMillis;
    private long maxDateMillis;

    /**
     * This mutates the same Calendar that seeded the picker, so its time-of-day from the starting
     * instant is kept and only year, month and day change. The month is zero-based, as the
     * DatePicker reports it.
     */
    private void sendSelectedDate(
            Calendar calendar,
            DatePicker view,
            int year,
            int month,
            int dayOfMonth
    ) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Keep the selected date within the maximum date, if one is set
        if (maxDateMillis > 0 && calendar.getTimeInMillis() > maxDateMillis) {
            // The max clamp is still needed because of the kept time of day. Example: if
            // maxDateMillis falls at noon on a day and the starting time was 18:00, picking that
            // day gives 18:00, which is past the bound, so the result is reset to exactly
            // maxDateMillis.
            calendar.setTimeInMillis(maxDateMillis);
        }

        Bundle result = new Bundle();
        result.putString("mode", mode);
        result.putLong("dateMillis", calendar.getTimeInMillis());

        // The result bundle holds "mode" as a String and "dateMillis" as a long.
        getParentFragmentManager().setFragmentResult("ChooseDateDialogFragment", result);
    }

    public static ChooseDateDialogFragment newInstance(
            @NonNull String mode,
            long currentMillis,
            long minDateMs,
            long maxDateMs
    ) {
        ChooseDateDialogFragment fragment = new ChooseDateDialogFragment();

        Bundle args = new Bundle();
        args.putString("mode", mode);
        // The argument keys end in "Ms" while the fields end in "Millis"; onCreate must read with
        // these same keys.
        args.putLong("currentMs", currentMillis);
        args.putLong("minDateMs", minDateMs);
        args.putLong("maxDateMs", maxDateMs);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are not null-checked, so the fragment has to be created through
        // newInstance.
        Bundle args = getArguments();

        mode = args.getString("mode");
        currentMillis = args.getLong("currentMs");
        minDateMillis = args.getLong("minDateMs");
        maxDateMillis = args.getLong("maxDateMs");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // This calendar is captured by the listener lambda and reused in sendSelectedDate when a
        // date is chosen.
        final Calendar calendar = CalendarUtils.now();

        if (currentMillis > 0) {
            calendar.setTimeInMillis(currentMillis);
        }

        final DatePickerDialog dialog = new DatePickerDialog(
                getContext(),
                getTheme(),
                (view, year, month, dayOfMonth) -> sendSelectedDate(calendar, view, year, month,
                        dayOfMonth),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        final DatePicker datePicker = dialog.getDatePicker();
        // Each bound is applied only when positive, following the zero-means-unset rule used for
        // all three values.
        if (minDateMillis > 0) {
            datePicker.setMinDate(minDateMillis);
        }
        if (maxDateMillis > 0) {
            datePicker.setMaxDate(maxDateMillis);
        }

        return dialog;
    }
}
