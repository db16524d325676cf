package com.obtania.obtania.classes.viewcontrollers.users.transfer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obtania.networking.ApiError
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.data.PrintListItem
import com.obtania.obtania.models.data.TransferPrintBody
import com.obtania.obtania.models.realm.PrintHistory

import kotlinx.coroutines.launch

class TransferPrintViewModel(): ViewModel() {
    private val repo = ObtaniaPrintRepository()

    val transferEvent = MutableLiveData<Event<ObtaniaResponse<PrintHistory>>>()
    /**
     * Guards against overlapping transfers. It is only read and written on the main thread,
     * because viewModelScope launches on the main dispatcher.
     */
    private var isRequestRunning = false

    fun transferPrint(printId: Long, userToId: Int, userFromId: Int) {
        // A second call made while a transfer is in flight is dropped, not queued, so only one
        // response is posted.
        if (isRequestRunning) return
        isRequestRunning = true
        viewModelScope.launch {
            val body = TransferPrintBody(userFromId, userToId, listOf(PrintListItem(printId = printId)))
            val response = repo.transferPrints(body)
            // Wrapped in Event so observers can treat each response as one-shot when it is
            // redelivered after a configuration change.
            // A request that failed before any answer reads as an error without a message.
            transferEvent.value = Event(response ?: ObtaniaResponse<PrintHistory>().apply { error = ApiError() })
            isRequestRunning = false
        }
    }
}
