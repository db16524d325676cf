/*
 * Builds androidx paging DataSources whose loading runs in ObtaniaNetworkPagedDataSource or
 * ObtaniaRealmPagedDataSource, while subclasses supply calls, filtering and cleaning through the
 * open hooks. Each create() stores the new source in lastPagedDataSource, and for the searchable
 * and Realm kinds it hands the previous source to the new one. The shared boundaryCallback
 * forwards boundary events to whichever source was created last. The kind of source is fixed for
 * each factory by dataSourceType.
 */
package com.obtania.obtania.classes.components.datasourcefactory

import androidx.paging.DataSource
import androidx.paging.PagedList
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.datasource.ObtaniaNetworkPagedDataSource
import com.obtania.obtania.classes.components.datasource.ObtaniaRealmPagedDataSource
import retrofit2.Call

abstract class BaseNetworkDataSourceFactory<Item : Any>(private val dataSourceType: ObtaniaNetworkDataSourceType) : DataSource.Factory<Int, Item>() {
    /**
     * This callback reads lastPagedDataSource when an event fires, so it always targets the newest
     * source; events that arrive before any create() are dropped by the null-safe calls.
     */
    val boundaryCallback: PagedList.BoundaryCallback<Item> = object : PagedList.BoundaryCallback<Item>() {
        // Marks the current source as having loaded zero initial items, then forwards the event.
        override fun onZeroItemsLoaded() {
            lastPagedDataSource?.zeroInitialItemLoaded = true
            lastPagedDataSource?.boundaryCallback?.onZeroItemsLoaded()
        }

        override fun onItemAtFrontLoaded(itemAtFront: Item) {
            lastPagedDataSource?.boundaryCallback?.onItemAtFrontLoaded(itemAtFront)
        }

        override fun onItemAtEndLoaded(itemAtEnd: Item) {
            // Sets lastItemLoaded on the current source before forwarding.
            lastPagedDataSource?.lastItemLoaded = true
            lastPagedDataSource?.boundaryCallback?.onItemAtEndLoaded(itemAtEnd)
        }
    }
    private var lastPagedDataSource: ObtaniaNetworkPagedDataSource<Item>? = null

    /**
     * Because dataSourceType never changes, the stored source in the Realm branch always came from
     * createObtaniaRealmDataSource, so the cast holds. The linear kind is given no previous
     * source.
     */
    override fun create(): DataSource<Int, Item> {
        return when (dataSourceType) {
            ObtaniaNetworkDataSourceType.RealmDataSource -> createObtaniaRealmDataSource(true, lastPagedDataSource as ObtaniaRealmPagedDataSource<Item>?)
            ObtaniaNetworkDataSourceType.SearchableDataSource -> createObtaniaNetworkDataSource(true, lastPagedDataSource)
            ObtaniaNetworkDataSourceType.LinearDataSource -> createObtaniaNetworkDataSource(false)
        }.also {
            lastPagedDataSource = it
        }
    }

    /**
     * Runs at the start of every loadInitial in both source kinds, before the base load, so
     * subclasses can reset per-load state here.
     */
    open fun onInitialNetworkCall() {}

    /**
     * The defaults return null or the data unchanged. Only network sources route the call hooks;
     * the Realm source uses just the filter and clean hooks.
     */
    open fun onCreateNetworkCall(page: Int, pageSize: Int): Call<ObtaniaResponse<List<Item>>>? = null

    open fun onCreateSingleItemNetworkCall(): Call<ObtaniaResponse<Item>>? = null

    open fun onFilterNetworkData(data: List<Item>, filter: String?): List<Item> = data

    open fun onCleanNetworkData(data: List<Item>): List<Item> = data

    private fun createObtaniaNetworkDataSource(searchable: Boolean, lastDataSource: ObtaniaNetworkPagedDataSource<Item>? = null): ObtaniaNetworkPagedDataSource<Item> {
        return object : ObtaniaNetworkPagedDataSource<Item>(searchable, lastDataSource) {
            override fun onCreateCall(page: Int, pageSize: Int): Call<ObtaniaResponse<List<Item>>>? {
                return this@BaseNetworkDataSourceFactory.onCreateNetworkCall(page, pageSize)
            }

            override fun onCreateSingleItemCall(): Call<ObtaniaResponse<Item>>? {
                return this@BaseNetworkDataSourceFactory.onCreateSingleItemNetworkCall()
            }

            override fun onFilterData(data: List<Item>, filter: String?): List<Item> {
                // The searchable flag gates filtering: linear sources are created with false, so
                // onFilterNetworkData is never consulted for them.
                if (!searchable) return data
                return this@BaseNetworkDataSourceFactory.onFilterNetworkData(data, filter)
            }

            override fun onCleanData(data: List<Item>): List<Item> {
                return this@BaseNetworkDataSourceFactory.onCleanNetworkData(data)
            }

            override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Item>) {
                this@BaseNetworkDataSourceFactory.onInitialNetworkCall()
                super.loadInitial(params, callback)
            }
        }
    }

    private fun createObtaniaRealmDataSource(searchable: Boolean, lastDataSource: ObtaniaRealmPagedDataSource<Item>? = null): ObtaniaRealmPagedDataSource<Item> {
        return object : ObtaniaRealmPagedDataSource<Item>(searchable, lastDataSource) {
            override fun onFilterData(data: List<Item>, filter: String?): List<Item> {
                if (!searchable) return data
                return this@BaseNetworkDataSourceFactory.onFilterNetworkData(data, filter)
            }

            override fun onCleanData(data: List<Item>): List<Item> {
                return this@BaseNetworkDataSourceFactory.onCleanNetworkData(data)
            }

            override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Item>) {
                this@BaseNetworkDataSourceFactory.onInitialNetworkCall()
                super.loadInitial(params, callback)
            }
        }
    }

    enum class ObtaniaNetworkDataSourceType {
        LinearDataSource,
        SearchableDataSource,
        RealmDataSource
    }
}
