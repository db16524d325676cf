package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.circulation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.classes.viewcontrollers.viewer.PrintViewerUI
import com.obtania.obtania.models.realm.Obtania

/**
 * The viewer tab supplies the Obtania through updateUI. Each new value rebuilds the paged source for
 * that Obtania.
 */
class PrintCirculationViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    private val obtaniaLiveData = MutableLiveData<Obtania?>()
    private val pagedList: LiveData<PagedItem<PrintCirculationUI>> = obtaniaLiveData.switchMap {
        liveData {
            // This lambda reads printRepository, which is declared further down. That is fine
            // because the lambda only runs once pagedList is observed, after construction. A null
            // Obtania is passed through as is.
            this.emit(value = PrintCirculationDataSourceFactory.createPagedItem(obtania = it, printRepository = printRepository))
        }
    }

    internal val printRepository: ObtaniaPrintRepository = ObtaniaPrintRepository()
    /**
     * Both outputs follow whichever PagedItem is current, so they switch together when the Obtania
     * changes.
     */
    val isRefreshing: LiveData<NetworkState> = pagedList.switchMap { it.refreshState }
    val list: LiveData<PagedList<PrintCirculationUI>> = pagedList.switchMap { it.pagedList }

    fun updateUI(printViewerUI: PrintViewerUI?) {
        // Setting value must happen on the main thread. A null viewer UI, or one without a print
        // or data, pushes a null Obtania.
        obtaniaLiveData.value = when (printViewerUI) {
            is PrintViewerUI.ListingViewer -> printViewerUI.print?.obtania
            is PrintViewerUI.PrintViewer -> printViewerUI.print?.obtania
            is PrintViewerUI.ObtaniaViewer -> printViewerUI.data?.obtania
            null -> null
        }
    }
}
