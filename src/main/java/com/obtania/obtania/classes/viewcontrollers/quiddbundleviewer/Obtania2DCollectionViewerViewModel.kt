package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaDisplayItem
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaPrintDisplayItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Obtania2DCollectionViewerViewModel(application: Application, savedStateHandle: SavedStateHandle) :
    ObtaniaViewerViewModel(application, savedStateHandle) {

    private val _isLoading = MutableLiveData(true)
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * The cast relies on switchMap returning a MediatorLiveData; setObtaniaPrint posts back into
     * this same object.
     */
    val adapterData: MediatorLiveData<ObtaniaDisplayItemsAndUser> = set.switchMap {
        getQuiddsFromArguments(it)
    } as MediatorLiveData<ObtaniaDisplayItemsAndUser>

    /**
     * Keyed "position" in the saved state so the selected page survives process death;
     * distinctUntilChanged stops a re-set of the same index from rebuilding currentObtania.
     */
    private val viewerPosition: LiveData<Int> = savedStateHandle.getLiveData<Int>("position").distinctUntilChanged()

    val currentObtania: LiveData<ObtaniaDisplayAndUser> = viewerPosition.switchMap { position ->
        adapterData.switchMap { quidds ->
            liveData {
                // The 300 ms wait restarts on every position or data change, so fast swiping emits
                // only for the page the user settles on.
                delay(300)
                // Nothing is emitted if the saved position is past the end of a newly loaded, shorter list.
                val obtania = quidds.items.getOrNull(position) ?: return@liveData
                emit(ObtaniaDisplayAndUser(obtania, quidds.user, quidds.items.size))
            }
        }
    }

    fun getQuiddsFromArguments(set: ObtaniaSet?) = liveData(Dispatchers.Default) {
        // With no set nothing is emitted, so adapterData keeps its last value or stays empty.
        if (set == null) return@liveData

        val user = userRepository.getRemoteUser(userId)
        emit(
            when (val data = viewerData) {
                is ObtaniaViewerData.PrintViewer -> {
                    val prints = printRepository.loadObtaniaPrints(data.printIds)
                    prints.forEach {
                        it.obtania?.obtaniaSet = set
                        it.obtania.parsedMostValuablePrint = it.asMostValuablePrint()
                    }
                    ObtaniaDisplayItemsAndUser(prints.map { ObtaniaPrintDisplayItem(it) }, user)
                }
                is ObtaniaViewerData.PrintSetViewer -> {
                    val prints = printRepository.loadObtaniaPrints(data.printIds)
                    prints.forEach {
                        it.obtania?.obtaniaSet = set
                        it.obtania.parsedMostValuablePrint = it.asMostValuablePrint()
                    }
                    // If the user's set quidds can't be loaded, nothing is emitted rather than an
                    // empty list.
                    val quidds = obtaniaRepository.getAllSetQuiddsForUser(userId = userId, setId = set.identifier) ?: return@liveData
                    quidds.forEach { it.obtaniaSet = set }
                    // Every obtania in the set is shown; a obtania with a matching print uses the
                    // print item, otherwise the plain obtania item.
                    ObtaniaDisplayItemsAndUser(quidds.map { obtaniaItem ->
                        prints.firstOrNull {
                            it.obtaniaId == obtaniaItem.identifier
                        }?.let {
                            ObtaniaPrintDisplayItem(it)
                        } ?: ObtaniaDisplayItem(obtaniaItem)
                    }, user)
                }
                is ObtaniaViewerData.ObtaniaSetViewer -> {
                    val quidds = obtaniaRepository.getAllSetQuiddsForUser(userId = userId, setId = set.identifier) ?: return@liveData
                    quidds.forEach { it.obtaniaSet = set }
                    ObtaniaDisplayItemsAndUser(quidds.map { ObtaniaDisplayItem(it) }, user)
                }
                is ObtaniaViewerData.ObtaniaViewer -> {
                    // Only the first id is used, so this list holds at most one obtania and is empty
                    // when the lookup returns null.
                    val quidds = data.obtaniaIds.firstOrNull()
                        ?.let {
                            val obtania = obtaniaRepository.getObtaniaFromCacheOrNetwork(userId, it)
                            obtania?.obtaniaSet = set
                            listOfNotNull(obtania)
                        } ?: emptyList()
                    ObtaniaDisplayItemsAndUser(quidds.map { ObtaniaDisplayItem(it) }, user)
                }
                else -> error("fix me")
            }
        )
    }

    fun setPosition(position: Int) {
        savedStateHandle["position"] = position
    }

    /**
     * Replaces the most valuable print on the matching item and reposts the same list object so
     * observers redraw.
     */
    fun setObtaniaPrint(obtaniaPrint: ObtaniaPrint) {
        viewModelScope.launch(Dispatchers.Default) {
            val list = adapterData.value ?: return@launch
            val quidds = list.items
            // Matches by obtania id, so only the first item for that obtania is updated.
            val index = quidds.indexOfFirst { it.obtania.identifier == obtaniaPrint.obtaniaId }
            if (index == -1) {
                ObtaniaLog.log("Invalid obtania id received from print picker")
                return@launch
            }
            quidds[index].obtania.parsedMostValuablePrint = obtaniaPrint.asMostValuablePrint()
            adapterData.postValue(list)
        }
    }
}
