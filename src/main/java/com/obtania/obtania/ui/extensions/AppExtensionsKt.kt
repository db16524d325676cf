package com.obtania.obtania.ui.extensions

import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTimeUtils
import java.util.Date

fun Date.asSplitCountDownTimeString(): String {
    // The time left until this Date (its epoch milliseconds less now), as a countdown.
    return ObtaniaTimeUtils.formatSplitCountDownTime(time, nowSubtraction = true)
}
