package i7

import com.brivato.elfdroid.models.http.v1.UserModel

/** A conversation to open with a user; back from their profile returns to it when asked. */
data class MessageRequest(
    val user: UserModel,
    val goBackOnViewProfile: Boolean = false,
)
