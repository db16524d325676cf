/*
 * Returns the application's ViewModelStore on every call, so view models are scoped to the whole
 * application.
 */
package com.obtania.obtania.quiddcore.sources

import androidx.lifecycle.ViewModelStore

import com.obtania.obtania.core.ObtaniaApplication


class ApplicationViewModelStoreProvider(private val application: ObtaniaApplication) : Function0<ViewModelStore>{
    override fun invoke(): ViewModelStore {
        return application.viewModelStore
    }
}
