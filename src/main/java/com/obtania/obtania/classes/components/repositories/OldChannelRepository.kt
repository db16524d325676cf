/*
 * Builds live channel data for screens from Realm and the network. getAllChannels gives an
 * anonymous fetcher a Realm query over every Channel and a network load that is requested
 * unconditionally, then returns the fetcher's asLiveData() view. The network load reports its
 * progress as resources: loading first, then success or error posted from the API callback.
 * getChannelLiveData is network-only: it stores the channel id in a key map, and the smart live
 * data hands that map back when it builds its Retrofit call.
 */
package com.obtania.obtania.classes.components.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.livedata.LiveRealmData
import com.obtania.obtania.classes.components.livedata.ObtaniaRefreshableLiveData
import com.obtania.obtania.classes.components.livedata.ObtaniaResourceDataFetcher
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartKeys
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartNetworkLiveData
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.ChannelListApiCallback
import io.realm.Realm
import io.realm.RealmResults
import retrofit2.Call

class OldChannelRepository {
    fun getAllChannels(realm: Realm): ObtaniaRefreshableLiveData<RealmResults<Channel?>?> {
        return object : ObtaniaResourceDataFetcher<RealmResults<Channel?>?, List<Channel?>?>(realm) {
            /**
             * The result is ignored, so a null, empty or full Realm result all give true.
             */
            override fun shouldNetworkFetch(results: RealmResults<Channel?>?): Boolean {
                return true
            }

            override fun loadFromNetwork(): LiveData<ObtaniaResource<List<Channel?>?>> {
                val liveData = MutableLiveData<ObtaniaResource<List<Channel?>?>>()
                // postValue can be called from any thread, so the callbacks below can use it
                // whatever thread they run on; loading is queued before the request starts.
                liveData.postValue(ObtaniaResource.Companion.loading(null))
                NetworkHelper.GetAllChannels(object : ChannelListApiCallback(true) {
                    override fun onErrorCaught() {
                        // The base callback's handling runs before the error is posted.
                        super.onErrorCaught()
                        // The failure's details are not passed on: every error gets code -1 and
                        // the same fixed message.
                        liveData.postValue(
                            ObtaniaResource.Companion.error(
                                -1,
                                "Failed to get channels"
                            )
                        )
                    }

                    override fun onSuccessResult(response: ObtaniaResponse<ArrayList<Channel?>?>) {
                        super.onSuccessResult(response)
                        // A null results field becomes an empty list, so a success resource never
                        // carries null data.
                        liveData.postValue(
                            ObtaniaResource.Companion.success(
                                response.results ?: ArrayList()
                            )
                        )
                    }
                })
                // Returned before the request completes; the outcome arrives later through the
                // posts above.
                return liveData
            }

            override fun loadFromRealm(realm: Realm?): LiveData<RealmResults<Channel?>?> {
                // With no Realm, the returned LiveData never has a value set, so the cache side
                // emits nothing.
                if (realm == null) {
                    return MutableLiveData()
                }
                // A synchronous, unfiltered query, so every stored Channel is included.
                val results = realm.where(Channel::class.java).findAll()
                return LiveRealmData(results) as LiveData<RealmResults<Channel?>?>
            }
        }.asLiveData()
    }

    /**
     * Returns a ObtaniaSmartNetworkLiveData<Channel>
     * which will be posted as errors, loading and success.
     */
    fun getChannelLiveData(id: Int): ObtaniaSmartNetworkLiveData<Channel> {
        val map: Map<String, Any> = ObtaniaSmartKeys.createChannelIdMap(id)
        return object : ObtaniaSmartNetworkLiveData<Channel>(map) {
            // The id is read back from the arguments map passed in, not from the captured id
            // parameter.
            override fun onCreateNetworkCall(arguments: Map<String, Any>): Call<ObtaniaResponse<Channel>> {
                return NetworkHelper.getApiService()
                    .getChannelById(ObtaniaSmartKeys.getChannelIdFromMap(arguments))
            }
        }
    }
}
