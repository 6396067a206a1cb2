/*
 * Shows a dialog for adding or editing a notes text, hosting a Compose screen inside an inflated
 * layout. The newInstance factory packs its parameters into the fragment arguments, and onCreate
 * copies them into the view model before any view exists. onCreateView hands the view model and
 * the dismiss and save callbacks to the screen. After a successful save, the dialog closes, shows
 * a toast and posts an empty fragment result. onResume stretches the dialog window to full width.
 */
package com.brivato.feature.giftsireceived.notes

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.brivato.util.Resource
import notesui.AddEditNotesScreen
import notesui.AddEditNotesViewModel
import i6.DialogHelper
import i6.KeyboardUtils
import com.brivato.util.ViewUtils
import v5.LayoutIds

class AddEditNotesDialogFragment : AppCompatDialogFragment() {

    private val viewModel: AddEditNotesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws if the fragment has no arguments, so instances should come from
        // newInstance; a missing notes value becomes an empty string.
        val bundle = requireArguments()
        viewModel.title.value = bundle.getString(KEY_TITLE)
        viewModel.wishlistItemReceivedId.value = bundle.getString(KEY_WISHLIST_ITEM_RECEIVED_ID)
        viewModel.setNotes(bundle.getString(KEY_NOTES).orEmpty())
        viewModel.successMessage.value = bundle.getString(KEY_SUCCESS_MESSAGE)
        viewModel.bundle.value = bundle.getBundle(KEY_BUNDLE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.dialog_fragment_add_edit_notes, container, false)
        // Compose content is set only when the inflated root is a ComposeView; otherwise the plain
        // inflated view is returned with no screen content.
        if (view is ComposeView) {
            // Ties disposal of the composition to the destruction of the fragment's view
            // lifecycle, so it is not disposed merely on detach.
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent {
                AddEditNotesScreen(
                    viewModel = viewModel,
                    onDismiss = { dismiss() },
                    onSave = {
                        KeyboardUtils.hideKeyboard(view.context)
                        // Close the dialog and report back once the save has succeeded
                        viewModel.saveResult.observe(viewLifecycleOwner) { result: Resource<*> ->
                            DialogHelper.hideProgress()
                            // Only data equal to true closes the dialog; false or null data just
                            // hides the progress indicator and leaves the dialog open.
                            val success = result.data as Boolean?
                            if (success != null && success) {
                                dismiss()
                                ViewUtils.showToast(view.context, null, viewModel.successMessage.value!!)
                                // Listeners registered under this key receive an empty bundle,
                                // which serves purely as a signal that the save happened.
                                setFragmentResult("AddEditNotesDialogFragment", Bundle.EMPTY)
                            }
                        }
                    }
                )
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        val dialog: Dialog? = this.dialog
        if (dialog != null) {
            val window: Window? = dialog.window
            if (window != null) {
                // Only the width is changed, and it is applied on resume, when the dialog window
                // exists; the height stays as the layout sets it.
                val layoutParams = window.attributes
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = layoutParams
            }
        }
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_WISHLIST_ITEM_RECEIVED_ID = "wishlistItemReceivedId"
        private const val KEY_NOTES = "notes"
        private const val KEY_SUCCESS_MESSAGE = "successMessage"
        private const val KEY_BUNDLE = "bundle"

        fun newInstance(
            title: String,
            wishlistItemReceivedId: String?,
            notes: String?,
            successMessage: String,
            bundle: Bundle? = null
        ): DialogFragment {
            val dialogFragment = AddEditNotesDialogFragment()
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_WISHLIST_ITEM_RECEIVED_ID, wishlistItemReceivedId)
            args.putString(KEY_NOTES, notes)
            args.putString(KEY_SUCCESS_MESSAGE, successMessage)
            // The bundle defaults to null, and null id or notes values are stored as null strings.
            args.putBundle(KEY_BUNDLE, bundle)
            dialogFragment.arguments = args
            return dialogFragment
        }
    }
}
