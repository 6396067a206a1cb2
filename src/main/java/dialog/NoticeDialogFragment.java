/*
 * Shows an alert whose title and message are string resources passed to newInstance; the OK button
 * only dismisses it.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A title and a message with an OK button.
 */
public class NoticeDialogFragment extends DialogFragment {
    public static NoticeDialogFragment newInstance(int titleRes, int messageRes) {
        // The resource ids go in the arguments bundle rather than fields, so they survive when the
        // system recreates the fragment and onCreateDialog reads them again.
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putInt("message", messageRes);
        NoticeDialogFragment fragment = new NoticeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getInt("title"))
                .setMessage(args.getInt("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
