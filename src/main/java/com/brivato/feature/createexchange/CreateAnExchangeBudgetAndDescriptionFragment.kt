/*
 * Collects an optional budget and description for a new exchange and stores them on the exchange
 * model in the activity-scoped CreateExchangeViewModel. The currency prefix on the budget field
 * changes through a fragment result sent by CreateAnExchangeChangeCurrencyDialogFragment. Both
 * "next" and "skip" run the same handler. That handler writes the fields to the model and then
 * posts to submitState, so the host can move to the next step.
 */
package com.brivato.feature.createexchange

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.MoneyModel
import com.brivato.util.Resource
import com.brivato.util.onClick
import databinding.FragmentCreateExchangeBudgetBinding
import i6.KeyboardUtils.hideKeyboard
import com.brivato.util.ViewUtils.isBlank
import v5.LayoutIds
import viewmodel.CreateExchangeViewModel

internal class CreateAnExchangeBudgetAndDescriptionFragment :
    Fragment(LayoutIds.fragmentCreateAnExchangeBudgetAndDescription) {
    /**
     * Scoped to the activity, so exchangeModel and submitState are the same objects that other
     * fragments of the same activity see.
     */
    private val viewModel: CreateExchangeViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated; nothing here reads it before then except the result callback.
     */
    private lateinit var binding: FragmentCreateExchangeBudgetBinding

    companion object {
        fun newInstance() = CreateAnExchangeBudgetAndDescriptionFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The request key and the manager match the dialog, which is shown through
        // childFragmentManager and sets its result under this key. Registering in onCreate with
        // this fragment as lifecycle owner keeps the listener for the fragment's lifetime.
        childFragmentManager.setFragmentResultListener(
            "CreateAnExchangeChangeCurrencyDialogFragment",
            this
        ) { _, bundle ->
            with(binding) {
                // The value can be null when the dialog's index falls outside its mapping; picking
                // index 2 sets the prefix to "GB £".
                currencyLayout.prefixText = bundle.getString("currency")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentCreateExchangeBudgetBinding.bind(view)

        with(binding) {
            toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(view: View) {
                    // Hides the keyboard first so it does not stay open over the previous screen.
                    hideKeyboard(view)
                    requireActivity().onBackPressed()
                }
            })

            textViewChangeCurrency.onClick(object :
                DebouncingOnClickListener() {
                override fun doClick(view: View) {
                    // The tag reuses the result key string, though only the key passed to
                    // setFragmentResult matters for delivery.
                    CreateAnExchangeChangeCurrencyDialogFragment.newInstance().show(
                        childFragmentManager,
                        "CreateAnExchangeChangeCurrencyDialogFragment"
                    )
                }
            })

            // Shared by "next" and "skip": stores budget and description in the model, then signals the next step
            val listener = object : DebouncingOnClickListener() {
                override fun doClick(view: View) {
                    hideKeyboard(view)
                    // A blank field sets budget to null, which also clears any budget saved on an
                    // earlier pass.
                    if (isBlank(editTextBudget.text.toString())) {
                        viewModel.exchangeModel.budget = null
                    } else {
                        // The amount is stored as the raw typed text, and the currency comes from
                        // the field's current prefix passed through remapCurrency.
                        viewModel.exchangeModel.budget = MoneyModel().also { money ->
                            money.amount = editTextBudget.text.toString()
                            money.currency = MoneyModel.remapCurrency(
                                currencyLayout.prefixText.toString()
                            )
                        }
                    }

                    // Like the budget, a blank description becomes null instead of an empty
                    // string.
                    if (isBlank(editTextDescription.text.toString())) {
                        viewModel.exchangeModel.description = null
                    } else {
                        viewModel.exchangeModel.description = editTextDescription.text.toString()
                    }

                    // postValue delivers asynchronously on the main thread, so observers see the
                    // signal only after the model fields above are set.
                    viewModel.submitState.postValue(Resource(Unit))
                }
            }
            // Sharing the listener means "skip" still saves whatever the user typed.
            materialButtonNext.onClick(listener)
            textViewSkip.onClick(listener)
        }
    }
}
