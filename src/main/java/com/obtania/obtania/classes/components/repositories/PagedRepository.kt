/*
 * Builds a LiveData of PagedList from a network data source factory, using one page size for the
 * initial load, each later page and the prefetch distance. Subclasses call createLiveData, and the
 * factory's boundaryCallback is attached to the result.
 */
package com.obtania.obtania.classes.components.repositories

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.datasourcefactory.BaseNetworkDataSourceFactory

open class PagedRepository<T : Any>(
    private val pageSize: Int
) {
    protected fun createLiveData(dataSourceFactory: BaseNetworkDataSourceFactory<T>): LiveData<PagedList<T>> {
        // With pageSize 20 the first load asks for 20 items, and the next page is fetched once the
        // list is within 20 items of its end.
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(pageSize)
            .setPrefetchDistance(pageSize)
            .setPageSize(pageSize)
            .build()
        return LivePagedListBuilder(dataSourceFactory, config)
            .setBoundaryCallback(dataSourceFactory.boundaryCallback)
            .build()
    }
}
