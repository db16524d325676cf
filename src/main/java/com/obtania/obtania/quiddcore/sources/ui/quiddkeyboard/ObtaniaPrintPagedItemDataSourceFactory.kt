/*
 * Creates a keyboard data source for one user and channel filter. It publishes each new source
 * through sourceLiveData, so observers can reach the current source.
 */
package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class ObtaniaPrintPagedItemDataSourceFactory(private val userId: Int,
                                           private val selectedChannels: List<Int>) : DataSource.Factory<Int, ObtaniaPrintPageItem>() {

    val sourceLiveData = MutableLiveData<ObtaniaKeyboardDataSource>()

    override fun create(): DataSource<Int, ObtaniaPrintPageItem> {
        val source = ObtaniaKeyboardDataSource(userId = userId, selectedChannels = selectedChannels)
        // postValue lets create run off the main thread without touching LiveData directly.
        sourceLiveData.postValue(source)
        return source
    }

}
