/*
 * Presents the terms-of-service dialog: onCreate blocks cancelation, onCreateView renders
 * TosContent bound to a fragment-scoped view model, and onResume widens the window. Accepting
 * shows progress and starts observing consent on the view lifecycle, so that observer ends with
 * the view.
 */
package com.brivato.feature.tos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import i6.DialogHelper
import v5.LayoutIds
import tosui.TosContent
import tosui.TosViewModel

// Non-cancelable, full-width terms-of-service dialog hosting the [TosContent] composable.
// On accept it shows a loading indicator, observes the consent result and dismisses itself
// once the consent succeeded.
class TosFragment : AppCompatDialogFragment() {

    /**
     * Scoped to this fragment by viewModels(), so the same instance outlives configuration
     * changes.
     */
    private val viewModel: TosViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so only a successful consent
        // dismisses it.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(LayoutIds.tosDialog, container, false)

        if (view is ComposeView) {
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent {
                TosContent(viewModel = viewModel, onAccept = {
                    DialogHelper.showProgress(view.context)
                    viewModel.consent.observe(viewLifecycleOwner) {
                        // Progress hides on every emission, but only data equal to true dismisses;
                        // false or null leaves the dialog open.
                        DialogHelper.hideProgress()
                        if (it.data == true) {
                            dismiss()
                        }
                    }
                })
            }
        }

        return view
    }

    override fun onResume() {
        // Stretch the dialog to the full width of the screen.
        super.onResume()
        (dialog)?.window?.let { window ->
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning the attributes back applies the width change to the window.
            window.attributes = params
        }
    }

    companion object {

        fun newInstance(): TosFragment {
            return TosFragment()
        }
    }
}
