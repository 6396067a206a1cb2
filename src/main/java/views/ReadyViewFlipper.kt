package views

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

/** A flipper that runs work once it has been laid out (at once when it already is). */
class ReadyViewFlipper(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {
    fun runWhenReady(action: () -> Unit) {
        if (isLaidOut) action() else post { action() }
    }
}
