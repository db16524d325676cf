/*
 * Gson fills the three fields from the id-u, bal and c keys; a key the response lacks keeps its
 * default of 0.
 */
package com.obtania.obtania.models.realm

import com.google.gson.annotations.SerializedName

/**
 * Result of buying a product with cash: the buyer's new cash and coin balances, which the billing
 * repository writes to the local account.
 */
class ProductPurchaseResult {

    @SerializedName("id-u")
    var userId: Int = 0

    @SerializedName("bal")
    var cashBalance: Double = 0.0

    @SerializedName("c")
    var coins: Long = 0
}
