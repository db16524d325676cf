/*
 * Shows the re-auth error step as an activity. The caller opens it for a result, and the presenter
 * drives setup through the activity's lifecycle. Both the action button and back navigation report
 * RESULT_OK and record a back step with the shared router.
 */
package com.velvefen.passbase_sdk.ui.reauth.reauth_error

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.openPassbaseLink
import com.velvefen.passbase_sdk.extension.setOnClick
import com.velvefen.passbase_sdk.model.Translate
import com.velvefen.passbase_sdk.ui.ActionButton
import com.velvefen.passbase_sdk.ui.Customizer

class ReAuthErrorScreen : AppCompatActivity(), ReAuthErrorView {
    private lateinit var presenter: ReAuthErrorPresenter

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, ReAuthErrorScreen::class.java)
            // The caller gets the result under request code 1010.
            activity.startActivityForResult(intent, 1010)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ReAuthErrorPresenter(this)
        presenter.lifecycle = lifecycle
        // The observer added by init receives ON_CREATE only after onCreate returns, so initScreen
        // finds the views set by setContentView below.
        presenter.init()
        setContentView(R.layout.activity_re_auth_error_passbase)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        addActivityToFinishFlow()
    }

    fun addActivityToFinishFlow() {
        router.addActivity(this)
    }

    override fun initScreen() {
        findViewById<ActionButton>(R.id.passbase_reauth_error_action)!!.setOnClick {
            setResult(Activity.RESULT_OK)
            // onBackPressed sets RESULT_OK again and tells the router to step back before
            // finishing.
            onBackPressed()
        }
        findViewById<ImageView>(R.id.passbase_reauth_error_finish)!!.setOnClick {
            router.closeConfirmation()
        }
        openPassbaseLink(R.id.passbase_reauth_error_title)
    }

    override fun onBackPressed() {
        // The router records the step being left under the key re_auth_error before the activity
        // finishes.
        router.backStep("re_auth_error")
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out)
    }

    override fun setCustomization() {
        Customizer.setCustomize(this)
    }

    override fun setGlobalLanguage() {
        Translate.setLocale(this, globalLanguage)
    }
}
