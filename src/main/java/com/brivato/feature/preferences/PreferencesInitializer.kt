package com.brivato.feature.preferences

import android.content.Context
import f4.AppInitializer
import v5.UserSession

class PreferencesInitializer : AppInitializer {
    override fun getDefaultItems(): List<Any> = emptyList()

    override fun getPreferenceStore(context: Context): UserSession {
        // initialize must run before getInstance, which returns the initialized session.
        UserSession.initialize(context)
        return UserSession.getInstance()
    }
}
