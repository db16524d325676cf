/*
 * Loads data behind the start-up animation screen. On creation it prepares the view, fetches
 * settings when the router has no steps yet, and re-checks the user when an email is known, then
 * moves on. Both the failure report and the final navigation run through one Delayer. A destroyed
 * flag, set on ON_DESTROY, stops those late callbacks from touching a closed screen.
 */
package com.velvefen.passbase_sdk.ui.animation_screen

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velvefen.passbase_sdk.data.API
import com.velvefen.passbase_sdk.data.LocalDB
import com.velvefen.passbase_sdk.data.Parse
import com.velvefen.passbase_sdk.data.apiCustomization
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.model.Delayer
import com.velvefen.passbase_sdk.router.MappedSteps
import com.velvefen.passbase_sdk.ui.Customizer

class AnimationPresenter(private val screenView: AnimationView) {

    private var lifecycle: Lifecycle? = null
    private var delayer = Delayer(3_000)
    private var destroyed = false
    /**
     * Assigned in the ON_CREATE callback before getSettings runs; getSettings reads it when saving
     * and applying customization.
     */
    private lateinit var context: Context

    private fun getReAuth () {
        if (apiData.email.isNotEmpty()) {
            // The user response updates the router's steps only on success. The flow continues to
            // the next view whether or not the call succeeds.
            API().getUser(apiData.apiKey, apiData.email, API.ResponseLambda { data, isSuccess, error ->
                if (isSuccess) {
                    val steps = Parse.getSteps(data)
                    val canBeAuthenticated = Parse.canBeAuthenticated(data)
                    router.updateStepsByReAuth(steps, canBeAuthenticated)
                }
                goToNextView()
            })
        } else {
            goToNextView()
        }
    }

    private fun getSettings () {
        // Settings are fetched only while the router has no steps. Otherwise loading is skipped
        // and only the re-authentication check runs.
        if (router.isStepsEmpty())
            API().getFirstSettings(apiData.apiKey, API.ResponseLambda { data, isSuccess, error ->
                if (isSuccess) {
                    LocalDB(context).saveFileForCustomization(data)
                    apiCustomization.setCustomizationData(
                        data,
                        context
                    )

                    router.initSteps(Parse.getSteps(data))
                    Customizer.customizePassbaseButton()
                    getReAuth()
                } else {
                    // On failure the router receives an empty MappedSteps. After the delay it
                    // reports an error, unless the screen was destroyed meanwhile.
                    val error = MappedSteps()
                    router.initSteps(error)
                    delayer.run {
                        if (!destroyed) router.error(true, null)
                    }
                }
            })
        else
            getReAuth()
    }

    private fun goToNextView() {
        delayer.run {
            if (!destroyed) screenView.goToNextView()
        }
    }

    fun init(context: Context) {
        lifecycle?.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun start() {
                this@AnimationPresenter.context = context
                screenView.initScreen()
                screenView.setCustomization()
                screenView.setLanguage()
                getSettings()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun destroy() {
                //Call when the Activity is killed
                destroyed = true
            }
        })
    }

    fun setLifecycle(lifecycle: Lifecycle?) {
        this.lifecycle = lifecycle
    }
}
