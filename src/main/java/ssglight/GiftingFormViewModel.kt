/*
 * Holds the gifting-details form as Compose state, so composables reading these values recompose
 * when a setter changes them. The title is handed out as a MutableState for two-way binding, and
 * the other fields have getter and setter pairs. Dates start null, mail delivery starts false and
 * the currency starts as USD.
 */
package ssglight

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import java.util.Date

/** The gifting-details form of the quick exchange: title, dates, delivery, budget, description. */
class GiftingFormViewModel : ViewModel() {
    private val exchangeTitle = mutableStateOf("")
    private val exchangeDate = mutableStateOf<Date?>(null)
    private val signUpDate = mutableStateOf<Date?>(null)
    private val mailDelivery = mutableStateOf(false)
    private val currency = mutableStateOf("USD")
    /**
     * The budget is kept as the raw typed text; nothing here parses it.
     */
    private val amount = mutableStateOf("")
    private val description = mutableStateOf("")

    fun getExchangeTitle(): MutableState<String> = exchangeTitle

    fun getExchangeDate(): Date? = exchangeDate.value

    fun setExchangeDate(date: Date) {
        exchangeDate.value = date
    }

    fun getSignUpDate(): Date? = signUpDate.value

    fun setSignUpDate(date: Date) {
        signUpDate.value = date
    }

    fun isMailDelivery(): Boolean = mailDelivery.value

    fun setMailDelivery(mail: Boolean) {
        mailDelivery.value = mail
    }

    fun getBudgetCurrency(): String = currency.value

    fun setCurrency(code: String) {
        currency.value = code
    }

    fun getBudgetAmount(): String = amount.value

    fun setAmount(value: String) {
        amount.value = value
    }

    fun getDescription(): String = description.value

    fun updateDescription(text: String) {
        description.value = text
    }
}
