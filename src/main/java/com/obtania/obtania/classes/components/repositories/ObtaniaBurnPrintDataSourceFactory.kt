/*
 * Connects ObtaniaBurnPrintDataSource to a LiveData paged list. createDataSource gives each new
 * source the snapshot and the fetchRemainingPages flag it receives. createPagedItem builds the
 * factory and a paging config, then bundles them with the built list and the current source's
 * state streams. Because the state streams use switchMap, observers always follow the newest
 * source created after an invalidation.
 */
package com.obtania.obtania.classes.components.repositories

import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.viewcontrollers.burning.BurnPrintsPickerUI
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.SnapshotPageKeyedDataSourceFactory
import com.obtania.obtania.classes.viewcontrollers.feed.listingfeed.SnapshotPagedItem
import com.obtania.obtania.models.realm.Obtania

/**
 * Builds burn-print sources that share one obtania and repository, starting either from a snapshot
 * or from scratch.
 */
class ObtaniaBurnPrintDataSourceFactory(private val obtania: Obtania,
                                      private val obtaniaId: Int,
                                      private val userId: Int,
                                      private val obtaniaPrintRepository: ObtaniaPrintRepository
) : SnapshotPageKeyedDataSourceFactory<Int, BurnPrintsPickerUI, ObtaniaBurnPrintDataSource>() {

    override fun createDataSource(
        snapshot: MutableList<BurnPrintsPickerUI>,
        fetchRemainingPages: Boolean
    ): ObtaniaBurnPrintDataSource {
        return ObtaniaBurnPrintDataSource(
            snapshot,
            fetchRemainingPages,
            obtania,
            obtaniaId,
            userId,
            obtaniaPrintRepository
        )
    }

    companion object {
        fun createPagedItem(
            obtania: Obtania,
            obtaniaId: Int,
            userId: Int,
            obtaniaPrintRepository: ObtaniaPrintRepository
        ): SnapshotPagedItem<Int, BurnPrintsPickerUI, ObtaniaBurnPrintDataSource> {
            val sourceFactory = ObtaniaBurnPrintDataSourceFactory(
                obtania,
                obtaniaId,
                userId,
                obtaniaPrintRepository
            )
            // loadInitial asks for 20 rows and loadAfter steps by 10, giving offsets 0, 20, 30 and
            // so on. Placeholders are off because the source reports no total count.
            val config = PagedList.Config.Builder()
                .setInitialLoadSizeHint(20)
                .setEnablePlaceholders(false)
                .setPageSize(10)
                .build()

            return SnapshotPagedItem(
                sourceFactory,
                LivePagedListBuilder(sourceFactory, config).build(),
                Transformations.switchMap(
                    sourceFactory.sourceLiveData
                ) { it.networkState },
                Transformations.switchMap(
                    sourceFactory.sourceLiveData
                ) { it.initialLoad },
                { sourceFactory.sourceLiveData.value?.invalidate() },
                {}
            )
        }
    }
}
