/*
 * Presenter for the close confirmation screen. init() sets the language at once and registers a
 * lifecycle observer. On ON_CREATE, that observer builds the screen and applies customization.
 * finishFlow and finishScreen forward straight to the view.
 */
package com.velvefen.passbase_sdk.ui.close_confirmation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

internal class CloseConfirmationPresenter(private val screenView: CloseConfirmationView) {

    /**
     * Must be set before init(). If it is null, no observer is added and only the language is set.
     */
    var lifecycle: Lifecycle? = null

    fun init() {
        lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun start() {
                screenView.initScreen()
                screenView.setCustomization()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destroy() {}
        })
        screenView.setGlobalLanguage()
    }

    fun finishFlow() {
        screenView.finishFlow()
    }

    fun finishScreen() {
        screenView.finishScreen()
    }
}
