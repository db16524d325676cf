/*
 * Hands out the shared AndroidViewModelFactory for the given application on every call, as the
 * factory producer for lazy view model lookup.
 */
package com.obtania.obtania.quiddcore.sources

import androidx.lifecycle.ViewModelProvider

import com.obtania.obtania.core.ObtaniaApplication


class ApplicationViewModelFactoryProvider(private val application: ObtaniaApplication) :
    Function0<ViewModelProvider.AndroidViewModelFactory> {
    override fun invoke(): ViewModelProvider.AndroidViewModelFactory {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }
}
