/*
 * Builds a paged list of albums for one channel and one album tab, both read from the saved state.
 * Each change to the Realm channel triggers a repository fetch of that channel. The fetched
 * channel and the sort/filter options stored under "Fields" together produce a paged result. Its
 * paged list is exposed to observers, and its refresh callback backs refresh. Saving new options
 * through setCurrentSortAndFilter rebuilds the list, and a successful addSetToAlbum refreshes it.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.ChannelRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.classes.components.repositories.getChannelFromRealmAsync
import com.obtania.obtania.classes.components.viewmodels.RealmViewModel
import com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort.CurrentSortAndFilterOptions
import com.obtania.obtania.models.ext.toLiveData
import com.obtania.obtania.models.realm.Channel
import kotlinx.coroutines.launch

class AlbumSetsViewPagerFragmentsViewModel(
    private val savedStateHandle: SavedStateHandle,
) : RealmViewModel() {

    private val channelRepository = ChannelRepository()
    private val setRepository = ObtaniaSetRepository()

    /**
     * Throws during construction if the saved state has no CHANNEL_ID.
     */
    private val channelId: Int = savedStateHandle["CHANNEL_ID"]!!

    /**
     * POSITION indexes AlbumPageTab.entries, so a missing or out-of-range value throws.
     */
    private val albumPageTab = AlbumPageTab.entries[savedStateHandle["POSITION"]!!]

    private val realmChannel = realm.getChannelFromRealmAsync(channelId).toLiveData()
    /**
     * The Realm value itself is ignored; each emission only triggers a fresh fetch by channelId.
     */
    private val channel: LiveData<Channel?> =
        Transformations.switchMap(realmChannel) {
            liveData {
                emit(channelRepository.getChannelById(channelId))
            }
        }

    // Rebuilds the paged albums whenever the channel or the sort/filter options change.
    private val albumResults =
        Transformations.switchMap(channel) { channelTmp: Channel? ->
            Transformations.switchMap(savedStateHandle.getLiveData<CurrentSortAndFilterOptions>("Fields")) { sortFilter ->
                liveData {
                    // A null channel emits nothing, so no new paged result is produced for it.
                    if (channelTmp != null) {
                        emit(
                            AlbumSetsDataSourceFactory.createPagedItem(
                                channel = channelTmp,
                                albumPageTab = albumPageTab,
                                obtaniaSetRepository = setRepository,
                                sortAndFilterFields = sortFilter
                            )
                        )
                    }
                }
            }
        }

    /**
     * Stays empty until a channel exists and options are saved under "Fields", because getLiveData
     * starts without a value when nothing was stored.
     */
    val albumPagedItems: LiveData<PagedList<AlbumUI>?> =
        Transformations.switchMap(albumResults) { it.pagedList }

    private val networkState =
        Transformations.switchMap(albumResults) { it.networkState }
    private val refreshState = Transformations.switchMap(albumResults) { it.refreshState }

    fun addSetToAlbum(setId: Int) {
        viewModelScope.launch {
            val result = setRepository.addSetToUsersAlbum(setId)
            // A null result from the repository skips the refresh.
            if (result != null) refresh()
        }
    }

    fun refresh() {
        // Does nothing until a paged result exists.
        albumResults.value?.refresh?.invoke()
    }

    fun setCurrentSortAndFilter(options: CurrentSortAndFilterOptions?) {
        // Null options are ignored, which leaves the current list unchanged.
        options ?: return
        savedStateHandle["Fields"] = options
    }
}
