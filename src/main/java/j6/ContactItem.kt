package j6

/** One email address of a person in the phone's address book. */
data class ContactItem(
    val firstName: String,
    val email: String
)
