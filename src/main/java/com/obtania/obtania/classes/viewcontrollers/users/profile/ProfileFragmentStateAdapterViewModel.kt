package com.obtania.obtania.classes.viewcontrollers.users.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.BasicPostRepository
import com.obtania.obtania.classes.components.repositories.ProfileData
import com.obtania.obtania.classes.components.repositories.ProfilePost
import com.obtania.obtania.classes.components.repositories.ProfilePostDataSourceFactory
import com.obtania.obtania.classes.components.repositories.WishlistRepository
import com.obtania.obtania.core.prefs.AppPrefs

/**
 * Reads its arguments from the SavedStateHandle keys "USER_ID", "POSITION" and "IS_LOCAL_USER", so
 * the fragment's arguments must use these exact keys. Missing values fall back to user -1, tab 0
 * and local user true.
 */
class ProfileFragmentStateAdapterViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /** The User Id of the person we're viewing **/
    private val userId: Int = savedStateHandle.get<Int?>(
        "USER_ID"
    ) ?: -1

    /** The local User ID (us) **/
    private val localUserId = AppPrefs.getLocalUserId()

    /** The tab position; defaults to the first tab **/
    private val position: Int = savedStateHandle.get<Int?>(
        "POSITION"
    ) ?: 0

    /** True if we're viewing our own Profile **/
    private val isLocalUser = savedStateHandle.get<Boolean?>(
        "IS_LOCAL_USER"
    ) ?: true

    /** Repository for posts **/
    private val basicPostRepository = BasicPostRepository()

    /** Repository for wishlists **/
    private val wishlistRepository = WishlistRepository()

    /** Handles paging data for the screen **/
    private val pagingItem: PagedItem<ProfilePost> = getPagedData()

    /**
     *  This observes the initial/refresh load state
     *  * LOADING, LOADING, LOADING, LOADING...
     *  * SUCCESS [loaded = ...]
     *  * ERROR ...
     */
    private val refreshState: LiveData<NetworkState> = pagingItem.refreshState

    /** Observes the paged data changes */
    private val data: LiveData<PagedList<ProfilePost>> = pagingItem.pagedList

    /**
     *  Initiate the call to get the paged list of posts. The dataset will change depending on
     *  the position passed and whether or not this is the local user.
     */
    private fun getPagedData() : PagedItem<ProfilePost> {
        // Each user mode yields one data source per tab: for the local user 0 is for-sale, 1
        // expired, anything else sold; for another user 0 is wishlist, 1 for-sale, anything else
        // storyboards.
        return if (isLocalUser) {
            // Positions above 1 and negative values fall to the else branch, so an unexpected
            // position still gives a list instead of failing.
            when (position) {
                0 ->
                    ProfilePostDataSourceFactory.createPagedItem(
                        userId = userId,
                        localUserId = localUserId,
                        profileData = ProfileData.ListingForSale,
                        postRepo = basicPostRepository,
                        wishlistRepository = wishlistRepository,
                    )
                1 ->
                    ProfilePostDataSourceFactory.createPagedItem(
                        userId = userId,
                        localUserId = localUserId,
                        profileData = ProfileData.ListingExpired,
                        postRepo = basicPostRepository,
                        wishlistRepository = wishlistRepository,
                    )
                else ->
                    ProfilePostDataSourceFactory.createPagedItem(
                        userId = userId,
                        localUserId = localUserId,
                        profileData = ProfileData.ListingSold,
                        postRepo = basicPostRepository,
                        wishlistRepository = wishlistRepository,
                    )
            }

        } else {
            // For another user's profile the first tab is the wishlist, not the for-sale listings.
            when (position) {
                0 ->
                    ProfilePostDataSourceFactory.createPagedItem(
                        userId = userId,
                        localUserId = localUserId,
                        profileData = ProfileData.Wishlist,
                        postRepo = basicPostRepository,
                        wishlistRepository = wishlistRepository,
                    )
                1 ->
                    ProfilePostDataSourceFactory.createPagedItem(
                        userId = userId,
                        localUserId = localUserId,
                        profileData = ProfileData.ListingForSale,
                        postRepo = basicPostRepository,
                        wishlistRepository = wishlistRepository,
                    )
                else ->
                    ProfilePostDataSourceFactory.createPagedItem(
                        userId = userId,
                        localUserId = localUserId,
                        profileData = ProfileData.Storyboards,
                        postRepo = basicPostRepository,
                        wishlistRepository = wishlistRepository,
                    )
            }

        }

    }

    /**
     * Both getters expose the LiveData created once with pagingItem, so observers keep the same
     * instance across refreshes.
     */
    fun getData() = data
    fun getRefreshState() = refreshState

    /**
     * Response for a pull-to-refresh trigger from the UI. Refresh the listing data
     */
    fun onRefresh() {
        // Reloads the whole list through the factory's refresh function; refreshState reports the
        // progress of this reload.
        pagingItem.refresh()
    }
}
