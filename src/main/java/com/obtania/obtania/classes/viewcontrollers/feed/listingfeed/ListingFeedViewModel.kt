/*
 * Caches listing feed LiveData so that repeated requests for the same channel or set return one
 * shared paged list instead of starting a new repository query. Each getter checks its map and
 * asks the repository only on a miss. It then stores the result under the id. The channel and set
 * LiveData properties are built lazily on first access.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.LiveData
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartNetworkLiveData
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartNetworkRealmLiveData
import com.obtania.obtania.classes.components.repositories.OldBasicPostRepository
import com.obtania.obtania.classes.components.repositories.OldChannelRepository
import com.obtania.obtania.classes.components.repositories.OldObtaniaSetRepository
import com.obtania.obtania.classes.components.smartpaging.SmartPagedList
import com.obtania.obtania.classes.components.viewmodels.ObtaniaViewModel
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.ObtaniaSet

class ListingFeedViewModel(application: Application) : ObtaniaViewModel(application) {
    private val basicPostRepo = OldBasicPostRepository()
    private val channelRepository = OldChannelRepository()
    private val obtaniaSetRepo = OldObtaniaSetRepository(realm)

    /**
     * Channel feeds and set feeds are kept in separate maps keyed by id, so a channel and a set
     * with the same id each return their own LiveData.
     */
    private val feedLiveDataMap = SparseArray<LiveData<SmartPagedList>>()
    private val setFeedLiveDataMap = SparseArray<LiveData<SmartPagedList>>()
    /**
     * Created on first read through the set repository, which is built over the view model's
     * realm.
     */
    val obtaniaSetLiveData: ObtaniaSmartNetworkRealmLiveData<ObtaniaSet, ObtaniaSet> by lazy { obtaniaSetRepo.getObtaniaSetLiveData(-1) }
    private val channelLiveData: ObtaniaSmartNetworkLiveData<Channel> by lazy { channelRepository.getChannelLiveData(-1) }

    /**
     * A miss for channelId creates the feed once; later calls with the same id return the stored
     * LiveData, so observers share its loaded pages.
     */
    fun getChannelListingsFeedLiveData(channelId: Int): LiveData<SmartPagedList> {
        var liveData = feedLiveDataMap.get(channelId)
        if (liveData == null) {
            liveData = basicPostRepo.getChannelListingFeedPosts(channelId)
            feedLiveDataMap.put(channelId, liveData)
        }

        return liveData
    }

    /**
     * Same lookup as the channel getter, but against the set map and the set feed query.
     */
    fun getSetListingsFeedLiveData(obtaniaSetId: Int): LiveData<SmartPagedList> {
        var liveData = setFeedLiveDataMap.get(obtaniaSetId)
        if (liveData == null) {
            liveData = basicPostRepo.getObtaniaSetListingFeedPosts(obtaniaSetId)
            setFeedLiveDataMap.put(obtaniaSetId, liveData)
        }

        return liveData
    }

}
