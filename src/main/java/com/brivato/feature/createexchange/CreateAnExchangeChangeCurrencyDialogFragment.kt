/*
 * Shows a list dialog of currencies and returns the chosen currency's prefix text to the fragment
 * that showed it, using the "CreateAnExchangeChangeCurrencyDialogFragment" result key. The tapped
 * index maps to a fixed string that goes into the bundle under "currency".
 */
package com.brivato.feature.createexchange

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import v5.StringIds

internal class CreateAnExchangeChangeCurrencyDialogFragment :
    AppCompatDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext(), theme)
            .setTitle("Choose currency")
            .setItems(StringIds.currencies) { dialog, which ->
                val string = when (which) {
                    0 -> "$"
                    1 -> "CA $"
                    2 -> "GB £"
                    3 -> "AU $"
                    4 -> "EU €"
                    5 -> "MXN $"
                    6 -> "BRL R$"
                    7 -> "HK $"
                    8 -> "INR ₹"
                    9 -> "BTC ₿"
                    else -> null
                }
                // This goes to the manager the dialog was shown with; the budget fragment shows it
                // through its childFragmentManager, which is where its listener waits.
                setFragmentResult(
                    "CreateAnExchangeChangeCurrencyDialogFragment",
                    bundleOf(
                        "currency" to string,
                    )
                )
            }
            .create()
    }

    companion object {
        fun newInstance() = CreateAnExchangeChangeCurrencyDialogFragment()
    }
}
