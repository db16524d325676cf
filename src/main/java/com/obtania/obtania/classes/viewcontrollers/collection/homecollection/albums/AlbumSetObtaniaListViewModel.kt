/*
 * Exposes one album set, found by the OBTANIA_SET_ID saved-state key, to the screen, and turns
 * user actions on it into one-shot events. The set is read from Realm into a LiveData. A switchMap
 * then fetches it again through the repository and fills in a missing channel before emitting it.
 * Delete, refresh and done-placing each read the same key and run in viewModelScope. Their results
 * reach the screen through three Event pairs, each a public read-only view over a private mutable
 * LiveData.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.obtania.obtania.classes.components.repositories.ChannelRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.classes.components.repositories.getObtaniaSetFromRealmAsync
import com.obtania.obtania.classes.components.viewmodels.RealmViewModel
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.ext.toLiveData
import com.obtania.obtania.models.realm.ObtaniaSet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlbumSetObtaniaListViewModel(private val savedStateHandle: SavedStateHandle) : RealmViewModel() {

    private val channelRepository = ChannelRepository()

    private val setRepository = ObtaniaSetRepository()

    /**
     * Each press posts a fresh Event, so repeated presses arrive as separate values.
     */
    private val _placeAlbumEvent = MutableLiveData<Event<Unit>>()
    val placeAlbumEvent: LiveData<Event<Unit>> = _placeAlbumEvent

    /**
     * Carries the id of the set just removed from the album, and is posted only after the
     * repository call returns non-null.
     */
    private val _albumDeletedEvent = MutableLiveData<Event<Int>>()
    val albumDeletedEvent: LiveData<Event<Int>> = _albumDeletedEvent

    private val _albumOnDonePlacingEvent = MutableLiveData<Event<Boolean>>()
    val albumOnDonePlacingEvent: LiveData<Event<Boolean>> = _albumOnDonePlacingEvent

    /**
     * The constructor requires "OBTANIA_SET_ID" in the saved state. If the key is absent,
     * construction throws.
     */
    private val realmObtaniaSet: LiveData<ObtaniaSet> =
        realm.getObtaniaSetFromRealmAsync(savedStateHandle.get<Int>("OBTANIA_SET_ID")!!).toLiveData()

    // Reloads the set from Realm and attaches its channel if it is missing
    val obtaniaSet: LiveData<ObtaniaSet> = realmObtaniaSet.switchMap { set ->
        liveData {
            // The builder emits nothing for a null set or for an id Realm no longer holds, so
            // observers keep their last value.
            if (set == null) return@liveData
            val realmObtaniaSet = setRepository.getObtaniaSetFromRealm(set.identifier) ?: return@liveData
            if (realmObtaniaSet.channel == null) {
                realmObtaniaSet.channel = channelRepository.getChannelByIdFromRealm(set.channelId)
            }
            emit(realmObtaniaSet)
        }
    }

    fun deleteFromAlbum() {
        // viewModelScope runs on the main thread, so setting value directly below is allowed.
        viewModelScope.launch {
            val obtaniaSetId = savedStateHandle.get<Int>("OBTANIA_SET_ID") ?: return@launch
            val result = setRepository.deleteSetFromUsersAlbum(obtaniaSetId) ?: return@launch
            _albumDeletedEvent.value = Event(obtaniaSetId)
        }
    }

    fun onDonePlacing() {
        viewModelScope.launch(Dispatchers.Main) {
            // Unlike the other actions, a missing id here throws instead of returning quietly.
            val set = setRepository.getObtaniaSetFromRealm(savedStateHandle.get<Int>("OBTANIA_SET_ID")!!) ?: return@launch
            val countQuiddsOwned = set.countQuiddsOwned
            val obtaniaCount = set.countQuidds
            // A null pending count is treated as 0. For example, with 10 quidds and 3 pending,
            // every obtania counts as placed only if exactly 7 are owned.
            val allQuiddsPlaced = countQuiddsOwned == (obtaniaCount - (set.countPendingPlacement ?: 0))

            // Once a true result has been posted, later calls post nothing, so the all-placed
            // outcome is reported at most once, while a false result can still be replaced.
            if (_albumOnDonePlacingEvent.value?.peekContent() == true) return@launch
            _albumOnDonePlacingEvent.value = Event(allQuiddsPlaced)
        }
    }

    fun onPlaceAlbumsPressed() {
        _placeAlbumEvent.value = Event(Unit)
    }

    fun onRefresh() {
        viewModelScope.launch {
            // Does nothing when the id is absent from saved state.
            val obtaniaSetId = savedStateHandle.get<Int>("OBTANIA_SET_ID") ?: return@launch
            setRepository.getObtaniaSetFromNetwork(obtaniaSetId) ?: return@launch
        }
    }

    companion object
}
