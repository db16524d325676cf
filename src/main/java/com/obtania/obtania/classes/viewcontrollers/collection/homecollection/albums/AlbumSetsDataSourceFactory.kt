/*
 * Builds the paged album list for one channel and tab, with the sort and filter options fixed when
 * the factory is created. Paging calls create for each new data source. The factory publishes that
 * source through sourceLiveData, so the load-state streams and the refresh action always follow
 * the current source.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.models.realm.Channel

class AlbumSetsDataSourceFactory(
    private val channel: Channel,
    private val albumPageTab: AlbumPageTab,
    private val obtaniaSetRepository: ObtaniaSetRepository,
    private val sortAndFilterFields: CurrentSortAndFilterOptions
) : DataSource.Factory<Int, AlbumUI>() {

    /**
     * Holds the most recent source. Before the first create it is empty, so the derived streams
     * emit nothing and refresh does nothing.
     */
    val sourceLiveData: MutableLiveData<AlbumSetsPagedDataSource> = MutableLiveData()

    override fun create(): DataSource<Int, AlbumUI> {
        val source = AlbumSetsPagedDataSource(channel, albumPageTab, obtaniaSetRepository, sortAndFilterFields)
        // Uses postValue because create may run off the main thread, so the new source reaches
        // observers asynchronously.
        sourceLiveData.postValue(source)
        return source
    }

    companion object {
        fun createPagedItem(
            channel: Channel,
            albumPageTab: AlbumPageTab,
            obtaniaSetRepository: ObtaniaSetRepository,
            sortAndFilterFields: CurrentSortAndFilterOptions
        ): PagedItem<AlbumUI> {

            val factory = AlbumSetsDataSourceFactory(channel, albumPageTab, obtaniaSetRepository, sortAndFilterFields)

            // With placeholders off, the first load asks for 20 items and each later page asks for
            // 10. A list of 35 therefore arrives as 20, then 10, then a final page returning 5.
            val config = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(20)
                .setPageSize(10)
                .build()

            val pagedData = LivePagedListBuilder(factory, config).build()
            // switchMap leaves the old source's stream and follows the new one each time create
            // posts a replacement.
            val initialLoadState = factory.sourceLiveData.switchMap { it.initialLoad }

            val networkState = factory.sourceLiveData.switchMap { it.networkState }

            return PagedItem(
                pagedData,
                networkState,
                initialLoadState,
                { factory.sourceLiveData.value?.invalidate() },
                { }
            )
        }
    }
}
