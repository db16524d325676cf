/*
 * Function object that returns the activity's default ViewModel factory, read each time it is
 * invoked instead of once at construction.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
