/*
 * Gathers picks and refresh requests for the Obtania picker in one view model that the pages share
 * at activity scope. Selections are posted as Event-wrapped LiveData values for the screen to
 * observe. Refresh requests are exposed through refreshEvent, which each page observes in order to
 * reload.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.core.ui.toSingleEvent
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint

class ObtaniaPickerViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    private val _refreshEvent = MutableLiveData<Unit>()
    /**
     * Pages observe this mapped form rather than the mutable source.
     */
    val refreshEvent: LiveData<Unit> = _refreshEvent.toSingleEvent()

    private val _obtaniaPickedEvent = MutableLiveData<Event<Obtania>>()
    val obtaniaPickedEvent: LiveData<Event<Obtania>>
        get() = _obtaniaPickedEvent

    private val _obtaniaPrintPickedEvent = MutableLiveData<Event<ObtaniaPrint>>()
    val obtaniaPrintPickedEvent: LiveData<Event<ObtaniaPrint>>
        get() = _obtaniaPrintPickedEvent

    fun onObtaniaSelected(obtania: Obtania) {
        // Uses setValue, so it must be called on the main thread, as the UI listeners do.
        _obtaniaPickedEvent.value = Event(obtania)
    }

    fun onObtaniaPrintSelected(obtaniaPrint: ObtaniaPrint) {
        _obtaniaPrintPickedEvent.value = Event(obtaniaPrint)
    }

    fun onRefresh() {
       // Posting Unit again still notifies observers, because LiveData dispatches every set even
       // when the value is unchanged.
       _refreshEvent.value = Unit
    }
}
