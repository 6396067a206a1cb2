/*
 * Nests actions, copy, images and child sections into a tree, and every field has a default, so a
 * bare Section() is valid.
 */
package com.brivato.elfdroid.models.http.v1.cms

data class Section(
        val id: String? = null,
        val contentType: String? = null,
        val name: String? = null,
        val actions: List<Action>? = null,
        val copy: List<Copy>? = null,
        val images: List<Image>? = null,
        val sections: List<Section>? = null,
        val hide: Boolean = false
)
