/*
 * Builds a LiveData-backed paged list of one Obtania's prints and exposes the load states of the
 * current data source. create() makes a fresh ObtaniaPrintDataSource each time it is called and
 * publishes it through sourceLiveData. The switchMap views therefore follow the newest source's
 * state.
 */
package com.obtania.obtania.classes.components.repositories

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint

class ObtaniaPrintDataSourceFactory(private val obtania: Obtania, private val obtaniaPrintRepository: ObtaniaPrintRepository) : DataSource.Factory<Int, ObtaniaPrint>() {

    val sourceLiveData: MutableLiveData<ObtaniaPrintDataSource> = MutableLiveData()
    override fun create(): DataSource<Int, ObtaniaPrint> {
        val newsDataSource = ObtaniaPrintDataSource(obtania, obtaniaPrintRepository)
        sourceLiveData.postValue(newsDataSource)
        return newsDataSource
    }

    companion object {
        fun createPagedItem(obtania: Obtania, obtaniaPrintRepository:ObtaniaPrintRepository): PagedItem<ObtaniaPrint> {
            val obtaniaPrintDataSourceFactory = ObtaniaPrintDataSourceFactory(obtania, obtaniaPrintRepository)
            // With no placeholders, the first load asks for 20 items (offsets 0–19) and later
            // pages ask for 10 each, matching the offset keys the data source computes.
            val config = PagedList.Config.Builder().setEnablePlaceholders(false).setInitialLoadSizeHint(20).setPageSize(10).build()
            val pagedList = LivePagedListBuilder(obtaniaPrintDataSourceFactory, config).build()
            val initialLoad = Transformations.switchMap(obtaniaPrintDataSourceFactory.sourceLiveData) { it.initialLoad }
            val networkState = Transformations.switchMap(obtaniaPrintDataSourceFactory.sourceLiveData) { it.networkState }
            return PagedItem(
                pagedList,
                networkState,
                initialLoad,
                { obtaniaPrintDataSourceFactory.sourceLiveData.value?.invalidate() },
                { })
        }
    }
}
