/*
 * Sets up the start screen and forwards navigation to the shared router. init must run after
 * lifecycle is set. On ON_CREATE, the observer fills the language list, builds and customizes the
 * view, sets progress from the router and refreshes all text. The language is applied before that
 * event arrives.
 */
package com.velvefen.passbase_sdk.ui.start_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.velvefen.passbase_sdk.data.router

internal class StartPresenter constructor(private val screenView: StartView) {

    var lifecycle: Lifecycle? = null
    var isRefresh = false

    fun init() {
        lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun start() {
                isRefresh = false
                screenView.setLanguageList(false)
                screenView.initScreen()
                screenView.setCustomization()
                // isRefresh was just reset to false, so the progress is set from the router's
                // previous and current values on every create.
                if (!isRefresh) screenView.setProgressValue(
                    router.getPreviousProgress(),
                    router.getCurrentProgress()
                )
                screenView.updateAllText()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destroy() {
            }
        })
        screenView.setGlobalLanguage()
    }

    fun goToNextView() {
        router.nextStep()
    }

    fun finish() {
        router.closeConfirmation()
    }
}
