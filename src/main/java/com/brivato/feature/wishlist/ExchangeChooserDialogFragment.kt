/*
 * Shows a full-width dialog whose Compose content lets the user choose an exchange, then returns
 * the choice through the fragment result API under the key "ExchangeChooserDialogFragment". The
 * JSON string given to newInstance is echoed back in both results, with "exchangeId" added only
 * when one was picked.
 */
package com.brivato.feature.wishlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import o8.ExchangeChooser
import o8.ExchangeViewModel
import v5.LayoutIds

class ExchangeChooserDialogFragment : AppCompatDialogFragment() {

    private val viewModel: ExchangeViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.fragment_exchange_chooser, container, false).apply {
            (this as? ComposeView)?.apply {
                // Releases the composition when the fragment's view lifecycle is destroyed.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent { ExchangeChooser(viewModel, { exchangeId: String ->
                    dismiss()
                    setFragmentResult("ExchangeChooserDialogFragment", bundleOf("exchangeId" to exchangeId, "json" to requireArguments().getString("json")))
                }, {
                    dismiss()
                    // Leaving out exchangeId marks a dismissal without a choice.
                    setFragmentResult("ExchangeChooserDialogFragment", bundleOf("json" to requireArguments().getString("json")))
                })}
            }
        }
    }

    override fun onResume() {
        super.onResume()

        dialog?.window?.run {
            // Done on each resume, after the dialog is shown, so the window spans the full width.
            attributes = attributes.also { it.width = WindowManager.LayoutParams.MATCH_PARENT }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.exchangesResource.observe(viewLifecycleOwner) {
            // Emissions with null data are skipped, so exchanges keeps its last list.
            it.data?.let { viewModel.exchanges.setValue(it) }
        }
    }

    companion object {

        fun newInstance(json: String): DialogFragment = ExchangeChooserDialogFragment().apply {
            // Kept in arguments so the JSON survives the fragment being recreated.
            arguments = bundleOf("json" to json)
        }
    }

}
