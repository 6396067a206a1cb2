package com.brivato.elfdroid.models.http.v1

/**
 * Used to send lists of restrictions back to the calling client in a normalized format.
 */
data class DrawRestrictionUserModel(
			val userId: String,
			val restrictionUser: UserModel
)
