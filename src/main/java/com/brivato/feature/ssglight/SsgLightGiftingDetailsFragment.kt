/*
 * Hosts a Compose gifting-details form whose state lives in a fragment-scoped form view model,
 * prefilled in onCreate from the exchange held by an activity-scoped view model. Date and currency
 * pickers are child dialogs whose results come back through fragment result listeners registered
 * in onCreate, then land in the form view model. On continue, the form values are copied into the
 * exchange view model's create model, and its continue event is then set with the exchange date.
 */
package com.brivato.feature.ssglight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brivato.elfdroid.R
import com.brivato.elfdroid.feature.exchange.ChooseDateDialogFragment
import com.brivato.elfdroid.models.http.v1.MoneyModel
import com.brivato.feature.createexchange.CreateAnExchangeChangeCurrencyDialogFragment
import com.brivato.util.DateFormatUtils
import com.brivato.util.Resource
import i6.CalendarUtils
import i6.KeyboardUtils
import ssglight.GiftingFormViewModel
import v7.SsgLightCheckViewModel
import ssglight.SsgLightGiftingDetailsContent
import java.util.Calendar
import java.util.Date

class SsgLightGiftingDetailsFragment : Fragment() {

    /**
     * Scoped to this fragment, so form values are lost once the fragment is destroyed, unless the
     * view model itself restores them.
     */
    private val formViewModel: GiftingFormViewModel by viewModels()
    /**
     * Shared at activity scope, so edits written into its create model outlive this fragment.
     */
    private val exchangeViewModel: SsgLightCheckViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate with this fragment as lifecycle owner, so a result from a dialog
        // shown later is delivered only while the fragment is at least started; both pickers route
        // here and onDatePicked tells them apart by mode.
        childFragmentManager.setFragmentResultListener(
            "ChooseDateDialogFragment",
            this,
            ::onDatePicked,
        )
        childFragmentManager.setFragmentResultListener(
            "CreateAnExchangeChangeCurrencyDialogFragment",
            this,
            ::onCurrencyPicked,
        )

        // Preload from exchangeViewModel's current model
        exchangeViewModel.getExchange()?.let { model ->
            if (model.getExchange().deliveryType == "mail") {
                // Only ever switches mail delivery on; any other delivery type keeps the form view
                // model's own default.
                formViewModel.setMailDelivery(true)
            }

            // Currency passes through remapCurrency on the way in and again on the way out in
            // onContinue.
            formViewModel.setCurrency(MoneyModel.remapCurrency(model.getExchange().budgetCurrencyOrUsd()))

            formViewModel.setAmount(model.getExchange().budgetAmountOrZero())

            // Prefill the description when the exchange already has one.
            val description = model.getExchange().description
            // A null or blank description is skipped, leaving the form's own value; onContinue
            // turns a blank one back into null.
            if (!description.isNullOrBlank()) {
                formViewModel.updateDescription(description)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // If the inflated root is not a ComposeView, it is returned with no content set.
        val view = inflater.inflate(R.layout.facade_layout, container, false)
        if (view is ComposeView) {
            // Disposing with the view tree lifecycle lets a view recreated from the back stack
            // build a fresh composition.
            view.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            view.setContent {
                // exchangeViewModel is activity-scoped; formViewModel holds the gifting form.
                val availableOptions = exchangeViewModel.getAvailableOptions()
                val modelError = exchangeViewModel.getModelError()

                // The exchange-date picker allows tomorrow through one year minus one day: for
                // today 10 Jan, min is 11 Jan and max is 9 Jan next year; with no date chosen, the
                // dialog gets 0 as its current value. eventId is passed only when the exchange's
                // count exceeds 25.
                SsgLightGiftingDetailsContent(
                    formViewModel = formViewModel,
                    availableOptions = availableOptions,
                    modelError = modelError,
                    isCreating = exchangeViewModel.isCreating(),
                    onBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    eventId = exchangeViewModel.getExchange()
                        ?.takeIf { it.getCount() > 25 }
                        ?.getExchange()?.exchangeId,
                    onPickExchangeDate = {
                        KeyboardUtils.hideKeyboard(activity)
                        val calendar = CalendarUtils.today()
                        calendar.add(Calendar.DAY_OF_YEAR, 1)
                        val min = calendar.timeInMillis
                        calendar.add(Calendar.YEAR, 1)
                        calendar.add(Calendar.DAY_OF_YEAR, -2)
                        val max = calendar.timeInMillis
                        val value = formViewModel.getExchangeDate()?.time ?: 0L
                        ChooseDateDialogFragment.newInstance("GiftExchangeDate", value, min, max)
                            .show(childFragmentManager, "ChooseDateDialogFragment")
                    },
                    onPickSignUpDate = {
                        KeyboardUtils.hideKeyboard(activity)
                        // The latest selectable deadline is the day before the exchange date,
                        // or tomorrow if no exchange date is set. The earliest is today.
                        val max = CalendarUtils.today().apply {
                            // Example: an exchange date of 20 Mar gives a latest deadline of 19
                            // Mar; with no exchange date the range runs from today to tomorrow.
                            if (formViewModel.getExchangeDate() == null) {
                                add(Calendar.DAY_OF_YEAR, 1)
                            } else {
                                // The non-null assertion rests on the null check of the same
                                // getter just above.
                                time = formViewModel.getExchangeDate()!!
                                add(Calendar.DAY_OF_YEAR, -1)
                            }
                        }.timeInMillis
                        val value = formViewModel.getSignUpDate()?.time ?: 0L
                        ChooseDateDialogFragment.newInstance(
                            "SignUpDeadline",
                            value,
                            CalendarUtils.today().timeInMillis,
                            max,
                        ).show(childFragmentManager, "ChooseDateDialogFragment")
                    },
                    onChangeCurrency = {
                        CreateAnExchangeChangeCurrencyDialogFragment
                            .newInstance()
                            .show(childFragmentManager, "CreateAnExchangeChangeCurrencyDialogFragment")
                    },
                    onContinue = { isEdit ->
                        exchangeViewModel.setEditMode(isEdit)

                        exchangeViewModel.getExchangeCreateModel().apply {
                            // The create model is filled before the continue event fires, so an
                            // observer of that event sees the new values; dates are sent as
                            // yyyy-MM-dd strings, a blank budget amount becomes a null budget and
                            // mail or party is chosen from the form flag.
                            title = formViewModel.getExchangeTitle().value
                            exchangeDate = formViewModel.getExchangeDate()?.let {
                                DateFormatUtils.format(it, "yyyy-MM-dd")
                            }
                            signUpDate = formViewModel.getSignUpDate()?.let {
                                DateFormatUtils.format(it, "yyyy-MM-dd")
                            }
                            deliveryType = if (formViewModel.isMailDelivery()) "mail" else "party"
                            budget = if (formViewModel.getBudgetAmount().isBlank()) {
                                null
                            } else MoneyModel().apply {
                                amount = formViewModel.getBudgetAmount()
                                currency = MoneyModel.remapCurrency(formViewModel.getBudgetCurrency())
                            }
                            description = formViewModel.getDescription().ifBlank { null }
                        }

                        exchangeViewModel.getContinueEvent().setValue(
                            Resource(
                                DateFormatUtils.format(
                                    formViewModel.getExchangeDate()!!,
                                    "yyyy-MM-dd",
                                ),
                            ),
                        )
                    },
                )
            }
        }
        return view
    }

    /**
     * Both pickers share one request key, so mode decides which date is set; any other mode is
     * ignored, and a missing dateMillis reads as 0 milliseconds.
     */
    private fun onDatePicked(requestKey: String, result: Bundle) {
        val mode = result.getString("mode")
        val date = Date(result.getLong("dateMillis"))
        if ("GiftExchangeDate" == mode) {
            formViewModel.setExchangeDate(date)
            // Runs after setExchangeDate because the recomputation reads the new exchange date,
            // and it overwrites any sign-up date picked earlier.
            recomputeSignUpDeadline()
        } else if ("SignUpDeadline" == mode) {
            formViewModel.setSignUpDate(date)
        }
    }

    private fun onCurrencyPicked(requestKey: String, result: Bundle) {
        // The picked currency is stored as delivered, with no remapping until onContinue.
        formViewModel.setCurrency(result.getString("currency")!!)
    }

    // Default deadline: two weeks from today, or halfway to a nearer exchange date.
    private fun recomputeSignUpDeadline() {
        // Starts from today and is moved forward in place, so the same calendar object ends up
        // holding the deadline.
        val today = CalendarUtils.today()
        val todayDate = today.time
        // At more than 14 calendar days between the dates the default is two weeks after today; below
        // that it is half the full days between them.
        if (CalendarUtils.getCalendarDaysBetween(formViewModel.getExchangeDate(), todayDate) > 14) {
            // Two weeks is added as two week-of-year steps, i.e. fourteen days.
            today.add(Calendar.WEEK_OF_YEAR, 2)
        } else {
            val daysBetween = CalendarUtils.daysBetween(formViewModel.getExchangeDate(), todayDate)
            // Integer division rounds down: if daysBetween returns 9, the deadline is today plus 4
            // days.
            today.add(Calendar.DAY_OF_YEAR, daysBetween / 2)
        }
        // Replaces whatever sign-up date the form held before.
        formViewModel.setSignUpDate(Date(today.timeInMillis))
    }

    companion object {

        /**
         * Takes no arguments and sets no bundle; all initial state comes from the activity-scoped
         * exchange view model.
         */
        fun createInstance(): SsgLightGiftingDetailsFragment =
            SsgLightGiftingDetailsFragment()
    }
}
