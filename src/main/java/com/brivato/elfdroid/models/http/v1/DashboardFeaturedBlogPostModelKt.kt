/*
 * Derives an image URI for a featured blog post by appending resize query parameters to its image
 * URL.
 */
@file:JvmName("DashboardFeaturedBlogPostModelKt")

package com.brivato.elfdroid.models.http.v1

import android.net.Uri

fun DashboardFeaturedBlogPostModel.imageUri(): Uri? {
			return try {
						// Downscale to max 880 width
						Uri.parse(imageUrl)
									.buildUpon()
									.appendQueryParameter("maxwidth", "880")
									.appendQueryParameter("mode", "max")
									.appendQueryParameter("scale", "downscaleonly")
									.build()
			} catch (e: Exception) {
						// Parsing or building failures return null rather than throwing.
						null
			}
}
