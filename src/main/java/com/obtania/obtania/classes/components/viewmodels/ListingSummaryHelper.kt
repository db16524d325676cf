/*
 * Fetches coin and cash transaction summaries through the repository inside the given scope and
 * publishes them as Events on one LiveData. The two refresh methods each fetch a single kind and
 * post only when it should be shown, otherwise leaving the last value in place. start fetches
 * coins, then cash, one after the other, and always posts. Values are assigned directly rather
 * than posted, so the scope must resume on the main thread.
 */
package com.obtania.obtania.classes.components.viewmodels

import androidx.lifecycle.MutableLiveData

import com.obtania.obtania.classes.viewcontrollers.shelfie.ListingRepository
import com.obtania.obtania.core.ui.Event
import com.obtania.obtania.models.realm.ListingSummaryCashResult
import com.obtania.obtania.models.realm.ListingSummaryCoinResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ListingSummaryHelper (
        private val scope: CoroutineScope,
        private val listingsRepository: ListingRepository
){
    val listingSummaryLiveData = MutableLiveData<Event<ListingSummary?>>()

    fun refreshTransactionSummaryCash (){
        scope.launch {
            listingsRepository.getListingsCashTransactionSummary()?.results?.let {
                if (it.shouldBeShown())
                    listingSummaryLiveData.value = Event(ListingSummary.CashListingSummary(it))
            }

        }
    }
    fun refreshTransactionSummaryCoins (){
        scope.launch {
            listingsRepository.getListingsCoinsTransactionSummary()?.results?.let {
                if (it.shouldBeShown())
                    listingSummaryLiveData.value = Event(ListingSummary.CoinListingSummary(it))
            }

        }
    }

    // Loads coin and cash summaries and posts a combined summary, or null if neither should be shown
    fun start (){
        scope.launch {
            val coinListingsResult: ListingSummaryCoinResult? = listingsRepository.getListingsCoinsTransactionSummary()?.results
            val cashListingsResult: ListingSummaryCashResult? = listingsRepository.getListingsCashTransactionSummary()?.results
            // Example: coins shown and the cash result null falls through to the coin-only branch,
            // while both null or both hidden gives null.
            val summary = if (coinListingsResult?.shouldBeShown() == true && cashListingsResult?.shouldBeShown() == true){
                ListingSummary.CashAndListingSummary(coinListingsResult!!, cashListingsResult!!)
            }else if (coinListingsResult?.shouldBeShown() == true){
                ListingSummary.CoinListingSummary(coinListingsResult!!)
            }else if (cashListingsResult?.shouldBeShown() == true){
                ListingSummary.CashListingSummary(cashListingsResult!!)
            }else{
                null
            }
            // A null summary is still wrapped and set, so observers get a value even when nothing
            // is to be shown.
            listingSummaryLiveData.value = Event(summary)
        }
    }
}
