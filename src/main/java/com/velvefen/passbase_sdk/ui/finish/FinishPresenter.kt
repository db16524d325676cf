/*
 * Sets up the success screen on ON_CREATE. The progress bar moves from router's previous value to
 * 100, then the screen is built and customized, and the common animated view is shown. init
 * applies the language at once; setLifecycle must come first.
 */
package com.velvefen.passbase_sdk.ui.finish

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velvefen.passbase_sdk.data.router

class FinishPresenter(private val screenView: FinishView) {

    private var lifecycle: Lifecycle? = null

    fun init(isExtraFinish: Boolean) {
        lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun start() {
                screenView.setProgressValue(
                    router.getPreviousProgress(),
                    100
                )
                screenView.initScreen()
                screenView.setCustomization()

                // Extra mode is set up before showCommonView. That method still runs but only
                // fades alpha, so views hidden here stay invisible.
                if (isExtraFinish){
                    screenView.successFinish()
                    screenView.showExtraFinishView()
                }

                screenView.showCommonView()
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

    fun goToNextScreen() {
        router.finish(null)
    }
}
