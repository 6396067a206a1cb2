package participants

/** Which participants of an exchange a participants screen opens on ("Joined", "Awaiting", ...). */
data class ExchangeParticipantsLaunchOptions(
    val exchangeId: String,
    val key: String?,
    val filter: String
)
