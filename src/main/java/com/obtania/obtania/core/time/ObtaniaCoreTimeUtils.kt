/*
 * Tracks foreground time in 15-second steps and converts milliseconds to whole days.
 */
package com.obtania.obtania.core.time

object ObtaniaCoreTimeUtils {

    /**
     * Starts at -15, so the first increment reads 0.
     */
    private var secondsTheAppHasBeenInTheForeground = -15

    fun convertMillisToDays(time: Long): Long {
        return (time / (1000 * 60 * 60 * 24))
    }

    fun getSecondsTheAppHasBeenInTheForeground(): Int {
        return secondsTheAppHasBeenInTheForeground
    }

    fun incrementAppForegroundTime() {
        secondsTheAppHasBeenInTheForeground += 15
    }
}
