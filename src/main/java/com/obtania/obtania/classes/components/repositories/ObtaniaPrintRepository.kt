/*
 * Wraps top-level print request functions so each runs on a chosen dispatcher: IO for most network
 * work, ObtaniaDispatchers.realm for Realm reads, and Default for batch loads and sorting. Callers
 * use the suspend functions directly or use the LiveData builders, which call back into those
 * functions. loadObtaniaPrint ties the pieces together: it tries Realm, then the callback-based
 * network fetch, then a separate obtania fetch. Writing to Realm is the one synchronous path, and
 * it runs on whatever thread calls it.
 */
package com.obtania.obtania.classes.components.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.models.data.TransferPrintBody
import com.obtania.obtania.models.realm.BurnData
import com.obtania.obtania.models.realm.Listing
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine
import com.obtania.obtania.classes.components.repositories.getPagedNewPrints as getPagedNewPrintsRequest
import com.obtania.obtania.classes.components.repositories.getPagedNftPrints as getPagedNftPrintsRequest
import com.obtania.obtania.classes.components.repositories.getPagedLowObtaniaPrints as getPagedLowObtaniaPrintsRequest
import com.obtania.obtania.classes.components.repositories.getPagedPrintsInCirculation as getPagedPrintsInCirculationRequest
import com.obtania.obtania.classes.components.repositories.getPagedObtaniaPrints as getPagedObtaniaPrintsRequest
import com.obtania.obtania.classes.components.repositories.getPagedObtaniaPrintsForBurning as getPagedObtaniaPrintsForBurningRequest
import com.obtania.obtania.classes.components.repositories.getPrintCountsSparseArray as getPrintCountsSparseArrayRequest
import com.obtania.obtania.classes.components.repositories.getPrintHistory as getPrintHistoryRequest
import com.obtania.obtania.classes.components.repositories.getPrintEnrichedFromApi as getPrintEnrichedRequest
import com.obtania.obtania.classes.components.repositories.getObtaniaForUserFromNetwork as getObtaniaForUserFromNetworkRequest
import com.obtania.obtania.classes.components.repositories.loadObtaniaPrintFromRealm as loadObtaniaPrintFromRealmRequest

/**
 * Has no fields, so instances share no state; every result comes from the delegated request
 * functions.
 */
class ObtaniaPrintRepository {

    suspend fun burnPrints(burnData: BurnData) = withContext(Dispatchers.IO) {
        burnPrintsRequest(burnData)
    }

    suspend fun buyListingWithPrintCountsBeforePurchase(
        listing: Listing,
        numberCopies: Int
    ) = withContext(Dispatchers.IO) {
        buyListingWithPrintCounts(
            listing,
            numberCopies
        )
    }

    suspend fun calculateBurnPrints(burnData: BurnData) = withContext(Dispatchers.IO) {
        calculateBurnPrintsRequest(burnData)
    }

    /**
     * suspendCoroutine suspends until PrintFetchCallback resumes the continuation, and the print
     * it resumes with, or null, becomes the result. The callback must resume exactly once, because
     * a second resume throws. No dispatcher switch happens here, so the request starts on the
     * caller's context.
     */
    suspend fun fetchPrintFromNetwork(
        printId: Long,
        enriched: Boolean = true
    ): ObtaniaPrint? = suspendCoroutine { continuation ->
        NetworkHelper.GetPrintDetails(printId, PrintFetchCallback(enriched, this, continuation))
    }

    suspend fun getPagedLowObtaniaPrints(
        obtaniaUserId: Int,
        page: Int,
        sizePerPage: Int,
        isOwned: Boolean
    ) = withContext(Dispatchers.IO) {
        // Reorders the arguments: obtaniaUserId moves from first to last, after page, sizePerPage
        // and isOwned.
        getPagedLowObtaniaPrintsRequest(page, sizePerPage, isOwned, obtaniaUserId)
    }

    suspend fun getPagedNewPrints(
        userId: Int,
        offset: Int,
        limit: Int,
        excludeRestrictedSets: Boolean
    ) = withContext(Dispatchers.IO) {
        // The fourth argument is always false here, and userId goes last.
        getPagedNewPrintsRequest(offset, limit, excludeRestrictedSets, false, userId)
    }

    suspend fun getPagedNftPrints(userId: Int, offset: Int, limit: Int) =
        withContext(Dispatchers.IO) {
            // Same pattern as the new-prints call, with a fixed false before userId.
            getPagedNftPrintsRequest(offset, limit, false, userId)
        }


    suspend fun getPagedPrintsInCirculation(page: Int, pageSize: Int,index:Int) =
        withContext(Dispatchers.IO) {
            // page, pageSize and index are forwarded unchanged and in the same order.
            getPagedPrintsInCirculationRequest(page, pageSize,index)
        }


    suspend fun getPagedObtaniaPrints(obtania: Obtania, page: Int, pageSize: Int) =
        withContext(Dispatchers.IO) {
            getPagedObtaniaPrintsRequest(obtania, page, pageSize)
        }


    suspend fun getPagedObtaniaPrintsForBurning(
        page: Int,
        pageSize: Int,
        minPrintNumber: Int?,
        maxPrintNumber: Int?
    ) = withContext(Dispatchers.IO) {
        getPagedObtaniaPrintsForBurningRequest(page, pageSize, minPrintNumber, maxPrintNumber)
    }


    suspend fun getPrintCountsSparseArray(index:Int) = withContext(Dispatchers.IO) {
        getPrintCountsSparseArrayRequest(index)
    }


    /**
     * Callers that omit fields get the sixteen default keys.
     */
    suspend fun getPrintEnriched(
        printId: Long,
        printQueryFlags: Int,
        fields: List<String> = listOf(
            "st-sales", "ct", "shiny", "p", "ra", "cpo", "ts", "u",
            "ch", "hist", "ipl", "c-wish", "mpr", "st", "trans", "cpc"
        )
    ) =
        withContext(Dispatchers.IO) {
            // The request takes fields before printQueryFlags, which is the reverse of this
            // method's parameter order.
            getPrintEnrichedRequest(printId, fields, printQueryFlags)
        }



    suspend fun getPrintHistory(printId: Long) = withContext(Dispatchers.IO) {
        getPrintHistoryRequest(printId)
    }

    suspend fun getObtaniaForUserFromNetwork(userId: Int, obtaniaId: Int) =
        withContext(Dispatchers.IO) {
            getObtaniaForUserFromNetworkRequest(userId, obtaniaId)
        }

    // Realm first, then the network; a print without its obtania gets the obtania fetched separately.
    suspend fun loadObtaniaPrint(printId: Long): ObtaniaPrint? = withContext(Dispatchers.IO) {
        // The network is tried only when Realm returns null. If both return null, the method
        // returns null at once and skips the obtania lookup and the log.
        val print = loadObtaniaPrintFromRealm(printId)
            ?: fetchPrintFromNetwork(printId)
            ?: return@withContext null

        // A print that already carries its obtania is returned unchanged, with no extra request.
        return@withContext if (print.obtania != null) {
            print
        } else {
            ObtaniaLog.log(
                "ObtaniaPrintRepo",
                "Fetched obtania from network but it was not enriched with obtania $print fetching obtania"
            )

            // Uses the print's own userId and obtaniaId, so a print from either source can be
            // completed the same way.
            val obtania = getObtaniaForUserFromNetwork(print.userId, print.obtaniaId)

            // If the obtania lookup also returns null, the whole load returns null rather than a
            // print without its obtania.
            obtania?.let {
                // Attaches the fetched obtania to the same print object. Nothing here writes the
                // completed print back to Realm.
                print.obtania = obtania
                print
            }
        }
    }


    /**
     * Realm reads go through ObtaniaDispatchers.realm so Realm access stays on its own dispatcher.
     */
    suspend fun loadObtaniaPrintFromRealm(printId: Long) =
        withContext(ObtaniaDispatchers.realm) {
            loadObtaniaPrintFromRealmRequest(printId)
        }


    /**
     * The liveData block runs when the LiveData becomes active. It emits only on success, so a
     * null load leaves the LiveData without a value and observers receive nothing.
     */
    fun loadObtaniaPrintLiveData(printId: Long) : LiveData<ObtaniaPrint> {
        return liveData {
           val print =  loadObtaniaPrint(printId)
            print?.let { emit(it) }
        }
    }

    /**
     * Runs on Dispatchers.Default, unlike the single-print loaders, which use IO or the Realm
     * dispatcher.
     */
    suspend fun loadObtaniaPrints(printIdsToFetch: LongArray) =
        withContext(Dispatchers.Default) {
            loadObtaniaPrintsBody(printIdsToFetch)
        }

    suspend fun loadObtaniaPrintsFromRealm(printIds: LongArray) =
        withContext(ObtaniaDispatchers.realm) {
            loadObtaniaPrintsFromRealmBody(printIds)
        }

    /**
     * Emits the batch result as it is, including an empty result. The Realm load still switches to
     * the Realm dispatcher inside.
     */
    fun loadObtaniaPrintsFromRealmLiveData(printIds: LongArray) =
        liveData { emit(loadObtaniaPrintsFromRealm(printIds)) }


    fun loadSortedObtaniaPrintsFromRealmLiveData(printIds: LongArray) =
        liveData(Dispatchers.Default) {
            val prints = loadObtaniaPrintsFromRealm(printIds)
            // Sorts the loaded list in place before emitting, so the emitted list is already
            // ordered by ObtaniaPrint.ComparatorDefault.
            Collections.sort(prints, ObtaniaPrint.ComparatorDefault())
            emit(prints)
        }


    /**
     * Null input does nothing. Otherwise it opens the default Realm, inserts the print or updates
     * the stored object with the same primary key inside one transaction, commits, and then closes
     * the instance. This all happens on the calling thread.
     */
    fun storeObtaniaPrintIntoRealm(print: ObtaniaPrint?) {
        print?.let {
            val realm = RealmManager.getDefaultRealm()
            realm.beginTransaction()
            realm.copyToRealmOrUpdate(it)
            realm.commitTransaction()
            realm.close()
        }
    }


    /**
     * Runs the transfer request on IO and returns its result unchanged.
     */
    suspend fun transferPrints(body: TransferPrintBody) = withContext(Dispatchers.IO) {
        transferPrintsBody(body)
    }

    companion object

}
