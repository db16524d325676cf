package com.obtania.obtania.ui.extensions

import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTimeUtils
import java.util.Date

fun Date.asSplitCountDownTimeString(): String {
    // time is this Date's epoch milliseconds, formatted with leading zeros dropped.
    return ObtaniaTimeUtils.formatSplitCountDownTime(time)
}
