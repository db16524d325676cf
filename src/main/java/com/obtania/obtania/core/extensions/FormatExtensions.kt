/*
 * Formats money, percentages, rounded counts and timestamps for display. Together with
 * NumberExtensions.kt it compiles into one Java class, NumberExtensionsKt, so JVM names must stay
 * unique across both files. Currency always uses the US locale, while percentages and dates follow
 * the device's default locale and time zone.
 */
@file:JvmMultifileClass
@file:JvmName("NumberExtensionsKt")

package com.obtania.obtania.core.extensions

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToLong

/**
 * US dollars with two decimals, e.g. 1234.5 gives "$1,234.50"; cash amounts are always dollars.
 */
fun Number.asFormattedCurrency(): String = NumberFormat.getCurrencyInstance(Locale.US).format(
    if (this is BigDecimal) this else toDouble().toCurrencyBigDecimal()
)

/**
 * Java callers reach the extension under this name.
 */
@JvmName("formatCurrency")
fun asFormattedCurrency(amount: Number): String = amount.asFormattedCurrency()

/**
 * A cash amount rounded half-up to whole cents, so 0.1 + 0.2 becomes 0.30 and 2.675 becomes 2.68
 * (through its decimal text, not its binary value).
 */
fun Double.toCurrencyBigDecimal(): BigDecimal = BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP)

/**
 * Store prices come in millionths of the currency unit: 4990000 gives 4.99.
 */
fun Long.microsToDecimal(): Double = BigDecimal.valueOf(this).movePointLeft(6).toDouble()

/**
 * A fraction as a whole percentage, e.g. 0.75 gives "75%".
 */
fun Float.asPercent(): String = NumberFormat.getPercentInstance().format(this)

/**
 * Rounds through a double with ties going up. 2_499_999 gives 2_000_000, 2_500_000 gives
 * 3_000_000, and -2_500_000 gives -2_000_000.
 */
fun Long.toTheNearestMillion(): Long = (this / 1_000_000.0).roundToLong() * 1_000_000

fun Int.toTheNearestMillion(): Int = toLong().toTheNearestMillion().toInt()

/**
 * The server's timestamps are in microseconds: with isMicroseconds the value is divided by 1000,
 * otherwise it is taken as milliseconds.
 */
private fun Long.asDate(isMicroseconds: Boolean) = Date(if (isMicroseconds) this / 1000 else this)

/**
 * With isMicroseconds set, 1_500_000 becomes 1_500 ms before formatting.
 */
fun Long.asShortDateString(isMicroseconds: Boolean = false): String = DateFormat.getDateInstance(DateFormat.SHORT).format(asDate(isMicroseconds))

fun Long.asMediumDateString(isMicroseconds: Boolean = false): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(asDate(isMicroseconds))

fun Long.asShortTimeString(isMicroseconds: Boolean = false): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(asDate(isMicroseconds))

fun Long.asMediumDateAndTimeString(isMicroseconds: Boolean = false): String =
    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(asDate(isMicroseconds))

/**
 * Unlike the formatters above, this defaults to microseconds.
 */
fun Long.isInTheFuture(isMicroseconds: Boolean = true): Boolean = asDate(isMicroseconds).time > System.currentTimeMillis()

/**
 * Passes milliseconds explicitly, and a time equal to now already counts as started; isExpired
 * below behaves the same way.
 */
fun Long.hasStarted(): Boolean = !isInTheFuture(false)

fun Long.isExpired(): Boolean = !isInTheFuture(false)
