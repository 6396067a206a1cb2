/*
 * Opens the platform time picker at the hour and minute of the given instant. Once a time is set,
 * it sends the changed instant to the parent fragment manager as a fragment result. The date part
 * of the instant is kept.
 */
package com.brivato.elfdroid.feature.exchange;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import i6.CalendarUtils;

import java.util.Calendar;

/**
 * Time picker that reports the picked time through the "ChooseTimeDialogFragment" result as
 * "timeMillis": the given day at the picked hour and minute.
 */
public class ChooseTimeDialogFragment extends AppCompatDialogFragment {

    public static ChooseTimeDialogFragment newInstance(long millis) {
        ChooseTimeDialogFragment fragment = new ChooseTimeDialogFragment();
        Bundle args = new Bundle();
        args.putLong("millis", millis);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Calendar calendar = CalendarUtils.now();
        // The callback changes this same calendar, so the picked time lands on the given day
        // rather than on today.
        calendar.setTimeInMillis(requireArguments().getLong("millis"));
        return new TimePickerDialog(
                requireContext(),
                (view, hourOfDay, minute) -> {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    // Seconds are cleared and milliseconds keep their given value, e.g. a start of
                    // 14:05:37 with 10:30 picked gives 10:30:00 on that date.
                    calendar.set(Calendar.SECOND, 0);
                    Bundle result = new Bundle();
                    result.putLong("timeMillis", calendar.getTimeInMillis());
                    getParentFragmentManager().setFragmentResult("ChooseTimeDialogFragment", result);
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(requireContext())
        );
    }
}
