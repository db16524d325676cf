/*
 * Creates SmartDataSource instances for Paging and posts each new one to sourceLiveData, first
 * applying any stored preload data. refreshDataSource invalidates the current source, and Paging
 * then calls create again. With a Bundle, the current source builds preload data first, so the
 * next source starts with it.
 */
package com.obtania.obtania.classes.components.smartpaging

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class SmartDataSourceFactory(
        private val createNewDataSource: ()-> SmartDataSource
) : DataSource.Factory<Int, SmartPageItem>() {

    private var preloadData: Map<String, Any>? = null
    private var refreshingData = false
    val sourceLiveData = MutableLiveData<SmartDataSource?>()

    override fun create(): DataSource<Int, SmartPageItem> {
        return createNewDataSource().also { dataSource ->
            preloadData?.let {
                dataSource.loadPreloadData(it)
            }
            sourceLiveData.postValue(dataSource)
        }
    }

    fun refreshDataSource(bundle: Bundle?) {
        // refreshingData drops refreshes made while one is pending; it may clear only in the
        // asynchronous buildPreloadData callback.
        synchronized(this) {
            if (!refreshingData) {
                refreshingData = true
                preloadData = null
                if (bundle == null) {
                    sourceLiveData.value?.invalidate()
                    refreshingData = false
                } else if (sourceLiveData.value == null) {
                    refreshingData = false
                } else {
                    sourceLiveData.value?.buildPreloadData(bundle) { data ->
                        preloadData = data
                        sourceLiveData.value?.invalidate()
                        refreshingData = false
                    }
                }
            }
        }
    }

    /**
     * Posts SmartPagedList.Builder.build(this, pageSize) asynchronously.
     */
    fun toLiveData(pageSize: Int = 20): LiveData<SmartPagedList> {
        return MutableLiveData<SmartPagedList>().also {
            it.postValue(SmartPagedList.Builder.build(this, pageSize))
        }
    }
}
