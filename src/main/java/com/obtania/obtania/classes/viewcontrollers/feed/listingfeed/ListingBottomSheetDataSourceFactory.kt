/*
 * Builds the paged listing feed. The factory creates a data source over the given snapshot each
 * time one is needed. createPagedItem wraps the resulting LiveData of paged lists together with
 * the current source's network and initial-load states.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.listing.ObtaniaPrintInfo

class ListingBottomSheetDataSourceFactory(
    private val printInfo: ObtaniaPrintInfo,
    private val localUserId: Int,
    private val currentPrintId: Long,
    private val sortAndFilterFields: CurrentSortAndFilterOptions,
    private val postRepository: BasicPostRepository
) : SnapshotPageKeyedDataSourceFactory<Int, ListingsUI, ListingBottomSheetDataSource>() {
    override fun createDataSource(snapshot: MutableList<ListingsUI>, refresh: Boolean): ListingBottomSheetDataSource = ListingBottomSheetDataSource(snapshot, printInfo, localUserId, currentPrintId, sortAndFilterFields, postRepository)

    companion object {
        fun createPagedItem(
            printInfo: ObtaniaPrintInfo,
            localUserId: Int,
            currentPrintId: Long,
            sortAndFilterFields: CurrentSortAndFilterOptions,
            postRepository: BasicPostRepository,
        ) : SnapshotPagedItem<Int, ListingsUI, ListingBottomSheetDataSource>  {
            val sourceFactory = ListingBottomSheetDataSourceFactory(printInfo, localUserId, currentPrintId, sortAndFilterFields, postRepository)


            // The initial load requests 20 items and later pages 10, so the second page starts at
            // key 20; with placeholders off, the list holds only loaded rows.
            val pagedList = LivePagedListBuilder(
                sourceFactory, PagedList.Config.Builder()
                    .setInitialLoadSizeHint(20)
                    .setEnablePlaceholders(false)
                    .setPageSize(10).build()
            ).build()

            // switchMap follows whichever data source is current, so observers keep receiving
            // states after a refresh replaces the source.
            val initialLiveData = sourceFactory.sourceLiveData.switchMap { it.initialLoad }
            val network =  sourceFactory.sourceLiveData.switchMap { it.networkState }

            // Refresh invalidates the current source so the paged list builds a new one; before
            // any source exists the value is null and the call does nothing.
            return SnapshotPagedItem(
                sourceFactory,
                pagedList,
                network,
                initialLiveData,
                refresh = { sourceFactory.sourceLiveData.value?.invalidate() },
                retry = { })
        }
    }
 }
