/*
 * Hooks into AndroidX App Startup so that LocalizedStrings is loaded after the preferences and
 * user-agent initializers have run. The LocalizedStrings object itself is returned as the
 * initialized value.
 */
package com.brivato.feature.cms

import android.content.Context

import com.brivato.feature.preferences.PreferencesInitializer
import com.brivato.feature.useragent.UserAgentInitializer

import androidx.startup.Initializer

import localization.LocalizedStrings

class CmsManagerInitializer : Initializer<LocalizedStrings> {
    /**
     * App Startup runs both of these before create.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            PreferencesInitializer::class.java,
            UserAgentInitializer::class.java
        )
    }

    override fun create(context: Context): LocalizedStrings {
        LocalizedStrings.load()
        return LocalizedStrings
    }
}
