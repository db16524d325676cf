/*
 * Builds the live paged list of top brands together with its load state and refresh action. Each
 * time the paged list needs a source, at start and after invalidation, the factory creates a fresh
 * one and publishes it through sourceLiveData. switchMap then moves the state observers to that
 * newest source. createPagedItem bundles all of this into a PagedItem.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.top

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.ChannelRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.enums.Enums

class TopBrandsPagedDataSourceFactory(
    private val duration: Enums.TimeAgoDuration,
    private val channelRepository: ChannelRepository
): DataSource.Factory<Int, TopBrandsUI>() {

    /**
     * postValue delivers the value on the main thread later, so value can briefly still hold the
     * previous source just after create.
     */
    val sourceLiveData = MutableLiveData<TopBrandsPagedDataSource>()

    override fun create(): DataSource<Int, TopBrandsUI> {
        val source = TopBrandsPagedDataSource(duration, channelRepository)
        sourceLiveData.postValue(source)
        return source
    }

    companion object {
        fun createPagedItem(duration: Enums.TimeAgoDuration, channelRepository: ChannelRepository): PagedItem<TopBrandsUI> {
            val dataSourceFactory = TopBrandsPagedDataSourceFactory(duration, channelRepository)

            // The first load asks for 20 rows and later loads for 10. Placeholders are off because
            // the total count is unknown.
            val pagedListConfig = PagedList.Config.Builder()
                .setInitialLoadSizeHint(20)
                .setEnablePlaceholders(false)
                .setPageSize(10)
                .build()

            val pagedListLiveData = LivePagedListBuilder(dataSourceFactory, pagedListConfig).build()

            val initialLoadLiveData: LiveData<NetworkState> = Transformations.switchMap(dataSourceFactory.sourceLiveData) {
                it.initialLoad
            }

            val networkState = Transformations.switchMap(dataSourceFactory.sourceLiveData) {
                it.networkState
            }

            // Invalidating makes the builder call create again, and the new source reloads from
            // offset 0. This does nothing before the first source has been posted.
            val refresh: (() -> Unit) = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            }

            // Retry does nothing; after an error only refresh reloads.
            val retry: (() -> Unit) = { }

            return PagedItem(
                pagedListLiveData,
                networkState,
                initialLoadLiveData,
                refresh,
                retry
            )
        }
    }
}
