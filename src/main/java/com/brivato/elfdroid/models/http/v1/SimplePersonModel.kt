/*
 * Describes a person, with display helpers that prefer the single name field over the deprecated
 * first and last names.
 */
package com.brivato.elfdroid.models.http.v1

import android.net.Uri

data class SimplePersonModel(
    val userId: String? = null,
    @Deprecated("")
    val firstName: String? = null,
    @Deprecated("")
    val lastName: String? = null,
    val name: String? = null,
    val imageUrl: String? = null
) {
    /**
     * For the name "ann" this returns "A", and if both names are blank it returns an empty string.
     */
    fun firstNameLetter(): String {
        return if (!name.isNullOrBlank()) name.substring(0, 1).uppercase()
        else if (!firstName.isNullOrBlank()) firstName.substring(0, 1).uppercase()
        else ""
    }

    fun imageUri(): Uri {
        // Appends fixed 400 by 400 crop sizing parameters to the image address.
        return Uri.parse(imageUrl).buildUpon()
            .appendQueryParameter("height", "400")
            .appendQueryParameter("mode", "crop")
            .appendQueryParameter("scale", "both")
            .appendQueryParameter("width", "400")
            .build()
    }

    fun name(): String {
        // The first name alone is used when the last name is blank.
        return if (!name.isNullOrBlank()) name
        else if (!firstName.isNullOrBlank() && !lastName.isNullOrBlank()) "$firstName $lastName"
        else if (!firstName.isNullOrBlank()) firstName
        else ""
    }
}
