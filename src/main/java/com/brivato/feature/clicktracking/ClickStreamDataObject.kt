/*
 * Holds one click-stream event. Application, client and referrer have defaults, so callers supply
 * only the entity fields, the target URL and the user.
 */
package com.brivato.feature.clicktracking

import androidx.annotation.Keep

@Keep
data class ClickStreamDataObject (
    val application: String = "Brivato",
    val client: String = "Android",
    val entityType: String,
    val entityId: String,
    val entityParentId: String,
    val referrerUrl: String = "NA",
    val targetUrl: String,
    val userId: String
)
