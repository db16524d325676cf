/*
 * Builds the LiveData paged list for one user's follow list and wraps it in a PagedItem, together
 * with its load states and a refresh action. Each create() makes a fresh FollowPagedDataSource and
 * publishes it through sourceLiveData. switchMap then follows whichever source is current, so the
 * states keep working after invalidation.
 */
package com.obtania.obtania.classes.viewcontrollers.users.follow

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem

class FollowPagedDataSourceFactory(private val userId: Int,
                                   private val followList: FollowList,
                                   private val userRepository: UserRepository) : DataSource.Factory<Int, FollowListUI>() {

    /**
     * Holds the latest created source. It is set with postValue, so it stays null until the first
     * create() has been delivered.
     */
    val sourceLiveData = MutableLiveData<FollowPagedDataSource>()

    companion object {
        fun createPagedItem(userId: Int,
                            followList: FollowList,
                            userRepository: UserRepository): PagedItem<FollowListUI> {
            val source = FollowPagedDataSourceFactory(userId, followList, userRepository)

            // The first load asks for 20 items and later loads ask for 10. Without placeholders,
            // the list holds only loaded rows.
            val config = PagedList.Config.Builder()
                .setInitialLoadSizeHint(20)
                .setEnablePlaceholders(false)
                .setPageSize(10)
                .build()

            val items = LivePagedListBuilder(source, config).build()
            val initialLoad = Transformations.switchMap(source.sourceLiveData) { it.initialLoad }
            val networkState = Transformations.switchMap(source.sourceLiveData) { it.networkState }

            return PagedItem(
                pagedList = items,
                networkState = networkState,
                refreshState = initialLoad,
                refresh = { source.sourceLiveData.value?.invalidate() },
                retry = {}
            )
        }
    }

    override fun create(): DataSource<Int, FollowListUI> {
        val source = FollowPagedDataSource(userId, followList, userRepository)
        sourceLiveData.postValue(source)

        return source
    }
}
