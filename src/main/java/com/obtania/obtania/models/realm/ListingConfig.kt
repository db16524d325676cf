/*
 * Carries the server's limits for creating a listing: cash and coin price bounds, a suggested coin
 * range, fees and the allowed duration. Property initializers supply fallbacks, such as a 1000 to
 * 1000000 coin range and 3h to 72h durations. These fallbacks survive for keys absent from the
 * JSON because Gson can use the implicit no-argument constructor.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class ListingConfig {

    @SerializedName("price-min")
    @JvmField var cashPriceMin: Double = 0.0

    @SerializedName("price-max")
    @JvmField var cashPriceMax: Double = 0.0

    @SerializedName("c-sug")
    @JvmField var suggestedPricePlaceholder: Long = 0

    @SerializedName("c-sug-min")
    @JvmField var suggestedPriceMin: Long = 0

    @SerializedName("c-sug-max")
    @JvmField var suggestedPriceMax: Long = 0

    @SerializedName("c-min")
    @JvmField var minCoinsRequirement: Long = 1000

    @SerializedName("c-max")
    @JvmField var maxCoinsRequirement: Long = 1000000

    @SerializedName("com-coins")
    private var coinTax: Float = 0f

    @SerializedName("com-cash")
    @JvmField var cashTax: Float = 0f

    @SerializedName("ts-x-min")
    private var minDuration: String? = "3h"

    @SerializedName("ts-x-max")
    private var maxDuration: String? = "72h"

    @SerializedName("cli")
    private var numberOfListings: Int = 0

    @JvmField val defaultPlaceholderAmount: Long = 5000

    /**
     * True when the server sent no suggested price range: both bounds keep their default of 0.
     */
    fun hasEmptySuggestions(): Boolean = suggestedPriceMin <= 0L && suggestedPriceMax <= 0L

    /**
     * BigDecimal(Double) keeps the exact binary value, and flooring to two places cuts it down
     * instead of rounding, so 12.349 becomes 12.34.
     */
    val getCashPriceMinBigDecimal: BigDecimal get() = BigDecimal(cashPriceMin).setScale(2, BigDecimal.ROUND_FLOOR)
    val getCashPriceMaxBigDecimal: BigDecimal get() = BigDecimal(cashPriceMax).setScale(2, BigDecimal.ROUND_FLOOR)
}
