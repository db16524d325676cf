/*
 * Holds the keyboard's paging state. setUser or setSelectedChannels posts a KeyboardState, which
 * is mapped to a repository query. keyboardPrints then switches to the paged list of the newest
 * query. Channels load on a background dispatcher, and each one starts unselected.
 */
package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList

import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem

import kotlinx.coroutines.Dispatchers

class ObtaniaKeyboardViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ObtaniaKeyboardRepository()

    private val keyboardStateLiveData = MutableLiveData<KeyboardState>()

    /**
     * Every new state runs a fresh repository query, so changing the user or the channels replaces
     * the whole paged result.
     */
    private val keyboardPageResults: LiveData<PagedItem<ObtaniaPrintPageItem>> = keyboardStateLiveData.map {
        repository.getObtaniaPrints(it.userId, it.selectedChannels)
    }

    /**
     * The getter builds a new liveData each time it is read, so each read reloads the channel
     * list.
     */
    val channels: LiveData<List<SelectableChannel>>
        get() = liveData(context = Dispatchers.Default)
        {
            emit(repository.allChannels.map {
                SelectableChannel(it, false)
            })
        }

    val keyboardPrints: LiveData<PagedList<ObtaniaPrintPageItem>> = keyboardPageResults.switchMap { it.pagedList }
    private val networkState: LiveData<NetworkState> = keyboardPageResults.switchMap { it.networkState }
    private val refreshState: LiveData<NetworkState> = keyboardPageResults.switchMap { it.refreshState }

    fun setSelectedChannels(userId: Int, selectedChannelsList: List<Int>) {
        // postValue allows calls from any thread; if two posts happen before dispatch, only the
        // last one reaches observers.
        keyboardStateLiveData.postValue(KeyboardState(userId, selectedChannelsList))
    }

    fun setUser(userId: Int) {
        keyboardStateLiveData.postValue(KeyboardState(userId))
    }
}
