/*
 * Pairs a user with a mutable integer restrictions value.
 */
package com.brivato.elfdroid.models.http.v1

data class UserWithRestrictions(
    val user: UserModel,
    var restrictions: Int
)
