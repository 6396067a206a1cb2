package com.brivato.util

import net.openid.appauth.AppAuthConfiguration

object AuthConfig {
    @JvmStatic
    fun configuration(): AppAuthConfiguration = AppAuthConfiguration.Builder()
        .setConnectionBuilder(AppConnectionBuilder)
        .setSkipIssuerHttpsCheck(true)
        .build()
}
