/*
 * Pages the prints of one Obtania. loadInitial fetches from offset 0 and emits either the header
 * with rows, an error row or an empty row; only the first case gives a next key. loadAfter fetches
 * from its key and continues the numbering. networkState reports every load, and initialLoad
 * reports only the first. The repository call suspends and is bridged with runBlocking.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.circulation

import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import kotlinx.coroutines.runBlocking

/**
 * Pages the prints of one Obtania in circulation, behind a header row. Keys are item offsets; the
 * rows are numbered from 1 across pages. Without an Obtania there is nothing to load, and an empty
 * result row is shown.
 */
class PrintCirculationDataSource(
    private val obtania: Obtania?,
    private val obtaniaPrintRepository: ObtaniaPrintRepository
) : PageKeyedDataSource<Int, PrintCirculationUI>() {

    /**
     * Both are set with postValue because the loads run off the main thread.
     */
    val networkState: MutableLiveData<NetworkState> = MutableLiveData()
    val initialLoad: MutableLiveData<NetworkState> = MutableLiveData()

    @WorkerThread
    private fun loadPage(startIndex: Int, requestLoadSize: Int): List<ObtaniaPrint>? {
        // A missing Obtania gives an empty list rather than null, so loadInitial shows the empty
        // row, not the error row.
        val obtania = obtania ?: return emptyList()
        // The paging library calls the loads off the main thread and expects the results before
        // they return.
        return runBlocking {
            obtaniaPrintRepository.getPagedPrintsInCirculation(obtania.identifier, startIndex, requestLoadSize)
        }
    }

    private fun toRows(list: List<ObtaniaPrint>, offset: Int): List<PrintCirculationUI> {
        val obtania = obtania ?: return emptyList()
        // Row numbers continue across pages: with offset 20, the first print of the page is
        // numbered 21.
        return list.mapIndexed { index, print -> PrintCirculationUI.PrintRow(index + 1 + offset, print, obtania) }
    }

    /**
     * Loading starts at offset 0, so there are no earlier pages.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, PrintCirculationUI>) = Unit

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, PrintCirculationUI>) {
        networkState.postValue(NetworkState.LOADING)
        // A failed page is treated as empty here, so a failure after the first page ends paging
        // without an error row.
        val rows = toRows(loadPage(params.key, params.requestedLoadSize) ?: emptyList(), params.key)
        // An empty page passes a null key, which ends paging.
        callback.onResult(rows, if (rows.isNotEmpty()) params.key + params.requestedLoadSize else null)
        networkState.postValue(NetworkState.LOADED)
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, PrintCirculationUI>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        val list = loadPage(0, params.requestedLoadSize)
        when {
            // A failed request shows the error row under the header.
            list == null -> callback.onResult(listOf(PrintCirculationUI.Header, PrintCirculationUI.NetworkErrorRow()), null, null)
            // The next key is the initial requested size. With 60 requested, rows 1 to 60 load
            // here and loadAfter starts at offset 60.
            list.isNotEmpty() -> callback.onResult(listOf(PrintCirculationUI.Header) + toRows(list, 0), null, params.requestedLoadSize)
            else -> callback.onResult(listOf(PrintCirculationUI.EmptyResults()), null, null)
        }

        // LOADED is posted for every outcome, including a failed request.
        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }
}
