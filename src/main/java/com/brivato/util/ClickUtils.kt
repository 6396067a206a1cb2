package com.brivato.util

import android.view.View
import butterknife.internal.DebouncingOnClickListener

/** Click listeners that ignore a second tap in the same frame. */
object ClickUtils {
    @JvmStatic
    fun setDebouncedClick(view: View, listener: DebouncingOnClickListener) {
        view.setOnClickListener(listener)
    }

    @JvmStatic
    fun setDebouncedAction(view: View, action: () -> Unit) {
        view.onClick(action)
    }
}
