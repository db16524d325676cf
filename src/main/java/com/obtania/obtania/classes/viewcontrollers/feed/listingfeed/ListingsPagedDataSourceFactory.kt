/*
 * Builds a paged listings feed whose loading state follows whichever data source is currently
 * live. The paging library calls create() for each new generation, and each call makes a fresh
 * ListingsPagedDataSource and publishes it through sourceLiveData. The companion wires that
 * factory into a LiveData PagedList and exposes the current source's initial-load and
 * network-state streams in a PagedItem. Calling refresh invalidates the current source, so the
 * library calls create() again and the state streams move to the new source.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingfeed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem

class ListingsPagedDataSourceFactory(
    private val postRepository: BasicPostRepository,
    private val sortAndFilterFields: CurrentSortAndFilterOptions
) : DataSource.Factory<Int, ListingsUI>() {
    val sourceLiveData = MutableLiveData<ListingsPagedDataSource>()
    override fun create(): DataSource<Int, ListingsUI> {
        val source = ListingsPagedDataSource(
            postRepository = this.postRepository,
            sortAndFilterFields = sortAndFilterFields
        )
        // postValue lets create() run off the main thread, but the value lands later, so a refresh
        // before then finds null and does nothing.
        sourceLiveData.postValue(source)
        return source
    }
    companion object{
        fun createPagedItem(
            postRepository: BasicPostRepository,
            sortAndFilterFields: CurrentSortAndFilterOptions
        ): PagedItem<ListingsUI> {
            val pagedDataSource = ListingsPagedDataSourceFactory(
                postRepository = postRepository,
                sortAndFilterFields = sortAndFilterFields
            )

            // The first load asks for 20 items, two pages of 10, and without placeholders the list
            // only counts items already loaded.
            val config = PagedList.Config.Builder()
                .setInitialLoadSizeHint(20)
                .setEnablePlaceholders(false)
                .setPageSize(10)
                .build()

            val livePagedList = LivePagedListBuilder(pagedDataSource, config).build()
            // switchMap re-subscribes each time a new source is posted, so observers always see
            // the live generation's state.
            val initialLoad = Transformations.switchMap(pagedDataSource.sourceLiveData) { input ->
                input.initialLoad
            }

            val networkState = Transformations.switchMap(pagedDataSource.sourceLiveData) { input ->
                input.networkState
            }

            return PagedItem(livePagedList, networkState, initialLoad, refresh = {
                pagedDataSource.sourceLiveData.value?.invalidate()
            }, retry = {

            })
        }
    }
}
