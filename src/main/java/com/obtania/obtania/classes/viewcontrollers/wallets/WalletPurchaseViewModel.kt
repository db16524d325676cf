/*
 * Loads the purchasable cash products and the local user's cash statistics as soon as it is
 * created, and exposes both as LiveData for a wallet purchase screen. The product list also holds
 * the selection: each entry carries an isSelected flag. onItemSelected rewrites those flags, and
 * onPurchasePressed reads them to pick the sku it hands to the billing view model. refreshCash
 * reloads the user's cash stats and then pops the given fragment off the back stack.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import kotlinx.coroutines.launch

class WalletPurchaseViewModel : ViewModel() {
    private val localUserId = AppPrefs.getLocalUserId()
    private val billingViewModel: BillingViewModel by applicationViewModels()

    val uiData = MutableLiveData<List<CashProductUI>>()
    /**
     * Starts as LOADING and is set only once, to SUCCESS or ERROR, when the product request in
     * init finishes.
     */
    val uiState = MutableLiveData(STATE.LOADING)
    val cashStatistics = MutableLiveData<CashStatistics>()
    private val userRepository = UserRepository()

    init {
        viewModelScope.launch {
            val cashProducts = billingViewModel.refreshCashProductList()
            // Only a null result counts as failure, so an empty product list still reports
            // SUCCESS.
            if (cashProducts != null) {
                uiState.value = STATE.SUCCESS
                uiData.value = cashProducts.map { CashProductUI(it) }
            } else {
                uiState.value = STATE.ERROR
            }
        }

        // A second coroutine, so loading the stats is not queued behind the product request above.
        viewModelScope.launch {
            cashStatistics.value = userRepository.getCashStatisticsFromRealm(localUserId)
        }
    }

    fun onItemSelected(cashProductUI: CashProductUI) {
        // Rebuilds the list so that only entries whose identifier matches the tapped one stay
        // selected. If no list has loaded yet, the method returns without changing anything.
        uiData.value = uiData.value?.map {
            it.copy(isSelected = it.inAppProduct.identifier == cashProductUI.inAppProduct.identifier)
        } ?: return
    }

    fun onPurchasePressed() {
        val selected = uiData.value?.firstOrNull { it.isSelected }
        if (selected == null) {
            ObtaniaToast.show(R.string.please_select_an_amount)
            return
        }

        // If the product has no sku details or no sku, nothing happens and no message is shown.
        selected.inAppProduct.skuDetails?.sku?.let {
            billingViewModel.purchaseCashIAP(it)
        }
    }

    fun refreshCash(walletPurchaseFragment: WalletPurchaseFragment) {
        viewModelScope.launch {
            // The stats call finishes before the pop is scheduled, so the screen closes only after
            // the stats request returns.
            userRepository.getLocalUserCashStats(userRepository.localUserId)
            // launchWhenResumed holds the pop until the fragment is resumed, rather than changing
            // the back stack while it is stopped.
            walletPurchaseFragment.lifecycleScope.launchWhenResumed {
                walletPurchaseFragment.parentFragmentManager.popBackStack()
            }
        }
    }
}
