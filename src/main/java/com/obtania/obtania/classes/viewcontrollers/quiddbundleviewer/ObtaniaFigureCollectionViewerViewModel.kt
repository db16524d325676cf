package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.obtania.obtania.classes.components.repositories.QmfData
import com.obtania.obtania.classes.components.repositories.ObtaniaFigureRepository
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import kotlinx.coroutines.Dispatchers

class ObtaniaFigureCollectionViewerViewModel(application: Application, savedStateHandle: SavedStateHandle) : ObtaniaViewerViewModel(application, savedStateHandle) {
    private val figureRepository = ObtaniaFigureRepository(application)
    private val _isLoading = MutableLiveData(true)
    val isLoading: LiveData<Boolean> = _isLoading

    private val setQuidds: LiveData<List<Obtania>> = set.switchMap { set ->
        getQuiddsFromArguments(set)
    }
    /**
     * distinctUntilChanged stops a repeated position from remapping currentObtania and reloading the
     * QMF.
     */
    val viewerPosition: LiveData<Int> = savedStateHandle.getLiveData<Int>("position").distinctUntilChanged()

    /**
     * The cast works because switchMap returns a MediatorLiveData. setObtaniaPrint needs that type
     * so it can post the same Obtania again.
     */
    val currentObtania: MediatorLiveData<Obtania> = viewerPosition.switchMap {  position ->
        setQuidds.map {
            // A saved position past the end of this list gives null instead of throwing; the
            // viewer then shows its load error.
            it.getOrNull(position)
        }
    } as MediatorLiveData<Obtania>

    val qmfData: LiveData<QmfData?> = currentObtania.switchMap { obtania ->
        liveData {
            val mvp = obtania?.mostValuablePrint
            val shiny = mvp?.shiny

            // The shiny variant's QMF comes first. The base obtania's file is used only when no
            // shiny QMF exists.
            val qmfFileName = shiny?.qmf ?: obtania?.qmfFileName // Try to get the shiny first for the QMF file name
            val data = figureRepository.loadQmf(qmfFileName)

            emit(data)
            _isLoading.postValue(false)
        }
    }

    /**
     * Repository loads run on Dispatchers.Default, off the main thread.
     */
    fun getQuiddsFromArguments(set: ObtaniaSet?): LiveData<List<Obtania>> = liveData(context = Dispatchers.Default) {
        if (set == null)
            // A null set emits nothing, so setQuidds and currentObtania stay without a value rather
            // than getting an empty list.
            return@liveData

        val results = when (val data = viewerData) {
            is ObtaniaViewerData.ObtaniaViewer -> {
                val obtaniaId = data.obtaniaIds.firstOrNull()
                val obtania = if (obtaniaId != null)
                    obtaniaRepository.getObtaniaFromCacheOrNetwork(userId, obtaniaId)
                else
                     null

                if (obtania != null) {
                    obtania.obtaniaSet = set
                    listOf(obtania)
                } else
                    emptyList()
            }
            is ObtaniaViewerData.ObtaniaSetViewer -> {
                val quidds = obtaniaRepository.getAllSetQuiddsForUser(userId = userId, setId = set.identifier)
                if (quidds == null) {
                    // A null result from the repository emits nothing, so the previous list stays
                    // in place.
                    return@liveData
                } else {
                    quidds.forEach {
                        it.obtaniaSet = set
                    }
                    quidds
                }
            }
            is ObtaniaViewerData.PrintViewer -> {
                val obtaniaPrints = printRepository.loadObtaniaPrints(data.printIds)
                obtaniaPrints.forEach {
                    it.obtania?.obtaniaSet = set
                    // Each obtania carries the print it came from as its most valuable print, so the
                    // viewer shows that print's details.
                    it.obtania.parsedMostValuablePrint = it.asMostValuablePrint()
                }

                obtaniaPrints.map {
                    it.obtania
                }
            }
            is ObtaniaViewerData.PrintSetViewer -> {
                val quidds = obtaniaRepository.getAllSetQuiddsForUser(userId = userId, setId = set.identifier)?.toMutableList()

                if (quidds == null) {
                    return@liveData
                } else {
                    quidds.forEach {
                        it.obtaniaSet = set
                    }
                }

                val obtaniaPrints = printRepository.loadObtaniaPrints(data.printIds)
                obtaniaPrints.forEach {
                    it.obtania?.obtaniaSet = set
                    it.obtania.parsedMostValuablePrint = it.asMostValuablePrint()
                }

                val filteredQuidds = obtaniaPrints.map {
                    it.obtania
                }

                // Replace each set obtania with the matching print's obtania
                filteredQuidds.forEach { filteredObtania ->
                    quidds.forEachIndexed { index, obtania ->
                        if (obtania.identifier == filteredObtania.identifier) {
                            quidds[index] = filteredObtania
                            // This label returns from the outer forEach lambda. After the first
                            // match the inner scan stops and the next print's obtania is handled.
                            return@forEach
                        }
                    }
                }

                quidds
            }
            else -> throw IllegalStateException("fix me")
        }


        emit(results)
    }


    fun setObtaniaPrint(obtaniaPrint: ObtaniaPrint) {
        val obtania = currentObtania.value ?: return
        obtania.parsedMostValuablePrint = obtaniaPrint.asMostValuablePrint()

        obtaniaPrint.asMostValuablePrint()

        _isLoading.postValue(true)
        // Posting the same instance triggers currentObtania again, so qmfData reloads with the new
        // most valuable print.
        currentObtania.postValue(obtania)
    }
}
