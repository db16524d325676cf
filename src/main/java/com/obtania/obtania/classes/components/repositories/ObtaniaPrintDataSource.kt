/*
 * Loads one Obtania's prints page by page for the Paging library, using the item offset as the
 * page key. Each load fetches its slice from the repository and posts LOADING, then LOADED, to
 * networkState; initialLoad tracks only the first page.
 */
package com.obtania.obtania.classes.components.repositories

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import kotlinx.coroutines.runBlocking

class ObtaniaPrintDataSource(private val obtania: Obtania, private val obtaniaPrintRepository: ObtaniaPrintRepository) : PageKeyedDataSource<Int, ObtaniaPrint>() {

    val networkState: MutableLiveData<NetworkState> = MutableLiveData()
    val initialLoad: MutableLiveData<NetworkState> = MutableLiveData()

    /**
     * Blocks the calling load thread until the repository returns; both callers treat a null
     * result as an empty page.
     */
    private fun loadPage(startIndex: Int, requestLoadSize: Int): List<ObtaniaPrint>? = runBlocking {
        return@runBlocking obtaniaPrintRepository.getPagedObtaniaPrints(obtania, startIndex, requestLoadSize)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ObtaniaPrint>) {}

    /**
     * The next key is the current offset plus the requested size, so key 20 with size 10 gives 30.
     * An empty page gives null, which stops further loading.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ObtaniaPrint>) {
        networkState.postValue(NetworkState.LOADING)
        val result = loadPage(params.key, params.requestedLoadSize) ?: listOf()
        val nextPerformPaginate = when (result.isEmpty()) {
            true -> null
            false -> params.key + params.requestedLoadSize
        }
        callback.onResult(result, nextPerformPaginate)
        networkState.postValue(NetworkState.LOADED)
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ObtaniaPrint>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        // The first page always starts at offset 0, and its next key is the requested initial
        // size, so size 20 makes loadAfter start at 20. The previous key is always null, so paging
        // only moves forward.
        val result: List<ObtaniaPrint>? = loadPage(0, params.requestedLoadSize)

        when {
            result == null -> callback.onResult(listOf(), null, null)
            result.isNotEmpty() -> callback.onResult(result, null, params.requestedLoadSize)
            else -> callback.onResult(listOf(), null, null)
        }
        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }
}
