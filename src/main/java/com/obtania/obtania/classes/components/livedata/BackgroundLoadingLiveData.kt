/*
 * Loads data on an executor whenever the LiveData becomes active and wraps the results in
 * ObtaniaResource. The executor calls run, which calls the subclass's onStartBackground; that
 * method reports through postSuccess or postError, which use postValue so they can be called from
 * the executor's thread.
 */
package com.obtania.obtania.classes.components.livedata

import androidx.lifecycle.MutableLiveData
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.enums.Enums
import java.util.concurrent.Executor

abstract class BackgroundLoadingLiveData<T>(private val executor: Executor) : MutableLiveData<ObtaniaResource<out T>>(), Runnable {

    private var hasDoneInitialLoad = false;

    private fun startBackgroundTask() {
        executor.execute(this)
    }

    abstract fun onStartBackground()

    override fun onActive() {
        super.onActive()
        // Reloads only when no data is held or the last result was an error, so an observer that
        // returns after a success does not trigger a new load.
        if (value?.data == null || value?.status == Enums.ObtaniaResourceStatus.ERROR) {
            startBackgroundTask()
        }
    }

    override fun run() {
        onStartBackground()
    }

    fun postError(errorCode: Int, errorMessage: String?, keepData: Boolean = true) {
        postValue(ObtaniaResource.error(if (keepData) this.value?.data else null, errorCode, errorMessage))
        hasDoneInitialLoad = true
    }

    /**
     * The default data is the current value's data, so postSuccess() with no arguments re-posts
     * the existing data as a success; keepData false posts null data.
     */
    fun postSuccess(data: T? = this.value?.data, keepData: Boolean = true) {
        postValue(ObtaniaResource.success(if (keepData) data else null))
        hasDoneInitialLoad = true
    }
}
