/*
 * Collects the title, event date and sign-up deadline for a new exchange, then passes them to a
 * view model shared with the host activity. Tapping a date field opens ChooseDateDialogFragment on
 * childFragmentManager. The picked date comes back through the fragment result listener registered
 * in onCreate and is routed by its "mode" string to the matching field and Date. Choosing an event
 * date also resets the deadline to a computed default. Both dates survive recreation through the
 * saved-state bundle, and the Next button is re-enabled only by updateButtonState.
 */
package com.brivato.feature.createexchange

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import butterknife.internal.DebouncingOnClickListener

import com.brivato.elfdroid.feature.exchange.ChooseDateDialogFragment
import com.brivato.util.DateFormatUtils
import com.brivato.util.Resource
import com.brivato.util.ViewUtils

import i6.CalendarUtils
import i6.KeyboardUtils

import java.util.Calendar
import java.util.Date

import viewmodel.CreateExchangeViewModel

import v5.LayoutIds

import databinding.CreateExchangeTitleDatesBinding

class CreateAnExchangeTitleAndDatesFragment : Fragment(LayoutIds.create_exchange_title_dates) {

    companion object {
        /**
         * The noExchanges flag is read in onViewCreated to pick the heading text.
         */
        fun newInstance(noExchanges: Boolean): Fragment {
            return CreateAnExchangeTitleAndDatesFragment().apply {
                arguments = bundleOf("noExchanges" to noExchanges)
            }
        }
    }

    /**
     * Assigned in onViewCreated; every method that touches views assumes it has been set.
     */
    private lateinit var binding: CreateExchangeTitleDatesBinding

    /**
     * Stays null until a date is picked, defaulted or restored. Next dereferences it with !!,
     * relying on updateButtonState to keep the button disabled while the date fields are blank.
     */
    private var exchangeDate: Date? = null
    private var signUpDate: Date? = null

    private val viewModel: CreateExchangeViewModel by activityViewModels()

    /**
     * The mode values match the first argument each click handler passes to
     * ChooseDateDialogFragment.newInstance. For any other mode, neither field changes, but the
     * button state is still refreshed. A missing dateMillis reads as 0.
     */
    private fun onChooseDateResult(requestKey: String, result: Bundle) {
        val mode = result.getString("mode")
        val dateMillis = result.getLong("dateMillis")
        val date = Date(dateMillis)

        if ("GiftExchangeDate" == mode) {
            binding.editTextDate.setText(DateFormatUtils.formatDate(date))
            this@CreateAnExchangeTitleAndDatesFragment.exchangeDate = date

            // Runs after every event-date pick, so it overwrites any deadline the user chose
            // earlier.
            updateDefaultSignUpDate()
        } else if ("SignUpDeadline" == mode) {
            binding.editTextSignUpDate.setText(DateFormatUtils.formatDate(date))
            this@CreateAnExchangeTitleAndDatesFragment.signUpDate = date
        }

        updateButtonState()
    }

    /**
     * Both branches start from the Calendar returned by CalendarUtils.today(). If weeksBetween is
     * at least 4, the deadline becomes today plus two weeks. Otherwise it becomes today plus half
     * the day count, rounded down by integer division: a daysBetween result of 9 adds 4 days.
     */
    private fun updateDefaultSignUpDate() {
        val currentDate = CalendarUtils.today()

        val today = currentDate.time

        // if the exchange date is at least 4 weeks away, give the user 2 weeks
        if (CalendarUtils.weeksBetween(this@CreateAnExchangeTitleAndDatesFragment.exchangeDate, today) >= 4) {
            currentDate.add(Calendar.WEEK_OF_YEAR, 2)
        }
        // give the user half the difference in days for sign up
        else {
            // the last day to sign up is half way between now and the exchange date
            val halfBetweenExchangeAndNow = CalendarUtils.daysBetween(this@CreateAnExchangeTitleAndDatesFragment.exchangeDate, today) / 2

            currentDate.add(Calendar.DAY_OF_YEAR, halfBetweenExchangeAndNow)
        }

        binding.editTextSignUpDate.setText(DateFormatUtils.formatDate(currentDate.time))

        // Built from the same Calendar whose time was just formatted into the field, so the stored
        // Date matches the shown text.
        this@CreateAnExchangeTitleAndDatesFragment.signUpDate = Date(currentDate.timeInMillis)
    }

    /**
     * Checks only the visible text, never the Date fields. A title of "A " has a trimmed length of
     * 1, so the button stays disabled; "Ab" passes if both date fields have text.
     */
    private fun updateButtonState() {
        if (ViewUtils.isBlank(binding.editTextTitle.text.toString())) {
            binding.materialButtonNext.isEnabled = false
        } else if (TextUtils.getTrimmedLength(binding.editTextTitle.text.toString()) < 2) {
            binding.materialButtonNext.isEnabled = false
        } else if (ViewUtils.isBlank(binding.editTextDate.text.toString())) {
            binding.materialButtonNext.isEnabled = false
        } else if (ViewUtils.isBlank(binding.editTextSignUpDate.text.toString())) {
            binding.materialButtonNext.isEnabled = false
        } else {
            binding.materialButtonNext.isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys are written only for non-null dates, so a missing key restores null.
        savedInstanceState?.let {
            if (it.containsKey("exchangeDate")) exchangeDate = Date(it.getLong("exchangeDate"))
            if (it.containsKey("signUpDate")) signUpDate = Date(it.getLong("signUpDate"))
        }
        // Dialogs are shown on this same childFragmentManager. Results published under this
        // request key are handed to onChooseDateResult.
        childFragmentManager.setFragmentResultListener("ChooseDateDialogFragment", this) { requestKey, result ->
            onChooseDateResult(requestKey, result)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        exchangeDate?.let { outState.putLong("exchangeDate", it.time) }
        signUpDate?.let { outState.putLong("signUpDate", it.time) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = CreateExchangeTitleDatesBinding.bind(view)

        binding.toolbarTitleDates.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                KeyboardUtils.hideKeyboard(v)

                // The keyboard is hidden before the back navigation.
                requireActivity().onBackPressed()
            }
        })

        // Three cases set the heading. If there are no exchanges, it shows a start message. If
        // there is no last exchange, it shows a fresh-start message. Otherwise, the title is
        // prefilled from the last exchange, carried into the current year.
        binding.title.text = if (requireArguments().getBoolean("noExchanges")) {
            "Let’s get started!"
        } else {
            if (viewModel.lastExchange() == null) {
                "Sounds good. We’ll start fresh!"
            } else {
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)

                // Given the current year Y: a title containing Y anywhere is kept as is. A title
                // ending in digits no greater than Y gets its last four characters replaced by Y,
                // so "Swap 0042" becomes "Swap Y". Anything else, including a later trailing year,
                // gets " Y" appended.
                val titleText = if (viewModel.lastExchange()!!.title.contains(currentYear.toString())) {
                    viewModel.lastExchange()!!.title
                } else if (try {
                        // if the title ends with a year that is not in the future, replace it with this year
                        viewModel.lastExchange()!!.title.takeLast(4).toInt() <= currentYear
                    } catch (ignored: Exception) {
                        // this is a fail safe incase the parsing to an int for title fails
                        false
                    }
                ) {
                    viewModel.lastExchange()!!.title.take(viewModel.lastExchange()!!.title.length - 4) + currentYear
                } else {
                    viewModel.lastExchange()!!.title + " " + currentYear
                }

                binding.editTextTitle.setText(titleText)

                "When is your event happening?"
            }
        }

        binding.editTextTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only the after-change callback is used, to re-check the title rules on every edit.
            override fun afterTextChanged(s: Editable?) {
                updateButtonState()
            }
        })

        // The selectable range runs from tomorrow to one year after tomorrow minus two days, which
        // is today plus one year minus one day. The initial selection is 0 when no date is chosen
        // yet.
        ViewUtils.setOnClick(binding.editTextDate, object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                KeyboardUtils.hideKeyboard(v)

                val currentDate = CalendarUtils.today()

                // the minimum date the can be selected is tomorrow
                currentDate.add(Calendar.DAY_OF_YEAR, 1)

                val minDate = currentDate.timeInMillis

                // the maximum date is a year in the future minus 2 days
                currentDate.add(Calendar.YEAR, 1)
                currentDate.add(Calendar.DAY_OF_YEAR, -2)

                val maxDate = currentDate.timeInMillis

                ChooseDateDialogFragment.newInstance(
                    "GiftExchangeDate",
                    exchangeDate?.time?: 0,
                    minDate,
                    maxDate
                ).show(childFragmentManager, "ChooseDateDialogFragment")
            }
        })

        // The minimum is today. The maximum is the day before the event date, or tomorrow when no
        // event date exists. Either branch mutates currentDate and returns it, so maxDate is its
        // millis.
        ViewUtils.setOnClick(binding.editTextSignUpDate, object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                KeyboardUtils.hideKeyboard(v)

                val currentDate = CalendarUtils.today()

                // set the max with at the latest possible 1 day before the exchange
                val maxDate = if (exchangeDate == null) {
                    currentDate.add(Calendar.DAY_OF_YEAR, 1)
                    currentDate
                } else {
                    currentDate.time = exchangeDate!!
                    currentDate.add(Calendar.DAY_OF_YEAR, -1)
                    currentDate
                }.timeInMillis

                ChooseDateDialogFragment.newInstance(
                    "SignUpDeadline",
                    signUpDate?.time?: 0,
                    CalendarUtils.today().timeInMillis,
                    maxDate
                ).show(childFragmentManager, "ChooseDateDialogFragment")
            }
        })

        // The title is stored untrimmed and both dates are stored as yyyy-MM-dd strings. Setting
        // nextEvent afterwards signals its observers that this step is complete.
        ViewUtils.setOnClick(binding.materialButtonNext) {
            KeyboardUtils.hideKeyboard(this@CreateAnExchangeTitleAndDatesFragment.activity)

            viewModel.exchangeModel.title = binding.editTextTitle.text.toString()
            viewModel.exchangeModel.exchangeDate = DateFormatUtils.format(exchangeDate!!, "yyyy-MM-dd")
            viewModel.exchangeModel.signUpDate = DateFormatUtils.format(signUpDate!!, "yyyy-MM-dd")
            viewModel.setPopulateFromLastExchange(binding.populateFromLastExchangeSwitch.isChecked)

            viewModel.nextEvent().value = Resource(Unit)
        }
    }
}
