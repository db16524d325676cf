/*
 * Shows a failure screen in one of three forms, picked by intent extras: the default, a liveness
 * failure with a bullet list, or an authentication failure that closes itself. The companion
 * starters put the extras. onCreate reads them and wires up ErrorPresenter, whose ON_CREATE
 * callback runs after onCreate returns and calls initScreen and setCustomization. The finish flag
 * decides whether the button and back key end the whole flow through router.finish(false) or close
 * only this activity.
 */
package com.velvefen.passbase_sdk.ui.error

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.setOnClick
import com.velvefen.passbase_sdk.model.Translate
import com.velvefen.passbase_sdk.ui.ActionButton
import com.velvefen.passbase_sdk.ui.Customizer

class ErrorScreen : AppCompatActivity(), ErrorView {

    /**
     * True when leaving should end the whole flow through router rather than only this activity;
     * read from INTENT_KEY_ERROR_IS_FINISH.
     */
    private var finishFlag = false
    private var msg: String? = null
    private var isErrorLiveness = false
    private var isErrorAuthentication = false

    /**
     * Opening and closing custom tags in the liveness subtitle string, swapped for HTML bold tags
     * before parsing.
     */
    private val BOLD_TAG = "<bold>" to "</bold>"


    companion object {

        /**
         * Each starter returns quietly on a null context; a null or missing isFinish is read back
         * as false in onCreate.
         */
        fun showDefaultError(context: Context?, isFinish: Boolean?, msg: String?) {
            context ?: return
            val i = Intent(context, ErrorScreen::class.java)
            i.putExtra("INTENT_KEY_ERROR_IS_FINISH", isFinish)
            i.putExtra("INTENT_KEY_ERROR_MGS", msg)
            context.startActivity(i)
        }

        fun showLivenessError(context: Context?, isFinish: Boolean?) {
            context ?: return
            val i = Intent(context, ErrorScreen::class.java)
            i.putExtra("INTENT_KEY_ERROR_IS_FINISH", isFinish)
            i.putExtra("error_liveness", true)
            context.startActivity(i)
        }

        fun showAuthenticationError(context: Context?, isFinish: Boolean?) {
            context ?: return
            val i = Intent(context, ErrorScreen::class.java)
            i.putExtra("INTENT_KEY_ERROR_IS_FINISH", isFinish)
            i.putExtra("error_authentication", true)
            context.startActivity(i)
        }

    }

    private fun logScreenStart() {
        APILog().logStartScreen("error")
    }

    /**
     * With neither flag set, the layout's default texts stay. If both are set, the authentication
     * branch runs second, so its title and hidden views win.
     */
    private fun showLivenessError() {
        if (isErrorLiveness) {
            findViewById<TextView>(R.id.passbase_something_wrong_text1)!!.apply {
                setText(R.string.livenessFailedTitle)
                gravity = Gravity.START
            }
            findViewById<TextView>(R.id.passbase_something_wrong_text2)!!.apply {
                // Turns the string into HTML: custom bold tags become b tags, and each middle dot
                // gets a line break before it, so "A · B" becomes "A <br>· B" and every bullet
                // starts its own line.
                val html = getString(R.string.livenessFailedSubtitle)
                    .replace(BOLD_TAG.first, "<b>")
                    .replace(BOLD_TAG.second, "</b>")
                    .replace("·", "<br>·")
                text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
                isVisible = true
            }
        }

        if (isErrorAuthentication) {
            findViewById<TextView>(R.id.passbase_something_wrong_text1)!!.apply {
                setText(R.string.faceChallengeRetryFailedTitle)
                gravity = Gravity.CENTER
            }
            findViewById<TextView>(R.id.passbase_something_wrong_text2)!!.apply {
                isGone = true
            }
            findViewById<View>(R.id.passbase_something_wrong_action)!!.apply {
                isGone = true
            }

            // Ends the flow through router.finish(false) 3000 ms later with no tap, since the
            // action button was just hidden.
            Handler().postDelayed({ router.finish(false) }, 3000)
        }
    }

    private lateinit var presenter: ErrorPresenter

    override fun setGlobalLanguage() {
        Translate.setLocale(this, globalLanguage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Wired before setContentView: init sets the locale now, while the observer's screen setup
        // waits for ON_CREATE, after this method returns.
        presenter = ErrorPresenter(this).also {
            it.setLifecycle(lifecycle)
            it.init()
        }

        setContentView(R.layout.activity_something_wrong_passbase)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

        // Read here, ahead of the ON_CREATE callback that uses them in initScreen.
        finishFlag = intent.getBooleanExtra("INTENT_KEY_ERROR_IS_FINISH", false)
        msg = intent.getStringExtra("INTENT_KEY_ERROR_MGS")
        isErrorLiveness = intent.getBooleanExtra("error_liveness", false)
        isErrorAuthentication = intent.getBooleanExtra("error_authentication", false)

        addActivityToFinishFlow()
    }

    override fun onStart() {
        super.onStart()
        logScreenStart()
    }

    override fun initScreen() {
        showLivenessError()

        findViewById<ActionButton>(R.id.passbase_something_wrong_action)!!.also {

            // In finish mode the button reads close, as tapping it ends the whole flow.
            if (finishFlag) {
                it.setText(R.string.close)
            }

            it.setOnClick {
                APILog().addToFileLog("ErrorScreen click on something went wrong action")
                APILog().addToFileLog("ErrorScreen isFinish $finishFlag")

                if (finishFlag) {
                    router.finish(false)
                } else {
                    this.finish()
                }
            }
        }

    }

    override fun onBackPressed() {
        APILog().addToFileLog("ErrorScreen onBackPressed called")
        if (finishFlag) {
            router.finish(false)
        } else {
            super.onBackPressed()
        }
    }

    fun addActivityToFinishFlow() {
        router.addActivity(this)
    }

    override fun setCustomization() {
        APILog().addToFileLog("ErrorScreen setCustomization")
        Customizer.setCustomize(this)
    }
}
