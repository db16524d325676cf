/*
 * Presenter for the consent screen. init() sets the language at once and registers an ON_CREATE
 * observer. That observer clears isRefresh, shows the previous and current progress from router,
 * and loads the language list without a refresh. It then builds the screen and applies
 * customization. Accepting stores a timestamp in apiData, and closing opens the close
 * confirmation.
 */
package com.velvefen.passbase_sdk.ui.consent_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.toStringInISO8601
import java.util.Date

internal class ConsentPresenter(private val screenView: ConsentView) {

    var lifecycle: Lifecycle? = null
    var isRefresh = false

    fun init() {
        lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun start() {
                isRefresh = false
                screenView.setProgressValue(router.getPreviousProgress(), router.getCurrentProgress())
                screenView.setLanguageList(false)
                screenView.initScreen()
                screenView.setCustomization()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destroy() {}
        })
        screenView.setGlobalLanguage()
    }

    fun finish() {
        router.closeConfirmation()
    }

    fun setActionBtnEnable(enable: Boolean) {
        screenView.setActionBtnEnable(enable)
    }

    fun saveAcceptTime() {
        // Stores the current time as an ISO 8601 string, through toStringInISO8601.
        apiData.consentTimestamp = Date(System.currentTimeMillis()).toStringInISO8601()
    }

    fun goToNextScreen(send: Boolean) {
        // When send is false, nothing happens and the screen stays.
        if (send) {
            router.nextStep()
        }
    }
}
