/*
 * Buys a listing from the server and then mirrors the bought print into Realm. The user's print
 * counts are captured before the request, attached to the result and handed to
 * PrintPurchaseRealmUpdate, which raises that print's owned count by one inside a Realm
 * transaction run on the realm dispatcher.
 */
package com.obtania.obtania.classes.components.repositories

import android.util.SparseIntArray
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.realm.Listing
import com.obtania.obtania.models.realm.ObtaniaListingPurchaseResult
import com.obtania.obtania.network.ApiServiceKotlin
import kotlinx.coroutines.withContext

internal suspend fun ObtaniaPrintRepository.buyListingWithPrintCounts(
    listing: Listing,
    userId: Int,
): ObtaniaResponse<ObtaniaListingPurchaseResult>? {
    return try {
        val map = HashMap<String, Any>()
        map["c"] = listing.coins
        map["price"] = listing.cashPrice

        // Read before buying so the snapshot holds pre-purchase counts; for example, 2 owned
        // copies become 3 in Realm after the update.
        val printsCounts: SparseIntArray? = getPrintCountsSparseArray(userId)

        val response = ApiServiceKotlin.apiService
            .buyListing(listing.identifier, map)
            .parse()

        response?.run {
            results?.printCountBeforePurchase = printsCounts

            // Realm is only written when the response carries a print.
            results?.obtaniaPrint?.let {
                withContext(ObtaniaDispatchers.realm) {
                    runPrintRealmTransaction(
                        PrintPurchaseRealmUpdate(
                            obtaniaPrint = it,
                            printsCounts = printsCounts,
                            listing = listing
                        )
                    )
                }
            }
        }

        response
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
