/*
 * Carries a new post's text plus an optional anonymity flag.
 */
package com.brivato.elfdroid.models.http.v1

data class CreatePostModel(
			val text: String,
			val isAnonymous: Boolean?
)
