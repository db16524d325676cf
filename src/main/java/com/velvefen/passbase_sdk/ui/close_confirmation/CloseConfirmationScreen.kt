/*
 * Activity that asks the user to confirm leaving the flow. The confirm button finishes this
 * activity and calls router.finish(true) through the presenter. The decline button sets RESULT_OK
 * and goes back the same way as the back key. onCreate ties the presenter to this lifecycle, sets
 * the layout and slide animation, and registers with router. Buttons and customization are set up
 * later, in the presenter's ON_CREATE callback.
 */
package com.velvefen.passbase_sdk.ui.close_confirmation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.openPassbaseLink
import com.velvefen.passbase_sdk.extension.setOnClick
import com.velvefen.passbase_sdk.model.Translate
import com.velvefen.passbase_sdk.ui.Customizer

internal class CloseConfirmationScreen : AppCompatActivity(), CloseConfirmationView {

    private lateinit var presenter: CloseConfirmationPresenter

    private fun logStartScreen() {
        APILog().logStartScreen("close_confirmation")
    }

    private fun setResult() {
        setResult(Activity.RESULT_OK)
    }

    fun addActivityToFinishFlow() {
        router.addActivity(this)
    }

    override fun finishFlow() {
        APILog().addToFileLog("CloseConfirmationScreen finishFlow")
        // This activity finishes first, then router.finish(true) is called.
        finish()
        router.finish(true)
    }

    override fun finishScreen() {
        // Routes through onBackPressed, so declining gets the same logging, reverse animation and
        // result as the system back key.
        onBackPressed()
    }

    override fun initScreen() {
        findViewById<View>(R.id.passbase_close_confirmation_action)!!.setOnClick {
            APILog().addToFileLog("CloseConfirmationScreen click on close confirmation positive")
            presenter.finishFlow()
        }
        findViewById<View>(R.id.passbase_close_confirmation_no)!!.setOnClick {
            setResult()
            APILog().addToFileLog("CloseConfirmationScreen click on close confirmation negative")
            presenter.finishScreen()
        }
        // Hooks the title view through openPassbaseLink.
        openPassbaseLink(R.id.passbase_close_confirmation_title)
    }

    override fun onBackPressed() {
        APILog().addToFileLog("CloseConfirmationScreen onBackPressed called")
        super.onBackPressed()
        // Replaces the default exit animation with the reverse slide.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out)
        setResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = CloseConfirmationPresenter(this)
        presenter.lifecycle = lifecycle
        // init() runs before setContentView, but ON_CREATE is dispatched only after onCreate
        // returns. By then the layout exists, so initScreen's findViewById calls succeed.
        presenter.init()
        setContentView(R.layout.activity_close_confirmation)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        addActivityToFinishFlow()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning from the background logs a screen start again.
        logStartScreen()
    }

    override fun setCustomization() {
        APILog().addToFileLog("CloseConfirmationScreen setCustomization")
        Customizer.setCustomize(this)
    }

    override fun setGlobalLanguage() {
        Translate.setLocale(this, globalLanguage)
    }

    companion object {

        fun start(context: Context?) {
            // A null context skips the launch without any error.
            context?.startActivity(Intent(context, CloseConfirmationScreen::class.java))
        }
    }
}
