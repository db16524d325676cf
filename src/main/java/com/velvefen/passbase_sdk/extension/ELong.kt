/*
 * Formats epoch milliseconds as a date-time string in the device's default time zone, using the
 * pattern below.
 */
package com.velvefen.passbase_sdk.extension

import android.text.format.DateFormat
import java.util.Calendar
import java.util.Locale

/** Long Ext */

fun Long.toFormatDate(): String {
    val calendar = Calendar.getInstance(Locale.getDefault())
    calendar.timeInMillis = this
    return DateFormat.format("yyyy-MM-ddTHH:mm:ss", calendar).toString()
}
