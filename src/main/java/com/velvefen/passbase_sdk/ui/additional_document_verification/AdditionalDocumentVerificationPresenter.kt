/*
 * Drives the additional-document screen. It attaches a lifecycle observer whose ON_CREATE callback
 * fills the progress bar, screen content and customization. It also passes finish and
 * document-removal requests to the shared router and apiData.
 */
package com.velvefen.passbase_sdk.ui.additional_document_verification

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.router

class AdditionalDocumentVerificationPresenter(
    private val screenView: AdditionalDocumentVerificationView
) {

    /**
     * This must be set through setLifecycle before init. Otherwise no observer is attached and the
     * screen content is never filled.
     */
    private var lifecycle: Lifecycle? = null

    fun finish() {
        router.closeConfirmation()
    }

    fun init() {
        lifecycle?.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun start() {
                screenView.setProgressValue(router.getPreviousProgress(), router.getCurrentProgress())
                screenView.initScreen()
                screenView.setCustomization()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destroy() {
                //Call when the Activity is killed
            }
        })
        // The locale is applied during init itself, before the observer's ON_CREATE callback fills
        // the screen.
        screenView.setGlobalLanguage()
    }

    fun removeAddDocs() {
        apiData.removeAddDocs()
    }

    fun setLifecycle(lifecycle: Lifecycle?) {
        this.lifecycle = lifecycle
    }
}
