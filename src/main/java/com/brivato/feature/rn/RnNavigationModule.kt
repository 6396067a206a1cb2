/*
 * Bridges navigation requests from React Native JavaScript to the host activity. open maps a
 * screen name to one activity method, and close asks the activity to handle a back press. Both
 * read currentActivity at call time, so they act on whatever activity is current then.
 */
package com.brivato.feature.rn

import androidx.appcompat.app.AppCompatActivity
import com.brivato.BrivatoActivity
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class RnNavigationModule(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    /**
     * JavaScript finds this module by the returned name, so changing NAME breaks callers that use
     * the old one.
     */
    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun open(screen: String, params: ReadableMap?) {
        // Screen names other than these four do nothing. Each branch also does nothing when there
        // is no current activity or it is not an BrivatoActivity. A missing params map or key
        // throws instead.
        when (screen) {
            "gift-guide" -> {
                // The params lookup sits inside runOnUiThread, so a missing giftGuideId throws
                // later on the UI thread, not during this call.
                currentActivity?.let { activity ->
                    (activity as? BrivatoActivity)?.runOnUiThread {
                        (activity as? BrivatoActivity)?.setGiftGuideTag(params?.getString("giftGuideId")!!)
                    }
                }
            }

            "draw-restrictions" -> {
                // Unlike gift-guide and shop, this branch calls the activity directly on the
                // calling thread.
                currentActivity?.let { activity ->
                    (activity as? BrivatoActivity)?.openDrawRestrictions(
                        params?.getString("exchangeId")!!
                    )
                }
            }

            "manage-participants" -> {
                // The exchange id is passed as the first half of a pair whose second half is null.
                currentActivity?.let { activity ->
                    (activity as? BrivatoActivity)?.openParticipantsManagement(
                        params?.getString("exchangeId")!! to null
                    )
                }
            }

            "shop" -> {
                currentActivity?.let { activity ->
                    (activity as? BrivatoActivity)?.runOnUiThread {
                        (activity as? BrivatoActivity)?.selectHomeTab()
                    }
                }
            }
        }
    }

    @ReactMethod
    fun close() {
        // Back navigation goes through the activity's OnBackPressedDispatcher on the UI thread,
        // and activities that are not an AppCompatActivity are ignored.
        currentActivity?.let { activity ->
            (activity as? AppCompatActivity)?.runOnUiThread {
                (activity as? AppCompatActivity)?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    private companion object {
        const val NAME = "RNNavigationModule"
    }
}
