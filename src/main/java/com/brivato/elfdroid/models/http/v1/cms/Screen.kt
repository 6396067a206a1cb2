/*
 * Holds a named screen and its nullable list of top-level sections.
 */
package com.brivato.elfdroid.models.http.v1.cms

data class Screen(
        val id: String?,
        val contentType: String?,
        val name: String?,
        val sections: List<Section>?
)
