/*
 * Holds back the first draw of a view until LocalizedStrings reports ready or a 3000 ms timeout
 * passes, then unregisters itself and tells the activity.
 */
package com.brivato

import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import localization.LocalizedStrings

internal class BrivatoActivityPreDrawListener(
    private val view: View,
    private val activity: BrivatoActivity
) : ViewTreeObserver.OnPreDrawListener {

    private val startTime = SystemClock.elapsedRealtime()

    override fun onPreDraw(): Boolean {
        // Hold back drawing until ready, or at most 3 seconds after this listener was created
        return if (LocalizedStrings.isReady() || (startTime + 3000 <= SystemClock.elapsedRealtime())) {
            // Unregistering before the callback keeps later drawing passes from calling
            // onFirstFrameReady again, while false below cancels this pass.
            view.viewTreeObserver.removeOnPreDrawListener(this)
            activity.onFirstFrameReady()
            true
        } else {
            false
        }
    }
}
