package com.obtania.obtania.classes.viewcontrollers.viewer.tabs.owner

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.models.realm.PrintHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [ViewModel] for getting the history for a specific [Print]
 *
 * @param savedStateHandle the saved state holding the requested print id.
 */
class ItemHistoryViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The [Print] that has been requested. If the intent extras does not have a valid print id
     * an error will be thrown here.
     */
    private val requestedPrint = savedStateHandle.get<Long?>("print_id")
        ?: throw IllegalStateException("should be valid")

    /**
     * Live data indicator for if the results are currently loading or not.
     */
    val isLoading = MutableLiveData(true)

    /**
     * The list of print owners.
     */
    val list = MutableLiveData<List<PrintOwnerUI>>()

    /**
     * The repository
     */
    private val printRepository = ObtaniaPrintRepository()

    /**
     * Loading starts as soon as the ViewModel is created and runs once, surviving configuration
     * changes.
     */
    init {
        // postValue is required here because this runs off the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            // -1 marks a missing print; it yields the empty row without a network call.
            if (requestedPrint == -1L) {
                // if we have an invalid print, don't even attempt the request.
                list.postValue(listOf(PrintOwnerUI.EmptyResults()))
                isLoading.postValue(false)
                return@launch
            }
            val response = printRepository.getPrintHistory(requestedPrint)
            // A null response or results that are not an ArrayList are both treated as a network
            // error.
            val results = response?.results as? ArrayList<*>
            if (results == null) {
                list.postValue(listOf(PrintOwnerUI.NetworkErrorRow()))
            } else if (results.isEmpty()) {
                list.postValue(listOf(PrintOwnerUI.EmptyResults()))
            } else {
                // Capacity is results plus one for the header, e.g. 3 owners give 4 rows.
                val list = ArrayList<PrintOwnerUI>(results.size + 1)
                list.add(PrintOwnerUI.Header)
                // Each row keeps its index in the results, so the first owner is index 0 while
                // sitting at list position 1.
                results.mapIndexed { index, any -> PrintOwnerUI.PrintOwnerRow(index, any as PrintHistory)}.toCollection(list)
                this@ItemHistoryViewModel.list.postValue(list)
            }
            // Loading is cleared on every path after the list has been posted.
            isLoading.postValue(false)
        }
    }
}
