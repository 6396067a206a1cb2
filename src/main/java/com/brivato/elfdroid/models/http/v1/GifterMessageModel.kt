package com.brivato.elfdroid.models.http.v1

/**
 *  Provides a 'message' from the gifter (such as if a control's gift has been accepted/rejected
 *  or just a general communication from the gifter to the user).
 */
data class GifterMessageModel(
			val text: String
)
