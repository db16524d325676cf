/*
 * Loads user search results for a paged list. It blocks on the repository's prefix search and
 * wraps each returned User as a UserRow. loadInitial starts at key 0 and, on success, hands back
 * requestedLoadSize as the next key. loadAfter then advances the key by its requested size on each
 * call. Both loads post LOADING and then LOADED to networkState, and the initial load also posts
 * them to initialLoad.
 */
package com.obtania.obtania.classes.components.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.search.UserSearchUI
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.User
import kotlinx.coroutines.runBlocking

class UserSearchDataSource(
    private val prefix: String,
    private val userRepository: UserRepository
) : PageKeyedDataSource<Int, UserSearchUI>() {

    /**
     * This is assigned in loadInitial before it is used. loadHeader returns an empty list, so the
     * header adds no rows.
     */
    private lateinit var header: List<UserSearchUI>

    /**
     * The local user id is read once per source and passed to every UserRow.
     */
    private val localUserId = AppPrefs.getLocalUserId()

    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()

    /**
     * Maps each user to a UserRow carrying localUserId. A null or empty list yields an empty
     * result.
     */
    private fun enrichIndexAndCollectionValue(users: List<User>?, key: Int, requestLoadSize: Int, append: Boolean): List<UserSearchUI> {
        return users?.let { list ->
            when {
                list.isEmpty() -> listOf()
                else -> {
                    list.map {
                        UserSearchUI.UserRow(it, localUserId)
                    }
                }
            }
        } ?: listOf()
    }

    private fun loadHeader(): List<UserSearchUI> {
        return listOf<UserSearchUI>()
    }

    private fun loadPage(
        key: Int,
        requestLoadSize: Int
    ): CountResponse<ArrayList<User>>? {
        // runBlocking blocks the calling thread until the suspending search returns. A null
        // response leaves the callers with null results.
        return runBlocking {
            userRepository.searchForUserByPrefix(prefix, key, requestLoadSize)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, UserSearchUI>) {

        networkState.postValue(NetworkState.LOADING)

        val response = loadPage(params.key, params.requestedLoadSize)
        // For example, key 20 with a requested size of 10 gives a next key of 30.
        val nextPageKey = params.key + params.requestedLoadSize
        val users = response?.results
        val userUIs = enrichIndexAndCollectionValue(users, params.key, params.requestedLoadSize, false)
        // An empty page passes a null next key, which ends further appends.
        callback.onResult(userUIs, if (userUIs.isNotEmpty()) nextPageKey else null)

        networkState.postValue(NetworkState.LOADED)
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, UserSearchUI>) {
        // Short prefixes only show placeholder rows
        if(prefix.length < 4){
            // Returns nine Loading rows with null keys in both directions. No search runs, no
            // loadAfter follows, and neither LiveData is posted to.
            callback.onResult(List(9) { UserSearchUI.Loading }, null, null)
            return
        }

        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)


        header = loadHeader()
        val response = loadPage(0, params.requestedLoadSize)
        val users = response?.results
        val userUIs = enrichIndexAndCollectionValue(users, 0, params.requestedLoadSize, true)

        // A null list, from a failed or empty response, shows an error row. A non-empty list shows
        // user rows and sets the next key to requestedLoadSize, which is 20 under the factory's
        // config. An empty list shows a single EmptyResults row.
        if (users == null) {
            callback.onResult(header + listOf(UserSearchUI.NetworkErrorRow()), null, null)
        } else if (users.isNotEmpty()) {
            callback.onResult(header + userUIs, null, params.requestedLoadSize)
        } else {
            callback.onResult(header + listOf(UserSearchUI.EmptyResults()), null, null)
        }


        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, UserSearchUI>) {
        // Only forward paging is supported
    }

}
