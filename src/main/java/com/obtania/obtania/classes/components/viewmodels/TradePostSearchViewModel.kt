/*
 * Caches paged trade-post queries from TradePostRepository for three id kinds, each with its own
 * LiveData field and last-requested id. Each getter compares the requested id with the stored one
 * and only runs a new repository query when the id changed or no stream exists yet. Each kind
 * remembers just one id at a time, so asking for another id replaces the previous stream and
 * asking for the old id again queries anew.
 */
package com.obtania.obtania.Classes.Components.ViewModels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.obtania.obtania.Classes.Components.Repositories.TradePostRepository
import com.obtania.obtania.classes.components.viewmodels.ObtaniaViewModel
import com.obtania.obtania.models.realm.TradePost

/**
 * Keeps one paged trade-post stream per kind (channel, set, obtania), so the same id asked for again
 * returns the same LiveData instead of a new query.
 */
class TradePostSearchViewModel(application: Application): ObtaniaViewModel(application) {
    private var channelTradePostsLiveData: LiveData<PagedList<TradePost>>? = null
    private var obtaniaSetTradePostsLiveData: LiveData<PagedList<TradePost>>? = null
    private var obtaniaTradePostsLiveData: LiveData<PagedList<TradePost>>? = null

    /**
     * One repository instance serves all three queries for this ViewModel's lifetime.
     */
    private val tradePostRepo = TradePostRepository()

    /**
     * -1 means nothing requested yet; the null LiveData check below still forces the first load
     * even if -1 is passed in.
     */
    private var channelId: Int = -1
    private var obtaniaSetId: Int = -1
    private var obtaniaId: Int = -1

    fun getChannelTradePostLiveData(channelId: Int): LiveData<PagedList<TradePost>> {
        if (this.channelId != channelId || channelTradePostsLiveData == null) {
            this.channelId = channelId
            this.channelTradePostsLiveData = tradePostRepo.getChannelTradePosts(channelId)
        }
        // Non-null here, because the branch above assigns it whenever it was null.
        return channelTradePostsLiveData!!
    }

    fun getObtaniaSetTradePostLiveData(obtaniaSetId: Int): LiveData<PagedList<TradePost>> {
        if (this.obtaniaSetId != obtaniaSetId || obtaniaSetTradePostsLiveData == null) {
            this.obtaniaSetId = obtaniaSetId
            this.obtaniaSetTradePostsLiveData = tradePostRepo.getObtaniaSetTradePosts(obtaniaSetId)
        }
        return obtaniaSetTradePostsLiveData!!
    }

    fun getObtaniaTradePostLiveData(obtaniaId: Int): LiveData<PagedList<TradePost>> {
        if (this.obtaniaId != obtaniaId || obtaniaTradePostsLiveData == null) {
            this.obtaniaId = obtaniaId
            this.obtaniaTradePostsLiveData = tradePostRepo.getObtaniaTradePosts(obtaniaId)
        }
        return obtaniaTradePostsLiveData!!
    }
}
