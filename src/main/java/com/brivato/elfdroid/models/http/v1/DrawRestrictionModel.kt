package com.brivato.elfdroid.models.http.v1

/**
 * Used to allow the user to ask the server to perform some (simple) validation
 * on the mappings that we created without having to actually commit the results
 * to the server. Also used when sending the complete set of restrictions when
 * we call generate.
 */
data class DrawRestrictionModel(
		val userId: String,
		val restrictionUserId: String)
