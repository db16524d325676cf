/*
 * Backs a bottom dialog that offers cash products and preselects one covering a shortfall. It
 * reads the purchase_amnt and IS_LISTING_PURCHASE saved-state values at construction. On creation,
 * generateUI loads the product list and the user's cash stats concurrently, then posts the result
 * to uiState and uiData. Selection replaces uiData with copied items, and onPurchasePressed sends
 * the selected item's sku to the billing view model.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.components.repositories.getCashStatisticsFromRealmAsync
import com.obtania.obtania.classes.components.viewmodels.RealmViewModel
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.microsToDecimal
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.ext.toLiveData
import com.obtania.obtania.models.realm.CashStatistics
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.BillingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WalletPurchaseBottomDialogViewModel(private val savedStateHandle: SavedStateHandle) : RealmViewModel() {
	/**
	 * With the 0.0 default, a product is preselected only when the available balance is negative.
	 */
	private val failedPurchaseAmount: Double = savedStateHandle.get<Double>("purchase_amnt") ?: 0.0
	val isListingPurchase: Boolean = savedStateHandle.get<Boolean>("IS_LISTING_PURCHASE") ?: false

	internal val userId: Int = AppPrefs.getLocalUserId()
	private val billingViewModel: BillingViewModel by applicationViewModels(ObtaniaApplication.getStaticContext() as ObtaniaApplication)
	val uiData = MutableLiveData<List<CashProductUI>>()
	val uiState = MutableLiveData(STATE.LOADING)
	internal val userRepo = UserRepository()
	private val realmListener = realm.getCashStatisticsFromRealmAsync(userId).toLiveData()
	/**
	 * Each Realm listener emission triggers a fresh repository read; a null read emits nothing and
	 * keeps the previous value.
	 */
	val cashStatistics: LiveData<CashStatistics> = realmListener.switchMap { liveData { userRepo.getCashStatisticsFromRealm(userId)?.let { emit(it) } } }

	init {
		viewModelScope.launch {
			generateUI()
		}
	}

	/**
	 * Runs off the main thread, hence postValue; if products are null, uiState becomes ERROR and
	 * uiData is never posted.
	 */
	suspend fun generateUI() = withContext(Dispatchers.Default) {
		val cashStatisticsAwaiter = async { userRepo.getLocalUserCashStats(userId) }
		val inAppProducts = billingViewModel.refreshCashProductList()
		if (inAppProducts == null) {
			uiState.postValue(STATE.ERROR)
			return@withContext
		}
		uiState.postValue(STATE.SUCCESS)
		val products = inAppProducts.map { CashProductUI(it) }
		cashStatisticsAwaiter.await()?.also { stats ->
			val amountNeeded = failedPurchaseAmount - stats.getAvailableDisplayBalance(isListingPurchase)
			// Example: amount 10.0 with balance 4.0 needs 6.0, so a 4.99 product is skipped and a
			// 9.99 one is chosen.
			if (amountNeeded > 0.0) {
				// Preselect the first product whose price exceeds the missing amount, otherwise the last one
				products.firstOrNull {
					it.inAppProduct.skuDetails!!.priceAmountMicros.microsToDecimal() > amountNeeded
				}?.also { it.isSelected = true }
				?: products.lastOrNull()?.also { it.isSelected = true }
			}
		}
		uiData.postValue(products)
		inAppProducts
	}

	fun onItemSelected(cashProductUI: CashProductUI) {
		uiData.value?.also { items ->
			val newItems = items.map {
				// Copies instead of mutating, so observers receive a new list where only
				// identifier matches are selected.
				it.copy(isSelected = it.inAppProduct.identifier == cashProductUI.inAppProduct.identifier)
			}
			// Uses setValue, so this must be called on the main thread.
			uiData.value = newItems
		}
	}

	fun onPurchasePressed() {
		val product = uiData.value?.firstOrNull { it.isSelected }
		if (product == null) {
			ObtaniaToast.show(R.string.please_select_an_amount)
			return
		}
		// Nothing is purchased when skuDetails or sku is null.
		product.inAppProduct.skuDetails?.sku?.also { billingViewModel.purchaseCashIAP(it) }
	}
}
