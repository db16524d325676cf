/*
 * Pages one folder's checklist items into a paged list, putting a header row first and, when
 * nothing comes back, an empty-state row after it. loadInitial either hands back currentSnapshot
 * unchanged or fetches the folder counts and the first page through the repository. loadAfter then
 * appends further pages, using item offsets as keys. Fetched rows are also added to the
 * constructor's snapshot list. networkState and initialLoad are posted LOADING before each load
 * and LOADED after it.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.obtania.networking.executeSafely
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.SnapshotPageKeyedDataSource
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.models.data.ChecklistCounts
import com.obtania.obtania.models.data.ChecklistItem
import com.obtania.obtania.network.NetworkHelper
import retrofit2.Call

class ChecklistDataSource(private val snapshot: MutableList<ChecklistItemUI>, private val checklistRepository: ChecklistRepository, private val folder: ChecklistFolder) : SnapshotPageKeyedDataSource<Int, ChecklistItemUI>(snapshot) {
    /**
     * Posted once for each fresh initial load; the value is null when the counts request fails.
     */
    val folderCountsLiveData = MutableLiveData<ChecklistCounts>()
    /**
     * Each read runs a new blocking request and yields null when executeSafely gives no response.
     */
    private val counts: ChecklistCounts?
        private get() {
            val call: Call<ObtaniaResponse<ChecklistCounts>> = NetworkHelper.getApiService().checklistCounts
            val resp = executeSafely(call)
            return if (resp != null) {
                resp.results
            } else null
        }

    /**
     * Rebuilds the list from memory with no request; for example, a snapshot of the header plus 20
     * items has size 21, so the next key is 20.
     */
    private fun loadDataFromSnapshot(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ChecklistItemUI>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        // Passes a null previous key because only appends are supported. The next key is the
        // number of fetched items in the snapshot, which excludes the header row.
        callback.onResult(currentSnapshot.toList(), null, currentSnapshot.size - 1)
        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    /**
     * startIndex is an item offset, not a page number; the result is null when the repository
     * returns null, and null entries are dropped.
     */
    private fun loadPage(startIndex: Int, requestSize: Int): List<ChecklistItem>? {
        return when (folder) {
            ChecklistFolder.Chasing -> checklistRepository.getChasingChecklists(startIndex, requestSize)
            ChecklistFolder.Inbox -> checklistRepository.getInboxChecklists(startIndex, requestSize)
            ChecklistFolder.Dismissed -> checklistRepository.getDismissedChecklists(startIndex, requestSize)
            ChecklistFolder.Awarded -> checklistRepository.getAwardedChecklists(startIndex, requestSize)
            ChecklistFolder.Completed -> checklistRepository.getCompletedChecklists(startIndex, requestSize)
        }?.filterNotNull()
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ChecklistItemUI>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        if (currentSnapshot.isNotEmpty()) {
            loadDataFromSnapshot(params, callback)
            return
        }
        // The header is always the first row, whether or not any items load.
        val header = listOf<ChecklistItemUI>(ChecklistItemUI.ChecklistHeader(folder.folderNameResId))
        val counts = counts
        // Counts are posted before the page is fetched, so the folder total can show even if the
        // page comes back empty.
        folderCountsLiveData.postValue(counts)
        val page: List<ChecklistItem>? = loadPage(0, params.requestedLoadSize)
        val items: MutableList<ChecklistItemUI>? = page?.map { ChecklistItemUI.ChecklistItemFolderUI(it, folder) }?.toMutableList()
        // A null page and an empty page are handled alike: header plus empty row, a null next key
        // that stops paging, and nothing added to snapshot.
        if (items == null) {
            callback.onResult(header + listOf(ChecklistItemUI.ChecklistEmpty(folder)), null, null)
        } else if (items.isNotEmpty()) {
            // The header goes in before the rows are copied to snapshot, so snapshot starts with
            // the header.
            items.addAll(0, header)
            snapshot.addAll(items)
            // The next key is the requested size, so with 20 requested the next fetch starts at
            // offset 20 even if fewer came back.
            callback.onResult(items, null, params.requestedLoadSize)
        } else {
            callback.onResult(header + listOf(ChecklistItemUI.ChecklistEmpty(folder)), null, null)
        }
        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ChecklistItemUI>) {
        // ignored, since we only ever append to our initial load
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ChecklistItemUI>) {
        networkState.postValue(NetworkState.LOADING)
        val page: List<ChecklistItem>? = loadPage(params.key, params.requestedLoadSize)
        val items: List<ChecklistItemUI> = page?.map { ChecklistItemUI.ChecklistItemFolderUI(it, folder) }?.toMutableList()
                ?: mutableListOf()
        // Appended rows stay in snapshot so a later initial load can replay them.
        snapshot.addAll(items)
        // An empty page ends paging; otherwise the key moves on by the requested size, e.g. key 20
        // with size 20 gives 40.
        callback.onResult(items, if (items.isEmpty()) null else params.key + params.requestedLoadSize)
        networkState.postValue(NetworkState.LOADED)
    }
}
