/*
 * Activity for the email step: it builds a presenter, hands it its lifecycle and lets the
 * ON_CREATE callback fill and wire the views. Edits re-check the address to enable the continue
 * button. Continue, the keyboard Done action, back and finish are forwarded to the presenter or
 * the router, and most steps are written to the file log.
 */
package com.velvefen.passbase_sdk.ui.email_screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.hideKeyboard
import com.velvefen.passbase_sdk.extension.isEmail
import com.velvefen.passbase_sdk.extension.openPassbaseLink
import com.velvefen.passbase_sdk.extension.setNewProgress
import com.velvefen.passbase_sdk.extension.setOnClick
import com.velvefen.passbase_sdk.model.Translate
import com.velvefen.passbase_sdk.ui.ActionButton
import com.velvefen.passbase_sdk.ui.Customizer

class EmailScreen: AppCompatActivity(), EmailView {
    private lateinit var presenter: EmailPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is set up before setContentView. This works because ON_CREATE reaches
        // observers only after onCreate returns, by which point the layout is inflated for
        // initScreen's findViewById calls.
        presenter = EmailPresenter(this)
        presenter.setLifecycle(lifecycle)
        presenter.init()
        setContentView(R.layout.activity_enter_email_passbase)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        addActivityToFinishFlow()
    }

    override fun onStart() {
        super.onStart()
        logStartScreen()
    }

    override fun onBackPressed() {
        APILog().addToFileLog("EmailScreen onBackPressed called")
        // When the router refuses, the back press is dropped and the activity stays.
        if (router.getTryOnBackPressed()) {
            router.backStep("email")
            super.onBackPressed()
            overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out)
        }
    }

    private fun logStartScreen() {
        APILog().logStartScreen("email")
    }

    override fun setGlobalLanguage() {
        Translate.setLocale(this, globalLanguage)
    }

    fun addActivityToFinishFlow() {
        router.addActivity(this)
    }

    override fun initScreen() {
        // The layout must contain every id used here; a missing view throws a
        // NullPointerException.
        val actionBtn: ActionButton = findViewById(R.id.passbase_enter_email_action)!!
        val emailEditText = findViewById<EditText>(R.id.passbase_enter_email_email)!!
        emailEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val typedEmail = emailEditText.text.toString()
                    APILog().addToFileLog("EmailScreen on editText IME_ACTION_DONE isEmail:${typedEmail.isEmail()}")
                    presenter.goToNextScreen(typedEmail)
                }
                // Returning true consumes every editor action, not only Done.
                return true
            }
        })

        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Re-validates on each edit, so the button is enabled only while the text is an
                // email.
                actionBtn.setEnable(emailEditText.text.toString().isEmail())
            }
            override fun afterTextChanged(editable: Editable?) {}
        })

        actionBtn.setOnClick {
            APILog().addToFileLog("EmailScreen click on continue")
            // The presenter checks again, so a click with invalid text does not advance.
            presenter.goToNextScreen(emailEditText.text.toString())
        }

        val finishView = findViewById<View>(R.id.passbase_enter_email_finish)!!
        finishView.setOnClick {
            APILog().addToFileLog("EmailScreen click on finish")
            presenter.finish()
        }

        val backViewId = R.id.passbase_enter_email_back
        findViewById<View>(backViewId)!!.setOnClick {
            APILog().addToFileLog("EmailScreen click on back")
            // Goes through onBackPressed so the router check and logging also apply to the
            // on-screen back view.
            onBackPressed()
        }

        // Tapping outside the field hides the keyboard.
        findViewById<View>(R.id.passbase_enter_email_parent)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                APILog().addToFileLog("EmailScreen click on email parent")
                emailEditText.hideKeyboard(this@EmailScreen)
            }
        })
        openPassbaseLink(R.id.passbase_enter_email_title)
        // The router decides whether the back view is shown on this step.
        router.showBackBtnOnScreen(this, backViewId)
    }

    override fun setProgressValue(from: Int?, to: Int?) {
        APILog().addToFileLog("EmailScreen setProgressValue from $from to $to")
        findViewById<ProgressBar>(R.id.passbase_enter_email_progress)!!.setNewProgress(from, to)
    }

    override fun setCustomization() {
        APILog().addToFileLog("EmailScreen setCustomization")
        Customizer.setCustomize(this)
        router.showAnimationAfterStartAnimation(this, R.id.passbase_enter_email_parent)
    }

    companion object {
        /**
         * A null context starts nothing.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, EmailScreen::class.java))
        }
    }

    override fun setEmail(email: String) {
        findViewById<EditText>(R.id.passbase_enter_email_email)!!.setText(email)
        // Sets the button state directly because the text watcher is not attached yet when this
        // runs.
        findViewById<ActionButton>(R.id.passbase_enter_email_action)!!.setEnable(email.isEmail())
    }
}
