/*
 * Loads one channel by the id saved under "CHANNEL_ID" and tracks whether the user follows it. The
 * channel is first read from Realm asynchronously; each Realm value then triggers a fresh
 * repository fetch, whose result is emitted by channel and seeds isChannelFavorite.
 * toggleFavoriteChannel needs both values to be loaded, and sends a favorite or unfavorite request
 * depending on the current flag.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.switchMap
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.classes.components.repositories.ChannelRepository
import com.obtania.obtania.classes.components.repositories.getChannelFromRealmAsync
import com.obtania.obtania.classes.components.viewmodels.RealmViewModel
import com.obtania.obtania.models.ext.toLiveData
import com.obtania.obtania.models.realm.Channel
import kotlinx.coroutines.launch

class AlbumChannelSetListViewModel(private val savedStateHandle: SavedStateHandle): RealmViewModel() {
    private val channelRepository: ChannelRepository = ChannelRepository()

    private var isFavoriteInProgress = false

    /**
     * The "CHANNEL_ID" entry must be present, or construction throws.
     */
    private val realmChannel = realm.getChannelFromRealmAsync(
        savedStateHandle.get<Int>("CHANNEL_ID")!!
    ).toLiveData()

    /**
     * The block reads _isChannelFavorite, which is declared below, but it is initialized by then
     * because the liveData block only runs once channel has an active observer.
     */
    val channel = realmChannel.switchMap { realmChannel ->
        liveData {
            // A null Realm result emits nothing, so channel stays empty and toggling does nothing.
            if (realmChannel == null) return@liveData
            val channel = channelRepository.getChannelById(realmChannel.identifier)
            channel?.let {
                _isChannelFavorite.value = it.isUserFollowing
            }
            // A null fetch is still emitted, but the favorite flag keeps its old value.
            emit(channel)
        }
    }

    private val _isChannelFavorite = MutableLiveData<Boolean>()

    val isChannelFavorite: LiveData<Boolean> = _isChannelFavorite

    fun toggleFavoriteChannel() {
        // This blocks overlapping requests, for example from repeated taps.
        if (isFavoriteInProgress) return
        val channel = channel.value ?: return
        val isFavorite = isChannelFavorite.value ?: return
        isFavoriteInProgress = true
        viewModelScope.launch {
            val channelResult = if (!isFavorite) {
                channelRepository.favoriteChannel(channel.identifier)
            } else {
                channelRepository.unFavoriteChannel(channel.identifier)
            }

            // If the repository returns null, the flag falls back to the follow state of the
            // channel last emitted by channel.
            _isChannelFavorite.value = (channelResult ?: channel).isUserFollowing
            isFavoriteInProgress = false
        }
    }

    companion object {

    }
}
