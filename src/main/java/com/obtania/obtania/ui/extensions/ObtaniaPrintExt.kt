/*
 * Formatting helpers for print editions and numbers. Each ordinal comes from
 * ObtaniaStringUtils.ordinalString on edition and is joined with a print number for the short and
 * bundle-viewer forms. The function forms at the end expose the properties under separate JVM
 * names.
 */
package com.obtania.obtania.ui.extensions

import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.models.realm.MostValuablePrint
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils

val ObtaniaPrint.ordinalEdition: String
    get() = ObtaniaStringUtils.ordinalString(edition)

/**
 * This is computed exactly like ordinalEdition, so the two always return the same text.
 */
val ObtaniaPrint.ordinalEditionShort: String
    get() = ObtaniaStringUtils.ordinalString(edition)

/**
 * Gives the short ordinal, a space, a hash, then printNumber formatted with the application's
 * integer number format.
 */
val ObtaniaPrint.ordinalEditionShortAndPrintNumber: String
    get() = "$ordinalEditionShort #${ObtaniaApplication.integerNumberFormat.format(printNumber)}"

/**
 * It is declared on a nullable receiver so callers can test a print that may be missing; the null
 * check stops evaluation before isMinted is read.
 */
val ObtaniaPrint?.isMintedAndNotNull : Boolean
    get() = this != null && isMinted

fun ObtaniaPrint.getPrintEditionAndNumberForObtaniaBundleViewer(): String
{
    return "${ObtaniaStringUtils.ordinalString(edition)} | $prettyPrintNumber"
}

/**
 * Unlike the ObtaniaPrint version, this one takes the pretty print number from the obtania passed
 * in.
 */
fun MostValuablePrint.getPrintEditionAndNumberForObtaniaBundleViewer(obtania: Obtania): String
{
    return "${ObtaniaStringUtils.ordinalString(edition)} | ${getPrettyPrintNumber(obtania)}"
}

@JvmName("ordinalEditionOf")
fun ObtaniaPrint.getOrdinalEdition() = ordinalEdition

@JvmName("ordinalEditionShortAndPrintNumberOf")
fun ObtaniaPrint.getOrdinalEditionShortAndPrintNumber() = ordinalEditionShortAndPrintNumber

@JvmName("isMintedAndNotNullOf")
fun ObtaniaPrint?.isMintedAndNotNull() = isMintedAndNotNull
