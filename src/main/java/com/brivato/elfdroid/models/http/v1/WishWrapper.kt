/*
 * Pairs a wish with optional purchase, user and address; purchase and updated stay mutable.
 */
package com.brivato.elfdroid.models.http.v1

data class WishWrapper(
    val wish: WishModel,
    var wishPurchase: WishPurchaseModel? = null,
    val user: UserModel? = null,
    val address: MailingAddressModel? = null,
    var updated: Boolean = false
)
