/*
 * Gson fills the fields from the short JSON keys in the SerializedName annotations, and absent
 * keys leave the defaults of 0 or null. fakeList builds sample objects with only identifier, coins
 * and commission set.
 */
package com.obtania.obtania.models.realm

import android.util.SparseIntArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import java.util.Random

/**
 * Result of buying a listing, also the rows of the listing sales summaries. printCountBeforePurchase
 * has no SerializedName: the repository fills it in before the purchase is reported.
 */
class ObtaniaListingPurchaseResult {

    @SerializedName("id")
    var identifier: Long = 0

    @SerializedName("c")
    var coins: Long = 0

    @SerializedName("price")
    var price: Double = 0.0

    @SerializedName("com")
    var commission: Long = 0

    @SerializedName("id-b")
    var buyerUserId: Int = 0

    @SerializedName("p")
    var obtaniaPrint: ObtaniaPrint? = null

    @SerializedName("post")
    var post: BasicPost? = null

    @SerializedName("extras")
    var extras: JsonObject? = null

    var printCountBeforePurchase: SparseIntArray? = null

    companion object {

        /**
         * Debug rows for the listing summary dialog: count coin sales of 100 to 999 coins, each
         * with a tenth taken as commission.
         */
        fun fakeList(count: Int): ArrayList<ObtaniaListingPurchaseResult> {
            val random = Random()
            // A count of 0 or less gives an empty list; identifiers run from 0 to count - 1.
            return ArrayList((0 until count).map {
                ObtaniaListingPurchaseResult().apply {
                    identifier = it.toLong()
                    // nextInt(900) gives 0 to 899, so coins run from 100 to 999.
                    coins = random.nextInt(900) + 100L
                    // Integer division drops the remainder: 999 coins give 99 commission and 105
                    // give 10.
                    commission = coins / 10
                }
            })
        }
    }
}
