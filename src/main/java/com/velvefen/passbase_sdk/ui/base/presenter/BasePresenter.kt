/*
 * Base presenter whose release() cancels only the children of a Main-dispatcher scope. The scope
 * stays usable for new launches.
 */
package com.velvefen.passbase_sdk.ui.base.presenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren

internal abstract class BasePresenter : IBasePresenter {

    open val uiScope = CoroutineScope(Dispatchers.Main)

    override fun release() {
        uiScope.coroutineContext.cancelChildren()
    }
}
