/*
 * Serves one user's profile posts to the paging library in pages keyed by item offset, choosing
 * the storyboard, wishlist or listing query from profileData. loadInitial fetches offset 0 and
 * replaces a failed or empty result with one placeholder item. loadAfter continues from the key it
 * is handed. Both post LOADING then LOADED to the state LiveData. Each fetch blocks the calling
 * thread through runBlocking.
 */
package com.obtania.obtania.classes.components.repositories

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import kotlinx.coroutines.runBlocking

class ProfilePostDataSource (
    private val userId: Int,
    private val localUserId: Int,
    private val profileData: ProfileData,
    private val postRepo: BasicPostRepository,
    private val wishlistRepository: WishlistRepository)
    : PageKeyedDataSource<Int, ProfilePost>(){

    /**
     * Posted around every load, initial or later; postValue lets the paging thread update it.
     */
    val networkState = MutableLiveData<NetworkState>()
    /**
     * Posted only around loadInitial, so observers can tell the first load from later pages.
     */
    val initialLoad  = MutableLiveData<NetworkState>()

    /**
     * Loads [requestedLoadSize] items starting at [offset]
     *  queries data based on type of [profileData] and queries the repo based on [userId]
     */
    private fun loadPage(offset: Int, requestedLoadSize: Int) : List<ProfilePost>? = runBlocking {
        // Storyboards and Wishlist have their own queries; every other ProfileData value goes to
        // getUserListings with profileData passed through. A null repository result stays null, so
        // loadInitial can tell failure from an empty page.
        when(profileData) {
            ProfileData.Storyboards -> {
                val storyboardPages = postRepo.getUserStoryboards(userId, offset, requestedLoadSize)
                storyboardPages?.map { ProfilePost.StoryboardPost(it) }
            }
            ProfileData.Wishlist -> {
                val wishlistPages = wishlistRepository.getUserWishes(userId, offset, requestedLoadSize)
                wishlistPages?.results?.map { ProfilePost.WishlistPost(it, localUserId) }
            }
            else -> {
                val listingPages = postRepo.getUserListings(userId, offset, requestedLoadSize, profileData)
                listingPages?.map { ProfilePost.ListingPost(it) }
            }
        }
    }

    /**
     * Not implemented; pages are only loaded forward.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ProfilePost>) {}

    /**
     * Loads the next page.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ProfilePost>) {
        networkState.postValue(NetworkState.LOADING)

        // A failed fetch here is treated like an empty page and ends paging.
        val responses = loadPage(params.key, params.requestedLoadSize) ?: listOf()
        // With key 20 and size 10 the next key is 30; an empty page gives null, so no further
        // loadAfter is called.
        val nextKey = if(responses.isEmpty())  null else params.key + params.requestedLoadSize
        callback.onResult(responses, nextKey)

        networkState.postValue(NetworkState.LOADED)
    }

    /**
     *  Configures [initialLoad] states
     *  if the first page failed or is empty, a placeholder item for [profileData] is posted instead
     */
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ProfilePost>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        // Always starts at offset 0, whatever initial key was requested.
        val firstResponses  = loadPage(0, params.requestedLoadSize)
        when {
            //  ERROR: Failed to retrieve anything
            (firstResponses == null) -> callback.onResult(mutableListOf<ProfilePost>(ProfilePost.NetworkError()), null,null)

            //  Retrieved successfully but empty
            (firstResponses.isEmpty()) -> {
                when (profileData) {
                    ProfileData.Storyboards ->  callback.onResult(mutableListOf<ProfilePost>(ProfilePost.StoryboardsEmpty()), null,null)
                    ProfileData.Wishlist    ->  callback.onResult(mutableListOf<ProfilePost>(ProfilePost.WishlistEmpty()), null,null)
                    else                    ->  callback.onResult(mutableListOf<ProfilePost>(ProfilePost.ListingsEmpty()), null,null)
                }
            }
            else -> {
                when (profileData) {
                    // Wishlist gets no next key, so only its first page is ever loaded; other
                    // types continue at offset requestedLoadSize.
                    ProfileData.Wishlist -> callback.onResult(firstResponses,null, null)
                    else                 -> callback.onResult(firstResponses,null, params.requestedLoadSize)
                }
            }
        }

        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }
}
