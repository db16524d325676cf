/*
 * Coin-based summary of sold listings, with public setters, plus fake(), which builds a random
 * sample whose totals are summed from ObtaniaListingPurchaseResult.fakeList.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

import java.util.Random

class ListingSummaryCoinResult {

    @SerializedName("li-n")
    var countListingsSold: Int = 0

    @SerializedName("results")
    var listingsList: ArrayList<ObtaniaListingPurchaseResult>? = null

    @SerializedName("li-c")
    var totalCoinsEarned: Long = 0

    @SerializedName("li-com")
    var totalCommission: Long = 0

    @SerializedName("li-prc")
    var totalSalePrice: Long = 0

    fun shouldBeShown(): Boolean {
        return countListingsSold > 0
    }

    companion object {

        fun fake(): ListingSummaryCoinResult {
            val listingSummaryCoinResult = ListingSummaryCoinResult()
            // nextInt(3) returns 0 to 2, so the fake count is 1 to 3.
            listingSummaryCoinResult.countListingsSold = Random().nextInt(3) + 1
            listingSummaryCoinResult.listingsList =
                ObtaniaListingPurchaseResult.fakeList(listingSummaryCoinResult.countListingsSold)
            listingSummaryCoinResult.listingsList?.forEach {
                listingSummaryCoinResult.totalSalePrice += it.coins
                listingSummaryCoinResult.totalCommission += it.commission
            }
            // Earned is sale price minus commission; for example, coins 100 and 50 with
            // commissions 10 and 5 give a price of 150, a commission of 15 and earnings of 135.
            listingSummaryCoinResult.totalCoinsEarned =
                listingSummaryCoinResult.totalSalePrice - listingSummaryCoinResult.totalCommission
            return listingSummaryCoinResult
        }

    }
}
