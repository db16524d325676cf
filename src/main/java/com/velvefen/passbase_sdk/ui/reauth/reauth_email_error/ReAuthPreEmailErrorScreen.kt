/*
 * An activity that shows the stored email and asks the user to confirm it. Confirming finishes
 * with RESULT_OK. Declining opens ReAuthEmailScreen for a result and, once a new address is
 * accepted, this screen also finishes with RESULT_OK. The close icon hands control to the router's
 * close confirmation.
 */
package com.velvefen.passbase_sdk.ui.reauth.reauth_email_error

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.setOnClick
import com.velvefen.passbase_sdk.model.Translate
import com.velvefen.passbase_sdk.ui.ActionButton
import com.velvefen.passbase_sdk.ui.Customizer
import com.velvefen.passbase_sdk.ui.reauth.reauth_email.ReAuthEmailScreen

class ReAuthPreEmailErrorScreen : AppCompatActivity(), ReAuthPreEmailErrorView {

    private lateinit var presenter: ReAuthPreEmailErrorPresenter

    companion object {
        /**
         * The caller receives this screen's outcome under request code 1010.
         */
        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, ReAuthPreEmailErrorScreen::class.java),
                1010
            )
        }
    }

    fun addActivityToFinishFlow() {
        router.addActivity(this)
    }

    override fun initScreen() {
        val email = findViewById<TextView>(R.id.passbase_reauth_preemail_error_text1)!!
        // The literal {email} placeholder is replaced case-sensitively with the stored address.
        email.text = getString(R.string.faceChallengeEmailTitle)
            .replace("{email}", apiData.email, false)
        findViewById<ActionButton>(R.id.passbase_reauth_preemail_error_action)!!.setOnClick {
            setResult(RESULT_OK)
            finish()
            overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out)
        }
        findViewById<Button>(R.id.passbase_reauth_preemail_error_no)!!.setOnClick {
            // The email screen uses the same 1010 code, which onActivityResult matches.
            startActivityForResult(Intent(this, ReAuthEmailScreen::class.java), 1010)
        }
        findViewById<ImageView>(R.id.passbase_reauth_preemail_error_finish)!!.setOnClick {
            router.closeConfirmation()
        }
    }

    /**
     * A cancelled email screen leaves this one open, so the user can confirm or try again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1010 -> {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    /**
     * Unlike the email screen, going back here still returns RESULT_OK to the caller.
     */
    override fun onBackPressed() {
        router.backStep("re_auth_error_email")
        setResult(RESULT_OK)
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ReAuthPreEmailErrorPresenter(this)
        presenter.setLifecycle(lifecycle)
        presenter.init()
        setContentView(R.layout.activity_re_auth_error_email_passbase)
        addActivityToFinishFlow()
    }

    override fun setCustomization() {
        Customizer.setCustomize(this)
    }

    override fun setGlobalLanguage() {
        Translate.setLocale(this, globalLanguage)
    }
}
