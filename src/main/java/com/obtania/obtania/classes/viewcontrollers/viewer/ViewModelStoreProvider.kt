/*
 * Gives lazy access to a ViewModelStore: the owner producer is called again on each invoke, so the
 * store comes from whatever owner it returns at that moment.
 */
package com.obtania.obtania.classes.viewcontrollers.viewer

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
