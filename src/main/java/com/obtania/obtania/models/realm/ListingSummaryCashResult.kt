/*
 * Holds cash totals for sold listings as Gson fills them; outside code can read every value but
 * cannot set it.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

class ListingSummaryCashResult {

    @SerializedName("li-n")
    var countListingsSold: Int = 0
        private set

    @SerializedName("results")
    var listingsList: ArrayList<ObtaniaListingPurchaseResult>? = null
        private set

    @SerializedName("li-amt-cash")
    var totalCashEarned: Double = 0.0
        private set

    @SerializedName("li-com-cash")
    var totalCommission: Double = 0.0
        private set

    @SerializedName("li-price-cash")
    var totalSalePrice: Double = 0.0
        private set

    fun shouldBeShown(): Boolean {
        // A count of zero or below hides the summary, even if the totals are nonzero.
        return countListingsSold > 0
    }

    companion object
}
