/*
 * Shows a dialog where the user confirms they bought a wish item and, when more than one is
 * needed, picks how many. newInstance packs the wish id, image URL and needed quantity into the
 * fragment arguments, and onCreate copies them into the view model. onViewCreated reads qtyNeeded
 * from the view model, so onCreate must run first. Confirming closes this dialog and opens a
 * closing prompt that carries a JSON payload with the id, chosen quantity and image URL.
 */
package com.brivato.feature.wishlist

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.brivato.feature.closingprompt.ClosingPromptFragment
import com.brivato.util.ViewUtils
import databinding.IGotThisBinding
import org.json.JSONObject
import v5.AppResourceIds
import v5.LayoutIds
import viewmodel.IGotThisViewModel

class IGotThisDialogFragment : AppCompatDialogFragment(LayoutIds.dialogIGotThis){
    private val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { this }
    /**
     * The store, creation extras and factory all come from owner, which is this fragment, so the
     * view model is scoped to this dialog.
     */
    private val viewModel: IGotThisViewModel by createViewModelLazy(
        IGotThisViewModel::class,
        { owner.viewModelStore },
        { (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty },
        { (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory },
    )

    private lateinit var binding: IGotThisBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws when the fragment was not built through newInstance, and getInt
        // gives 0 for a missing qtyNeeded.
        requireArguments().apply {
            viewModel.wishId.setValue(getString("wishId"))
            viewModel.imageUrl.setValue(getString("imageUrl"))
            viewModel.qtyNeeded.setValue(getInt("qtyNeeded"))
        }
    }

    /**
     * Clears the window's default background so that only the layout's own drawing shows.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply { window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }

    override fun onResume() {
        super.onResume()

        // The attributes are read, changed and then assigned back, because the width only takes
        // effect on reassignment; it is reapplied on every resume.
        dialog?.window?.apply {
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = lp
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = IGotThisBinding.bind(view)

        // The quantity section becomes visible only when more than one is needed; otherwise the
        // confirm button falls back to a quantity of 1 if the field is blank.
        if ((viewModel.qtyNeeded.value as Int) > 1){
            ViewUtils.setOnClick(binding.textViewQuantityMinus) {
                // A blank field counts as 1, so minus stops at 1: 3 becomes 2, and 1 stays 1.
                val x = if (TextUtils.isEmpty(binding.editTextQuantity.text))
                    1
                else
                    binding.editTextQuantity.text.toString().toInt()
                if (x != 1)
                    binding.editTextQuantity.setText((x - 1).toString())
            }
            binding.editTextQuantity.addTextChangedListener(object : TextWatcher {
                // Caps typed values at qtyNeeded: typing 9 with a max of 4 sets "4". That setText
                // fires this watcher again, but 4 is not above 4, so it stops there.
                override fun afterTextChanged(s: Editable?) {
                    if (!TextUtils.isEmpty(s)) {
                        val x = s.toString().toInt()
                        val max = viewModel.qtyNeeded.value as Int
                        if (x > max)
                            binding.editTextQuantity.setText(max.toString())
                    }
                }
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
            // On Done, a blank field is filled with "1". Returning false leaves the action
            // unconsumed.
            binding.editTextQuantity.setOnEditorActionListener { view, actionId, event ->
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    var x = if (TextUtils.isEmpty(binding.editTextQuantity.text))
                        1
                    else
                        binding.editTextQuantity.text.toString().toInt()
                    binding.editTextQuantity.setText(x.toString())
                }

                false
            }
            ViewUtils.setOnClick(binding.textViewQuantityPlus) {
                // A blank field counts as 0, so the first press shows 1; at the max (3 of 3)
                // nothing changes.
                val x = if (TextUtils.isEmpty(binding.editTextQuantity.text))
                    0
                else
                    binding.editTextQuantity.text.toString().toInt()
                val max = viewModel.qtyNeeded.value as Int
                if (x < max)
                    binding.editTextQuantity.setText((x + 1).toString())
            }

            binding.constraintLayoutQuantity.visibility = View.VISIBLE
        }

        ViewUtils.setOnClick(binding.buttonCancel) {
            dismiss()
        }
        ViewUtils.setOnClick(binding.buttonIBoughtThis) {
            // A blank quantity is written as "1" before parsing, so toInt gets a number.
            if (binding.editTextQuantity.text.isNullOrBlank())
                binding.editTextQuantity.setText("1")

            finishWithPrompt(binding.editTextQuantity.text.toString().toInt())
        }
    }

    /**
     * Dismisses first and then shows the prompt on the parent's manager. With org.json, a null
     * imageUrl removes that key from the payload, e.g. {"wishId":"w1","quantity":2}.
     */
    private fun finishWithPrompt(qty: Int) {
        dismiss()
        val sb = JSONObject().apply {
            put("wishId", viewModel.wishId.value)
            put("quantity", qty)
            put("imageUrl", viewModel.imageUrl.value)
        }

        ClosingPromptFragment
            .newInstance(
                "keyIGotThis",
                "Was it from a gift exchange?",
                "We want to help you find who to thank.",
                "yes",
                "nope",
                true,
                sb.toString(),
                AppResourceIds.giftExchangePrompt,
                false,
            )
            .show(parentFragmentManager, "ClosingPromptFragment")
    }

    companion object {
        /**
         * Only these three argument keys are read back in onCreate.
         */
        fun newInstance(wishId: String,
                        imageUrl: String?,
                        qtyNeeded: Int): DialogFragment = IGotThisDialogFragment().apply {
            arguments = bundleOf(
                "wishId" to wishId,
                "imageUrl" to imageUrl,
                "qtyNeeded" to qtyNeeded
            )
        }
    }
}
