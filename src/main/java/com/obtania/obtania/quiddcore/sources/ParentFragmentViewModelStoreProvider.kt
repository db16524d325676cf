/*
 * Gets the owner from the given producer on every call and returns that owner's ViewModelStore.
 */
package com.obtania.obtania.quiddcore.sources

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner


class ParentFragmentViewModelStoreProvider(private val ownerProducer: Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
