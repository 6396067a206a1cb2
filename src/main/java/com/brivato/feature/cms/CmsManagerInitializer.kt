package com.brivato.feature.cms

import android.content.Context

import com.brivato.feature.preferences.PreferencesInitializer
import com.brivato.feature.useragent.UserAgentInitializer

import startup.AppInitializer

import localization.LocalizedStrings

class CmsManagerInitializer : AppInitializer {
    /**
     * These initializers run before this one.
     */
    override fun getDependencies(): List<Class<out AppInitializer?>?> {
        return listOf(
            PreferencesInitializer::class.java,
            UserAgentInitializer::class.java
        )
    }

    /**
     * The strings are loaded, and then the LocalizedStrings object itself is returned as the
     * result.
     */
    override fun initialize(context: Context): LocalizedStrings {
        LocalizedStrings.load()
        return LocalizedStrings
    }
}
