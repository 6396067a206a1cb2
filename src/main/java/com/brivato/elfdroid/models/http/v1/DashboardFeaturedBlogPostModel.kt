/*
 * Holds a featured blog post; heading and call-to-action may be null.
 */
package com.brivato.elfdroid.models.http.v1

data class DashboardFeaturedBlogPostModel(
			val title: String,
			val url: String,
			val imageUrl: String,
			val heading: String?,
			val callToAction: String?
)
