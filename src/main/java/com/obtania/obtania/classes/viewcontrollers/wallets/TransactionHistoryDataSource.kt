/*
 * Loads cash ledger pages from UserRepository by offset and wraps each record for the adapter.
 * Each load blocks the paging thread with runBlocking until the repository call returns.
 * loadInitial starts at offset 0 and turns a failed (null) or empty first page into a single
 * placeholder row. loadAfter appends pages that follow on from the previous key. networkState is
 * posted around every load, and initialLoad only around the first one.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import kotlinx.coroutines.runBlocking

class TransactionHistoryDataSource(private val userRepo: UserRepository) : PageKeyedDataSource<Int, TransactionHistoryUI>() {
    val networkState: MutableLiveData<NetworkState> = MutableLiveData()
    val initialLoad: MutableLiveData<NetworkState> = MutableLiveData()

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, TransactionHistoryUI>) {
        networkState.postValue(NetworkState.LOADING)
        // After the first page, a failed load is treated as an empty page, which ends paging with
        // a null next key.
        val result = loadPage(params.key, params.requestedLoadSize) ?: emptyList()
        // The key is an offset, so key 20 with a load size of 10 requests offset 30 next.
        callback.onResult(result, if (result.isEmpty()) null else params.key+params.requestedLoadSize)
        networkState.postValue(NetworkState.LOADED)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, TransactionHistoryUI>) {
        // ignored, since we only ever append to our initial load
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, TransactionHistoryUI>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        val result = loadPage(0, params.requestedLoadSize)
        if (result == null) {
            // With null previous and next keys, nothing more is loaded after a placeholder row.
            callback.onResult(listOf(TransactionHistoryUI.NetworkError), null, null)
        }
        else if (result.isEmpty()) {
            callback.onResult(listOf(TransactionHistoryUI.EmptyResults), null, null)
        }
        else {
            // The next key is the requested size, not the size of the result, so with the
            // factory's hint of 20 the next loadAfter starts at offset 20.
            callback.onResult(result, null, params.requestedLoadSize)
        }
        // LOADED is posted on every outcome, including a network error.
        networkState.postValue(NetworkState.LOADED)
        initialLoad.postValue(NetworkState.LOADED)
    }

    private fun loadPage(startIndex: Int, requested: Int): List<TransactionHistoryUI>? {
        return runBlocking {
            userRepo.getUserActivityCashLedger(startIndex, requested)
        }?.map{TransactionHistoryUI.TransactionHistoryItem(it)}
    }
}
