/*
 * Carries a dismiss signal from the withdrawal age warning sheet to whoever observes the shared
 * instance; each fire wraps true in a fresh Event.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obtania.obtania.core.ui.Event

class CashAccountAgeWithdrawalLimitWarningViewModel: ViewModel() {

    private val _onDismissEvent: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val onDismissEvent: LiveData<Event<Boolean>> = _onDismissEvent

    fun fireDismissEvent() {
        _onDismissEvent.value = Event(true)
    }
}
