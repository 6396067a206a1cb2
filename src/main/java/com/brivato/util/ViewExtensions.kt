package com.brivato.util

import android.view.View
import butterknife.internal.DebouncingOnClickListener
import util.DateUtils
import java.util.Date

/** Runs [action] on a click, ignoring further clicks in the same frame. */
fun View.onClick(action: () -> Unit) {
    setOnClickListener(object : DebouncingOnClickListener() {
        override fun doClick(v: View) = action()
    })
}

fun View.onClick(listener: View.OnClickListener) {
    if (listener is DebouncingOnClickListener) {
        setOnClickListener(listener)
    } else {
        onClick { listener.onClick(this) }
    }
}

/** Turns the view to [degrees] (absolute), animated. */
fun View.rotate(degrees: Float) {
    animate().rotation(degrees).start()
}

fun Date.format(pattern: String): String = DateUtils.format(this, pattern)

/** A server date (yyyy-MM-dd) written with [pattern]. */
fun String.formatDate(pattern: String): String = DateUtils.formatDate(this, "yyyy-MM-dd", pattern)
