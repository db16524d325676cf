/*
 * Builds a LiveData paged list of RankUI for one rank query and exposes its load state and a
 * refresh action. create makes a fresh RankDataSource each time Paging asks and publishes it
 * through sourceLiveData. The switchMaps in createPagedItem follow whichever source is current, so
 * networkState and initialLoading keep tracking it after an invalidation. Refresh invalidates the
 * current source, and Paging then calls create again.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.rank.RankRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem

class RankPagedDataSourceFactory(
    private val obtaniaSetId: Int,
    private val edition: Int,
    private val channelId: Int,
    private val rankCategory: RankCategory,
    private val rankRepository: RankRepository
) : DataSource.Factory<Int, RankUI>()  {

    companion object {
        /**
         * Ids left at -1 must suit rankCategory, because RankDataSource throws otherwise; for
         * example, CHANNEL needs channelId.
         */
        fun createPagedItem(
            obtaniaSetId: Int = -1,
            edition: Int = -1,
            channelId: Int = -1,
            rankCategory: RankCategory,
            rankRepository: RankRepository
        ) : PagedItem<RankUI> {
            val factory = RankPagedDataSourceFactory(obtaniaSetId, edition, channelId, rankCategory, rankRepository)
            // The first load asks for 20 rows and later pages for 10, with no placeholders, so the
            // list holds only loaded items.
            val config = PagedList.Config.Builder()
                .setInitialLoadSizeHint(20)
                .setEnablePlaceholders(false)
                .setPageSize(10)
                .build()
            val pagedList = LivePagedListBuilder(factory, config).build()

            val initialLoading = Transformations.switchMap(factory.sourceLiveData) { it.initialLoad }
            val networkState = Transformations.switchMap(factory.sourceLiveData) { it.networkState }

            return PagedItem<RankUI>(
                pagedList,
                networkState,
                initialLoading,
                { factory.sourceLiveData.value?.invalidate() },
                {}
            )
        }
    }

    val sourceLiveData = MutableLiveData<RankDataSource>()

    override fun create(): DataSource<Int, RankUI> {
        val source = RankDataSource(obtaniaSetId, edition, channelId, rankCategory, rankRepository)
        // postValue may be called from any thread; the switchMaps pick up the new source once it
        // is delivered.
        sourceLiveData.postValue(source)
        return source
    }


}
