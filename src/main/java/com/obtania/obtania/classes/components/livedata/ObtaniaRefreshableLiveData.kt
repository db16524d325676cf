/*
 * A mediator LiveData of ObtaniaResource where refresh does nothing while the current status is
 * LOADING, and forceRefresh always runs the subclass's onRefresh.
 */
package com.obtania.obtania.classes.components.livedata

import androidx.lifecycle.MediatorLiveData
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.enums.Enums

abstract class ObtaniaRefreshableLiveData<ResultType> : MediatorLiveData<ObtaniaResource<out ResultType>>() {
    protected abstract fun onRefresh()

    fun forceRefresh() : Unit {
        onRefresh()
    }

    fun refresh() {
        if (value?.status != Enums.ObtaniaResourceStatus.LOADING) {
            forceRefresh()
        }
    }
}
