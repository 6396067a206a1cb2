/*
 * Shows a message dialog with one OK button. newInstance stores the text resource and two flags in
 * the fragment's arguments, and onDismiss reads the flags back to pop the parent screen and/or
 * finish the activity.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Tells the user an action succeeded. When it is dismissed it can close the screen that showed
 * it (popScreen) or finish the activity (finishActivity).
 */
public class SuccessDialogFragment extends DialogFragment {
    /**
     * These keys must match the ones read in onCreateDialog and onDismiss.
     */
    public static SuccessDialogFragment newInstance(boolean popScreen, int messageRes, boolean finishActivity) {
        Bundle args = new Bundle();
        args.putBoolean("popScreen", popScreen);
        args.putInt("message", messageRes);
        args.putBoolean("finishActivity", finishActivity);
        SuccessDialogFragment fragment = new SuccessDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a null listener, OK only closes the dialog, and that close still reaches onDismiss.
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getInt("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Bundle args = requireArguments();
        FragmentActivity activity = getActivity();
        // This is non-null only when the dialog was shown from a fragment's child manager;
        // otherwise popScreen does nothing.
        Fragment screen = getParentFragment();
        if (args.getBoolean("popScreen") && screen != null && screen.isAdded()) {
            screen.getParentFragmentManager().popBackStack();
        }
        // When both flags are set, the screen is popped first and then the activity finishes.
        if (args.getBoolean("finishActivity") && activity != null) {
            activity.finish();
        }
    }
}
