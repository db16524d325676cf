/*
 * Builds the rows of a favorites-and-also-collecting album channel list and tracks whether a
 * network refresh is running. uiData watches an async Realm query on AlbumChannelCache and, on
 * each change, rebuilds the row list from channelRepository on a background dispatcher. Network
 * loads run once from init and again on each onRefresh call, toggling refreshState around each
 * load.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.ChannelRepository
import com.obtania.obtania.classes.components.viewmodels.RealmViewModel
import com.obtania.obtania.models.ext.toLiveData
import com.obtania.obtania.models.realm.AlbumChannelCache
import com.obtania.obtania.models.realm.Channel
import io.realm.RealmResults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

class AlbumChannelListViewModel : RealmViewModel() {
    private val channelRepository = ChannelRepository()
    /**
     * Starts true so the UI shows refreshing before the first load; loadChannels posts true on
     * entry and false when it finishes.
     */
    val refreshState = MutableLiveData(true)

    private val albumChannelCacheRealm: LiveData<RealmResults<AlbumChannelCache>> =
        realm.where(AlbumChannelCache::class.java).findAllAsync().toLiveData()

    /**
     * switchMap starts a fresh liveData block for each emission of the cache results and drops the
     * previous one, so only the latest rebuild reaches observers.
     */
    val uiData: LiveData<List<AlbumChannelListUI>> = Transformations.switchMap(albumChannelCacheRealm) {
        liveData {
            emit(
                loadCachedChannels()
            )
        }
    }

    init {
        viewModelScope.launch {
            loadChannels()
        }
    }

    /**
     * Returns an empty list whenever the coroutine is no longer active, so a cancelled rebuild
     * emits nothing partial.
     */
    private suspend fun loadCachedChannels(): List<AlbumChannelListUI> = withContext(Dispatchers.Default) {
        if (!isActive) return@withContext emptyList()

        val listUI = mutableListOf<AlbumChannelListUI>()
        // With no cache at all, the result is just the Favorites header and one empty-favorite
        // row.
        val cache = channelRepository.getCachedChannelAlbums() ?: run {
            listUI.add(AlbumChannelListUI.Header(R.string.Favorites))
            listUI.add(AlbumChannelListUI.EmptyFavoriteChannel())
            return@withContext if (!isActive) emptyList() else listUI
        }

        // Example: two favorites and no also-collecting channels give Header, FavoriteChannel,
        // FavoriteChannel, with no second header.
        listUI.add(AlbumChannelListUI.Header(R.string.Favorites))
        val favoriteChannelUI = cache.favoriteChannels.map { AlbumChannelListUI.FavoriteChannel(it) }
        if (favoriteChannelUI.isNotEmpty()) listUI.addAll(favoriteChannelUI)
        else listUI.add(AlbumChannelListUI.EmptyFavoriteChannel())

        // Cancellation point between building the two sections.
        yield()

        val alsoCollectingUI = cache.alsoCollectingChannels.map { AlbumChannelListUI.AlsoCollectingChannel(it) }
        // The also-collecting header is only added when that section has rows.
        if (alsoCollectingUI.isNotEmpty()) {
            listUI.add(AlbumChannelListUI.Header(R.string.also_collecting))
            listUI.addAll(alsoCollectingUI)
        }

        if (!isActive) emptyList()
        else listUI
    }

    private suspend fun loadChannels(): List<Channel> = withContext(Dispatchers.Default) {
        try {
            refreshState.postValue(true)
            channelRepository.getFavoriteAlbumsFromNetwork()
            // The favorites result is not kept; only the also-collecting list, or an empty one, is
            // returned.
            channelRepository.getAlsoCollectingAlbumsFromNetwork() ?: emptyList()

        } finally {
            // Runs even if a network call throws, so refreshState never stays true after a
            // failure.
            refreshState.postValue(false)
        }
    }

    fun onRefresh() {
        viewModelScope.launch {
            loadChannels()
        }
    }
}
