/*
 * Lets React Native code tell the native app about exchange edits, deletions and undone draws.
 * Each method posts a Resource to a repository signal on the current BrivatoActivity. Nothing is
 * posted when there is no such activity.
 */
package com.brivato.feature.exchangesettings

import com.brivato.BrivatoActivity
import com.brivato.util.Resource
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class ExchangeSettingsModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        // React Native exposes the module to JavaScript under this name.
        return "RNExchangeSettingsModule"
    }

    @ReactMethod
    fun update(exchangeFields: ReadableMap) {
            // Does nothing when there is no current activity or it is not an BrivatoActivity.
            val activity = currentActivity as? BrivatoActivity
            activity?.linkRepo?.exchangeChanged()?.postValue(Resource(Unit))
    }

    @ReactMethod
    fun delete(exchangeId: String) {
            val activity = currentActivity as? BrivatoActivity
            // Only deletion carries the exchange id. update and undoDraw both post Unit to the
            // same exchangeChanged signal, and update does not read exchangeFields.
            activity?.contactsRepo?.exchangeDeleted()?.postValue(Resource(exchangeId))
    }

    @ReactMethod
    fun undoDraw(exchangeId: String) {
            val activity = currentActivity as? BrivatoActivity
            activity?.linkRepo?.exchangeChanged()?.postValue(Resource(Unit))
    }
}
