/*
 * Builds the list of payment options for the product passed in through saved state and publishes
 * it through uiData. On creation it reads the product argument, then in a coroutine loads the
 * local user's cash stats, user record and age from UserRepository. The deposit option is always
 * first. An in-app purchase option follows only for a bundle whose in-app product has store SKU
 * details.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.core.prefs.AppPrefs

import kotlinx.coroutines.launch

class PaymentPickerViewModel(
    private val savedStateHandle : SavedStateHandle
) : ViewModel() {
    private val userId = AppPrefs.getLocalUserId()
    private val userRepo =
        UserRepository()
    /**
     * Read from the "product" key; a missing or null value throws while the view model is being
     * constructed.
     */
    private val product : PurchaseProduct =
        savedStateHandle["product"] ?: throw IllegalStateException("Hello?")

    val uiData: MutableLiveData<List<PaymentPickerUI>> = MutableLiveData()

    init {
        viewModelScope.launch {
            // Cash stats come from the local copy first and then from Realm; if both are null, the
            // coroutine throws.
            val cashStats = userRepo.getLocalUserCashStats(userId) ?: userRepo.getCashStatisticsFromRealm(userId) ?: throw IllegalStateException("Should be valid")
            val currentUser = userRepo.getUserFromRealm(userId) ?: throw IllegalStateException("Should be valid")
            val age = userRepo.getUserAge(userId)

            mutableListOf<PaymentPickerUI>(
                PaymentPickerUI.PaymentPickerDeposit(R.string.deposit_cash,R.drawable.ic_cash_stack,currentUser,age,cashStats)
            ).let { pickerUI ->
                when(product) {
                    is PurchaseProduct.Bundle -> {
                        // The in-app purchase option is only offered when store SKU details are available
                        product.bundle.inAppProduct?.also { iap ->
                            iap.skuDetails?.also {
                                pickerUI.add(PaymentPickerUI.PaymentPickerIAP(R.string.In_app_purchase,R.drawable.ic_iap,iap.cashPrice,currentUser,age))
                            }
                        }
                    }
                }
                // For a PurchaseProduct.Product or the plain base type, the list holds only the
                // deposit row.
                uiData.value = pickerUI
            }

        }
    }
}
