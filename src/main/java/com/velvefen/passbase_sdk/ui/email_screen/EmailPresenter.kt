/*
 * Holds the email step's logic between its view and the shared router and apiData. init must come
 * after setLifecycle: it registers an observer whose ON_CREATE handler prefills the email, sets
 * progress, wires the screen and applies customization. goToNextScreen stores the email and
 * advances, and finish asks the router to confirm closing.
 */
package com.velvefen.passbase_sdk.ui.email_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.isEmail

class EmailPresenter(private val screenView: EmailView) {
    private var lifecycle: Lifecycle? = null

    fun setLifecycle(lifecycle: Lifecycle?) {
        this.lifecycle = lifecycle
    }

    /**
     * With a null lifecycle no observer is added, so the screen is never filled or wired. The
     * language is set at once, not on ON_CREATE.
     */
    fun init() {
        lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun start() {
                // setEmail runs before initScreen, so its text change happens before the text
                // watcher is attached.
                screenView.setEmail(apiData.email)
                screenView.setProgressValue(router.getPreviousProgress(), router.getCurrentProgress())
                screenView.initScreen()
                screenView.setCustomization()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destroy() {}
        })
        screenView.setGlobalLanguage()
    }

    /**
     * Text that is not an email is ignored without feedback.
     */
    fun goToNextScreen(email: String) {
        if (email.isEmail()) {
            router.nextStep()
            apiData.email = email
        }
    }

    fun finish() {
        router.closeConfirmation()
    }
}
