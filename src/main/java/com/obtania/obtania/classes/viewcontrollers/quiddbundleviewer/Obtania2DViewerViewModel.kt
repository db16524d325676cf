/*
 * Drives a 2D print viewer from SavedStateHandle keys exposed as LiveData: print ids, purchased
 * set id, pre-purchase counts key, shiny flag and position. All other state is derived from these
 * through switchMap chains. Loaded prints feed the adapter items and the wish check, and together
 * with the set and counts they feed a per-print flourish list. The current print and its flourish
 * follow the saved "position" key, which setPosition(Int) writes, while setPosition(print) only
 * posts a one-shot event.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.realm.PrintCounts
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaPrintDisplayItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Obtania2DViewerViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val printRepository = ObtaniaPrintRepository()
    private val setRepository = ObtaniaSetRepository()
    private val flourishRepository = FlourishRepo()

    private val _isLoading = MutableLiveData(true)
    val isLoading: LiveData<Boolean> = _isLoading

    private val obtaniaPrintIds = savedStateHandle.getLiveData<LongArray>("PRINTS_IDS")
    private val setId = savedStateHandle.getLiveData<Int>("PURCHASED_SET_ID")
    private val setPurchasedFrom = setId.switchMap { setRepository.getObtaniaSetFromRealmLiveData(it) }
    private val printCountsBeforePurchaseId = savedStateHandle.getLiveData<Int?>("COUNTS_BEFORE_PURCHASE_ID")

    /**
     * A null key or a missing counts record emits nothing, so flourishIdsForPrints, which waits on
     * this source, stays silent too.
     */
    private val printCountsBeforePurchase = printCountsBeforePurchaseId.switchMap { key ->
        liveData(Dispatchers.Default) {
            key?.let {
                PrintCounts.getPrintCounts(it)?.run {
                    emit(this)
                }
            }
        }
    }

    val printsContainsShiny: LiveData<Boolean> = savedStateHandle.getLiveData<Boolean>("HAS_SHINY")

    private val currentPrints = obtaniaPrintIds.switchMap {
        liveData { emit(printRepository.loadObtaniaPrints(it)) }
    }

    val adapterData = currentPrints.map { it.map { ObtaniaPrintDisplayItem(it) } }

    /**
     * Nothing flows until prints, set and counts have each emitted, and a new value from any of
     * them rebuilds the inner chain.
     */
    private val flourishIdsForPrints = currentPrints.switchMap { prints ->
        setPurchasedFrom.switchMap { set ->
            printCountsBeforePurchase.switchMap { counts ->
                flourishRepository.calculateFlourishesForPrintsLiveData(prints, set, counts)
            }
        }
    }

    /**
     * distinctUntilChanged stops a repeated write of the same index from restarting the 300 ms
     * currentPrint delay.
     */
    private val viewerPosition = savedStateHandle.getLiveData<Int>("position").distinctUntilChanged()

    val currentPrint: LiveData<ObtaniaPrint> = currentPrints.switchMap { prints ->
        viewerPosition.switchMap {
            liveData {
                // Short pause before emitting the print at the selected position
                delay(300)
                // Nothing is emitted if the saved position is outside the loaded prints list.
                emit(prints.getOrNull(it) ?: return@liveData)
            }
        }
    }

    /**
     * Only an explicit true counts, so a null flag reads as not wished, and an empty list gives
     * false.
     */
    val hasCompletedWish = currentPrints.switchMap {
        liveData(Dispatchers.Default) {
            emit(it.any { obtaniaPrint -> obtaniaPrint.isInWishList == true })
        }
    }

    /**
     * Re-runs whenever currentPrint or the flourish list emits. It indexes the flourish list by
     * the current position, or 0 if none is set, so position 2 picks the third flourish id.
     */
    val flourishToPlay: LiveData<FlourishRepo.FlourishData?> = currentPrint.switchMap {
        flourishIdsForPrints.map {
            val position = viewerPosition.value ?: 0
            val flourishId = it[position]
            flourishRepository.getFlourishDataFromFlourishKey(flourishId)
        }
    }

    private val _positionChangeEvent = MutableLiveData<Event<Int>>()
    val positionChangeEvent: LiveData<Event<Int>> = _positionChangeEvent

    /**
     * Writing through SavedStateHandle keeps the position across recreation and feeds
     * viewerPosition.
     */
    fun setPosition(position: Int) {
        savedStateHandle.set("position", position)
    }

    /**
     * Does not write "position" itself. It runs on Dispatchers.Default, hence postValue. For ids
     * [5, 9, 12] and identifier 9 the index is 1, and an event fires only if 1 is not already the
     * current position.
     */
    fun setPosition(print: ObtaniaPrint) {
        viewModelScope.launch(Dispatchers.Default) {
            obtaniaPrintIds.value?.run {
                val index = indexOf(print.identifier)
                if (index != -1) {
                    if (viewerPosition.value != index) {
                        _positionChangeEvent.postValue(Event(index))
                    }
                }
            }
        }
    }

    companion object
}
