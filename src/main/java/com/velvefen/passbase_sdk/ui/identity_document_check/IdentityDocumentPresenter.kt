/*
 * Connects the screen view to the activity lifecycle and to the shared `router` and `apiData`
 * state. The language is set at once inside `init`. Progress, the document list, the screen
 * handlers and customization are set up later, in that order, when ON_CREATE is dispatched.
 */
package com.velvefen.passbase_sdk.ui.identity_document_check

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.router

internal class IdentityDocumentPresenter(private val screenView: IdentityDocumentView) {

    var lifecycle: Lifecycle? = null

    /**
     * `lifecycle` must be assigned before this call. If it is null, no observer is added and none
     * of the view setup below runs, though the language is still set.
     */
    fun init() {
        lifecycle?.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun start() {
                screenView.setProgressValue(
                    router.getPreviousProgress(),
                    router.getCurrentProgress()
                )
                screenView.setDocList()
                screenView.initScreen()
                screenView.setCustomization()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destroy() {

            }
        })
        screenView.setGlobalLanguage()
    }

    fun removeMainDoc() {
        apiData.removeMainDocs()
    }

    fun finish() {
        router.closeConfirmation()
    }
}
