/*
 * Supplies a wallet transaction-history screen with a paged list and its refresh state, both built
 * from the user repository, plus wallet statistic rows and a one-shot bundle purchase lookup. The
 * lookup combines a bundle id with the local user's print counts, and a flag drops new requests
 * while one is in flight. The statistic rows are computed on a background dispatcher when the
 * LiveData is first observed.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList

import com.obtania.obtania.classes.components.repositories.ObtaniaBundleRepository
import com.obtania.obtania.classes.components.repositories.ObtaniaPrintRepository
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.data.ObtaniaBundlePurchaseResults

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransactionHistoryViewModel : ViewModel() {
    /**
     * Read once when the view model is built, so every later lookup uses this same user id.
     */
    private val userId = AppPrefs.getLocalUserId()
    private val bundleRepository = ObtaniaBundleRepository()
    private val userRepository = UserRepository()
    private val printRepository = ObtaniaPrintRepository()

    private val pagedData: PagedItem<TransactionHistoryUI> = TransactionHistoryDataSourceFactory.createPagedItem(userRepository)
    val pagedList: LiveData<PagedList<TransactionHistoryUI>> = pagedData.pagedList
    val refreshState: LiveData<NetworkState> = pagedData.refreshState


    private var isRunningApiCall = false
    private val _onBundleLoadedEventLiveData: MutableLiveData<Event<ObtaniaBundlePurchaseResults?>> = MutableLiveData()
    val onBundleLoadedEventLiveData: LiveData<Event<ObtaniaBundlePurchaseResults?>> = _onBundleLoadedEventLiveData

    fun loadBundlePurchaseResults(id: Long) {
        // A call made while a lookup is still running is dropped, not queued.
        if (isRunningApiCall) return

        isRunningApiCall = true
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so assigning value directly is allowed
            // here.
            _onBundleLoadedEventLiveData.value = Event(
                    bundleRepository.getBundlePurchase(id, printRepository.getPrintCountsSparseArray(userId))
            )
            isRunningApiCall = false
        }
    }

    val statsRows: LiveData<List<WalletOptionsUI>> = liveData(Dispatchers.Default) {
        val rows = arrayListOf<WalletOptionsUI>()
        val age = userRepository.getUserAge(userId)
        // With no stored statistics the block ends without emitting, so observers of statsRows get
        // no value at all.
        val stats = userRepository.getCashStatisticsFromRealm(userId) ?: return@liveData

        // The proceeds row, which also needs the user's age, always comes before the
        // listings-count row.
        rows.add(WalletOptionsUI.WalletProceeds(stats, age))
        rows.add(WalletOptionsUI.WalletCashListingsCount(stats))

        emit(rows)
    }

}
