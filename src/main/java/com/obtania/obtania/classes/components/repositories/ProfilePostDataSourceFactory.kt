/*
 * Builds a LiveData paged list of profile posts plus its load-state streams. The paging builder
 * calls create for the first source and again after each invalidation. Each new source is
 * published in sourceLiveData, and switchMap re-points the state streams to the newest source. The
 * refresh lambda invalidates the current source, which starts that cycle again.
 */
package com.obtania.obtania.classes.components.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem

class ProfilePostDataSourceFactory(
    private val userId: Int,
    private val localUserId: Int,
    private val profileData: ProfileData,
    private val postRepo: BasicPostRepository,
    private val wishlistRepository: WishlistRepository)
    : DataSource.Factory<Int, ProfilePost>() {

    //  latest created source, observed to expose its load states
    val sourceLiveData = MutableLiveData<ProfilePostDataSource>()

    override fun create(): DataSource<Int, ProfilePost> {
        val source = ProfilePostDataSource(userId, localUserId, profileData, postRepo, wishlistRepository)
        // postValue is asynchronous, so sourceLiveData.value can briefly still hold the previous
        // source.
        sourceLiveData.postValue(source)
        return source
    }

    companion object {
        fun createPagedItem(userId: Int,
                            localUserId: Int,
                            profileData: ProfileData,
                            postRepo: BasicPostRepository,
                            wishlistRepository: WishlistRepository
        ) : PagedItem<ProfilePost> {

            val sourceFactory = ProfilePostDataSourceFactory(userId, localUserId, profileData, postRepo, wishlistRepository)

            // The first load asks for 20 items from offset 0, then 10 per page: offsets 20, then
            // 30, and so on.
            val config = PagedList.Config.Builder()
                .setPageSize(10)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(20)
                .build()

            val pagedList = LivePagedListBuilder(sourceFactory, config).build()
            val initLoad  = Transformations.switchMap(sourceFactory.sourceLiveData, ProfilePostDataSource::initialLoad)
            val netState  = Transformations.switchMap(sourceFactory.sourceLiveData, ProfilePostDataSource::networkState)

            // The fourth argument invalidates the current source if one exists; the last does
            // nothing.
            return PagedItem(
                pagedList,
                netState,
                initLoad,
                { sourceFactory.sourceLiveData.value?.invalidate() },
                { Unit })
        }
    }
}
