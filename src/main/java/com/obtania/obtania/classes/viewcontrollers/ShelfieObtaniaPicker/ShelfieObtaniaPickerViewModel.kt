/*
 * Holds the picker's data streams: recent shelfie items read from the inherited realm, the local
 * user's recent prints, paged user obtania from getUserObtaniaByPrintValue, and a search stream.
 * searchObtania swaps the repository source behind searchLiveData, and stopSearch detaches that
 * source and clears the value. clearObservers removes a lifecycle owner's observers from all four
 * streams.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieObtaniaPicker

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaRepository
import com.obtania.obtania.Classes.Components.Repositories.ShelfieRepository
import com.obtania.obtania.classes.components.viewmodels.ObtaniaViewModel
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ShelfieRecentObtania

import io.realm.RealmResults

class ShelfieObtaniaPickerViewModel(application: Application) : ObtaniaViewModel(application) {
    private val obtaniaRepo = ObtaniaRepository()

    /**
     * This field tracks the current search source, so that the next search or stopSearch can
     * remove it from searchLiveData.
     */
    private var lastSearchLiveData : LiveData<PagedList<Obtania>>? = null

    /**
     * The first three streams are created once, at construction, and are not replaced afterwards.
     */
    val recentObtaniaLiveData : LiveData<RealmResults<ShelfieRecentObtania>> = ShelfieRepository(realm).shelfieRecentObtaniaLive
    val newObtaniaPrintLiveData : LiveData<PagedList<ObtaniaPrint>> = ObtaniaPrintRepository().localUserRecentObtaniaPrints
    val bestObtaniaLiveData : LiveData<PagedList<Obtania>> = obtaniaRepo.getUserObtaniaByPrintValue()
    val searchLiveData  : MediatorLiveData<PagedList<Obtania>> = MediatorLiveData()

    fun clearObservers(observer: LifecycleOwner) {
        recentObtaniaLiveData.removeObservers(observer)
        newObtaniaPrintLiveData.removeObservers(observer)
        bestObtaniaLiveData.removeObservers(observer)
        searchLiveData.removeObservers(observer)
    }

    fun searchObtania(query: String?) {
        // The previous source is detached first, so results from an older query can no longer
        // reach searchLiveData.
        stopSearch()
        lastSearchLiveData = obtaniaRepo.searchUserQuidds(query = query)
        searchLiveData.addSource(lastSearchLiveData!!, Observer {
            // postValue hands the value to the main thread, so observers get it later, not inside
            // this call.
            searchLiveData.postValue(it)
        })
    }

    fun stopSearch() {
        lastSearchLiveData?.let {
            searchLiveData.removeSource(it)
            // Direct assignment must run on the main thread, and observers receive null. Before
            // any search nothing happens; the field is never reset, so later calls clear the value
            // again.
            searchLiveData.value = null
        }
    }
}
