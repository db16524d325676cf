/*
 * Backs the home screen with LiveData streams built from several repositories: post feeds,
 * trending hashtags, active challenges, obtania lookups and three paged feeds for the current
 * challenge. The init block watches the current challenge stream. On each successful load with
 * data, it calls loadChallengeFeed, which rewires the recent, trending and winners mediators to
 * fetchers for that challenge's identifier. requestObtaniaList reads the obtania map already held
 * by obtaniaSmartNetworkLiveData and asks the repository only for ids missing from it.
 */
package com.obtania.obtania.classes.components.viewmodels

import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.livedata.BackgroundLoadingLiveData
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartMultiNetworkLiveData
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartNetworkLiveData
import com.obtania.obtania.classes.components.repositories.ChallengeRepository
import com.obtania.obtania.classes.components.repositories.OldBasicPostRepository
import com.obtania.obtania.classes.components.repositories.OldObtaniaRepository
import com.obtania.obtania.classes.components.smartpaging.SmartPagedList
import com.obtania.obtania.classes.viewcontrollers.shelfie.ListingRepository
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Challenge
import com.obtania.obtania.models.realm.HashTag
import com.obtania.obtania.models.realm.Obtania

open class HomeFeedViewModel(application: Application) : ObtaniaViewModel(application) {

    private val postRepo = OldBasicPostRepository()
    private val challengeRepo = ChallengeRepository()
    private val shelfieRepository = ListingRepository()
    private val oldObtaniaRepository = OldObtaniaRepository()
    /**
     * These feed streams are requested once, when the view model is constructed, and live as long
     * as it does.
     */
    private val listingFeedLiveData: LiveData<SmartPagedList> = postRepo.getListingFeedPosts()
    private val featuredFeedLiveData: LiveData<SmartPagedList> = postRepo.getFeaturedFeedPosts()
    private val forYouFeedLiveData: LiveData<SmartPagedList> = postRepo.getForYouAndAdminFeedPosts()

    /**
     * The loaded obtania are keyed by integer id in a SparseArray. requestObtaniaList checks this
     * map before queuing network requests into the same live data.
     */
    val obtaniaSmartNetworkLiveData: ObtaniaSmartMultiNetworkLiveData<SparseArray<Obtania>> = shelfieRepository.getQuiddsForBasicPostObtaniaList()

    //Hashtags
    private val trendingHashTagsLiveData: BackgroundLoadingLiveData<List<HashTag>> = postRepo.trendingHashTags

    //Challenge
    private val activeChallenges: BackgroundLoadingLiveData<List<Challenge>> = challengeRepo.getActiveChallenges()
    /**
     * Feeds its results into recentFeedForChallengeLiveData through the source added in init.
     */
    private var currentChallengeLiveData: ObtaniaSmartNetworkLiveData<Challenge> = challengeRepo.buildSmartChallengeLiveData()

    /**
     * These hold the fetchers currently attached to the mediators below, so loadChallengeFeed can
     * detach them before attaching new ones.
     */
    private var recentFeedFetcherLiveData : LiveData<PagedList<BasicPost>>? = null
    private var trendingFeedFetcherLiveData : LiveData<PagedList<BasicPost>>? = null
    private var winnersFeedFetcherLiveData : LiveData<PagedList<BasicPost>>? = null

    /**
     * The mediators keep one identity while their upstream fetchers are swapped per challenge.
     */
    private var recentFeedForChallengeLiveData = MediatorLiveData<PagedList<BasicPost>>()
    private var trendingFeedForChallengeLiveData = MediatorLiveData<PagedList<BasicPost>>()
    private var winnersFeedForChallengeLiveData = MediatorLiveData<PagedList<BasicPost>>()

    /**
     * Each of the three blocks repeats the same swap, so every SUCCESS emission rebuilds all three
     * fetchers, even when the identifier is unchanged. For example, after challenge 7 then
     * challenge 9, each mediator is attached only to the fetcher for 9.
     */
    private fun loadChallengeFeed(challengeId: Long) {
        // Removing the old source first stops the previous challenge's pages from still being
        // pushed into the mediator after the switch.
        recentFeedFetcherLiveData?.let { recentFeedForChallengeLiveData.removeSource(it) }
        recentFeedFetcherLiveData = challengeRepo.getRecentFeedForChallenge(challengeId)
        recentFeedFetcherLiveData?.let {
            recentFeedForChallengeLiveData.addSource(it) { list ->
                recentFeedForChallengeLiveData.setValue(list)
            }
        }

        trendingFeedFetcherLiveData?.let { trendingFeedForChallengeLiveData.removeSource(it) }
        trendingFeedFetcherLiveData = challengeRepo.getTrendingFeedForChallenge(challengeId)
        trendingFeedFetcherLiveData?.let {
            trendingFeedForChallengeLiveData.addSource(it){ list ->
                trendingFeedForChallengeLiveData.setValue(list)
            }
        }

        winnersFeedFetcherLiveData?.let { winnersFeedForChallengeLiveData.removeSource(it) }
        winnersFeedFetcherLiveData = challengeRepo.getWinnersFeedForChallenge(challengeId)
        winnersFeedFetcherLiveData?.let {
            winnersFeedForChallengeLiveData.addSource(it){ list ->
                winnersFeedForChallengeLiveData.setValue(list)
            }
        }


    }

    /**
     * The challenge stream is added as a source of the recent mediator. Under MediatorLiveData
     * rules, it is therefore observed only while that mediator has active observers.
     */
    init {
        //Whenever the challenge is loaded
        recentFeedForChallengeLiveData.addSource(currentChallengeLiveData) { challengeResource ->
            challengeResource?.let { res ->
                val findChallenge = res.data
                // Emissions with no data, or with any status other than SUCCESS, leave the current
                // challenge feeds untouched.
                findChallenge?.let { challenge ->
                    if (res.status == Enums.ObtaniaResourceStatus.SUCCESS) {
                        val challengeId = challenge.identifier
                        loadChallengeFeed(challengeId)
                    }
                }
            }
        }
    }

    /**
     * Each call returns a new stream from the repository for that page and page size. Nothing is
     * cached here.
     */
    fun getStoryboardFeed(page: Int, pageSize: Int): LiveData<SmartPagedList> = postRepo.getStoryboardsPagedList(page, pageSize)

    /**
     * For example, with ids [3, 5] and a map that already holds 3, only 5 is requested. If no data
     * has loaded yet, both are requested.
     */
    fun requestObtaniaList(obtaniaIds: ArrayList<Int>) {

        val currentResponse = obtaniaSmartNetworkLiveData.value
        val obtaniaSparseArray : SparseArray<Obtania>? = currentResponse?.data
        for (obtaniaId in obtaniaIds) {
            // A null map means nothing has loaded, so the fallback below requests every id.
            obtaniaSparseArray?.let { spArray ->
                spArray.get(obtaniaId) ?: kotlin.run {
                    oldObtaniaRepository.addObtaniaRequest(obtaniaId, obtaniaSmartNetworkLiveData)
                }
            } ?: kotlin.run {
                oldObtaniaRepository.addObtaniaRequest(obtaniaId, obtaniaSmartNetworkLiveData)
            }
        }

    }

}
