package extensions

import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup

/** Animates later changes of the group's children; [type] is a LayoutTransition type (1 = disappearing, ...). */
fun applyLayoutTransition(view: View, type: Int) {
    (view as? ViewGroup)?.layoutTransition = LayoutTransition().apply { enableTransitionType(type) }
}
