/*
 * Builds a paged list of ObtaniaPickerItem backed by ObtaniaPickerDataSource and pairs it with
 * load-state streams. Each time paging asks the factory for a source, create builds one from the
 * constructor arguments and publishes it to sourceLiveData. The companion's switchMaps follow
 * whichever source was published last, so initialLoad and networkState always reflect the active
 * source. Refresh invalidates that source, and LivePagedListBuilder then calls create again.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem

class ObtaniaPickerPagedItemDataSourceFactory(
    private val userId: Int,
    private val page: ObtaniaPickerPages,
    private val excludeRestrictedSets: Boolean,
    private val printRepository: ObtaniaPrintRepository,
    private val obtaniaRepository: ObtaniaRepository
) : DataSource.Factory<Int, ObtaniaPickerItem>() {

    val sourceLiveData = MutableLiveData<ObtaniaPickerDataSource>()
    override fun create(): DataSource<Int, ObtaniaPickerItem> {
        val source = ObtaniaPickerDataSource(
            userId,
            page,
            excludeRestrictedSets,
            printRepository,
            obtaniaRepository
        )
        // postValue delivers later on the main thread, so sourceLiveData.value may still hold the
        // previous source until that delivery runs.
        sourceLiveData.postValue(source)
        return source
    }

    companion object {

        fun getDataSource(
            userId: Int,
            page: ObtaniaPickerPages,
            excludeRestrictedSets: Boolean,
            printRepository: ObtaniaPrintRepository,
            obtaniaRepository: ObtaniaRepository
        ): PagedItem<ObtaniaPickerItem> {
            val sourceFactory = ObtaniaPickerPagedItemDataSourceFactory(
                userId,
                page,
                excludeRestrictedSets,
                printRepository,
                obtaniaRepository
            )
            // With placeholders off, the list holds only loaded items; the first load and each
            // later page ask for 15.
            val config = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(15)
                .setPageSize(15)
                .build()
            val liveData = LivePagedListBuilder(sourceFactory, config).build()
            val initialLoad = Transformations.switchMap(
                sourceFactory.sourceLiveData
            ) { dataSource ->
                dataSource.initialLoad
            }
            val networkState =  Transformations.switchMap(
                sourceFactory.sourceLiveData
            ) { dataSource ->
                dataSource.networkState
            }
            return PagedItem(
                pagedList = liveData,
                networkState = networkState,
                refreshState = initialLoad,
                refresh = {
                    sourceFactory.sourceLiveData.value?.invalidate()
                },
                retry = {
                    // Retry is a no-op for this source.
                })
        }
    }
}
