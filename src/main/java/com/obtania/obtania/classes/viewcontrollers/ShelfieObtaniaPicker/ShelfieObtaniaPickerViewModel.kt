package com.obtania.obtania.Classes.ViewControllers.ShelfieObtaniaPicker

import android.app.Application
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import android.arch.paging.PagedList

import com.obtania.obtania.Classes.Components.Repositories.ObtaniaPrintRepository
import com.obtania.obtania.Classes.Components.Repositories.ObtaniaRepository
import com.obtania.obtania.Classes.Components.Repositories.ShelfieRepository
import com.obtania.obtania.Classes.Components.ViewModels.ObtaniaViewModel
import com.obtania.obtania.Classes.Models.ViewModels.Obtania
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaPrint
import com.obtania.obtania.Classes.Models.ViewModels.ShelfieRecentObtania

import io.realm.RealmResults

/**
 * Feeds the picker's sections: recent shelfie quidds, new prints, best quidds by print value, and
 * search results.
 */
class ShelfieObtaniaPickerViewModel(application: Application) : ObtaniaViewModel(application) {
    private val obtaniaRepo = ObtaniaRepository()

    private var lastSearchLiveData : LiveData<PagedList<Obtania>>? = null

    val recentObtaniaLiveData : LiveData<RealmResults<ShelfieRecentObtania>> = ShelfieRepository(realm).shelfieRecentObtaniaLive
    val newObtaniaPrintLiveData : LiveData<PagedList<ObtaniaPrint>> = ObtaniaPrintRepository().localUserRecentObtaniaPrints
    val bestObtaniaLiveData : LiveData<PagedList<Obtania>> = obtaniaRepo.getUserObtaniaByPrintValue()
    val searchLiveData  : MediatorLiveData<PagedList<Obtania>> = MediatorLiveData()

    /**
     * Removes only this owner's observers from every exposed LiveData; other owners stay
     * subscribed.
     */
    fun clearObservers(observer: LifecycleOwner) {
        recentObtaniaLiveData.removeObservers(observer)
        newObtaniaPrintLiveData.removeObservers(observer)
        bestObtaniaLiveData.removeObservers(observer)
        searchLiveData.removeObservers(observer)
    }

    /**
     * Each search replaces the previous one, so only the newest query's results reach
     * searchLiveData.
     */
    fun searchObtania(query: String?) {
        stopSearch()
        lastSearchLiveData = obtaniaRepo.searchUserQuidds(query = query)
        // postValue lets the source deliver from any thread; delivery still happens on the main
        // thread.
        searchLiveData.addSource(lastSearchLiveData!!, Observer {
            searchLiveData.postValue(it)
        })
    }

    /**
     * Detaches the current search source and empties the results; does nothing if no search has
     * run yet.
     */
    fun stopSearch() {
        lastSearchLiveData?.let {
            searchLiveData.removeSource(it)
            // Direct assignment, so this must be called on the main thread.
            searchLiveData.value = null
        }
    }
}
