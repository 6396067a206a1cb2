/*
 * Carries the email address for a sign-in link request.
 */
package com.brivato.elfdroid.models.http.v1

data class EmailSignInLinkRequestModel(
			val email: String
)
