/*
 * Supplies forward-only pages of burn-print picker rows for one obtania and user, fetching prints
 * from the repository by offset and appending every parsed row to the shared currentSnapshot list.
 * loadInitial takes one of three paths: fetch everything after the existing snapshot, replay the
 * snapshot without a request, or fetch the first page from offset 0. loadAfter then moves the
 * offset forward by the requested size. Each path posts LOADING before its work and LOADED after
 * it on networkState, and the initial paths do the same on initialLoad. A null page from the
 * repository becomes a NetworkErrorRow rather than an error callback.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.classes.viewcontrollers.burning.BurnPrintsPickerUI
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.SnapshotPageKeyedDataSource
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import kotlinx.coroutines.runBlocking

class ObtaniaBurnPrintDataSource(currentSnapshot: MutableList<BurnPrintsPickerUI>,
                               private val fetchRemainingPages: Boolean,
                               private val obtania: Obtania,
                               private val obtaniaId: Int,
                               private val userId: Int,
                               private val obtaniaPrintRepository: ObtaniaPrintRepository
) : SnapshotPageKeyedDataSource<Int, BurnPrintsPickerUI>(currentSnapshot) {
    /**
     * Assigned only on loadInitial's fresh-fetch path; loadHeader returns an empty list, so it
     * adds no rows there.
     */
    private lateinit var header: List<BurnPrintsPickerUI>

    private fun loadHeader(): List<BurnPrintsPickerUI> {
        return emptyList()
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, BurnPrintsPickerUI>
    ) {
        networkState.postValue(NetworkState.LOADING)
        // The key is an item offset: key 20 with size 10 fetches items 20 to 29.
        val page = loadPage(params.key, params.requestedLoadSize)
        if(page == null) {
            // A null page yields one error row and a null next key, so paging stops, yet LOADED is
            // still posted.
            callback.onResult(listOf(BurnPrintsPickerUI.NetworkErrorRow()), null)
            networkState.postValue(NetworkState.LOADED)
            return
        }
        val prints = parseResults(page)
        callback.onResult(
            prints,
            if(prints.isEmpty()) null else params.key + params.requestedLoadSize
        )

        networkState.postValue(NetworkState.LOADED)
    }

    /**
     * Every loadInitial call passes null as the previous key, so paging only moves forward.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, BurnPrintsPickerUI>
    ) {
    }

    override fun loadInitial(params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, BurnPrintsPickerUI>
    ) {
        // fetchRemainingPages takes priority over a non-empty snapshot.
        if(fetchRemainingPages) {
            loadDataRemainingPages(params, callback)
            return
        } else if(currentSnapshot.isNotEmpty()) {
            loadDataFromSnapshot(params, callback)
            return
        }

        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        header = loadHeader()
        // parseResults returns an empty list for null, so the null check below still picks the
        // error row. The next key equals the requested size, so loadAfter continues right after
        // the first page.
        val prints = loadPage(0, params.requestedLoadSize)
        val results = parseResults(prints)
        when {
            prints == null -> {
                callback.onResult(header + listOf(BurnPrintsPickerUI.NetworkErrorRow()),null, null)
            }
            prints.isNotEmpty() -> {
                callback.onResult(header + results, null, params.requestedLoadSize)
            }
            else -> {
                callback.onResult(header + listOf(BurnPrintsPickerUI.EmptyResults()), null, null)
            }
        }

        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    // Blocks the paging thread until the repository returns the page
    private fun loadPage(startIndex: Int?, requestLoadSize: Int?): List<ObtaniaPrint>? {
        return runBlocking {
            obtaniaPrintRepository.getPagedObtaniaPrintsForBurning(
                obtaniaId,
                userId,
                startIndex,
                requestLoadSize
            )
        }
    }

    private fun loadDataRemainingPages(params: LoadInitialParams<Int>,
                                       callback: LoadInitialCallback<Int, BurnPrintsPickerUI>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        // Fetch everything after the current snapshot in a single request
        loadPage(currentSnapshot.size, Int.MAX_VALUE)?.map {
            it.obtania = obtania
            // These rows take their flags from isPrintBurnable and true, unlike parseResults,
            // which passes only false.
            BurnPrintsPickerUI.BurnPrint(it, it.isPrintBurnable(), true)
        }?.let {
            // When the page is null the snapshot stays unchanged, and the callback below returns
            // the existing rows.
            currentSnapshot.addAll(it)
        }

        // The next key is the snapshot size, so loadAfter resumes after every row already held.
        callback.onResult(currentSnapshot.toList(),null, currentSnapshot.size)

        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    private fun loadDataFromSnapshot(params: LoadInitialParams<Int>,
                                     callback: LoadInitialCallback<Int, BurnPrintsPickerUI>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        // Replays the stored rows without a request; with 30 rows, the next load starts at offset
        // 30.
        callback.onResult(currentSnapshot.toList(),null, currentSnapshot.size)

        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    /**
     * Both null and empty input give an empty list. Non-empty prints get obtania assigned, are
     * wrapped as rows and are appended to currentSnapshot, so the snapshot holds every loaded row
     * for a later replay.
     */
    private fun parseResults(prints: List<ObtaniaPrint>?): List<BurnPrintsPickerUI> {
        return when {
            prints == null -> {
                emptyList()
            }
            prints.isEmpty() -> {
                emptyList()
            }
            else -> {
                prints.forEach {
                    it.obtania = obtania
                }
                prints.map { BurnPrintsPickerUI.BurnPrint(it, false) }.let {
                    synchronized(currentSnapshot) {
                        currentSnapshot.addAll(it)
                    }
                    it
                }
            }
        }
    }
}
