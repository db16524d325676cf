/*
 * Builds the LiveData paged list for the transaction history and exposes the state of whichever
 * data source is current. Each create() call makes a fresh TransactionHistoryDataSource and posts
 * it to sourceLiveData. PagedItem's state streams follow sourceLiveData, so they always track the
 * newest source.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.components.repositories.UserRepository
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem

class TransactionHistoryDataSourceFactory(private val userRepo: UserRepository) : DataSource.Factory<Int, TransactionHistoryUI>() {
    val sourceLiveData = MutableLiveData<TransactionHistoryDataSource>()
    override fun create(): DataSource<Int, TransactionHistoryUI> {
        val source = TransactionHistoryDataSource(userRepo)
        sourceLiveData.postValue(source)
        return source
    }

    companion object {
        fun createPagedItem(userRepo: UserRepository): PagedItem<TransactionHistoryUI> {
            val sourceFactory = TransactionHistoryDataSourceFactory(userRepo)

            // Placeholders are off, so the list holds only loaded items; the first load asks for
            // 20 rows and later pages ask for 10.
            val config = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(20)
                .setPageSize(10)
                .build()

            return PagedItem(
                LivePagedListBuilder(sourceFactory, config).build(),
                refreshState = sourceFactory.sourceLiveData.switchMap { it.initialLoad },
                networkState = sourceFactory.sourceLiveData.switchMap { it.networkState },
                retry = { sourceFactory.sourceLiveData.value?.invalidate() },
                refresh = {}
            )
        }
    }
}
