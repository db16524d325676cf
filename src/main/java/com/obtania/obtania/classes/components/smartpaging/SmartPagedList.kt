/*
 * Bundles a LiveData of paged items, the network state of whichever data source is current, and a
 * refresh callback. The builder turns placeholders off and makes the first load one page.
 * switchMap on factory.sourceLiveData makes networkState follow each new source the factory
 * creates, so state keeps flowing after a refresh.
 */
package com.obtania.obtania.classes.components.smartpaging

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

data class SmartPagedList(
    val pagedList: LiveData<PagedList<SmartPageItem>>,
    val networkState: LiveData<SmartDataSourceState>,
    val refresh: (Bundle?) -> Unit
) {
    companion object Builder {
        fun build(
            factory: SmartDataSourceFactory, pageSize: Int
        ): SmartPagedList {
            val config = PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(pageSize)
                .setInitialLoadSizeHint(pageSize).build()
            val pagedList = LivePagedListBuilder(factory, config).build()
            return SmartPagedList(
                pagedList,
                Transformations.switchMap(factory.sourceLiveData) { source -> source?.networkState },
                { factory.refreshDataSource(it) })
        }
    }
}
