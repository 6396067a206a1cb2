package com.brivato.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the screens show them ("Dec 24, 2026") or in a given pattern ("yyyy-MM-dd"). */
object DateFormatUtils {
    @JvmStatic
    fun formatDate(date: Date): String = format(date, "MMM d, yyyy")

    @JvmStatic
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(date)
}
