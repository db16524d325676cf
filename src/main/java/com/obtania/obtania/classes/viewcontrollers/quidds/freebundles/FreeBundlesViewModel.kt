/*
 * Loads a channel and its free bundles at the same time and publishes both together as one
 * LiveData value. The channel comes from the local Realm when present; otherwise a network request
 * runs and its success handler reads the channel from Realm again. Each callback-based request is
 * wrapped in suspendCoroutine, and errors and failures resume with null, so a value is still
 * posted, with null for the part that failed. Only bundles whose status is Available are kept.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.freebundles

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obtania.networking.responses.CountResponse
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.ChannelDetailsWithUserIdApiCallback
import com.obtania.obtania.network.callbacks.ObtaniaBundleListApiCallback

import io.realm.Realm

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Response

class FreeBundlesViewModel : ViewModel() {

    /**
     * Written only through postValue, so observers get the combined result on the main thread.
     */
    private val _bundlesAndChannelLiveData = MutableLiveData<ChannelAndFreeBundles>()
    val bundlesAndChannelLiveData: LiveData<ChannelAndFreeBundles> = _bundlesAndChannelLiveData

    /**
     * Each call starts a new coroutine in viewModelScope, so work still pending is cancelled when
     * the ViewModel is cleared.
     */
    fun fetchFragmentData(channelId: Int) {
        viewModelScope.launch {
            val channelDeferred = async {
                val realm = Realm.getDefaultInstance()
                val channel = realm
                    .where(Channel::class.java)
                    .equalTo("identifier", channelId)
                    .findFirst()

                // The server is asked only when the local query finds no row for this identifier.
                channel ?: run {
                    getChannelFromServer(channelId)
                }
            }

            val freeBundlesDeferred = async { getFreeBundlesForChannel(channelId) }
            // Waits for both requests before posting. For example, with a cached channel and a
            // failed bundle request, the posted value is ChannelAndFreeBundles(channel, null).
            _bundlesAndChannelLiveData.postValue(ChannelAndFreeBundles(channelDeferred.await(), freeBundlesDeferred.await()))
        }
    }

    private suspend fun getChannelFromServer(channelId: Int): Channel? {
        return suspendCoroutine<Channel?> { continuation ->
            NetworkHelper.GetChannelDetailsWithUserId(
                AppPrefs.getInstance().retrieveLocalUserId(),
                channelId,
                object : ChannelDetailsWithUserIdApiCallback() {
                    override fun onErrorAlwaysCalled(response: Response<ObtaniaResponse<Channel>>) {
                        super.onErrorAlwaysCalled(response)
                        continuation.resume(null)  //on error continue the flow -- won't be asking for channel unless not found
                    }

                    override fun onFailure(call: Call<ObtaniaResponse<Channel>>, throwable: Throwable) {
                        super.onFailure(call, throwable)
                        continuation.resume(null)  //on error continue the flow -- won't be asking for channel unless not found
                    }

                    override fun onSuccessResult(response: ObtaniaResponse<Channel>) {
                        super.onSuccessResult(response)
                        // The channel is read from Realm rather than from the response, so the
                        // result is null if no row with this identifier exists there.
                        val fetchChannelFromLocalDB = Realm
                            .getDefaultInstance()
                            .where(Channel::class.java)
                            .equalTo("identifier", channelId)
                            .findFirst()

                        continuation.resume(fetchChannelFromLocalDB)
                    }
                })
        }
    }

    private suspend fun getFreeBundlesForChannel(channelId: Int): List<ObtaniaBundle>? {
        return suspendCoroutine { continuation ->
            NetworkHelper.GetFreeBundlesForChannelId(
                channelId,
                object : ObtaniaBundleListApiCallback(null) {
                    override fun onErrorAlwaysCalled(response: Response<CountResponse<ArrayList<ObtaniaBundle>>>) {
                        super.onErrorAlwaysCalled(response)
                        continuation.resume(null)  //on error continue the flow
                    }

                    override fun onFailure(call: Call<CountResponse<ArrayList<ObtaniaBundle>>>, throwable: Throwable) {
                        super.onFailure(call, throwable)
                        continuation.resume(null)  //on failure also continue the flow
                    }

                    override fun onSuccessResult(response: CountResponse<ArrayList<ObtaniaBundle>>) {
                        // Null results resume with null, and empty results give an empty list. For
                        // example, results of [A Available, null, B with another status] give [A].
                        continuation.resume(response.results?.let {
                            ArrayList<ObtaniaBundle>().apply {
                                response.results.forEach {
                                    if (it?.status == Enums.BundleStatus.Available) {
                                        add(it)
                                    }
                                }
                            }
                        })
                    }
                }
            )
        }
    }
}
