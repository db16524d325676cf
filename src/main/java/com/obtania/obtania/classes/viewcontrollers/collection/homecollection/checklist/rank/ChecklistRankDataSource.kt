/*
 * Feeds a paged list with checklist rank rows from RankRepository, using the row offset as the
 * page key. loadInitial reads from offset 0 and returns requestedLoadSize as the next key.
 * loadAfter reads from that key and advances it by the same size until a page is empty or fails.
 * Each repository call runs inside runBlocking, so the paging thread waits for it.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.rank

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.RankUI
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank.RankRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState

import kotlinx.coroutines.runBlocking

class ChecklistRankDataSource(
    private val checklistDefinitionId: Int,
    private val rankRepository: RankRepository) : PageKeyedDataSource<Int, RankUI>() {
    val networkState: MutableLiveData<NetworkState> = MutableLiveData()
    val initialLoad: MutableLiveData<NetworkState> = MutableLiveData()
    private val header = listOf<RankUI>()

    private fun loadHeader() : List<RankUI> {
        return listOf()
    }

    // Returns null when the repository gives no result
    private fun loadPage(index: Int, loadSize: Int) : List<RankUI>? = runBlocking {
        rankRepository.getChecklistRank(checklistDefinitionId, index, loadSize)?.map { RankUI.RankRow(it) }
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, RankUI>) {
        val header = loadHeader()

        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        // Example: with requestedLoadSize 30, this fetches rows from offset 0 and sets the next
        // key to 30.
        loadPage(0, params.requestedLoadSize)?.let { page ->
            if(page.isEmpty()) {
                // An empty first page becomes a single RankEmpty item, and the null keys stop any
                // further loading.
                callback.onResult(header.plus(RankUI.RankEmpty()), null, null)
            } else {
                callback.onResult(header.plus(page), null, params.requestedLoadSize)
            }
        } ?: run {
            // A null repository result becomes a single RankError item with no next key, although
            // LOADED is still posted below.
            callback.onResult(header.plus(RankUI.RankError()), null, null)
        }
        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    /**
     * loadInitial always passes a null previous key, so no page before the first one is ever
     * requested.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, RankUI>) {

    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, RankUI>) {
        networkState.postValue(NetworkState.LOADING)

        loadPage(params.key, params.requestedLoadSize)?.let {
            // With key 30 and size 30, a non-empty page gives next key 60; an empty page gives
            // null and ends appending.
            callback.onResult(it, if(it.isEmpty()) null else params.key.plus(params.requestedLoadSize))
        } ?: run {
            callback.onResult(listOf(), null)
        }

        networkState.postValue(NetworkState.LOADED)
    }
}
