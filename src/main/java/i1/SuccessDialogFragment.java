/*
 * Shows a message with an OK button. Its options travel in the fragment arguments, so they are
 * read again when the system recreates the dialog. With finishActivity set, OK closes the host
 * activity.
 */
package i1;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A short success message with OK; it can close its activity when dismissed.
 */
public class SuccessDialogFragment extends DialogFragment {

    public static SuccessDialogFragment newInstance(boolean cancelable, int message, boolean finishActivity) {
        SuccessDialogFragment fragment = new SuccessDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        // A string resource id, which onCreateDialog passes to setMessage.
        args.putInt("message", message);
        args.putBoolean("finishActivity", finishActivity);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        setCancelable(args.getBoolean("cancelable"));
        return new AlertDialog.Builder(requireContext())
                .setMessage(args.getInt("message"))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Only the OK button finishes the activity. Cancelling, when cancelable allows
                    // it, leaves the activity open.
                    if (args.getBoolean("finishActivity")) {
                        requireActivity().finish();
                    }
                })
                .create();
    }
}
