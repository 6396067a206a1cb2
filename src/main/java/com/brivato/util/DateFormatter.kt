package com.brivato.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads the server's date texts (dates "yyyy-MM-dd", times "HH:mm:ss", timestamps ISO 8601) and
 * writes them for the screen. Text that does not parse gives null, or an empty string when
 * formatting.
 */
object DateFormatter {
    private const val DATE = "yyyy-MM-dd"
    private val TIMESTAMPS = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss")
    private val TIMES = listOf("HH:mm:ss", "HH:mm")

    /** A timestamp, or a plain date at midnight; a timestamp without a zone is UTC. */
    @JvmStatic
    fun parse(text: String?): Date? {
        if (text.isNullOrBlank()) return null
        for (pattern in TIMESTAMPS) {
            parse(text, pattern, !pattern.endsWith("XXX"))?.let { return it }
        }
        return parseDate(text)
    }

    /** The date part (first ten characters) at local midnight. */
    @JvmStatic
    fun parseDate(text: String?): Date? {
        if (text == null || text.length < DATE.length) return null
        return parse(text.substring(0, DATE.length), DATE, false)
    }

    @JvmStatic
    fun parseTime(text: String?): Date? {
        if (text.isNullOrBlank()) return null
        for (pattern in TIMES) {
            parse(text, pattern, false)?.let { return it }
        }
        return null
    }

    @JvmStatic
    @JvmOverloads
    fun formatDate(text: String?, pattern: String = "M/d/yyyy"): String = write(parseDate(text), pattern)

    @JvmStatic
    @JvmOverloads
    fun formatTime(text: String?, pattern: String = "h:mm a"): String = write(parseTime(text), pattern)

    /** A timestamp or a date, written with the pattern. */
    @JvmStatic
    @JvmOverloads
    fun format(text: String?, pattern: String = "MMM d, yyyy"): String = write(parse(text), pattern)

    private fun write(date: Date?, pattern: String): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.US).format(date)

    private fun parse(text: String, pattern: String, utc: Boolean): Date? {
        val parser = SimpleDateFormat(pattern, Locale.US)
        parser.isLenient = false
        if (utc) parser.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            parser.parse(text)
        } catch (e: ParseException) {
            null
        }
    }
}
