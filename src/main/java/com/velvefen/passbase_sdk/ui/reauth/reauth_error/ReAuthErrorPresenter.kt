/*
 * Sets up the re-auth error screen: init registers a lifecycle observer that builds and customizes
 * the view on ON_CREATE, then applies the global language at once.
 */
package com.velvefen.passbase_sdk.ui.reauth.reauth_error

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

internal class ReAuthErrorPresenter constructor(private val screenView: ReAuthErrorView) {

    /**
     * Must be set before init; if it is null, no observer is added and only the language is
     * applied.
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
            fun destroy() {
            }
        })
        screenView.setGlobalLanguage()
    }
}
