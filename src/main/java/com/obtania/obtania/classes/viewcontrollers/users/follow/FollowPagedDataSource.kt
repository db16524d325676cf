/*
 * Pages a user's following or followers list from UserRepository into FollowListUI rows for the
 * paging library, using item offsets as page keys. loadInitial fetches from offset 0 and loadAfter
 * continues from the key it is given; both block on the repository call and map each User to a
 * row. networkState and initialLoad post LOADING before and LOADED after each load, so the factory
 * can expose them.
 */
package com.obtania.obtania.classes.viewcontrollers.users.follow

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.User
import kotlinx.coroutines.runBlocking

class FollowPagedDataSource(
    private val userId: Int,
    private val followList: FollowList,
    private val userRepository: UserRepository
) : PageKeyedDataSource<Int, FollowListUI>() {

    private val localUserId: Int = AppPrefs.getLocalUserId()

    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()

    /**
     * Prepended to the first page only, and replaced on each loadInitial.
     */
    private var header: MutableList<FollowListUI> = mutableListOf()

    private fun enrichIndexAndCollectionValue(
        list: ArrayList<User>?,
        index: Int,
        loadSize: Int,
        initial: Boolean
    ) : MutableList<FollowListUI> {
        // A null list yields an empty list, which loadAfter treats as the end of paging.
        return list?.map {
            FollowListUI.FollowListRow(it, localUserId)
        }?.toMutableList() ?: mutableListOf()
    }

    private fun loadHeader(): MutableList<FollowListUI> {
        return mutableListOf()
    }

    /**
     * Chooses the repository call by followList and blocks the loading thread until the result
     * arrives.
     */
    private fun loadPage(startIndex: Int, requestLoadSize: Int) = runBlocking {
        val result = when (followList) {
            FollowList.Following -> userRepository.getFollowingUserListForUserId(userId, startIndex, requestLoadSize)
            FollowList.Followers -> userRepository.getFollowersUserListForUserId(userId, startIndex, requestLoadSize)
        }
        return@runBlocking result
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, FollowListUI>
    ) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        header = loadHeader()
        val result = loadPage(0, params.requestedLoadSize)

        val enrichedList = enrichIndexAndCollectionValue(result?.results, 0, params.requestedLoadSize, true)

        // A null results list shows an error row and an empty one shows an empty-results row; both
        // pass a null next key, so no more pages load. Otherwise the next key is the requested
        // size, e.g. 20 with the factory's initial hint, so loadAfter starts at offset 20.
        result?.results.let {
            when {
                it == null -> callback.onResult(
                    header + FollowListUI.NetworkErrorRow(),
                    null,
                    null
                )
                it.isNotEmpty() -> callback.onResult(
                    header + enrichedList,
                    null,
                    params.requestedLoadSize
                )
                else -> callback.onResult(header + FollowListUI.EmptyResults(), null, null)
            }
        }

        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, FollowListUI>) {
        // Pages only load forward
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, FollowListUI>) {

        networkState.postValue(NetworkState.LOADING)
        val result = loadPage(params.key, params.requestedLoadSize)

        val enrichedList = enrichIndexAndCollectionValue(result?.results, params.key, params.requestedLoadSize, false)

        // The key advances by the requested size, not by the rows returned: key 20 with size 10
        // gives 30. An empty or failed page passes null and stops paging.
        callback.onResult(enrichedList, if(enrichedList.isNotEmpty()) params.key + params.requestedLoadSize else null)

        networkState.postValue(NetworkState.LOADED)
    }
}
