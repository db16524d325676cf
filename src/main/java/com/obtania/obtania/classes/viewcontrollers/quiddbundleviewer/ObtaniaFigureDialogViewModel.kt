/*
 * Drives a dialog that shows one print at a time from a list of print ids, with swipe navigation,
 * the print's 3D model and an optional flourish animation. Every input (ids, position, set id,
 * print counts id, shiny flag) is stored in the SavedStateHandle, and the setters only write
 * there. Chained switchMap and map LiveData then derive the current print, its model, the swipe
 * bounds, the wish state and the flourish from those keys. The loading flag turns true when the
 * position changes and false once a model has been emitted. Print ids must be loaded before any
 * position-based value can emit.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.classes.components.repositories.ObtaniaFigureRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaSetRepository
import com.obtania.obtania.classes.components.repositories.QmfData
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.models.realm.PrintCounts
import com.obtania.obtania.models.realm.ObtaniaPrint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObtaniaFigureDialogViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    private val figureRepository = ObtaniaFigureRepository(application)
    private val printRepository = ObtaniaPrintRepository()
    private val setRepository = ObtaniaSetRepository()
    private val flourishRepository = FlourishRepo()

    private val _isLoading = MutableLiveData(true)
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Has no value until loadObtaniaPrints stores ids, so everything built on it stays silent
     * until then.
     */
    private val obtaniaPrintIds = savedStateHandle.getLiveData<LongArray>(PRINT_IDS)
    /**
     * Defaults to 0. distinctUntilChanged stops a rewrite of the same position from reloading the
     * print and its model.
     */
    private val viewerPosition = savedStateHandle.getLiveData(POSITION, 0).distinctUntilChanged()

    private val setId = savedStateHandle.getLiveData<Int>(SET_ID)
    /**
     * Emits only after a set id has been stored; without one, the flourish chain below never
     * produces a value.
     */
    private val setPurchasedFrom = setId.switchMap { unwrappedSetId ->
        setRepository.getObtaniaSetFromRealmLiveData(unwrappedSetId)
    }

    private val printCountsBeforePurchaseId = savedStateHandle.getLiveData<Int?>(
        PRINT_COUNTS_BEFORE_PURCHASE_ID
    )
    private val printCountsBeforePurchase = printCountsBeforePurchaseId.switchMap { unwrappedId ->
        liveData(
            context = Dispatchers.Default
        ) {
            // A null id, or counts that cannot be found, ends the block without emitting, which
            // also holds back the flourish chain.
            if (unwrappedId != null) {
                val printCounts = PrintCounts.getPrintCounts(unwrappedId) ?: return@liveData

                emit(printCounts)
            }
        }
    }

    private val printsContainsShiny = savedStateHandle.getLiveData<Boolean>(HAS_SHINY)

    /**
     * The position indexes straight into the ids array; loadNextPrint and loadPreviousPrint keep
     * it inside the array's bounds.
     */
    private val currentPrint = viewerPosition.switchMap { position ->
        obtaniaPrintIds.switchMap { ids ->
            printRepository.loadObtaniaPrintLiveData(ids[position])
        }
    }

    /**
     * The loading flag is cleared only after the model has been emitted, even when the model is
     * null.
     */
    private val modelData = currentPrint.switchMap { print ->
        liveData {
            emit(load3DModel(print))
            _isLoading.postValue(false)
        }
    }

    /**
     * With 3 ids, position 1 gives 1 < 2, true; position 2 gives false.
     */
    private val canSwipeRight = viewerPosition.switchMap { position ->
        obtaniaPrintIds.map { ids ->
            position < (ids.size - 1)
        }
    }

    private val obtaniaPrintList = obtaniaPrintIds.switchMap { printIds ->
        printRepository.loadObtaniaPrintsFromRealmLiveData(printIds)
    }

    /**
     * Runs off the main thread; a null isInWishList counts as not in the wish list.
     */
    private val hasCompletedWish = obtaniaPrintList.switchMap { printList ->
        liveData(context = Dispatchers.Default) {
            emit(printList.any { it.isInWishList == true })
        }
    }

    private val canSwipeLeft = viewerPosition.map { position ->
        position > 0
    }

    /**
     * The outer ids value itself is unused. A result appears only once prints, set and
     * pre-purchase counts all have values, and a change in any of them recomputes from that level
     * down.
     */
    private val flourishIdsForPrints = obtaniaPrintIds.switchMap { _ ->
        obtaniaPrintList.switchMap { prints ->
            setPurchasedFrom.switchMap { set ->
                printCountsBeforePurchase.switchMap { printCounts ->
                    flourishRepository.calculateFlourishesForPrintsLiveData(
                        prints = prints,
                        set = set,
                        printCountsBeforePurchase = printCounts
                    )
                }
            }
        }
    }

    /**
     * Reads the position's current value instead of observing it; a new position still reaches
     * this chain because it produces a new print and model. GLB models never play a flourish. At
     * position 2, flourishIds[2] is looked up.
     */
    private val flourishToPlay = modelData.switchMap { modelData ->
        flourishIdsForPrints.map { flourishIds ->
            if (modelData is Obtania3DModel.GlbModel) {
                return@map null
            } else {
                (viewerPosition.value ?: 0).let {
                    val flourishId = flourishIds[it]
                    flourishRepository.getFlourishDataFromFlourishKey(flourishId)
                }
            }
        }
    }

    fun loadObtaniaPrints(printIds: LongArray) {
        // Replaces the ids but leaves the stored position unchanged.
        savedStateHandle[PRINT_IDS] = printIds
    }

    fun setSetId(setId: Int?) {
        // A null id is ignored, so an earlier set id stays in effect.
        setId?.let {
            savedStateHandle[SET_ID] = it
        }
    }

    /**
     * Stores the id used to look up the print counts from before the purchase.
     */
    fun setPrintCountsBeforePurchase(printCountsId: Int?) {
        printCountsId?.let {
            savedStateHandle[PRINT_COUNTS_BEFORE_PURCHASE_ID] = it
        }
    }

    fun setHasShiny(hasShiny: Boolean) {
        savedStateHandle[HAS_SHINY] = hasShiny
    }

    fun getCanSwipeLeft(): LiveData<Boolean> = canSwipeLeft

    fun getCanSwipeRight(): LiveData<Boolean> = canSwipeRight

    fun getCurrentPrint(): LiveData<ObtaniaPrint> = currentPrint

    fun getFlourishToPlay(): LiveData<FlourishRepo.FlourishData?> = flourishToPlay

    /**
     * Reads the current print once and is not observed. A non-blank shiny GLB wins. A blank one
     * falls back to the default GLB through ifBlank, and a missing shiny falls back through the
     * elvis branch. The getter is null only when no print is loaded.
     */
    val glbUrl: String?
        get() =
            currentPrint.value?.let { print ->
                print.shiny?.glbObject?.ifBlank { print.obtania.glbObject }?.let { glbUrl ->
                    UrlHelper.GetUrlImages(
                        imageCategory = UrlHelper.ImageCategory.Obtania,
                        ifn = glbUrl
                    ).imagesUnsizedUrl
                } ?: UrlHelper.GetUrlImages(
                    imageCategory = UrlHelper.ImageCategory.Obtania,
                    ifn = print.obtania.glbObject.orEmpty()
                ).imagesUnsizedUrl
            }

    fun getHasCompletedWish(): LiveData<Boolean> = hasCompletedWish

    fun getModelData(): LiveData<Obtania3DModel?> = modelData

    /**
     * The QMF payload of the current model; a GLB model or no model gives null.
     */
    val qmfData: LiveData<QmfData?> = modelData.map { model ->
        (model as? Obtania3DModel.QmfModel)?.qmfData
    }

    fun getPrintsContainsShiny(): LiveData<Boolean> = printsContainsShiny

    fun loadNextPrint() {
        //Nothing to load without print ids, take no action
        val filteredPrintIds = obtaniaPrintIds.value ?: return
        val currentPosition = viewerPosition.value ?: return

        //Can't swipe from the last item. Bail.
        if (currentPosition >= (filteredPrintIds.size - 1)) return
        //Increment position
        updatePosition(currentPosition + 1)
    }

    fun loadPreviousPrint() {
        val currentPosition = viewerPosition.value ?: return
        //Can't swipe from the first item. Bail.
        if (currentPosition <= 0) return
        //Decrement position
        updatePosition(currentPosition + - 1)
    }

    /**
     * postValue lets callers on any thread raise the loading flag. The saved-state write updates
     * LiveData and must run on the main thread.
     */
    fun updatePosition(position: Int) {
        _isLoading.postValue(true)
        savedStateHandle[POSITION] = position
    }

    fun updatePosition(print: ObtaniaPrint) {
        // The index search runs on a background dispatcher, and the position write switches back
        // to Main.
        viewModelScope.launch(context = Dispatchers.Default) {
            val printIds = obtaniaPrintIds.value ?: return@launch
            val index = printIds.indexOf(print.identifier)

            // A print that is not in the list leaves the position unchanged.
            if (index == -1) return@launch

            // Writing the same position would raise the loading flag while distinctUntilChanged
            // blocks the reload, so the flag would never clear.
            if (viewerPosition.value != index) {
                withContext(Dispatchers.Main) {
                    updatePosition(index)
                }
            }
        }
    }

    // Prefers the shiny GLB, then the default GLB, then the shiny QMF, then the default QMF.
    private suspend fun load3DModel(obtaniaPrint: ObtaniaPrint): Obtania3DModel? {

        // The shiny QMF is used only when both GLB paths are blank. For example, a blank shiny
        // GLB, a default GLB "a" and a shiny QMF "b" produce a GlbModel from "a". If all four are
        // blank the result is null.
        val glbUrl = obtaniaPrint.shiny?.glbObject
        val defaultGlbUrl = obtaniaPrint.obtania.glbObject
        val qmfUrl = obtaniaPrint.shiny?.qmf
        val defaultQmfUrl = obtaniaPrint.obtania.qmfFileName

        return when {
            glbUrl.isNullOrBlank() -> {
                when {
                    defaultGlbUrl.isNullOrBlank().not() -> {
                        val glbBuffer = figureRepository.loadGlb(defaultGlbUrl.orEmpty())
                        Obtania3DModel.GlbModel(glbBuffer)
                    }

                    qmfUrl.isNullOrBlank().not() -> {
                        val qmfEntity = figureRepository.loadQmf(qmfUrl.orEmpty())
                        Obtania3DModel.QmfModel(qmfEntity)
                    }

                    defaultQmfUrl.isNullOrBlank().not() -> {
                        val qmfEntity = figureRepository.loadQmf(defaultQmfUrl.orEmpty())
                        Obtania3DModel.QmfModel(qmfEntity)
                    }

                    else -> {
                        null
                    }
                }
            }

            else -> {
                val glbBuffer = figureRepository.loadGlb(glbUrl.orEmpty())
                Obtania3DModel.GlbModel(glbBuffer)
            }
        }
    }

    /**
     * These keys hold the restored state, so renaming one drops its saved value.
     */
    companion object {
        private const val PRINT_IDS = "print_ids"
        private const val POSITION = "position"
        private const val SET_ID = "set_id"
        private const val PRINT_COUNTS_BEFORE_PURCHASE_ID = "print_counts_id"
        private const val HAS_SHINY = "hasShiny"
    }
}
