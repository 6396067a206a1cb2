/*
 * Holds one content entry's fields, each nullable so absent values stay null.
 */
package com.brivato.elfdroid.models.http.v1.cms

data class Action(
        val id: String?,
        val contentType: String?,
        val key: String?,
        val title: String?,
        val link: String?,
        val icon: String?
)
