package invitation

/** How the invitation screens open for an exchange. */
data class InvitationLaunchOptions(
    val exchangeId: String,
    val ssgMode: Boolean = false,
    val justOrganizer: Boolean = false,
    val checkInviteFriends: Boolean = false,
    val checkInviteByGroup: Boolean = false,
    val showSuccessDialog: Boolean = false,
    val isDraft: Boolean = false,
    val pop: Boolean = false,
    val emailAddresses: List<String>? = null,
    val showSuggest: Boolean = false
)
