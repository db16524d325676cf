/*
 * Builds the paged list of circulation rows for one Obtania. Each create() call makes a new
 * PrintCirculationDataSource and publishes it through sourceLiveData. The companion helper uses
 * switchMap on sourceLiveData, so initialLoad and networkState always follow the newest source.
 * Refresh depends on this: invalidating the published source makes the paging library call
 * create() again, and the switchMaps move to the replacement.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.circulation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.models.realm.Obtania

class PrintCirculationDataSourceFactory(
    private val obtania: Obtania?,
    private val obtaniaPrintRepository: ObtaniaPrintRepository
) : DataSource.Factory<Int, PrintCirculationUI>() {
    val sourceLiveData = MutableLiveData<PrintCirculationDataSource>()
    override fun create(): DataSource<Int, PrintCirculationUI> {
        val dataSource: PrintCirculationDataSource =
            PrintCirculationDataSource(
                obtania,
                obtaniaPrintRepository
            )
        // postValue is used because the paging library may call create() off the main thread. The
        // value lands later, so sourceLiveData.value can briefly still hold the previous source.
        sourceLiveData.postValue(dataSource)
        return dataSource
    }

    companion object {
        fun createPagedItem(
            obtania: Obtania?,
            printRepository: ObtaniaPrintRepository
        ): PagedItem<PrintCirculationUI> {
            val factory =
                PrintCirculationDataSourceFactory(obtania, printRepository)
            // The first load asks for 20 items and later pages ask for 10. With placeholders off,
            // the list only grows as pages arrive.
            val config = PagedList.Config.Builder()
                .setInitialLoadSizeHint(20)
                .setEnablePlaceholders(false)
                .setPageSize(10)
                .build()
            val pagedList = LivePagedListBuilder(factory, config).build()

            val initialLoadState = factory.sourceLiveData.switchMap {
                it.initialLoad
            }

            val networkState = factory.sourceLiveData.switchMap {
                it.networkState
            }
            // refresh invalidates whichever source was last posted and does nothing before the
            // first create(). retry is a no-op.
            return PagedItem(
                pagedList, networkState, initialLoadState,
                refresh = { factory.sourceLiveData.value?.invalidate() },
                retry = {}
            )
        }
    }
}
