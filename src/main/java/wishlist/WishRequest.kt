package wishlist

import androidx.annotation.StringRes

/** Opens the user's wish list for an exchange, titled with the given text. */
data class WishRequest(
    val exchangeId: String,
    @StringRes val title: Int,
    val backToExchanges: Boolean,
)
