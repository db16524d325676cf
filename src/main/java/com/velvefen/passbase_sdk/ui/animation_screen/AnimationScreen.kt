/*
 * Activity shown at the start of the flow that plays a lock animation while its presenter loads
 * settings, then hands over to the router's next step. The presenter calls initScreen,
 * setCustomization and setLanguage from its ON_CREATE observer, and calls goToNextView once
 * loading ends.
 */
package com.velvefen.passbase_sdk.ui.animation_screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.getCurrentThemeName
import com.velvefen.passbase_sdk.extension.delay
import com.velvefen.passbase_sdk.model.Translate
import com.velvefen.passbase_sdk.ui.Customizer

class AnimationScreen : AppCompatActivity(), AnimationView {

    private lateinit var presenter: AnimationPresenter

    /**
     * Left empty so the back button does nothing on this screen.
     */
    override fun onBackPressed() {
    }

    fun addActivityToFinishFlow () { router.addActivity(this) }

    private fun logStartScreen() {
        APILog().logStartScreen("animation")
    }

    override fun goToNextView() {
        // finish runs only after the delay of 500, while router.nextStep below is called at once.
        delay(500) {
            finish()
        }
        router.nextStep()
    }

    override fun initScreen() {
        findViewById<LottieAnimationView>(R.id.passbase_animation_screen_preview_animation)!!.setAnimation(
            R.raw.le_lock
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        APILog().addToFileLog("AnimationScreen current theme is ${getCurrentThemeName()}")
        presenter = AnimationPresenter(this)
        presenter.setLifecycle(lifecycle)
        // The activity itself serves as the context the presenter uses when saving settings and
        // customization. setLifecycle must come first so that init can attach its observer.
        presenter.init(this)
        setContentView(R.layout.activity_animation)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        addActivityToFinishFlow()
    }

    override fun onStart() {
        super.onStart()
        logStartScreen()
    }

    override fun setCustomization() {
        APILog().addToFileLog("AnimationScreen setCustomization")
        Customizer.setCustomize(this)
    }

    override fun setLanguage() {
        Translate.setLocale(this, globalLanguage)
        APILog().addToFileLog("AnimationScreen setLanguage $globalLanguage")
    }

    companion object {
        fun start(context: Context?) {
            context ?: return
            // A null context starts nothing, and no extras are passed.
            val starter = Intent(context, AnimationScreen::class.java)
            context?.startActivity(starter)
        }
    }
}
