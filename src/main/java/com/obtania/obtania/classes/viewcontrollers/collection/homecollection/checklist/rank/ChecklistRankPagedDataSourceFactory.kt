/*
 * Builds the Paging pipeline for a checklist leaderboard. Each create() call makes a new
 * ChecklistRankDataSource and publishes it through sourceLiveData. The network and initial-load
 * LiveData in the returned PagedItem follow whichever source is current. Invalidating that source
 * makes the builder create a replacement and emit a new list.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist.rank

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.RankUI
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank.RankRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem

class ChecklistRankPagedDataSourceFactory(
    private val checklistDefinitionId: Int,
    private val rankRepository: RankRepository
) : DataSource.Factory<Int, RankUI>() {

    /**
     * Holds the most recently created source. postValue is used because Paging may call create()
     * off the main thread.
     */
    val sourceLiveData = MutableLiveData<ChecklistRankDataSource>()

    override fun create(): DataSource<Int, RankUI> {
        val source = ChecklistRankDataSource(checklistDefinitionId, rankRepository)
        sourceLiveData.postValue(source)
        return source
    }

    companion object {
        fun createPagedItem(
            checklistDefinitionId: Int,
            rankRepository: RankRepository
        ): PagedItem<RankUI> {
            val pagedDataSourceFactory = ChecklistRankPagedDataSourceFactory(checklistDefinitionId, rankRepository)
            // The first load asks for 20 items and later loads ask for 10 each. With placeholders
            // off, the list's size grows only as items actually load.
            val pagedListConfig = PagedList.Config.Builder()
                .setInitialLoadSizeHint(20)
                .setEnablePlaceholders(false)
                .setPageSize(10)
                .build()
            val pagedList = LivePagedListBuilder(pagedDataSourceFactory, pagedListConfig)
                .build()
            // switchMap drops the old source's state once a new source is published. The first
            // lambda invalidates the current source, which does nothing if none exists yet, and
            // the builder then calls create() again.
            return PagedItem(
                pagedList,
                Transformations.switchMap(pagedDataSourceFactory.sourceLiveData) { it.networkState },
                Transformations.switchMap(pagedDataSourceFactory.sourceLiveData) { it.initialLoad },
                { pagedDataSourceFactory.sourceLiveData.value?.invalidate() },
                { /* no-op */ }
            )
        }
    }
}
