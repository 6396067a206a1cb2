/*
 * Initializes the user session from the app context during androidx.startup and returns its shared
 * instance as the result.
 */
package com.brivato.feature.preferences

import android.content.Context
import androidx.startup.Initializer
import v5.UserSession

class PreferencesInitializer : Initializer<UserSession> {
    /**
     * No other initializer needs to run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    override fun create(context: Context): UserSession {
        UserSession.initialize(context)
        return UserSession.getInstance()
    }
}
