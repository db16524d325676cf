/*
 * Adds extension functions on Long and Int that pass the receiver on to shared formatting helpers.
 * The helpers cover abbreviated numbers, elapsed time, ordinals, split countdowns, durations and a
 * dark-color test. None of the extensions keeps state, and apart from the countdown label prefix
 * each one adds only its defaults. A top-level function gives a plain-argument form of the
 * countdown extension.
 */
package com.obtania.obtania.classes.ext

import android.content.Context
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTimeUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaUtils

fun Long.asAbbreviatedDecimalString() =
        ObtaniaUtils.formatLongAsAbbreviatedDecimalString(this)

/**
 * Times are abbreviated unless the caller passes false.
 */
fun Long.asElapsedTimeStringSince(shouldAbbreviateTimes: Boolean = true) =
        ObtaniaTimeUtils.formatTimeElapsedSince(this, shouldAbbreviateTimes)

/**
 * Int and Long share this name, and both overloads call ordinalString with the receiver.
 */
fun Int.asOrdinalString(): String =
        ObtaniaStringUtils.ordinalString(this)

fun Long.asOrdinalString(): String =
        ObtaniaStringUtils.ordinalString(this)

/**
 * Formats this value as a split countdown time.
 *
 * @param shouldShowLabel true to prefix the result with a line break.
 * @param isTimer
 * @param isEditionTimer
 * @return the formatted countdown time
 */
fun Long.asSplitCountDownTimeString(
        shouldShowLabel: Boolean = false,
        isTimer: Boolean = true,
        isEditionTimer: Boolean = false
): String =
        if (shouldShowLabel) "\n" + ObtaniaTimeUtils.formatSplitCountDownTime(this, isTimer, isEditionTimer)
        else ObtaniaTimeUtils.formatSplitCountDownTime(this, isTimer, isEditionTimer)

/**
 * The receiver is the second argument, after the context.
 */
fun Long.formatTimeDuration(context: Context, shouldAbbreviate: Boolean = true) =
        ObtaniaTimeUtils.formatTimeDuration(context, this, shouldAbbreviate)

/**
 * The receiver is taken to be a packed color int.
 */
fun Int.isDarkColor() =
        CoreColorUtils.isColorDark(this)

/**
 * The extension above compiles to a static asSplitCountDownTimeString(long, boolean, boolean,
 * boolean) in the same file class. Without the new JVM name, this function would clash with it.
 */
@JvmName("splitCountDownTimeStringOf")
fun asSplitCountDownTimeString(
        millis: Long,
        shouldShowLabel: Boolean = false,
        isTimer: Boolean = true,
        isEditionTimer: Boolean = false
): String = millis.asSplitCountDownTimeString(shouldShowLabel, isTimer, isEditionTimer)
