/*
 * Pages a user's prints from the repository into list rows for a PageKeyedDataSource, keyed by the
 * zero-based offset of the next print to fetch. loadInitial fetches from offset 0 and loadAfter
 * continues from the key it is handed. Both pass their results through
 * enrichIndexAndCollectionValue, which numbers the rows and pairs each print with the collection
 * value stored locally before the fresh prints are saved. A failed request becomes a
 * NetworkErrorRow and an empty first page becomes an EmptyPrintsRow; both end paging by passing a
 * null next key. networkState tracks every load, while initialLoad tracks only the first.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.appraisal

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.obtania.networking.responses.CountResponse
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.models.realm.CollectionValue
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import kotlinx.coroutines.runBlocking

class CollectionItemsPagedDataSource(
    private val user: User,
    private val collectionValue: CollectionValue,
    private val obtaniaPrintRepository: ObtaniaPrintRepository
) : PageKeyedDataSource<Int, CollectionItemsUI>() {

    val networkState: MutableLiveData<NetworkState> = MutableLiveData()

    val initialLoad: MutableLiveData<NetworkState> = MutableLiveData()

    /**
     * Assigned at the start of loadInitial and read only there; because it is lateinit, reading it
     * before that call would throw.
     */
    private lateinit var header: List<CollectionItemsUI>

    /**
     * Builds one PrintRow per print, numbered from startIndex + 1, so key 20 gives indexes 21, 22
     * and on. The Realm query for stored prints runs before copyToRealmOrUpdate in the same
     * transaction. So previousCollectionValue is the value held before this fetch, or 0.0 for a
     * print never stored. Null or empty input returns an empty list without touching Realm.
     */
    private fun enrichIndexAndCollectionValue(
        list: List<ObtaniaPrint>?,
        startIndex: Int,
        loadSize: Int,
        withHeader: Boolean
    ): List<CollectionItemsUI> {

        if (list.isNullOrEmpty()) return emptyList()

        return ArrayList<CollectionItemsUI>().apply {
            val printIds: Array<Long> = list.map { it.identifier }.toTypedArray()

            RealmManager.getDefaultRealm().use { realm ->
                realm.executeTransaction {
                    val cachedPrints = realm.where(ObtaniaPrint::class.java)
                        .`in`("identifier", printIds).findAll()

                    list.forEachIndexed { i, obtaniaPrint ->
                        val collectionValue = cachedPrints
                            .firstOrNull { p -> p.identifier == obtaniaPrint.identifier }
                            ?.collectionValue ?: 0.0

                        add(
                            CollectionItemsUI.PrintRow(
                                index = i + startIndex + 1,
                                print = obtaniaPrint,
                                previousCollectionValue = collectionValue
                            )
                        )
                    }

                    // Must follow the loop, because saving first would make every print report its
                    // newly fetched value as the previous one.
                    realm.copyToRealmOrUpdate(list)
                }
            }
        }
    }

    private fun loadHeader(): List<CollectionItemsUI> {
        return emptyList()
    }

    private fun loadPage(startIndex: Int, loadSize: Int): CountResponse<ArrayList<ObtaniaPrint>>? {
        // Blocks the calling paging thread until the repository call returns; callers treat a null
        // result as a failed request.
        return runBlocking {
            obtaniaPrintRepository.getPagedLowObtaniaPrints(user.identifier, startIndex, loadSize, false)
        }
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, CollectionItemsUI>
    ) {
        networkState.postValue(NetworkState.LOADING)

        // Called with key 20 and requestedLoadSize 10 after a 20-item first page, this fetches the
        // prints at offsets 20 to 29.
        val response = loadPage(params.key, params.requestedLoadSize)?.results

        val items = enrichIndexAndCollectionValue(
            response,
            params.key,
            params.requestedLoadSize,
            withHeader = false,
        )

        if (response == null) {
            // A null response means the request failed. As in loadInitial, the error row gets no
            // next key, so no more pages load until the source is invalidated.
            callback.onResult(listOf(CollectionItemsUI.NetworkErrorRow()), null)
        } else {
            // An empty page passes a null key, which stops further loadAfter calls; otherwise key
            // 20 with size 10 hands 30 to the next call.
            callback.onResult(items, if (items.isNotEmpty()) params.key + params.requestedLoadSize else null)
        }

        // Posted after either outcome, so a failure shows through the error row rather than
        // through this state.
        networkState.postValue(NetworkState.LOADED)
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, CollectionItemsUI>
    ) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        header = loadHeader()

        val response = loadPage(0, params.requestedLoadSize)?.results
        val items = enrichIndexAndCollectionValue(
            response,
            0,
            params.requestedLoadSize,
            withHeader = true,
        )

        when {
            response == null -> callback.onResult(
                header + listOf(CollectionItemsUI.NetworkErrorRow()),
                null,
                null
            )
            // Offset 0 plus requestedLoadSize gives the next key, for example 20 with the
            // factory's initial hint. The previous key stays null because loadBefore loads
            // nothing.
            response.isNotEmpty() -> callback.onResult(header + items, null, params.requestedLoadSize)
            else -> callback.onResult(header + listOf(CollectionItemsUI.EmptyPrintsRow()), null, null)
        }

        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    // ignored, since we only ever append to our initial load
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, CollectionItemsUI>
    ) {
    }
}
