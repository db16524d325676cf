/*
 * Loads the prints whose ids are kept in saved state, enriches them, and picks one print from the
 * result. Each stage is a switchMap, so a new id array or a new upstream list replaces the
 * downstream block with a fresh one. updatePosition pushes a chosen print to observers as an
 * Event.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.realm.ObtaniaPrint
import kotlinx.coroutines.Dispatchers

class MultiplePrintViewerViewModel(private val savedStateHandle: SavedStateHandle): ViewModel() {
    private val userId = AppPrefs.getLocalUserId()
    private val repository = ObtaniaPrintRepository()
    private val obtaniaRepository = ObtaniaRepository()
    /**
     * The key "PRINTS_IDS" is read with no initial value, so until it holds an array nothing
     * downstream emits.
     */
    private val printIds: MutableLiveData<LongArray> = savedStateHandle.getLiveData("PRINTS_IDS")
    private val rawPrints = printIds.switchMap { ids ->
        repository.loadSortedObtaniaPrintsFromRealmLiveData(ids)
    }
    val prints = rawPrints.switchMap { prints ->
        ensurePrintsHaveObtaniaEnriched(prints)
    }

    val mostValuablePrint = prints.switchMap { prints ->
        computeMostValuablePrint(prints)
    }

    private fun computeMostValuablePrint(prints: List<ObtaniaPrint>): LiveData<ObtaniaPrint?> {
        return liveData(Dispatchers.Default) {
            // Emits the first print of the list, or null when the list is empty.
            val prints = prints.firstOrNull()
            emit(prints)
        }
    }

    private fun ensurePrintsHaveObtaniaEnriched(prints: List<ObtaniaPrint>) = liveData {
        val enrichedPrints = obtaniaRepository.enrichPrintsWithObtania(userId = userId, list = prints)
        // A null enrichment result emits nothing, so prints keeps its previous value.
        enrichedPrints?.let {
            emit(it)
        }
    }

    private val _requestedPrint = MutableLiveData<Event<ObtaniaPrint>>()
    val requestedPrint = _requestedPrint as LiveData<Event<ObtaniaPrint>>

    fun updatePosition(print: ObtaniaPrint) {
        // postValue may be called off the main thread, but several posts before the main thread
        // runs deliver only the last one.
        _requestedPrint.postValue(Event(print))
    }
}
