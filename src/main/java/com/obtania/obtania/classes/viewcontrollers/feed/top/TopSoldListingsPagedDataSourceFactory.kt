/*
 * Builds a live paged list of top-sold listing rows for one time window and optional sort and
 * filter options, loaded through the post repository. Each time paging needs a data source,
 * create() makes a fresh TopSoldListingsPagedDataSource and publishes it in sourceLiveData. The
 * companion wires that LiveData into a PagedItem, so the initial-load and network-state streams
 * always follow the current source, and refresh works by invalidating it.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.enums.Enums

class TopSoldListingsPagedDataSourceFactory(
    private val duration: Enums.TimeAgoDuration,
    private val sortFields: CurrentSortAndFilterOptions?,
    private val basicPostRepository: BasicPostRepository
) : DataSource.Factory<Int, TopSoldListingsUI>() {

    /**
     * Tracks the latest source so observers can switch to its status streams after every
     * invalidation.
     */
    val sourceLiveData = MutableLiveData<TopSoldListingsPagedDataSource>()

    override fun create(): DataSource<Int, TopSoldListingsUI> {
        val source = TopSoldListingsPagedDataSource(duration, sortFields, basicPostRepository)
        // postValue is used because paging can call create() off the main thread; the value
        // arrives later, so sourceLiveData.value may briefly still hold the previous source.
        sourceLiveData.postValue(source)
        return source
    }

    companion object {
        fun createPagedItem(
            duration: Enums.TimeAgoDuration,
            options: CurrentSortAndFilterOptions?,
            basicPostRepository: BasicPostRepository
        ): PagedItem<TopSoldListingsUI> {

            val sourceFactory = TopSoldListingsPagedDataSourceFactory(duration, options, basicPostRepository)

            // The first load asks for 20 rows, then pages of 10; with placeholders off, the list
            // size equals the rows loaded so far.
            val config = PagedList.Config.Builder()
                .setInitialLoadSizeHint(20)
                .setEnablePlaceholders(false)
                .setPageSize(10)
                .build()

            val pagedList = LivePagedListBuilder(sourceFactory, config).build()
            // switchMap drops the old source's stream and follows the new one whenever
            // sourceLiveData changes.
            val initialLoad = Transformations.switchMap(sourceFactory.sourceLiveData) { (it.initialLoad) }
            val networkTransformations = Transformations.switchMap(sourceFactory.sourceLiveData) { (it.networkState) }

            return PagedItem(
                pagedList,
                networkTransformations,
                initialLoad,
                { sourceFactory.sourceLiveData.value?.invalidate() },
                {}
            )
        }
    }
}
