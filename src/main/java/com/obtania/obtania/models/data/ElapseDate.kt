package com.obtania.obtania.models.data

import java.util.Date

/**
 *  Custom [java.util.Date] object to handle elapsed time when calculating time remaining until a dateTime.
 */
class ElapseDate(val serverElapsedTime: Long) : Date(System.currentTimeMillis() + serverElapsedTime) {

    /**
     *  Returns the time in ms that remains until the [java.util.Date.getTime].
     *  Or '0' if the Date time has already passed.
     *
     * @return time in ms until [java.util.Date.getTime], or '0' if this date has already passed
     */
    val elapseTime: Long
        get() {
            // The clock is read twice, so the result can be a few ms smaller than at the check,
            // but never negative.
            if (time <= System.currentTimeMillis()) return 0
            return time - System.currentTimeMillis()
        }
}
