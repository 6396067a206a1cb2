package t7

import androidx.annotation.StringRes

/** Asks the host to start wishing for an exchange: its id, the message to show and where the person came from. */
data class ExchangeRequest(
    val exchangeId: String,
    @StringRes val message: Int,
    val referralSource: String?
)
