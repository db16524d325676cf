/*
 * Feeds a paged album list for one channel and one tab, turning repository results into AlbumUI
 * rows. The first load puts an optional statistics header before page zero, or shows a single
 * empty-state row when nothing comes back. Later loads continue by start index. Once a page comes
 * back empty, a tab-specific footer is appended one time and then paging stops. Repository calls
 * run inside runBlocking, so each load blocks its calling thread until they return.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import androidx.paging.PageKeyedDataSource.LoadInitialParams
import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadParams
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.models.realm.Channel
import kotlinx.coroutines.runBlocking

class AlbumSetsPagedDataSource(
    private val channel: Channel,
    private val albumPageTab: AlbumPageTab,
    private val obtaniaSetRepository: ObtaniaSetRepository,
    private val sortAndFilterFields: CurrentSortAndFilterOptions
): PageKeyedDataSource<Int, AlbumUI>() {

    /**
     * networkState goes LOADING then LOADED around every load, while initialLoad does so only for
     * the first load. Both use postValue, so they can be set from the paging thread.
     */
    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()

    /**
     * Set in loadInitial and put only in front of the first page's rows.
     */
    private lateinit var header: List<AlbumUI>

    // The footer is appended only once, after the last page
    private var hasLoadedFooter = false

    private fun loadHeader(): List<AlbumUI> = runBlocking {

        // Statistics appear only when no sort or filter query is set, and a null result from the
        // repository gives no header row.
        val useStatistics = sortAndFilterFields.albumQueryMap.isEmpty()

        if (useStatistics) {
            when (albumPageTab) {
                AlbumPageTab.SETS -> {
                    obtaniaSetRepository.getAlbumSetsStatistics(channel.identifier)
                        ?.let { listOf(AlbumUIStatistics.AlbumSetListStatistics(it)) }
                        ?: emptyList()
                }
                AlbumPageTab.AWARDS -> {
                    obtaniaSetRepository.getAlbumAwardsStatistics(channel.identifier)
                        ?.let { listOf(AlbumUIStatistics.AlbumAwardsListStatistics(it)) }
                        ?: emptyList()
                }
                AlbumPageTab.SHINIES -> {
                    // There are no statistics for shinies
                    emptyList()
                }
            }
        } else emptyList()
    }

    private fun loadFooter(): List<AlbumUI> {
        if (hasLoadedFooter) return emptyList()
        else hasLoadedFooter = true

        return when (albumPageTab) {
            AlbumPageTab.SETS -> emptyList()
            AlbumPageTab.AWARDS -> {
                listOf(AlbumUIFooter.AlbumAwardsTipFooterMessage(channel))
            }
            AlbumPageTab.SHINIES -> {
                listOf(AlbumUIFooter.AlbumShiniesTipFooterMessage(channel))
            }
        }
    }



    private fun loadPage(startIndex: Int, requestLoadSize: Int, albumQueryMap: HashMap<String, Any>): List<AlbumUI>? = runBlocking {
        when (albumPageTab) {
            AlbumPageTab.SETS -> {
                obtaniaSetRepository.getPagedAlbumSets(channel.identifier, startIndex, requestLoadSize, albumQueryMap)
                    ?.map{ set -> AlbumUI.AlbumSet(set) }

            }
            AlbumPageTab.AWARDS -> obtaniaSetRepository.getPagedAlbumAwards(channel.identifier, startIndex, requestLoadSize, albumQueryMap)
                ?.map{ awards -> AlbumUI.AlbumSet(awards) }
            // Shinies are paged without the sort and filter query.
            AlbumPageTab.SHINIES -> obtaniaSetRepository.getPagedAlbumShinies(channel.identifier, startIndex, requestLoadSize)
                ?.map{ shiny -> AlbumUI.AlbumShiny(shiny) }
        }
    }
    /**
     * Nothing is ever loaded before the first page, because loadInitial passes null as the
     * previous key.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, AlbumUI>) { }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, AlbumUI>) {
        networkState.postValue(NetworkState.LOADING)
        var loadSets = loadPage(params.key, params.requestedLoadSize, sortAndFilterFields.albumQueryMap as HashMap<String, Any>)

        loadSets = if (loadSets != null) {
            // An empty page marks the end and is replaced by the footer, which is non-empty only
            // on its first call and never for SETS.
            if (loadSets.isEmpty()) loadFooter()
            else loadSets
        } else
            emptyList()

        // Keys are start indexes, so key 20 with size 20 gives next key 40. Returning a footer
        // still yields a key, so one more call follows. That call gets an empty page again and no
        // footer, which ends paging with null.
        val nextPage = if (loadSets.isEmpty()) null else params.key+params.requestedLoadSize
        callback.onResult(loadSets, nextPage)
        networkState.postValue(NetworkState.LOADED)
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, AlbumUI>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        header = loadHeader()
        val loadSets = loadPage(0, params.requestedLoadSize, sortAndFilterFields.albumQueryMap as HashMap<String, Any>)

        // A null page gives the header plus a network-error row and no next key. An empty page
        // gives only an empty-state row without the header, flagged as sorted or filtered when a
        // query is set. Otherwise the next key is requestedLoadSize, the start index of the second
        // page.
        if (loadSets == null) {
            callback.onResult(header + listOf(AlbumUI.AlbumsEmpty(channel, isSortAndFiltered = false, isNetworkErrorRow = true)), null, null)
        } else if (loadSets.isNotEmpty()) {
            callback.onResult(header + loadSets, null, params.requestedLoadSize)
        } else {
            callback.onResult(listOf(AlbumUI.AlbumsEmpty(channel, sortAndFilterFields.albumQueryMap.isNotEmpty(), false)), null, null)
        }
        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }
}
