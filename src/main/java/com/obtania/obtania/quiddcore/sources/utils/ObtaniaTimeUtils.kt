/*
 * Turns timestamps and durations into display strings using Android DateUtils, java.text date
 * formatters and string resources. The duration helpers take a flag that divides the input by 1000
 * first. The pretty functions compare the year and day of year of now against those of the given
 * time, so they can show Today or Yesterday before falling back to a locale date format.
 */
package com.obtania.obtania.quiddcore.sources.utils

import android.content.Context
import android.text.format.DateUtils
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

object ObtaniaTimeUtils {
    @JvmStatic
    fun formatSplitCountDownTime(time: Long, secondConversion: Boolean = true, nowSubtraction: Boolean = false): String {
        // With nowSubtraction, time is treated as a future epoch instant and becomes the time
        // remaining. formatElapsedTime expects seconds, so the value is divided by 1000 unless
        // secondConversion is false. For example, 90000 ms gives "01:30".
        var overrideTime = time
        if (nowSubtraction)
            overrideTime -= System.currentTimeMillis()

        return if (secondConversion)
            DateUtils.formatElapsedTime(overrideTime / 1000)
        else
            DateUtils.formatElapsedTime(overrideTime)
    }

    fun formatTimeDuration(context: Context, duration: Long, microseconds: Boolean): String {
        var time = duration
        // Divides by a thousand, which brings the input down to the millisecond scale the
        // thresholds below use.
        if (microseconds)
            time /= 1000

        return when {
            // Units are checked from largest to smallest and counts are integer-divided, so 10
            // days (864000000 ms) gives x_weeks with 1. The comparisons are strict, so exactly one
            // day falls to hours with 24. One second or less, including negative values, uses
            // x_second and can show 0.
            time > TimeUnit.MILLISECONDS.convert(7L, TimeUnit.DAYS) -> R.string.x_weeks.asString(context, time / TimeUnit.MILLISECONDS.convert(7L, TimeUnit.DAYS))
            time > TimeUnit.MILLISECONDS.convert(1L, TimeUnit.DAYS) -> R.string.x_days.asString(context, time / TimeUnit.MILLISECONDS.convert(1L, TimeUnit.DAYS))
            time > TimeUnit.MILLISECONDS.convert(1L, TimeUnit.HOURS) -> R.string.x_hours.asString(context, time / TimeUnit.MILLISECONDS.convert(1L, TimeUnit.HOURS))
            time > TimeUnit.MILLISECONDS.convert(1L, TimeUnit.MINUTES) -> R.string.x_minute.asString(context, time / TimeUnit.MILLISECONDS.convert(1L, TimeUnit.MINUTES))
            time > TimeUnit.MILLISECONDS.convert(1L, TimeUnit.SECONDS) -> R.string.x_second.asString(context, time / TimeUnit.MILLISECONDS.convert(1L, TimeUnit.SECONDS))
            else -> R.string.x_second.asString(context, time / TimeUnit.MILLISECONDS.convert(1L, TimeUnit.SECONDS))
        }
    }

    fun formatTimeElapsedSince(time: Long, secondsConversion: Boolean = true): String {
        return if (secondsConversion)
            // The one-argument form measures against the current time in milliseconds.
            // secondsConversion divides the input by 1000 before that call.
            DateUtils.getRelativeTimeSpanString(time / 1000).toString()
        else
            DateUtils.getRelativeTimeSpanString(time).toString()
    }

    fun prettyDate(time: Long, convertToday: Boolean = false, convertYesterday: Boolean = false): String {
        val todayCalendar = Calendar.getInstance()
        val todayYear = todayCalendar.get(Calendar.YEAR)
        val todayDay = todayCalendar.get(Calendar.DAY_OF_YEAR)

        // The same Calendar is reused: today's fields are read first, and only then is it moved to
        // the given time.
        todayCalendar.timeInMillis = time
        val dateYear = todayCalendar.get(Calendar.YEAR)
        val dateDay = todayCalendar.get(Calendar.DAY_OF_YEAR)

        if (todayYear == dateYear && todayDay == dateDay && convertToday)
            return R.string.Today.asString()
        else if (todayYear == dateYear && todayDay == dateDay + 1 && convertYesterday)
            return R.string.Yesterday.asString()

        return SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(Date(time))
    }

    fun prettyDayAndDate(time: Long): String {
        val todayCalendar = Calendar.getInstance()
        val todayYear = todayCalendar.get(Calendar.YEAR)
        val todayDay = todayCalendar.get(Calendar.DAY_OF_YEAR)

        todayCalendar.timeInMillis = time
        val dateYear = todayCalendar.get(Calendar.YEAR)
        val dateDay = todayCalendar.get(Calendar.DAY_OF_YEAR)

        if (todayYear == dateYear && todayDay == dateDay)
            return R.string.Today.asString()
        else if (todayYear == dateYear && todayDay == dateDay + 1)
            return R.string.Yesterday.asString()

        // Uses the FULL date style, which in common locales includes the weekday name.
        return SimpleDateFormat.getDateInstance(SimpleDateFormat.FULL).format(Date(time))
    }

    fun prettyTimeAndDate(time: Long, fullTime: Boolean = false): String {
        val todayCalendar = Calendar.getInstance()
        val todayYear = todayCalendar.get(Calendar.YEAR)
        val todayDay = todayCalendar.get(Calendar.DAY_OF_YEAR)

        todayCalendar.timeInMillis = time
        val dateYear = todayCalendar.get(Calendar.YEAR)
        val dateDay = todayCalendar.get(Calendar.DAY_OF_YEAR)

        val date = Date(time)

        // fullTime selects the LONG time style, which usually adds seconds and a zone; otherwise
        // SHORT is used.
        var formatter: DateFormat = if (fullTime)
            SimpleDateFormat.getTimeInstance(SimpleDateFormat.LONG)
        else
            SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT)

        val displayTime = formatter.format(date)

        // Today and Yesterday are appended as fixed English words, not string resources. Any other
        // day gets the full date after the time.
        if (todayYear == dateYear) {
            if (todayDay == dateDay)
                return "$displayTime Today"
            else if (todayDay == dateDay + 1)
                return "$displayTime Yesterday"
        }

        formatter = SimpleDateFormat.getDateInstance(SimpleDateFormat.FULL)
        val displayDate = formatter.format(date)

        return "$displayTime $displayDate"
    }

}
