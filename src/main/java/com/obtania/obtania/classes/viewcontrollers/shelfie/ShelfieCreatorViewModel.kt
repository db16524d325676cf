/*
 * Fetches the element set for a shelfie editor, announces a starting print, and later fills posted
 * entries with details from their prints. Construction reads the mode flag, a saved draft and a
 * print id from the SavedStateHandle. The init coroutine publishes the elements and then calls
 * loadNewObtaniaPrint, so observers get the elements before any print event. finalizeData is
 * guarded by isLoading. It resolves each quidd's print off the main thread, saves the draft back
 * into the handle, and then posts onDataFinalized.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfie

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.data.ShelfiePostData
import com.obtania.obtania.models.data.ShelfieSlot
import com.obtania.obtania.models.data.ShelfieStuff
import com.obtania.obtania.models.realm.ObtaniaPrint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShelfieCreatorViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val listingRepository = ListingRepository()
    private val printRepository = ObtaniaPrintRepository()
    /**
     * A missing key counts as true, which selects the listing elements in init.
     */
    val isCreatingListing: Boolean = savedStateHandle.get<Boolean>(KEY_CREATING_LISTING) ?: true
    /**
     * This is null on a first launch; finalizeShelfieData replaces it and writes it back under the
     * same key.
     */
    var currentShelfieData: ShelfieSaveStateData? = savedStateHandle[SHELFIE_DATA]
    /**
     * -1 marks "no print"; loadNewObtaniaPrint treats it as nothing to load.
     */
    val printId: Long = savedStateHandle.get<Long>(KEY_OBTANIA_PRINT_ID_FOR_LISTING) ?: -1

    private val _shelfieElements: MutableLiveData<ObtaniaResponse<ShelfieStuff>> = MutableLiveData()
    val shelfieElements: LiveData<ObtaniaResponse<ShelfieStuff>> = _shelfieElements


    val newPrintSelectedEvent = MutableLiveData<Event<ObtaniaPrint>>()
    val onDataFinalized = MutableLiveData<Event<ShelfiePostData>>()

    init {
        viewModelScope.launch {
            val response = when {
                // When not creating a listing, storyboard elements are loaded instead.
                !isCreatingListing -> listingRepository.getStoryboardElements()
                else -> listingRepository.getListingElements()
            }
            _shelfieElements.value = response
            // This is called only after the elements are set, so the print event never arrives
            // ahead of them.
            loadNewObtaniaPrint(printId)
        }
    }

    val isLoading = MutableLiveData(false)
    fun finalizeData(data: ShelfiePostData, slots: List<ShelfieSlot>) {
        // Repeated calls while a finalize is pending are dropped; the flag is cleared only at the
        // end of finalizeShelfieData.
        if (isLoading.value == true) return
        isLoading.value = true
        viewModelScope.launch {
            finalizeShelfieData(data, slots)
        }
    }

    private suspend fun finalizeShelfieData(data: ShelfiePostData, slots: List<ShelfieSlot>) {
        // This block runs on Dispatchers.Default, so the LiveData updates below must use postValue
        // rather than value.
        withContext(Dispatchers.Default) {
            data.quidds.forEach {
                // Entries whose print is not found, or whose print has no obtania, keep their
                // existing set, thumbnail and title.
                val print = printRepository.loadObtaniaPrint(it.printId) ?: return@forEach
                val obtania = print.obtania
                if (obtania != null) {
                    it.setId = obtania.obtaniaSetIdentifier
                    it.thumbnail = obtania.imageNameThumbnail
                    it.obtaniaTitle = obtania.title
                }
            }

            currentShelfieData = ShelfieSaveStateData(data, slots)
            // Storing the draft here lets a recreated view model restore it through
            // currentShelfieData.
            savedStateHandle[SHELFIE_DATA] = currentShelfieData
            isLoading.postValue(false)
            onDataFinalized.postValue(Event(data))
        }
    }

    fun loadNewObtaniaPrint(printId: Long) {
        viewModelScope.launch {
            if (printId == -1L) return@launch

            val print = printRepository.loadObtaniaPrint(printId)
            // A print id with no stored print emits no event.
            print?.let { newPrintSelectedEvent.setValue(Event(it)) }
        }
    }

    companion object {
        const val KEY_CREATING_LISTING = "KEY_CREATING_LISTING"
        const val KEY_OBTANIA_PRINT_ID_FOR_LISTING = "KEY_OBTANIA_PRINT_ID_FOR_LISTING"
        const val SHELFIE_DATA = "SHELFIE_DATA"
    }

}
