package email

/** The server's answer to an email or username: a code sent (requestId) or an account's username. */
data class EmailCheckModel(
    val requestId: String?,
    val email: String?,
    val username: String?
)
