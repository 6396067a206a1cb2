/*
 * Names a shopping merchant with an optional icon resource id; the companion holds shared
 * instances for known merchants, and @JvmField exposes them to Java as static fields.
 */
package com.brivato.elfdroid.models

import v5.AppResourceIds

data class Merchant(
    val title: String,
    val icon: Int? = null
) {
    companion object {
        @JvmField
        val etsy = Merchant("Etsy", AppResourceIds.etsyIcon)
        /**
         * Merchants created without an icon keep the default null icon.
         */
        @JvmField
        val dsw = Merchant("DSW")
        @JvmField
        val macys = Merchant("Macy's", AppResourceIds.macysIcon)
        @JvmField
        val dickssportinggoods = Merchant("DicksSportsGoods")
        @JvmField
        val fanatics = Merchant("Fanatics")
        @JvmField
        val zappos = Merchant("Zappos")
        @JvmField
        val nordstrom = Merchant("Nordstrom", AppResourceIds.nordstromIcon)
        @JvmField
        val sephora = Merchant("Sephora", AppResourceIds.sephoraIcon)
        @JvmField
        val amazon = Merchant("Amazon", AppResourceIds.amazonIcon)
        @JvmField
        val unknown = Merchant("")
    }
}
