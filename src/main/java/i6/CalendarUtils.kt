/*
 * Date arithmetic on the default Calendar: elapsed whole days or weeks, and the difference between
 * calendar dates.
 */
package i6

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

object CalendarUtils {

    @JvmStatic
    fun now(): Calendar = Calendar.getInstance()

    /** Midnight at the start of today. */
    @JvmStatic
    fun today(): Calendar = midnight(now())

    /** Whole 24-hour days from [earlier] to [later]. */
    @JvmStatic
    fun daysBetween(later: Date?, earlier: Date?): Int {
        if (later == null || earlier == null) return 0
        // Elapsed time is truncated, so 47 hours give 1. If earlier is after later the count is
        // negative, and a null date gives 0.
        return TimeUnit.MILLISECONDS.toDays(later.time - earlier.time).toInt()
    }

    @JvmStatic
    fun weeksBetween(later: Date?, earlier: Date?): Int = daysBetween(later, earlier) / 7

    /** Difference of the calendar dates, ignoring the time of day. */
    @JvmStatic
    fun getCalendarDaysBetween(later: Date?, earlier: Date?): Int {
        if (later == null || earlier == null) return 0
        val millis = midnight(now().apply { time = later }).timeInMillis -
            midnight(now().apply { time = earlier }).timeInMillis
        // Rounding absorbs days of 23 or 25 hours. For example, 23:00 to 01:00 the next day gives
        // 1, though only two hours pass.
        return Math.round(millis / TimeUnit.DAYS.toMillis(1).toDouble()).toInt()
    }

    private fun midnight(calendar: Calendar): Calendar = calendar.apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
