/*
 * Builds a new CollectionItemsPagedDataSource each time the paging library asks for one and
 * publishes it through sourceLiveData. Through switchMap, the PagedItem's network and refresh
 * states then follow whichever source is current. createPagedItem wires the factory into a
 * LivePagedListBuilder with a 20-item first load and 10-item pages. Retry invalidates the current
 * source, which makes the library call create again and restart from offset 0.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.models.realm.CollectionValue
import com.obtania.obtania.models.realm.User

class CollectionItemsPagedDataSourceFactory(
    private val user: User,
    private val collectionValue: CollectionValue,
    private val obtaniaPrintRepository: ObtaniaPrintRepository,
) : DataSource.Factory<Int, CollectionItemsUI>() {

    /**
     * postValue delivers on the main thread later, so value may briefly still hold the previous
     * source right after create returns.
     */
    val sourceLiveData = MutableLiveData<CollectionItemsPagedDataSource>()

    override fun create(): DataSource<Int, CollectionItemsUI> {
        val source = CollectionItemsPagedDataSource(
            user = user,
            collectionValue = collectionValue,
            obtaniaPrintRepository = obtaniaPrintRepository,
        )

        /**
         * Keep a liveData in sync with the dataSource
         */
        sourceLiveData.postValue(source)
        return source
    }

    companion object {
        fun createPagedItem(
            user: User,
            collectionValue: CollectionValue,
            obtaniaPrintRepository: ObtaniaPrintRepository,
        ): PagedItem<CollectionItemsUI> {
            val factory = CollectionItemsPagedDataSourceFactory(
                user = user,
                collectionValue = collectionValue,
                obtaniaPrintRepository = obtaniaPrintRepository
            )

            // The 20 reaches loadInitial as requestedLoadSize and becomes the first next key;
            // later loadAfter calls ask for 10 each.
            val config = PagedList.Config.Builder()
                .setInitialLoadSizeHint(20)
                .setPageSize(10)
                .build()

            return PagedItem(
                pagedList = LivePagedListBuilder(
                    factory,
                    config
                ).build(),
                networkState = Transformations.switchMap(factory.sourceLiveData) { it.networkState },
                refreshState = Transformations.switchMap(factory.sourceLiveData) { it.initialLoad },
                retry = { factory.sourceLiveData.value?.invalidate() },
                refresh = {}, // not implemented
            )
        }
    }
}
