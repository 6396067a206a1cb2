package exchange

/** Opens an exchange's participants: the exchange, its join key and the tab to show ("Joined" or "Awaiting"). */
data class ExchangeParticipantsLaunchOptions(
    val exchangeId: String,
    val key: String?,
    val filter: String
)
