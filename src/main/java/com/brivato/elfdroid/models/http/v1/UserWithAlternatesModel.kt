/*
 * Extends UserModel with a nullable list of alternate user models.
 */
package com.brivato.elfdroid.models.http.v1

data class UserWithAlternatesModel(
        val alternateUsers: List<UserModel>?
) : UserModel()
