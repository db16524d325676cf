/*
 * Gives each TimeAgoDuration a sort-label string resource and its matching
 * CashStatisticsSalesPeriod, pairing constants one to one by name; both whens are exhaustive, so a
 * new duration must be added to each.
 */
package com.obtania.obtania.ui.extensions.enums

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.feed.channel.CashStatisticsSalesPeriod
import com.obtania.obtania.enums.Enums.TimeAgoDuration

/**
 * The return type is inferred as Int from the resource ids.
 */
fun TimeAgoDuration.getResourceId() = when (this) {
    TimeAgoDuration.Quarter -> R.string.sort_last_quarter
    TimeAgoDuration.Day -> R.string.sort_last_24_hours
    TimeAgoDuration.Week -> R.string.sort_last_7_days
    TimeAgoDuration.Month -> R.string.sort_last_month
    TimeAgoDuration.AllTime -> R.string.sort_all_time
}

fun TimeAgoDuration.getCashStatisticsSalesPeriod(): CashStatisticsSalesPeriod {
    return when(this){
        TimeAgoDuration.Day -> CashStatisticsSalesPeriod.Day
        TimeAgoDuration.Week -> CashStatisticsSalesPeriod.Week
        TimeAgoDuration.Month -> CashStatisticsSalesPeriod.Month
        TimeAgoDuration.Quarter -> CashStatisticsSalesPeriod.Quarter
        TimeAgoDuration.AllTime -> CashStatisticsSalesPeriod.AllTime
    }
}
