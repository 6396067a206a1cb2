/*
 * Shows an alert dialog with a title and a list of image options, and reports the tapped item's
 * index to the caller as a fragment result under the request key it was given. The list comes from
 * one of two string-array resources, picked by the showRemove flag.
 */
package com.brivato.feature.cropimage

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import v5.StringIds

internal class ImageDialogFragment : AppCompatDialogFragment() {
    companion object {
        fun newInstance(requestKey: String, title: String, showRemove: Boolean): DialogFragment = ImageDialogFragment().apply {
            arguments = bundleOf(
                "requestKey" to requestKey,
                "title" to title,
                "showRemove" to showRemove
            )
        }
    }

    // Reports the index of the chosen item to the caller
    private fun onItemSelected(args: Bundle, di: DialogInterface, which: Int) {
       // "option" is the zero-based position in whichever array was shown, so the same index can
       // mean different items in the two lists.
       val requestKey = args.getString("requestKey")!!
        setFragmentResult(
            requestKey = requestKey,
            result = bundleOf("option" to which)
        )
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // If showRemove is missing, getBoolean returns false, so the list without the remove item
        // is used.
        val stringResourceId =
            if (args.getBoolean("showRemove"))
                StringIds.imageOptionsWithRemove else StringIds.imageOptions
        return AlertDialog.Builder(requireContext(), theme)
            .setTitle(
                args.getString("title")
            )
            .setItems(stringResourceId, fun(dialog: DialogInterface, which: Int) {
                // Tapping a setItems entry also dismisses the dialog.
                onItemSelected(args, dialog, which)
            }).create()
    }
}
