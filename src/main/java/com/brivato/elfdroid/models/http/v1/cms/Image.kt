/*
 * Describes an image entry and turns its url into an Android Uri.
 */
package com.brivato.elfdroid.models.http.v1.cms

import android.net.Uri

data class Image(
        val id: String?,
        val contentType: String?,
        val key: String?,
        val url: String?,
        val altText: String?
) {
    fun uri(): Uri {
        // A null url returns Uri.EMPTY rather than being parsed.
        if (url == null) return Uri.EMPTY
        return Uri.parse(url)
                .buildUpon()
                .build()
    }
}
