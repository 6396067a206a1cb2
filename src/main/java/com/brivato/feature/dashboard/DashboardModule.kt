package com.brivato.feature.dashboard

import com.brivato.BrivatoActivity
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class DashboardModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * This is the name JavaScript uses to reach the module through NativeModules.
     */
    override fun getName() = "RNDashboardModule"

    @ReactMethod
    fun updatePersonalizedGiftGuidesState(isVisible: Boolean) {
        val activity = currentActivity as? BrivatoActivity
        val dashboardFragment = activity?.supportFragmentManager?.findFragmentByTag("DashboardFragment")
        // React methods run off the main thread, so the fragment update is posted to the UI
        // thread. It does nothing if there is no BrivatoActivity or no tagged DashboardFragment.
        activity?.runOnUiThread {
            (dashboardFragment as? DashboardFragment)?.setPersonalizedGuidesVisible(isVisible)
        }
    }
}
