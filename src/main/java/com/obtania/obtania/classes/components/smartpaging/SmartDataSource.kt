/*
 * Feeds an Android Paging list from several page types in turn: getPageType maps each integer page
 * key to a type, and each type keeps its own PageInfo recording which of its pages was last
 * requested and whether it has ended. loadInitial fetches key 0 and loadAfter fetches later keys.
 * Both ask the subclass's requestPage for raw data, wrap it in SmartPageItem, then pass the next
 * key to Paging, move on to the next key themselves, or stop. Progress is posted to networkState,
 * and delivered items are kept in loadedData so a repeat loadInitial on the same instance can
 * replay them.
 */
package com.obtania.obtania.classes.components.smartpaging

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.obtania.obtania.core.extensions.isNullOrEmpty
import com.obtania.obtania.enums.Enums

abstract class SmartDataSource : PageKeyedDataSource<Int, SmartPageItem>() {

    companion object {
        /**
         * Any() has only identity equality, so a result matches the placeholder page only if it
         * holds this exact object, as EMPTY_PAGE_PLACEHOLDER does.
         */
        private val EMPTY_ITEM_PLACEHOLDER = Any()
        /**
         * A requestPage result equal to this list ends its type just as an empty result does,
         * except for CoinHeaderView.
         */
        val EMPTY_PAGE_PLACEHOLDER = listOf(EMPTY_ITEM_PLACEHOLDER)
    }

    /**
     * Per-type page number of the last page delivered without error; while it is 0, loadInitial
     * fetches again instead of replaying loadedData.
     */
    private var lastPageLoaded = 0

    /**
     * States are set with postValue, so the networkState.value read in the error checks may lag
     * behind the last post.
     */
    val networkState = MutableLiveData<SmartDataSourceState>()

    private val loadedData = arrayListOf<SmartPageItem>()
    /**
     * Keyed by page type, not page key, so consecutive keys that map to the same type share one
     * PageInfo and its page counter.
     */
    private val lastPageFetchPerType = hashMapOf<Enums.ObtaniaSmartPageType, PageInfo>()
    /**
     * On first use of a type, stores a fresh PageInfo with lastPageFound -1 and reachEnd false.
     */
    private fun getOrCreatePageInfo(type: Enums.ObtaniaSmartPageType): PageInfo {
        val curInfo: PageInfo? = lastPageFetchPerType[type]
        return (curInfo ?: PageInfo(type)).also {
            lastPageFetchPerType[type] = it
        }
    }

    /**
     * shouldLoadNextPage only lets paging stop on an empty page of this type.
     */
    protected open fun getMainPageType(): Enums.ObtaniaSmartPageType {
        return getPageType(0)
    }

    abstract fun getPageType(pageIndex: Int): Enums.ObtaniaSmartPageType

    /**
     * The fetch size also scales the start index, so a type's pages line up only if this value
     * stays the same between its loads.
     */
    protected open fun getPageTypeFetchSize(pageType: Enums.ObtaniaSmartPageType, requestedLoadSize: Int): Int {
        return requestedLoadSize
    }

    /**
     * A load finishes only when callback runs; a non-null errorMessage marks failure.
     */
    abstract fun requestPage(
            pageType: Enums.ObtaniaSmartPageType,
            startIndex: Int,
            pageSize: Int,
            callback: (data: List<Any>, errorCode: Int?, errorMessage: String?) -> Unit)

    /**
     * Default: continue when the page had items, or when the type is not the main one, so the next
     * key's type can be tried.
     */
    protected open fun shouldLoadNextPage(currentPageType: Enums.ObtaniaSmartPageType, currentPage: Int, list: List<SmartPageItem>?): Boolean {
        return !list.isNullOrEmpty() || currentPageType != getMainPageType()
    }

    protected open fun convertDataToSmartPageItem(pageType: Enums.ObtaniaSmartPageType, data: List<Any>): List<SmartPageItem> {
        val list = ArrayList<SmartPageItem>(data.size)
        data.forEach {
            list.add(SmartPageItem(pageType, it))
        }
        return list
    }

    /**
     * Example: with fetch size 20 and lastPageFound 1, the request starts at 2 * 20 = 40, and
     * lastPageFound becomes 2 in the callback.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SmartPageItem>) {
        networkState.postValue(SmartDataSourceState.LOADING_NEXT_PAGE)
        val currentPage = params.key
        val currentPageType = getPageType(currentPage)
        val pageInfo = getOrCreatePageInfo(currentPageType)
        val nextPage = pageInfo.lastPageFound + 1
        val nextPageFetchSize = getPageTypeFetchSize(currentPageType, params.requestedLoadSize)
        val nextPageStartIndex = nextPage * nextPageFetchSize
        // A type that has already ended is not requested again unless shouldLoadNextPage allows
        // it; a null next key stops appending.
        if (pageInfo.reachEnd && !shouldLoadNextPage(currentPageType, currentPage, emptyList())) {
            callback.onResult(emptyList(), null)
            networkState.postValue(SmartDataSourceState.DONE_LOADING)
            return
        }
        requestPage(currentPageType, nextPageStartIndex, nextPageFetchSize) { data, errorCode, errorMessage ->
            val smartPageItems = convertDataToSmartPageItem(currentPageType, data)
            // Advanced before the error check, so a failed page is not requested again for this
            // type.
            pageInfo.lastPageFound = nextPage
            if (errorMessage != null) {
                // If ERROR is already the current value, the callback is not invoked for this
                // load.
                when(networkState.value) {
                    SmartDataSourceState.ERROR -> {
                        // Nothing to do, we are already handling error
                    }
                    else -> {
                        networkState.postValue(SmartDataSourceState.createErrorState(errorCode ?: -1, errorMessage))
                        // The null next key ends appending after the error.
                        callback.onResult(smartPageItems, null)
                    }
                }
            } else {
                pageInfo.reachEnd = smartPageItems.isEmpty() || (data == EMPTY_PAGE_PLACEHOLDER && currentPageType != Enums.ObtaniaSmartPageType.CoinHeaderView)
                when {
                    pageInfo.reachEnd && !shouldLoadNextPage(currentPageType, currentPage, smartPageItems) -> {
                        networkState.postValue(SmartDataSourceState.DONE_LOADING)
                        callback.onResult(smartPageItems, null)
                        loadedData.addAll(smartPageItems)
                        lastPageLoaded = nextPage
                    }
                    // The type has ended but shouldLoadNextPage allowed more, so the next key,
                    // whose type may differ, is loaded at once and delivered through the same
                    // callback.
                    pageInfo.reachEnd && smartPageItems != EMPTY_PAGE_PLACEHOLDER -> {
                        loadAfter(
                                LoadParams(currentPage + 1, params.requestedLoadSize),
                                callback)
                    }
                    else -> {
                        // Passing the next key makes Paging call loadAfter again.
                        callback.onResult(smartPageItems, currentPage + 1)
                        loadedData.addAll(smartPageItems)
                        networkState.postValue(SmartDataSourceState.DONE_LOADING)
                        lastPageLoaded = nextPage
                    }
                }
            }
        }
    }

    /**
     * Only forward paging is supported.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SmartPageItem>) {
        // Ignore
        callback.onResult(emptyList(), null)
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, SmartPageItem>) {
        networkState.postValue(SmartDataSourceState.INITIAL_LOADING)
        // A nonzero lastPageLoaded means this instance has already delivered pages, so the cached
        // items are returned with key lastPageLoaded + 1.
        if (lastPageLoaded != 0) {
            networkState.postValue(SmartDataSourceState.DONE_LOADING)
            callback.onResult(loadedData, null, lastPageLoaded + 1)
        }
        else {
            // Every type starts again from page 0.
            lastPageFetchPerType.clear()
            // When the hook reports failure, an empty list with no keys ends the load.
            loadInitialData { initialLoadOk: Boolean ->
                if (initialLoadOk) {
                    startLoadingInitialPage(params, callback)
                }
                else {
                    networkState.postValue(SmartDataSourceState.DONE_LOADING)
                    callback.onResult(emptyList(), null, null)
                }
            }
        }
    }
    private fun startLoadingInitialPage(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, SmartPageItem>) {
        val currentPage = 0
        val currentPageType = getPageType(currentPage)
        val pageInfo = getOrCreatePageInfo(currentPageType)
        val nextPageType = 0
        val nextPageFetchSize = getPageTypeFetchSize(currentPageType, params.requestedLoadSize)
        // Key 0 always requests from start index 0, passed as nextPageType.
        requestPage(currentPageType, nextPageType, nextPageFetchSize) { data: List<Any>, errorCode: Int?, errorMessage: String? ->
            val smartPageItems = convertDataToSmartPageItem(currentPageType, data)
            // The next loadAfter for this type starts one fetch size in.
            pageInfo.lastPageFound = 0
            if (errorMessage != null) {
                when(networkState.value) {
                    SmartDataSourceState.ERROR -> {
                        // Nothing to do, we are already handling error
                    }
                    else -> {
                        networkState.postValue(SmartDataSourceState.createErrorState(errorCode ?: -1, errorMessage))
                        callback.onResult(smartPageItems, null, null)
                        loadedData.addAll(smartPageItems)
                    }
                }
            } else {
                pageInfo.let {
                    it.reachEnd = smartPageItems.isEmpty() || (data == EMPTY_PAGE_PLACEHOLDER && currentPageType != Enums.ObtaniaSmartPageType.CoinHeaderView)
                }
                when {
                    pageInfo.reachEnd && !shouldLoadNextPage(currentPageType, currentPage, smartPageItems) -> {
                        networkState.postValue(SmartDataSourceState.DONE_LOADING)
                        callback.onResult(smartPageItems, null, null)
                        loadedData.addAll(smartPageItems)
                        lastPageLoaded = currentPage
                    }
                    // Key 0's type has ended but paging may continue, so key 1 is loaded now and
                    // its result is handed back as the initial page through this adapter.
                    pageInfo.reachEnd && smartPageItems != EMPTY_PAGE_PLACEHOLDER -> {
                        networkState.postValue(SmartDataSourceState.INITIAL_LOADING_DONE)
                        lastPageLoaded = 0
                        loadAfter(LoadParams(currentPage + 1, params.requestedLoadSize),
                                object : LoadCallback<Int, SmartPageItem>() {
                                    override fun onResult(data: List<SmartPageItem>, adjacentPageKey: Int?) {
                                        callback.onResult(data, null, adjacentPageKey)
                                        // With a null key, loadAfter has already posted its final
                                        // state, so DONE_LOADING is posted here only when more
                                        // pages follow.
                                        if (adjacentPageKey != null) {
                                            networkState.postValue(SmartDataSourceState.DONE_LOADING)
                                        }
                                    }
                                })
                    }
                    else -> {
                        // Key 1 makes Paging's first loadAfter continue the chain.
                        callback.onResult(smartPageItems, null, 1)
                        loadedData.addAll(smartPageItems)
                        networkState.postValue(SmartDataSourceState.INITIAL_LOADING_DONE)
                        lastPageLoaded = currentPage
                    }
                }
            }
        }
    }

    /**
     * Default reports success at once, so startLoadingInitialPage runs straight away.
     */
    protected open fun loadInitialData(callback: (Boolean) -> Unit) {
        callback.invoke(true)
    }

    /**
     * SmartDataSourceFactory.create passes in the data stored from an earlier buildPreloadData;
     * the default ignores it.
     */
    open fun loadPreloadData(preloadedData: Map<String, Any>) {
        // Flush to sub class if needed.
    }

    /**
     * The factory invalidates and clears its refresh flag only inside this callback, so further
     * refreshes are ignored until it runs.
     */
    open fun buildPreloadData(arguments: Bundle, callback: (Map<String, Any>?) -> Unit) {
        // Flush to sub class if needed.
        callback(null)
    }

    /**
     * lastPageFound is the last per-type page requested (-1 before any), and reachEnd is set once
     * a page comes back empty or as the placeholder.
     */
    class PageInfo(
            private val pageType: Enums.ObtaniaSmartPageType,
            var lastPageFound: Int = -1,
            private var totalItemFound: Long = 0,
            var reachEnd: Boolean = false
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PageInfo) return false

            if (pageType != other.pageType) return false
            if (lastPageFound != other.lastPageFound) return false
            if (totalItemFound != other.totalItemFound) return false
            return reachEnd == other.reachEnd
        }

        override fun hashCode(): Int {
            var result = pageType.hashCode()
            result = 31 * result + lastPageFound
            result = 31 * result + totalItemFound.hashCode()
            result = 31 * result + (if (reachEnd) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "PageInfo(pageType=$pageType, lastPageFound=$lastPageFound, totalItemFound=$totalItemFound, reachEnd=$reachEnd)"
        }
    }
}
