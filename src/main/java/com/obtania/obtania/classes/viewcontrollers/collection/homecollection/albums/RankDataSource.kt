/*
 * Pages ranking rows from RankRepository into the Paging library for one of four rank categories,
 * using the start index as the page key. The constructor checks that the ids its category needs
 * are set. loadInitial fetches from index 0, and loadAfter continues from the key it is handed;
 * both wrap repository results as RankRow items. Both loads post LOADING and then LOADED to
 * networkState, and loadInitial does the same to initialLoad, so observers can show progress. A
 * failed first load yields a single RankError item and an empty one a single RankEmpty item, each
 * with a null next key so paging stops.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank.RankRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState

import kotlinx.coroutines.runBlocking

class RankDataSource(
    private val obtaniaSetId: Int,
    private val edition: Int,
    private val channelId: Int,
    private val rankCategory: RankCategory,
    private val rankRepository: RankRepository
) : PageKeyedDataSource<Int, RankUI>() {
    /**
     * Rejects -1, the factory's default for an unset id, for the ids this category's queries use:
     * CHANNEL, SETS and AWARD_SETS need channelId, and SET_VALUE_EDITION needs both obtaniaSetId
     * and edition.
     */
    init {
        when (rankCategory) {
            RankCategory.CHANNEL,
            RankCategory.SETS,
            RankCategory.AWARD_SETS -> {
                if (channelId == -1) {
                    throw IllegalStateException("Channel id should not be -1")
                }
            }
            RankCategory.SET_VALUE_EDITION -> {
                if (obtaniaSetId == -1 || edition == -1) {
                    throw IllegalStateException("obtaniaSetId or edition should not be -1")
                }
            }
        }
    }

    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()

    /**
     * loadInitial puts this ahead of the first page; because it is empty, the first page holds
     * only ranks or a single status item.
     */
    private val header = emptyList<RankUI>()

    private fun loadHeader(): List<RankUI> {
        return header
    }

    // Returns null when the repository yields no result (request failed).
    private fun loadPage(startIndex: Int, requestLoadSize: Int) = runBlocking {
        // runBlocking holds the calling thread until the repository's suspend call returns, so the
        // loaders can pass the result to onResult in the same call.
        when (rankCategory) {
            RankCategory.CHANNEL -> {
                rankRepository.getChannelRank(channelId, startIndex, requestLoadSize)
            }
            RankCategory.SETS -> {
                rankRepository.getChannelSetsRank(channelId, startIndex, requestLoadSize)
            }
            RankCategory.SET_VALUE_EDITION -> {
                // Edition 0 selects the set-wide value rank; any other edition, already checked
                // not to be -1, asks for that edition's rank.
                if (edition == 0) {
                    rankRepository.getSetValueRank(obtaniaSetId, startIndex, requestLoadSize)
                } else {
                    rankRepository.getSetEditionValueRank(obtaniaSetId, edition, startIndex, requestLoadSize)
                }
            }
            RankCategory.AWARD_SETS -> {
                rankRepository.getChannelAwardRank(channelId, startIndex, requestLoadSize)
            }
        }
    }?.map { RankUI.RankRow(it) }

    /**
     * Nothing is loaded before the first page, which matches the null previous key that
     * loadInitial passes.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, RankUI>
    ) {
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, RankUI>
    ) {
        networkState.postValue(NetworkState.LOADING)
        // A failed request is treated like an empty page here, so no error item appears after the
        // first page.
        val initialElements = loadPage(params.key, params.requestedLoadSize)
            ?: emptyList()
        when {
            // An empty page gives a null next key, which ends appending; otherwise the key moves
            // on by the requested size, so key 20 with size 10 next asks for index 30.
            initialElements.isEmpty() -> callback.onResult(initialElements, null)
            else -> callback.onResult(initialElements, params.key + params.requestedLoadSize)
        }
        networkState.postValue(NetworkState.LOADED)
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, RankUI>
    ) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        val listOfHeader = loadHeader()
        // With the factory's initial size hint of 20, the next key becomes 20 and loadAfter picks
        // up from there.
        val list = loadPage(0, params.requestedLoadSize)
        when {
            // A null result means the request failed, so this shows one RankError and passes a
            // null next key to stop paging.
            list == null -> {
                val listOfError = listOf(RankUI.RankError())
                callback.onResult(listOfHeader + listOfError, null, null)
            }
            list.isNotEmpty() -> {
                callback.onResult(listOfHeader + list, null, params.requestedLoadSize)
            }
            else -> {
                val listOfEmpty = listOf(RankUI.RankEmpty())
                callback.onResult(listOfHeader + listOfEmpty, null, null)
            }
        }
        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }
}
