/*
 * Function object that returns the activity's ViewModelStore, read each time it is invoked rather
 * than at construction.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
