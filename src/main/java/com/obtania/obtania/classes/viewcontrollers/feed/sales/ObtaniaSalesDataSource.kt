/*
 * Pages a seller's sales listings from the repository into list rows, keyed by the zero-based
 * offset of the next item. The first load puts a sort header before the rows, or shows an error
 * row or an empty-results row instead. Later loads append rows until a page comes back empty. Each
 * load posts LOADING and then LOADED, and rows are numbered from the offset so numbering carries
 * on across pages.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.sales

import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.viewer.tabs.seller.ObtaniaSalesUI
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.BasicPost
import kotlinx.coroutines.runBlocking

class ObtaniaSalesDataSource(
    private val obtaniaId: Int,
    private val listingSortByFields: Enums.ListingSortByFields,
    private val basicPostRepository: BasicPostRepository
) : PageKeyedDataSource<Int, ObtaniaSalesUI>() {

    private lateinit var header: List<ObtaniaSalesUI>

    /**
     * networkState follows every load, while initialLoad follows only the first one; both use
     * postValue because loads run off the main thread.
     */
    val networkState: MutableLiveData<NetworkState> = MutableLiveData()
    val initialLoad: MutableLiveData<NetworkState> = MutableLiveData()

    private fun enrichIndexAndCollectionValue(
        list: List<BasicPost>?,
        offset: Int,
        requestedLoadSize: Int,
        isInitialLoad: Boolean
    ): List<ObtaniaSalesUI> {
        if (list.isNullOrEmpty())
            return emptyList()

        // Row numbers start at one and are shifted by the offset, so with offset 20 the first item
        // becomes row 21.
        return list.mapIndexed { index, it -> ObtaniaSalesUI.ListingRow(index + 1 + offset, it) }
    }

    private fun loadHeader(): List<ObtaniaSalesUI> {
        return listOf(ObtaniaSalesUI.Header(listingSortByFields))
    }

    @WorkerThread
    private fun loadPage(startIndex: Int, requestLoadSize: Int): ObtaniaResponse<ArrayList<BasicPost>>? {
        // runBlocking holds the paging thread until the suspending repository call returns.
        return runBlocking {
            basicPostRepository.getListingSales(obtaniaId, listingSortByFields, startIndex, requestLoadSize)
        }
    }

    /**
     * Every callback is given a null previous key, so there is never anything to load before.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, ObtaniaSalesUI>
    ) = Unit


    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ObtaniaSalesUI>) {
        networkState.postValue(NetworkState.LOADING)

        val response = loadPage(params.key, params.requestedLoadSize)
        val list = response?.results
        val enrichedList = enrichIndexAndCollectionValue(
            list,
            offset = params.key,
            requestedLoadSize = params.requestedLoadSize,
            isInitialLoad = false
        )

        // The next key moves forward by the page size, so key 20 with size 10 gives 30; an empty
        // or failed page returns null, which ends paging.
        callback.onResult(enrichedList, if (enrichedList.isNotEmpty()) params.key + params.requestedLoadSize else null)
        networkState.postValue(NetworkState.LOADED)
    }


    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ObtaniaSalesUI>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        header = loadHeader()

        val response = loadPage(0, params.requestedLoadSize)
        val list = response?.results
        val enrichedList = enrichIndexAndCollectionValue(
            list,
            offset = 0,
            requestedLoadSize = params.requestedLoadSize,
            isInitialLoad = true
        )

        // Null results give the header plus an error row and stop paging; an empty list shows only
        // the empty-results row, with no header.
        if (list == null) {
            callback.onResult(header + listOf(ObtaniaSalesUI.NetworkErrorRow()), null, null)
        } else if (list.isNotEmpty()) {
            // The next key equals the initial size, so the first loadAfter starts right after
            // these rows.
            callback.onResult(header + enrichedList, null, params.requestedLoadSize)
        } else {
            callback.onResult(listOf(ObtaniaSalesUI.EmptyResults()), null, null)
        }

        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }
}
