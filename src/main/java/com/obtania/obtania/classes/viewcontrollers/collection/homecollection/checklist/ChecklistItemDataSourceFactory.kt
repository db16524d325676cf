/*
 * Builds the paged list for one checklist folder, creating a ChecklistDataSource over the shared
 * snapshot each time the factory needs a new source. createPagedItem feeds the factory to
 * LivePagedListBuilder and exposes the current source's initial load, folder counts and network
 * state through switchMap, so observers move to the new source after each invalidation.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.SnapshotPageKeyedDataSourceFactory
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState

class ChecklistItemDataSourceFactory(private val checklistRepository: ChecklistRepository, private val folder: ChecklistFolder) : SnapshotPageKeyedDataSourceFactory<Int, ChecklistItemUI, ChecklistDataSource>() {

    /**
     * initialLoad is not used; every source gets the same repository and folder.
     */
    override fun createDataSource(snapshot: MutableList<ChecklistItemUI>, initialLoad: Boolean): ChecklistDataSource {
        return ChecklistDataSource(snapshot, checklistRepository, folder)
    }


    companion object {
        fun createPagedItem(checklistRepository: ChecklistRepository, folder: ChecklistFolder): ChecklistPagedItem<ChecklistItemUI> {
            val factory = ChecklistItemDataSourceFactory(checklistRepository, folder)

            // Get the paged list
            val pagedListConfig = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(20)
                .setPageSize(10)
                .build()

            // The config disables placeholders, loads 20 items first and then 10 per page.
            val pagedList: LiveData<PagedList<ChecklistItemUI>> = LivePagedListBuilder(factory, pagedListConfig).build()

            val initialLoad: LiveData<NetworkState> = Transformations.switchMap(factory.sourceLiveData) { dataSource: ChecklistDataSource ->
                dataSource.initialLoad
            }

            val counts = Transformations.switchMap(factory.sourceLiveData) { dataSource: ChecklistDataSource ->
                dataSource.folderCountsLiveData
            }

            val networkState = Transformations.switchMap(factory.sourceLiveData) { dataSource: ChecklistDataSource ->
                dataSource.networkState
            }

            return ChecklistPagedItem<ChecklistItemUI>(
                factory = factory,
                pagedList = pagedList,
                counts = counts,
                networkState = networkState,
                refreshState = initialLoad,
                refresh = { factory.sourceLiveData.value?.invalidate() },
                retry = {} // Retry does nothing for this source
            )
        }
    }
}
