/*
 * Extension functions that turn a ListingConfig's coin bounds, cash bounds and suggested prices
 * into localized display text, filling string resources with comma- or currency-formatted numbers.
 * The suggested-price text and the asking-price hint come back as spannables styled through
 * ObtaniaStringUtils; the other two are plain strings.
 */
package com.obtania.obtania.ui.extensions

import android.text.SpannableString
import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.models.realm.ListingConfig
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils

fun ListingConfig.getMinMaxPricingString(): String {
    return asString(
        R.string.minPeriod_n_slash_maxPeriod_n,
        asCommaString(minCoinsRequirement),
        asCommaString(maxCoinsRequirement)
    )
}

fun ListingConfig.getMinMaxCashPricingString(): String {
    return asString(
        R.string.minPeriod_n_slash_maxPeriod_n,
        asFormattedCurrency(cashPriceMin),
        asFormattedCurrency(cashPriceMax)
    )
}

fun ListingConfig.getSuggestedPriceSpannable(): SpannableString {
    val suggestedPriceString = asString(
        R.string.Suggested_PriceColon_n_dash_n,
        asCommaString(suggestedPriceMin),
        asCommaString(suggestedPriceMax)
    )
    // 203: bold typeface, applied from just after the colon
    return ObtaniaStringUtils.buildSpannableString(
        suggestedPriceString,
        203,
        suggestedPriceString.indexOf(":") + 1
    )
}

fun ListingConfig.getAskingPriceHint(): SpannableString {
    val hasEmptySuggestions = hasEmptySuggestions()
    // Empty suggestions fall back to defaultPlaceholderAmount, so the hint does not use an unset
    // range.
    val priceToDisplay = if (hasEmptySuggestions) defaultPlaceholderAmount else {
        // A placeholder of 0 means none is set, so the midpoint of the suggested range is shown
        // instead, e.g. min 100 and max 300 give 200.
        if (suggestedPricePlaceholder == 0L) (suggestedPriceMin + suggestedPriceMax) / 2
        else suggestedPricePlaceholder

    }
    // 202: light typeface
    return ObtaniaStringUtils.buildSpannableString(
        asString(R.string.Suggested_Price_hint, asCommaString(priceToDisplay)),
        202
    )
}
