/*
 * Creates UserSearchDataSource instances for one search prefix and wires them into a PagedItem.
 * Each create() publishes the new source through sourceLiveData. switchMap then re-points the
 * initialLoad and networkState streams at whichever source is current, so observers follow a
 * replacement source after an invalidate. Retry invalidates the current source, which makes the
 * LivePagedList ask this factory for a fresh one.
 */
package com.obtania.obtania.classes.components.datasource

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.classes.viewcontrollers.users.search.UserSearchUI

class UserSearchDataSourceFactory(
    private val prefix: String,
    private val userRepository: UserRepository
) : DataSource.Factory<Int, UserSearchUI>() {

    val sourceLiveData = MutableLiveData<UserSearchDataSource>()

    override fun create(): DataSource<Int, UserSearchUI> {
        val source = UserSearchDataSource(prefix, userRepository)
        // postValue applies the value later on the main thread. Until then, sourceLiveData.value
        // still holds the previous source, or null.
        sourceLiveData.postValue(source)
        return source
    }

    companion object {
        fun createPagedItem(prefix: String, userRepository: UserRepository): PagedItem<UserSearchUI> {
            val sourceFactory = UserSearchDataSourceFactory(prefix, userRepository)
            // Keys run 0 for the first 20 rows, then 20, 30, 40 and so on. loadInitial returns its
            // requested size of 20 as the next key, and each later page of 10 adds 10.
            val pagedListConfig = PagedList.Config.Builder()
                .setInitialLoadSizeHint(20)
                .setEnablePlaceholders(false)
                .setPageSize(10)
                .build()

            val livePagedList = LivePagedListBuilder(sourceFactory, pagedListConfig).build()

            val initialLoad = Transformations.switchMap(
                sourceFactory.sourceLiveData
            ) { userSearchDataSource -> userSearchDataSource.initialLoad }

            val networkState = Transformations.switchMap(sourceFactory.sourceLiveData) {
                it.networkState
            }

            // If no source has been posted yet, value is null and retry does nothing.
            val retry: () -> Unit = {
                sourceFactory.sourceLiveData.value?.invalidate()
            }

            return PagedItem(
                livePagedList,
                networkState,
                initialLoad,
                retry
            ) {
            }
        }
    }
}
