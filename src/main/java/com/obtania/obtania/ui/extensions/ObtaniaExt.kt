/*
 * Extension functions and properties that build display text and colours for an Obtania. The
 * aftermarket text is assembled in a SpannableStringBuilder from the cash and coin restriction
 * flags and their expiry timestamps. The colour getters read from the linked obtaniaSet when there
 * is one, and the property forms just call those getters. The print label is chosen from
 * mostValuablePrint and from how many prints are owned.
 */
package com.obtania.obtania.ui.extensions

import android.content.Context
import android.text.SpannableStringBuilder
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asOrdinalString
import com.obtania.obtania.classes.ext.asSplitCountDownTimeString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.models.ext.backgroundColor
import com.obtania.obtania.models.ext.dimTextColor
import com.obtania.obtania.models.ext.textColor
import com.obtania.obtania.models.realm.Obtania

/**
 * Builds the aftermarket status text for this obtania. It returns one line when both markets are
 * open or both reopen together, and otherwise a cash line and then a coin line.
 */
fun Obtania.getAftermarketOpensInString(context: Context): SpannableStringBuilder {
    val isRestrictedForCoinAftermarketSale = this.isRestrictedForCoinAftermarketSale
    val isRestrictedForCashAftermarketSale = this.isRestrictedForCashAftermarketSale
    val stringBuilder = SpannableStringBuilder()
    // With neither market restricted, a single open-now line is returned early, so no restriction
    // text follows it.
    if (!isRestrictedForCoinAftermarketSale && !isRestrictedForCashAftermarketSale) {
        stringBuilder.append(context.getString(R.string.Aftermarket_Open_NowBang))
        return stringBuilder
    }
    // The combined line needs both markets restricted to the same non-zero expiry. With both
    // restricted and both expiries zero, this step is skipped and two lines are written below: the
    // cash closed line, a newline, then the coin closed line.
    if (isRestrictedForCoinAftermarketSale && isRestrictedForCashAftermarketSale && aftermarketRestrictionExpirationTimestampCash != 0L && aftermarketRestrictionExpirationTimestampCash == aftermarketRestrictionExpirationTimestamp) {
        val timeRemaining = asSplitCountDownTimeString(aftermarketRestrictionExpirationTimestampCash / 1000 - System.currentTimeMillis(), false, true, false)
        return stringBuilder.append(context.getString(R.string.all_listings_open_in, timeRemaining))
    }
    if (isRestrictedForCashAftermarketSale) {
        // A zero cash expiry is treated as having no reopen time, so the closed text is shown
        // instead of a countdown. The coin branch below applies the same rule to its own
        // timestamp.
        if (aftermarketRestrictionExpirationTimestampCash == 0L) {
            stringBuilder.append(context.getString(R.string.cash_listings_closed))
        } else {
            val timeRemaining = asSplitCountDownTimeString(aftermarketRestrictionExpirationTimestampCash / 1000 - System.currentTimeMillis(), false, true, false)
            stringBuilder.append(context.getString(R.string.cash_listings_open_in, timeRemaining))
        }
    }
    if (isRestrictedForCoinAftermarketSale) {
        // The separator is added only when a cash line was written, so a coin-only restriction
        // gives one line with no leading newline.
        if (stringBuilder.isNotEmpty()) stringBuilder.append("\n")
        if (aftermarketRestrictionExpirationTimestamp == 0L) {
            stringBuilder.append(context.getString(R.string.coin_listings_closed))
        } else {
            val timeRemaining = asSplitCountDownTimeString(aftermarketRestrictionExpirationTimestamp / 1000 - System.currentTimeMillis(), false, true, false)
            stringBuilder.append(context.getString(R.string.coin_listings_open_in, timeRemaining))
        }
    }
    return stringBuilder
}

/**
 * When there is no obtaniaSet, the colour falls back to the app resource colour. The same rule holds
 * in the colour getters below.
 */
fun Obtania.getHighlightColor(): Int {
    return if (obtaniaSet == null) {
        ResourceManager.getResourceColor(R.color.highlightColor)
    } else {
        obtaniaSet!!.getHighlightColor()
    }
}

fun Obtania.getTextColor(): Int {
    return if (obtaniaSet == null) {
        ResourceManager.getResourceColor(R.color.lightTextColor)
    } else {
        obtaniaSet!!.textColor
    }
}

fun Obtania.getDimTextColor(): Int {
    // Without a set, this falls back to the same lightTextColor as getTextColor, so plain and dim
    // text are the same colour in that case.
    return if (obtaniaSet == null) {
        ResourceManager.getResourceColor(R.color.lightTextColor)
    } else {
        obtaniaSet!!.dimTextColor
    }
}

fun Obtania.getBackgroundColor(): Int {
    return if (obtaniaSet == null) {
        ResourceManager.getResourceColor(R.color.darkBackgroundColor)
    } else {
        obtaniaSet!!.backgroundColor
    }
}

fun Obtania.getMostValuablePrintText(context: Context): String {
    val printData = mostValuablePrint
    // A null mostValuablePrint is shown as not owned, whatever countPrintsOwned holds.
    if (printData == null) {
        return asString(R.string.Not_Owned, context)
    }
    //most valuable is only showing up as Best Print when I OWN MORE THAN 1!
    return if (countPrintsOwned > 1) {
        asString(R.string.Best_Print_ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL, context,
            printData.edition.asOrdinalString(),
            printData.printNumber,
        )
    } else {
        asString(R.string.Print_ordinal_Ed_HASHTAG_PRINTNUMBER_PRINTTOTAL, context,
            printData.edition.asOrdinalString(),
            printData.printNumber,
        )
    }
}

/**
 * The JvmName is needed because this property's default JVM getter would be
 * getHighlightColor(Obtania), the same signature as the function above. The same applies to the
 * three properties below.
 */
val Obtania.highlightColor: Int @JvmName("highlightColorOf") get() = getHighlightColor()

val Obtania.textColor: Int @JvmName("textColorOf") get() = getTextColor()

val Obtania.dimTextColor: Int @JvmName("dimTextColorOf") get() = getDimTextColor()

val Obtania.backgroundColor: Int @JvmName("backgroundColorOf") get() = getBackgroundColor()
