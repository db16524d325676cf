/*
 * Works out availability, banner and status texts for an ObtaniaSet. Availability combines the
 * age-rating check, the set status, the set type and the restrictedSet flag. The aftermarket texts
 * combine the cash and coin restriction checks with their expiry timestamps. The status texts
 * compare the bundle presale and release dates with the current time to choose a countdown or a
 * fixed label. The JvmName functions at the end expose the properties again as get-style calls.
 */
package com.obtania.obtania.ui.extensions

import android.content.Context
import android.text.SpannableStringBuilder
import com.obtania.obtania.R
import com.obtania.obtania.classes.ext.asSplitCountDownTimeString
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.enums.Enums.ObtaniaSetReleaseStatus
import com.obtania.obtania.enums.Enums.ObtaniaSetStatus
import com.obtania.obtania.enums.Enums.ObtaniaSetType
import com.obtania.obtania.models.ext.status
import com.obtania.obtania.models.realm.ObtaniaSet
import java.util.Date

/**
 * The age-rating check is delegated to ObtaniaCoppaManager for the current user.
 */
val ObtaniaSet.isSetAgeRestrictedForUser: Boolean
    get() = ObtaniaCoppaManager.IsAgeRatingRestricted(ageRating)

/**
 * All four conditions must hold: not age-restricted for the user, status Available, not an Award
 * set, and not a restricted set. Failing any one makes the set unavailable.
 */
val ObtaniaSet.isAvailable : Boolean
    get() = !isSetAgeRestrictedForUser &&
        status == ObtaniaSetStatus.Available &&
        setType != ObtaniaSetType.Award.ordinal &&
        !restrictedSet

/**
 * Set type is checked first, so an Award or Collectors Edition set gets its type banner even when
 * it is restricted or not Available. Other sets show aftermarket-only when restricted or not
 * Available, and an empty string otherwise.
 */
val ObtaniaSet.bannerText : String
    get() = when
    {
        setType == ObtaniaSetType.Award.ordinal -> asString(R.string.Award_Set)
        setType == ObtaniaSetType.Collectors_Edition.ordinal -> asString(R.string.Collectors_Edition)
        else -> if (restrictedSet || status != ObtaniaSetStatus.Available) asString(R.string.Aftermarket_Only) else ""
    }

/**
 * The cash market has three outcomes. Not restricted gives the check-listings text, restricted
 * with a zero expiry gives closed, and restricted with an expiry gives an opens-in countdown. The
 * coin property below has the same shape, using its own timestamp.
 */
val ObtaniaSet.cashAftermarketOpensInString : String
    get() = if (isRestrictedForCashAftermarketSale())
    {
        if (aftermarketRestrictionExpirationTimestampCash == 0L)
        {
            asString(R.string.closed)
        }
        else
        {
            asString(
                R.string.Opens_In_timestamp,
                asSplitCountDownTimeString((aftermarketRestrictionExpirationTimestampCash / 1000) - System.currentTimeMillis()))
        }
    }
    else
    {
        asString(R.string.Check_Listings)
    }
val ObtaniaSet.coinAftermarketOpensInString : String
    get() = if (isRestrictedForCoinAftermarketSale())
    {
        if (aftermarketRestrictionExpirationTimestamp == 0L)
        {
            asString(R.string.closed)
        }
        else
        {
            asString(
                R.string.Opens_In_timestamp,
                asSplitCountDownTimeString((aftermarketRestrictionExpirationTimestamp / 1000) - System.currentTimeMillis()))
        }
    }
    else
    {
        asString(R.string.Check_Listings)
    }

/**
 * This mirrors Obtania.getAftermarketOpensInString but resolves strings without a Context.
 */
val ObtaniaSet.combinedAftermarketOpensInString :  SpannableStringBuilder
    get()
    {
        val isRestrictedForCoinAftermarketSale = this.isRestrictedForCoinAftermarketSale()
        val isRestrictedForCashAftermarketSale = this.isRestrictedForCashAftermarketSale()

        //string builder
        val stringBuilder = SpannableStringBuilder()
        if (!isRestrictedForCoinAftermarketSale && !isRestrictedForCashAftermarketSale)
        {
            stringBuilder.append(asString(R.string.Aftermarket_Open_NowBang))
            return stringBuilder
        }
        if (isRestrictedForCoinAftermarketSale && isRestrictedForCashAftermarketSale
            && aftermarketRestrictionExpirationTimestampCash != 0L
            && aftermarketRestrictionExpirationTimestampCash == aftermarketRestrictionExpirationTimestamp
        )
        {
            val timeRemaining = asSplitCountDownTimeString(
                (aftermarketRestrictionExpirationTimestampCash / 1000) - System.currentTimeMillis()
            )
            return stringBuilder.append(asString(R.string.all_listings_open_in, timeRemaining as Any))
        }
    
        if (isRestrictedForCashAftermarketSale)
        {
            if (aftermarketRestrictionExpirationTimestampCash == 0L)
            {
                stringBuilder.append(asString(R.string.cash_listings_closed))
            }
            else
            {
                val timeRemaining = asSplitCountDownTimeString(
                    (aftermarketRestrictionExpirationTimestampCash / 1000) - System.currentTimeMillis()
                )
                stringBuilder.append(asString(R.string.cash_listings_open_in, timeRemaining))
            }
        }
        if (isRestrictedForCoinAftermarketSale)
        {
            if (stringBuilder.isNotEmpty())
            {
                stringBuilder.append("\n")
            }
            if (aftermarketRestrictionExpirationTimestamp == 0L)
            {
                stringBuilder.append(asString(R.string.coin_listings_closed))
            }
            else
            {
                val timeRemaining = asSplitCountDownTimeString(
                    (aftermarketRestrictionExpirationTimestamp / 1000) - System.currentTimeMillis()
                )
                stringBuilder.append(asString(R.string.coin_listings_open_in, timeRemaining))
            }
        }
    
        return stringBuilder
    }

/**
 * Returns the status text together with a flag that is true only when that text is a countdown, so
 * callers can tell a countdown from a fixed label.
 */
fun ObtaniaSet.getCorrectStatusText(context: Context) : Pair<CharSequence?, Boolean>
{
    var text : CharSequence? = null
    var set = this
    var isCountDownText = false
    when(releaseStatus)
    {
        // For upcoming sets, a future presale date takes priority. A past presale date gives
        // available now without checking the release date, so a presale yesterday with a release
        // tomorrow still shows available now.
        ObtaniaSetReleaseStatus.ComingSoon,
        ObtaniaSetReleaseStatus.AboutToDrop ->
        {
            var preSaleDate = set.bundlePresaleDate
            text = if (preSaleDate != null)
            {
                val now = Date()
                if (preSaleDate.after(now))
                {
                    isCountDownText = true
                    asString(R.string.quiddset_status_Pre_Sale_In,
                        asSplitCountDownTimeString(preSaleDate.time - now.time))
                }
                else
                {
                    asString(R.string.quiddset_status_Available_Now, context)
                }
            }
            else
            {
                null
            }

            // The text is still null only when there is no presale date. The release date is tried
            // next, and with neither date the coming-soon text is used.
            if (text == null)
            {
                var releaseDate = set.bundleReleaseDate
                text = if (releaseDate != null)
                {
                    val now = Date()
                    if (releaseDate.after(now))
                    {
                        isCountDownText = true
                        asString(
                            R.string.quiddset_status_Drops_In,
                            asSplitCountDownTimeString(
                                releaseDate.time - now.time
                            )
                        )
                    }
                    else
                    {
                        asString(R.string.quiddset_status_Available_Now, context)
                    }
                }
                else
                {
                    asString(R.string.bundle_status_coming_soon, context)
                }
            }
        }
        // During presale only the release date counts. A future date gives a drops-in countdown, a
        // past date gives available now, and a missing date gives the pre-sale-now text set below.
        ObtaniaSetReleaseStatus.PreSale ->
        {
            var releaseDate = set.bundleReleaseDate
            text = if (releaseDate != null)
            {
                val now = Date()
                if (releaseDate.after(now))
                {
                    isCountDownText = true
                    asString(
                        R.string.quiddset_status_Drops_In,
                        asSplitCountDownTimeString(releaseDate.time - now.time)
                    )
                }
                else
                {
                    asString(R.string.quiddset_status_Available_Now, context)
                }
            }
            else
            {
                null
            }

            if (text == null)
            {
                text = asString(R.string.quiddset_status_Pre_Sale_Now, context)
            }
        }
        ObtaniaSetReleaseStatus.AvailableNow ->
        {
            text = asString(R.string.quiddset_status_Available_Now, context)
        }
        else ->
        {
            // Any other release status falls back to the set's status: Available and
            // WaitingToBeAwarded get their own labels, and every other status shows sold out.
            text = when(status)
            {
                ObtaniaSetStatus.Available ->
                {
                    asString(R.string.quiddset_status_Available_Now, context)
                }
                ObtaniaSetStatus.WaitingToBeAwarded ->
                {
                    asString(R.string.rewards_pending, context)
                }
                else ->
                {
                    asString(R.string.Sold_Out, context)
                }
            }
        }
    }

    return Pair(text, isCountDownText)
}

/**
 * Unlike getCorrectStatusText, this checks restrictions before dates. An age restriction or
 * restrictedSet gives unavailable, any status other than Available gives sold out, and only after
 * that are the dates compared. adjustMe selects the multi-line versions of the two countdown
 * strings.
 */
fun ObtaniaSet.getStatusString(
    adjustMe: Boolean = false,
): String
{
    var text: String
    var set = this
    val now = Date()
    // A missing date is replaced by the same now instance, and a Date is never after itself. So a
    // missing presale date goes straight to the release check; for example, no presale date and a
    // release two hours ahead gives a drops-in countdown built from that two-hour difference.
    val presaleDate = set.bundlePresaleDate ?: now
    val releaseDate = set.bundleReleaseDate ?: now
    if (isSetAgeRestrictedForUser)
    {
        text = asString(R.string.quiddset_status_Unavailable)
    }
    else if (set.restrictedSet)
    {
        text = asString(R.string.quiddset_status_Unavailable)
    }
    else if (set.status !== ObtaniaSetStatus.Available)
    {
        text = asString(R.string.quiddset_status_Sold_Out)
    }
    else
    {
        // Presale is checked first, so when both dates are still ahead the presale countdown is
        // shown and the release date is ignored.
        if (presaleDate.after(now))
        {
            text = asString(
                if (adjustMe) R.string.quiddset_status_Pre_Sale_In_MultiLine else R.string.quiddset_status_Pre_Sale_In,
                asSplitCountDownTimeString(presaleDate.time - now.time)
            )
        }
        else if (releaseDate.after(now))
        {
            text = asString(
                if (adjustMe) R.string.quiddset_status_Drops_In_MultiLine else R.string.quiddset_status_Drops_In,
                asSplitCountDownTimeString(releaseDate.time - now.time)
            )
        }
        else
        {
            text = asString(R.string.quiddset_status_Available_Now)
        }
    }

    return text
}

/**
 * Function forms of the properties above, named with JvmName so they do not clash with the
 * properties' own JVM getters.
 */
@JvmName("bannerTextOf")
fun ObtaniaSet.getBannerText() = bannerText

@JvmName("cashAftermarketOpensInStringOf")
fun ObtaniaSet.getCashAftermarketOpensInString() = cashAftermarketOpensInString

@JvmName("coinAftermarketOpensInStringOf")
fun ObtaniaSet.getCoinAftermarketOpensInString() = coinAftermarketOpensInString

/**
 * This one takes the set as a parameter instead of as a receiver.
 */
@JvmName("combinedAftermarketOpensInStringOf")
fun getCombinedAftermarketOpensInString(obtaniaSet: ObtaniaSet) = obtaniaSet.combinedAftermarketOpensInString
