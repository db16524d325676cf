package com.obtania.obtania.classes.viewcontrollers.wishlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.classes.components.repositories.WishlistRepository
import com.obtania.obtania.classes.viewcontrollers.feed.wishlist.WishlistUI
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.realm.Wishlist
import kotlinx.coroutines.launch

/**
 * Loads the local user's wishes for one obtania and reports delete results; the obtania id comes from
 * the saved state so it survives process recreation.
 */
class WishlistBottomSheetViewModel(
        private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object

    // MARK: Properties
    private val localUserId = AppPrefs.getLocalUserId()
    private val wishesRepository = WishlistRepository()

    /**
     * Key "OBTANIA_ID" matches the extra name used when starting the wishlist screens; setting it
     * reloads the list.
     */
    private val obtaniaId: MutableLiveData<Int> = savedStateHandle.getLiveData("OBTANIA_ID")

    private val _isRefreshing = MutableLiveData(true)
    val apiResult = MutableLiveData<Event<NetworkActionAndResult>>()
    val isRefreshing: LiveData<Boolean> = _isRefreshing

    /**
     * Each new obtania id starts a fresh load, and switchMap drops the previous load's LiveData.
     */
    val wishes = obtaniaId.switchMap { obtaniaId ->
        loadWishes(obtaniaId)
    }

    private fun loadWishes(obtaniaId: Int) = liveData {
        // postValue because the liveData block may run off the main thread.
        _isRefreshing.postValue(true)
        val localAndRemoteWishes = wishesRepository.getAllLocalUserObtaniaWishes(obtaniaId)
        val listItems = localAndRemoteWishes
                ?.map { wishItem ->
                    WishlistUI.WishlistItem(
                            wish = wishItem,
                            localUserId = localUserId
                    )
                }

        // A null list shows a network error row, an empty list shows the empty results row
        if (listItems == null) {
            emit(listOf(WishlistUI.NetworkErrorRow()))
        } else if (listItems.isEmpty()) {
            emit(listOf(WishlistUI.EmptyResults()))
        } else {
            emit(listItems)
        }
        // Cleared after every emit branch, including the error row, so the spinner never stays on
        // after a failed fetch.
        _isRefreshing.postValue(false)
    }

    fun removeWish(wishId: Long) {
        viewModelScope.launch {
            val networkAction = NetworkAction.DELETE
            val removeResult = wishesRepository.deleteWish(wishId)
            (removeResult?.results as? Wishlist)?.apply {
                // Milliseconds times 1000 gives microseconds, e.g. 1700000000000 ms becomes
                // 1700000000000000; this only changes the returned object, the list is not
                // reloaded here.
                deletedAt = System.currentTimeMillis() * 1000
            }
            // Wrapped in Event so an observer handles each delete result once, even after a
            // configuration change.
            apiResult.value = Event(NetworkActionAndResult(networkAction, removeResult))
        }
    }
}
