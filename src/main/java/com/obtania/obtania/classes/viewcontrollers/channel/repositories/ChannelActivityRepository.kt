/*
 * Each loader is its own network call that reports through LiveData or a callback. getChannelById
 * returns a live value at once and fills it twice: first from Realm, then from the network.
 * Failures post nothing for the channel and the banners, and pass null for the sets.
 */
package com.obtania.obtania.classes.viewcontrollers.channel.repositories

import androidx.lifecycle.MutableLiveData

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.models.ext.asChannel
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.FeatureBanner
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import com.obtania.obtania.network.callbacks.ObtaniaSetListApiCallback

/**
 * Loads what the channel screen shows: the channel (from Realm, then from the network), its
 * feature banners and its sets (channels/{id}/sets).
 */
class ChannelActivityRepository {

    fun getChannelById(channelId: Int): MutableLiveData<Channel> {
        val channelLiveData = MutableLiveData<Channel>()
        // setValue must be called on the main thread, so getChannelById must be too. The cached
        // channel is visible at once, and the network result replaces it later.
        channelId.asChannel()?.let { channelLiveData.value = it }
        NetworkHelper.GetChannelById(channelId, object : BaseApiCallback<ObtaniaResponse<Channel>>() {
            override fun onSuccessResult(response: ObtaniaResponse<Channel>) {
                // A failed fetch or null results leave the cached channel in place.
                response.results?.let { channelLiveData.postValue(it) }
            }
        })
        return channelLiveData
    }

    fun getFeatureBannersForChannelId(channelId: Int, featureBannerListLiveData: MutableLiveData<ArrayList<FeatureBanner>>) {
        NetworkHelper.GetChannelFeatureBannerList(channelId, object : BaseApiCallback<ObtaniaResponse<ArrayList<FeatureBanner>>>() {
            override fun onSuccessResult(response: ObtaniaResponse<ArrayList<FeatureBanner>>) {
                // Null results post an empty list, so observers see an empty list rather than
                // null. Failures post nothing.
                featureBannerListLiveData.postValue(response.results ?: ArrayList())
            }
        })
    }

    /** The sets are stored in Realm by the callback before onResult gets them; null on failure. */
    fun getObtaniaSetsForChannelId(channelId: Int, onResult: (ArrayList<ObtaniaSet>?) -> Unit) {
        NetworkHelper.GetChannelObtaniaSets(channelId, object : ObtaniaSetListApiCallback(channelId, null) {
            override fun onSuccessResult(response: ObtaniaResponse<ArrayList<ObtaniaSet>>) {
                // super runs first so the base callback has stored the sets before onResult sees
                // them.
                super.onSuccessResult(response)
                onResult(response.results)
            }

            override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                super.onErrorResult(obtaniaResponse)
                // Errors and failures both pass null, which FilterableObtaniaSetLiveData turns
                // into a null list.
                onResult(null)
            }

            override fun onFailResult() {
                super.onFailResult()
                onResult(null)
            }
        })
    }
}
