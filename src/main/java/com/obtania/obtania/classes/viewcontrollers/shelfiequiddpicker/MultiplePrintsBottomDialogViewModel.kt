package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.repositories.ObtaniaPrintDataSourceFactory
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet

/**
 * Loads one obtania from the ids kept in the saved state, then exposes its set and a paged list of
 * its prints with load states.
 */
class MultiplePrintsBottomDialogViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val printRepo: ObtaniaPrintRepository = ObtaniaPrintRepository()

    internal val obtaniaRepo = ObtaniaRepository()
    internal val setRepository = ObtaniaSetRepository()

    /**
     * Backed by the saved state, so the id survives process death and setting the key re-triggers
     * the chain below.
     */
    private val obtaniaId: MutableLiveData<Int> = savedStateHandle.getLiveData("OBTANIA_ID")
    private val userId: MutableLiveData<Int> = savedStateHandle.getLiveData("USER_ID")

    /**
     * Nothing is emitted until both ids are set, and a null result from the repository emits
     * nothing, so dependents stay idle.
     */
    val obtania: LiveData<Obtania> = obtaniaId.switchMap { obtaniaId ->
        userId.switchMap { userId ->
            liveData {
                obtaniaRepo.getObtaniaFromCacheOrNetwork(userId, obtaniaId)?.let {
                    emit(it)
                }
            }
        }
    }

    val set: LiveData<ObtaniaSet> = obtania.switchMap { obtania ->
        liveData {
            // Use the set attached to the obtania, otherwise load it by identifier
            obtania.obtaniaSet?.let {
                emit(it)
            } ?: run {
                // Runs only when the obtania carries no set object.
                setRepository.getObtaniaSetFromNetworkOrRealm(obtania.obtaniaSetIdentifier)?.let { emit(it) }
            }
        }
    }

    /**
     * A new paged source is built each time the obtania changes; the three streams below switch to
     * the latest one.
     */
    private val obtaniaPrintResult: LiveData<PagedItem<ObtaniaPrint>> = obtania.map {
        ObtaniaPrintDataSourceFactory.createPagedItem(obtania = it, obtaniaPrintRepository = printRepo)
    }

    val obtaniaPrintResults: LiveData<PagedList<ObtaniaPrint>> = obtaniaPrintResult.switchMap {
        it.pagedList
    }
    private val networkState: LiveData<NetworkState> = obtaniaPrintResult.switchMap {
        it.networkState
    }
    val refreshState: LiveData<NetworkState> = obtaniaPrintResult.switchMap {
        it.refreshState
    }
}
