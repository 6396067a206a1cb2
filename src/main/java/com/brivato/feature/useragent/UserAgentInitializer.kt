/*
 * Initializes the UserAgentProvider object with a Context through androidx.startup, needing no
 * other initializer first, and returns that same object.
 */
package com.brivato.feature.useragent

import android.content.Context
import network.UserAgentProvider
import androidx.startup.Initializer

class UserAgentInitializer : Initializer<UserAgentProvider> {
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun create(context: Context): UserAgentProvider {
        return UserAgentProvider.also {
            it.initialize(context)
        }
    }
}
