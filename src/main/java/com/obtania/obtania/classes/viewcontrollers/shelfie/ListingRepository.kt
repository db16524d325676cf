/*
 * Wraps the listing and shelfie network calls and keeps Obtania data in Realm up to date.
 * getQuiddsForBasicPostObtaniaList gathers the results of several network sources into
 * Realm-backed Obtania objects keyed by id. For each one, fixObtania fetches a missing set or
 * channel in the background, links it inside a Realm write transaction and posts the updated
 * Obtania back to the source it came from. The other methods are suspend calls to the API service,
 * mostly on the IO dispatcher, that return the response, often parsed, or null after an exception.
 * The class has no fields of its own: its state lives in Realm and in AppPrefs.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfie

import android.util.SparseArray
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartMultiNetworkLiveData
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartNetworkLiveData
import com.obtania.obtania.classes.components.repositories.parse
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.models.data.ShelfiePostData
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.CreatePostBody
import com.obtania.obtania.models.realm.ListingCreateData
import com.obtania.obtania.models.realm.ListingEditData
import com.obtania.obtania.models.realm.ListingRelistData
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.ApiServiceKotlin
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.ChannelDetailsWithUserIdApiCallback
import com.obtania.obtania.network.callbacks.ObtaniaSetApiCallback
import com.obtania.obtania.utils.RealmUtils
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListingRepository {

    /**
     * Merges several single-Obtania network sources into one SparseArray keyed by Obtania id. A source
     * with no Obtania is skipped, and a later entry with the same id replaces an earlier one.
     */
    fun getQuiddsForBasicPostObtaniaList(): ObtaniaSmartMultiNetworkLiveData<SparseArray<Obtania>> {
        return object : ObtaniaSmartMultiNetworkLiveData<SparseArray<Obtania>>() {
            /**
             * Receives one entry per source, keyed by the source itself, so each Obtania can be
             * traced back to the live data that delivered it. For example, if two sources both
             * return the Obtania with id 5, the array ends up with a single entry for id 5, and
             * each of those sources still gets its own fixObtania call.
             */
            override fun onParseSuccessResponse(responses: Map<ObtaniaSmartNetworkLiveData<*>, ObtaniaResource<*>>): ObtaniaResource<SparseArray<Obtania>>? {
                val quiddsArray = SparseArray<Obtania>()
                responses.entries.forEach { entry: Map.Entry<ObtaniaSmartNetworkLiveData<*>, ObtaniaResource<*>> ->
                    val obtania = entry.value.data as? Obtania?
                    if (obtania != null) {
                        // A Realm instance is opened for each Obtania and kept open, since the
                        // returned array and the network callbacks use it after the block ends.
                        val realm = RealmManager.getDefaultRealm()
                        realm.run {
                            // The Obtania is passed to fixObtania first and then found again by id, so
                            // the array holds the Realm copy rather than the response object.
                            RealmUtils.fixObtania(realm, obtania, true)
                            val foundObtania = RealmUtils.findObtania(realm, obtania.id)
                            if (foundObtania != null) {
                                quiddsArray.put(obtania.id, foundObtania)
                                // The key is cast to a source of Obtania so that a later relation
                                // update is posted to the same live data that supplied this
                                // Obtania.
                                fixObtania(realm, foundObtania, entry.key as ObtaniaSmartNetworkLiveData<Obtania>)
                            }
                        }
                    }
                }

                // The result is a success even when no source held an Obtania; in that case the
                // array is empty.
                return ObtaniaResource.success(quiddsArray)
            }
        }
    }

    // Loads a missing set or channel for a managed Obtania, then posts the updated Obtania to the live data
    private fun fixObtania(realm: Realm, obtania: Obtania, data: ObtaniaSmartNetworkLiveData<Obtania>) {
        // Quidds that are not managed are only logged, since a relation can only be written on a
        // managed Obtania.
        if (obtania.isManaged) {
            // At most one relation is fetched per call. When the set is missing, only the set is
            // loaded, and the channel of the newly linked set is not requested in that path.
            val obtaniaSet = obtania.obtaniaSet
            if (obtaniaSet == null) {
                NetworkHelper.GetObtaniaSetDetails(
                    obtania.obtaniaSetIdentifier,
                    object : ObtaniaSetApiCallback() {
                        override fun onSuccessResult(response: ObtaniaResponse<ObtaniaSet>) {
                            super.onSuccessResult(response)
                            // The callback reads the set back from the Realm and links it inside a
                            // write transaction before posting the updated Obtania to the source.
                            val qSet = RealmUtils.findObtaniaSet(realm, obtania.obtaniaSetIdentifier)
                            realm.beginTransaction()
                            obtania.obtaniaSet = qSet
                            realm.commitTransaction()
                            data.postValue(ObtaniaResource.success(obtania))
                        }
                    })
            } else {
                // If both the set and its channel are already present, nothing is fetched and
                // nothing is posted, so the source keeps the value it already had.
                if (obtaniaSet.channel == null) {
                    // The channel request pairs the local user's id with the channel id stored on
                    // the set.
                    NetworkHelper.GetChannelDetailsWithUserId(
                        AppPrefs.getLocalUserId(),
                        obtaniaSet.channelId,
                        object : ChannelDetailsWithUserIdApiCallback() {
                            override fun onSuccessResult(response: ObtaniaResponse<Channel>) {
                                super.onSuccessResult(response)
                                // Reads the channel through obtania.obtaniaSet rather than the local
                                // obtaniaSet, so the lookup uses the set as it is at callback time.
                                val channel = RealmUtils.findChannel(realm, obtania.obtaniaSet.channelId)
                                realm.beginTransaction()
                                obtania.obtaniaSet?.channel = channel
                                realm.commitTransaction()
                                data.postValue(ObtaniaResource.success(obtania))
                            }
                        })
                }
            }
        } else {
            // No value is posted on this branch either.
            ObtaniaLog.log("This is NOT a managed Obtania!!!")
        }
    }

    /**
     * The stored timestamp is multiplied by 1000 before it is sent; a stored value of 5 becomes
     * 5000. The request time is captured before the call, so the next request also covers anything
     * that changed while this one was in flight.
     */
    suspend fun getListingsCashTransactionSummary() = withContext(Dispatchers.IO) {
        try {
            val lastUpdatedTimestamp =
                AppPrefs.getInstance().lastUpdatedTimestampForTransactionCashSummaryModal
            val requestTime: Long = System.currentTimeMillis()
            val response =
                ApiServiceKotlin.getApiService()
                    .getListingsCashTransactionSummary(lastUpdatedTimestamp * 1000)
            // The timestamp moves forward only when results are present. A response without
            // results, or an exception, leaves it unchanged, so the next call asks for the same
            // range again.
            if (response.results != null) {
                val appPrefs = AppPrefs.getInstance()
                appPrefs.updateTimestampForTransactionCashSummaryModal(requestTime)
            }
            response
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Mirrors the cash summary, but keeps its own timestamp, so the two summaries move forward
     * independently.
     */
    suspend fun getListingsCoinsTransactionSummary() = withContext(Dispatchers.IO) {
        try {
            val lastUpdatedTimestamp =
                AppPrefs.getInstance().lastUpdatedTimestampForTransactionCoinsSummaryModal
            val requestTime: Long = System.currentTimeMillis()
            val response =
                ApiServiceKotlin.getApiService()
                    .getListingsCoinsTransactionSummary(lastUpdatedTimestamp * 1000)
            if (response.results != null) {
                val appPrefs = AppPrefs.getInstance()
                appPrefs.updateTimestampForTransactionCoinsSummaryModal(requestTime)
            }
            response
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Any exception, including one raised while parsing, is printed and turned into null, so
     * callers have to handle null.
     */
    suspend fun getListingsConfig(printId: Long) = withContext(Dispatchers.IO) {
        try {
            ApiServiceKotlin.getApiService().getListingsConfig(printId)
                .parse()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Unlike the other calls, this one neither switches to the IO dispatcher nor catches
     * exceptions. It runs in the caller's context, and failures propagate to the caller.
     */
    suspend fun createShelfieVideo(data: ShelfiePostData) = ApiServiceKotlin
        .getAppService()
        .createShelfieVideo(data)
        .parse()

    /**
     * Returns the parsed result of the create request, or null when any exception is thrown.
     */
    suspend fun postListing(createPostBody: ListingCreateData) = withContext(Dispatchers.IO) {
        try {
            ApiServiceKotlin.getApiService().postListing(createPostBody).parse()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns the raw response without parsing it, and passes the imager base URL as the request
     * argument.
     */
    suspend fun getListingElements() = withContext(Dispatchers.IO) {
        try {
            ApiServiceKotlin.getApiService()
                .getListingElements(UrlHelper.getImagerBaseUrl())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Works the same way as getListingElements, but for storyboard elements.
     */
    suspend fun getStoryboardElements() = withContext(Dispatchers.IO) {
        try {
            ApiServiceKotlin.getApiService()
                .getStoryboardElements(UrlHelper.getImagerBaseUrl())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The edit is addressed by a Long listing id, and the parsed result is returned, or null on
     * failure.
     */
    suspend fun editListing(listingId: Long, data: ListingEditData) =
        withContext(Dispatchers.IO) {
            try {
                ApiServiceKotlin.getApiService().editListing(listingId, data).parse()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    /**
     * Same error handling as postListing: any exception is printed and the result becomes null.
     */
    suspend fun postShelfie(createPostBody: CreatePostBody) = withContext(Dispatchers.IO) {
        try {
            ApiServiceKotlin.getApiService().postShelfie(createPostBody).parse()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The relist call is addressed by an Int post id, whereas editListing takes a Long listing id.
     */
    suspend fun relistListing(postId: Int, data: ListingRelistData) =
        withContext(Dispatchers.IO) {
            try {
                ApiServiceKotlin.getApiService().relistListing(postId, data).parse()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
}
