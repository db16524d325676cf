/*
 * Builds the explore screen's row list for the local user. A private mediator is handed to the
 * explore repository at construction. Every value the mediator holds passes through switchMap into
 * expandRowsForExploreAdapter, which swaps the special channel row for grouped channel sections on
 * a background dispatcher. The public live data exposes that expanded list. Award claims and
 * refreshes run through the repositories in viewModelScope, and onCleared destroys native ads in
 * the rows that were last shown.
 */
package com.obtania.obtania.classes.components.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.nativead.NativeAd
import com.obtania.obtania.classes.components.repositories.ExploreRepository
import com.obtania.obtania.classes.components.repositories.OldUserRepository
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.enums.Enums.ExploreScreenContentType.*
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.CoinAward
import com.obtania.obtania.models.realm.ExploreScreenRow
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExploreLocalUserScreenViewModel : ViewModel() {

    /** Returns the exploreScreenRowsLiveData. */
    val exploreScreenRowsLiveData : LiveData<ObtaniaResource<List<ExploreScreenRow>>>
    /** Returns a mutable live data of all the explore screen rows [ExploreScreenRow]. */
    private val _exploreScreenRowsLiveData = MediatorLiveData<ObtaniaResource<List<ExploreScreenRow>>>()
    /** Returns explore row repo. */
    private val exploreRepo = ExploreRepository(_exploreScreenRowsLiveData)
    private val userRepo = OldUserRepository()

    /**
     * This init block comes after the property initializers, so the mediator and the repository
     * already exist when switchMap is attached.
     */
    init {
        exploreScreenRowsLiveData = _exploreScreenRowsLiveData.switchMap { resource ->
            return@switchMap expandRowsForExploreAdapter(resource)
        }

        // Seeds three loading placeholder rows, which stay visible until the repository supplies
        // real data.
        _exploreScreenRowsLiveData.value = ObtaniaResource.success(
            listOf(EXPLORE_SCREEN_LOADING_VIEW.asExploreScreenRow(),
                EXPLORE_SCREEN_LOADING_VIEW.asExploreScreenRow(),
                EXPLORE_SCREEN_LOADING_VIEW.asExploreScreenRow())
        )
    }

    private fun expandRowsForExploreAdapter(
        resource: ObtaniaResource<List<ExploreScreenRow>>
    ): LiveData<ObtaniaResource<List<ExploreScreenRow>>> {
        // Each incoming resource gets a new liveData block, and switchMap drops the previous one.
        // A slow expansion of an older resource therefore cannot replace a newer list.
        return liveData(Dispatchers.Default) {
            val newList = arrayListOf<ExploreScreenRow>()

            resource.data?.forEach { row ->
                // Row id -1000 holds the local channels, which are expanded into separate rows
                if (row.id == -1000) {
                    // If the row's data is not a list, the safe cast gives null.
                    // createLocalChannelRows then returns only the empty favorites header and the
                    // empty favorites view.
                    newList.addAll(createLocalChannelRows(row.getConvertedData<Any>() as? List<Channel>?))
                } else {
                    newList.add(row)
                }
            }

            // When resource.data is null, nothing is added, and the emitted resource carries an
            // empty list.
            val newResource = ObtaniaResource.fromResource(resource, newList)
            emit(newResource)
        }
    }

    /**
     * Each channel becomes its own row whose data is a one-element list. Three channels give three
     * rows, in input order.
     */
    private fun mapChannelsToRows(list: List<Channel>) : List<ExploreScreenRow> {
        val rowList = ArrayList<ExploreScreenRow>(list.size)
        list.forEach { channel ->
            rowList.add(EXPLORE_CHANNEL_VIEW_TYPE.asExploreScreenRow().also { it.data = listOf(channel) })
        }

        return rowList
    }

    /**
     * Following takes precedence over owning. Take A (followed, 3 owned), B (not followed, 2
     * owned) and C (0 owned). The result is: favorites header, A, collecting header, B, other
     * header, C. The favorites section always appears, with an empty-state view when it has no
     * channels. Collecting and other sections are left out when empty.
     */
    internal fun createLocalChannelRows(channelRowData: List<Channel>?) : List<ExploreScreenRow> {
        val favorites = ArrayList<Channel>()
        val collectings = ArrayList<Channel>()
        val others = ArrayList<Channel>()

        channelRowData?.forEach { channel ->
            if (channel.isUserFollowing) {
                favorites.add(channel)
            } else if (channel.countQuiddsOwned > 0) {
                collectings.add(channel)
            } else {
                others.add(channel)
            }
        }

        val finalChannelList = ArrayList<ExploreScreenRow>()
        if (favorites.isEmpty()) {
            finalChannelList.add(EXPLORE_FAVORATE_EMPTY_CHANNEL_HEADER.asExploreScreenRow())
            finalChannelList.add(EXPLORE_EMPTY_FAVORITE_CHANNEL_VIEW_TYPE.asExploreScreenRow())
        } else {
            finalChannelList.add(EXPLORE_FAVORATE_CHANNEL_HEADER.asExploreScreenRow())
            finalChannelList.addAll(mapChannelsToRows(favorites))
        }

        if (collectings.isNotEmpty()) {
            finalChannelList.add(EXPLORE_COLLECTING_CHANNEL_HEADER.asExploreScreenRow())
            finalChannelList.addAll(mapChannelsToRows(collectings))
        }
        if (others.isNotEmpty()) {
            finalChannelList.add(EXPLORE_OTHER_CHANNEL_HEADER.asExploreScreenRow())
            finalChannelList.addAll(mapChannelsToRows(others))
        }

        return finalChannelList
    }

    /**
     * If the repository returns null, the coroutine stops without refreshing rows or adding coins.
     */
    fun claimAward(coinAward: CoinAward) {
        viewModelScope.launch {
            val coinAwardResponse = exploreRepo.claimCoinAward(coinAward) ?: return@launch
            // The coin award rows are refreshed before coins are credited. The sound and
            // userRepo.addCoins run only when the response carries a coin count.
            refreshCertainRows(COIN_AWARD)
            coinAwardResponse.results?.coinAwardType?.coins?.also { coins ->
                SoundUtils.play("coin_claim.mp3")
                userRepo.addCoins(coins)
            }
        }
    }

    /**
     * Only rows of type AD are touched. The first element of their data is treated as a NativeAd
     * and destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        exploreScreenRowsLiveData.value?.data?.forEach { row ->
            if (row.type == AD) {
                (row.getConvertedData<Any>()?.firstOrNull() as NativeAd?)?.destroy()
            }
        }
    }

    companion object {}

    /**
     * The vararg is spread into a new array for the repository call, which runs asynchronously in
     * viewModelScope.
     */
    fun refreshCertainRows(vararg rowTypes: Enums.ExploreScreenContentType) {
        viewModelScope.launch {
            exploreRepo.refreshCertainRows(arrayOf(*rowTypes))
        }
    }

    /**
     * The second log line runs only after refreshAll returns, inside the coroutine.
     */
    fun refreshExploreScreen() {
        Log.i("ExploreFragmentVM", "Refreshing explore screen")
        viewModelScope.launch {
            exploreRepo.refreshAll()
            Log.i("ExploreFragmentVM", "Done Refreshing explore screen")
        }
    }
}
