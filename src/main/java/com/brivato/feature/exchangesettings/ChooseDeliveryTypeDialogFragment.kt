/*
 * Shows a titled list of delivery options and hands the user's pick to the parent fragment manager
 * as a fragment result keyed "ChooseDeliveryTypeDialogFragment", carrying a "deliveryType" entry.
 * The item listener set up in onCreateDialog is the only caller of saveDeliveryType.
 */
package com.brivato.feature.exchangesettings

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import v5.StringIds

@Deprecated(
    message = "If the API doesn't change, there's no need for the UI to change. Also, Android 12 breaks ongoing integration with React Native."
)
class ChooseDeliveryTypeDialogFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance() = ChooseDeliveryTypeDialogFragment()
    }

    private fun saveDeliveryType(dialog: DialogInterface, which : Int) {
        // Maps the tapped row to its stored value: row 0 gives "mail", row 1 gives "party", and
        // any other position puts null into the result bundle.
        val selectedType = when(which) {
            0 -> "mail"
            1 -> "party"
            else -> null
        }
        parentFragmentManager.setFragmentResult("ChooseDeliveryTypeDialogFragment", bundleOf("deliveryType" to selectedType))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext(), theme)
            .setTitle("Gift Exchange Method")
            .setItems(StringIds.delivery_type_options_array) { dialog, which ->
                saveDeliveryType(dialog, which)
            }
            .create()
    }
}
