/*
 * Same setup as the email presenter: initScreen and setCustomization wait for ON_CREATE, and
 * setGlobalLanguage runs at once. A null lifecycle, or calling init before setLifecycle, means the
 * screen is never initialised.
 */
package com.velvefen.passbase_sdk.ui.reauth.reauth_email_error

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ReAuthPreEmailErrorPresenter(private val screenView: ReAuthPreEmailErrorView) {
    private var lifecycle: Lifecycle? = null

    /**
     * The ON_DESTROY handler does nothing, so nothing is released here.
     */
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

    fun setLifecycle(lifecycle: Lifecycle?) {
        this.lifecycle = lifecycle
    }
}
