package com.obtania.obtania.Classes.Components.ResourceData

import com.obtania.obtania.Classes.Components.LiveData.LiveResourceData
import com.obtania.obtania.enums.Enums

/**
 * Holds data with a stage; a new instance always starts as LOADING until a factory or caller
 * changes status.
 */
open class Resource<T> {
    // Return the current status of the data represented what stage it is at
    //Along with the current data
    var status: Enums.Status
    /**
     * Null until a factory or caller assigns it, so readers must handle a missing value even when
     * status is DONE.
     */
    var data: T? = null

    init {
        status = Enums.Status.LOADING
    }

    //The function to be overridden in the subclass to enable a certain actions
    //when the data is being observed
    open fun onActive(liveResourceData: LiveResourceData<T>) {
    }

    /**
     * Counterpart to onActive; the default does nothing.
     */
    open fun onInactive() {
    }

    companion object {
        fun <T> loading(data: T): Resource<T> {
            val resource = Resource<T>()
            resource.status = Enums.Status.LOADING
            resource.data = data
            return resource
        }

        fun <T> done(data: T): Resource<T> {
            val resource = Resource<T>()
            resource.status = Enums.Status.DONE
            resource.data = data
            return resource
        }
    }
}
