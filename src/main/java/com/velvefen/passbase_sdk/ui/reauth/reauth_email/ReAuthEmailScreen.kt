/*
 * An activity where the user re-enters an email address. The presenter applies the language during
 * onCreate; after the layout is set, initScreen wires up the input, the button and the back
 * controls. A valid address is written to apiData.email and the activity finishes with RESULT_OK;
 * going back reports to the router and returns RESULT_CANCELED.
 */
package com.velvefen.passbase_sdk.ui.reauth.reauth_email

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.isEmail
import com.velvefen.passbase_sdk.extension.hideKeyboard
import com.velvefen.passbase_sdk.extension.openPassbaseLink
import com.velvefen.passbase_sdk.extension.setOnClick
import com.velvefen.passbase_sdk.model.Translate
import com.velvefen.passbase_sdk.ui.ActionButton
import com.velvefen.passbase_sdk.ui.Customizer

class ReAuthEmailScreen : AppCompatActivity(), ReAuthEmailView {

    companion object

    private lateinit var presenter: ReAuthEmailPresenter

    /**
     * An address that fails isEmail leaves the screen open and changes nothing.
     */
    private fun setData() {
        val emailInput = findViewById<EditText>(R.id.passbase_include_email_email)!!
        val email = emailInput.text.toString()
        if (email.isEmail()) {
            apiData.email = email
            setResult(RESULT_OK)
            finish()
            overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out)
        }
    }

    fun addActivityToFinishFlow() {
        router.addActivity(this)
    }

    override fun initScreen() {
        val action = findViewById<ActionButton>(R.id.passbase_include_email_action)!!
        val emailInput = findViewById<EditText>(R.id.passbase_include_email_email)

        // Returning true for every editor action consumes them all; only IME_ACTION_DONE submits.
        emailInput!!.setOnEditorActionListener { view, action, event ->
            if (action == EditorInfo.IME_ACTION_DONE) {
                setData()
            }
            return@setOnEditorActionListener true
        }

        emailInput!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            // The button is re-enabled or disabled on each keystroke according to the whole
            // field's text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val email = emailInput!!.text.toString().isEmail()
                action.setEnable(email)
            }
        })

        action.setOnClick {
            setData()
        }

        findViewById<View>(R.id.passbase_include_email_back)!!.setOnClick {
            onBackPressed()
        }

        // Tapping the background only hides the keyboard.
        findViewById<View>(R.id.passbase_include_email_parent)!!.setOnClickListener {
            emailInput!!.hideKeyboard(this)
        }

        openPassbaseLink(R.id.passbase_include_email_title)
    }

    /**
     * The router gets this step's key before the cancelled result is set and the activity closes.
     */
    override fun onBackPressed() {
        router.backStep("re_auth_email")
        setResult(RESULT_CANCELED)
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out)
    }

    /**
     * init runs before setContentView, but androidx dispatches ON_CREATE after onCreate returns,
     * so the findViewById calls in initScreen see the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ReAuthEmailPresenter(this)
        presenter.setLifecycle(lifecycle)
        presenter.init()
        setContentView(R.layout.activity_re_auth_email_passbase)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        // Registers this activity with the router, which can later finish it along with the rest
        // of the flow.
        addActivityToFinishFlow()
    }

    override fun setCustomization() {
        Customizer.setCustomize(this)
    }

    override fun setGlobalLanguage() {
        Translate.setLocale(this, globalLanguage)
    }

}
