/*
 * Gives activities one view model that owns helpers for server pinging, listing summaries and
 * in-app review. Each helper gets viewModelScope, so its coroutines are cancelled when the view
 * model is cleared. Connectivity and the listing summary are exposed as LiveData, with the summary
 * wrapped in Event. Pinging and summary loading begin only when beginHomeActivityWork is called.
 */
package com.obtania.obtania.classes.components.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.obtania.obtania.classes.viewcontrollers.shelfie.ListingRepository
import com.obtania.obtania.core.managers.network.NetworkManager
import com.obtania.obtania.core.ui.Event

class ApplicationViewModel(app: Application) : AndroidViewModel(app) {
    private val listingsRepository = ListingRepository()
    val networkLiveData: LiveData<Boolean> = NetworkManager.getInstance().getLiveData()
    private val serverPingHelper = ServerPingHelper(viewModelScope)

    /**
     * Takes the single repository instance created above.
     */
    private val listingSummaryHelper = ListingSummaryHelper(viewModelScope, listingsRepository)
    private val reviewHelper = ReviewHelper(app, viewModelScope)
    val listingSummary: LiveData<Event<ListingSummary?>> = listingSummaryHelper.listingSummaryLiveData

    fun beginHomeActivityWork() {
        serverPingHelper.start()
        listingSummaryHelper.start()
    }

    fun preWarmReview() {
        reviewHelper.preWarmReview()
    }

    fun refreshTransactionSummaryCash() {
        listingSummaryHelper.refreshTransactionSummaryCash()
    }

    fun refreshTransactionSummaryCoins() {
        listingSummaryHelper.refreshTransactionSummaryCoins()
    }

    fun requestReview() {
        reviewHelper.requestReview()
    }

    companion object
}
