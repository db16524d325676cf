/*
 * Builds the paged list of sales rows and the load-state streams a screen observes, and makes a
 * new data source each time the current one is invalidated. Each new source is published through
 * sourceLiveData, so the switchMap streams always follow the load states of the newest source.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.sales

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.classes.viewcontrollers.viewer.tabs.seller.ObtaniaSalesUI
import com.obtania.obtania.enums.Enums

class ObtaniaSalesDataSourceFactory(
    private val obtaniaId: Int,
    private val listingSortByFields: Enums.ListingSortByFields,
    private val basicPostRepository: BasicPostRepository
) : DataSource.Factory<Int, ObtaniaSalesUI>() {

    val sourceLiveData = MutableLiveData<ObtaniaSalesDataSource>()

    override fun create(): DataSource<Int, ObtaniaSalesUI> {
        val source = ObtaniaSalesDataSource(obtaniaId, listingSortByFields, basicPostRepository)
        // postValue is used because create() may run on a background thread, so the new value
        // arrives asynchronously.
        sourceLiveData.postValue(source)
        return source
    }

    companion object {
        fun createPagedItem(
            obtaniaId: Int,
            listingSortByFields: Enums.ListingSortByFields,
            basicPostRepository: BasicPostRepository
        ): PagedItem<ObtaniaSalesUI> {
            val sourceFactory = ObtaniaSalesDataSourceFactory(obtaniaId, listingSortByFields, basicPostRepository)

            val pagedListConfig =
                PagedList.Config.Builder().setInitialLoadSizeHint(20).setEnablePlaceholders(false).setPageSize(10).build()

            val livePagedList = LivePagedListBuilder(sourceFactory, pagedListConfig).build()
            val loadingState = sourceFactory.sourceLiveData.switchMap { it.initialLoad }
            val networkState = sourceFactory.sourceLiveData.switchMap { it.networkState }

            // Invalidating the current source makes the live paged list call create() again, which
            // restarts loading from offset 0.
            val refreshAction: () -> Unit = {
                sourceFactory.sourceLiveData.value?.invalidate()
            }
            val retryAction: () -> Unit = {}

            return PagedItem(
                livePagedList,
                networkState,
                loadingState,
                refreshAction,
                retryAction
            )
        }
    }

}
