package com.obtania.obtania.classes.components.datasource

import androidx.lifecycle.LiveData
import com.obtania.obtania.enums.Enums.ObtaniaResourceStatus

/**
 * A source whose load status can be observed and whose data can be reloaded on demand.
 */
interface ObtaniaDataSource {
    fun getLiveStatus(): LiveData<ObtaniaResourceStatus>

    fun refreshData()

    /**
     * Filters the loaded items by the given text (the older trade post search sets it); sources
     * that can't filter ignore it.
     */
    fun setSearchFilter(filter: String?) {}
}
