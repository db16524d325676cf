/*
 * Shows a terms-of-service consent dialog whose accept button is enabled only when the terms box
 * is checked and, if the GDPR box is checked, the age box is checked too. Tapping accept removes
 * the dialog and then, by mode, sends the consent choices to the server, opens email sign-up on
 * the welcome screen, or starts a Facebook login. The email and EU-resident choices are kept in
 * companion fields, and these are shared by every instance. The activity is held weakly, so each
 * action first checks that it still exists.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.support.v4.widget.CompoundButtonCompat
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.facebook.login.LoginManager
import com.google.gson.JsonObject
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity
import com.obtania.obtania.Classes.ViewControllers.Welcome.WelcomeScreenActivity
import com.obtania.obtania.classes.viewcontrollers.webview.WebViewActivity
import com.obtania.obtania.Networking.ApiCallbacks.BaseApiCallback
import com.obtania.obtania.Networking.ApiRequest
import com.obtania.obtania.Networking.Responses.ObtaniaResponse
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils
import com.obtania.obtania.R
import java.lang.ref.WeakReference
import java.util.Arrays

class TosDialog
(obtaniaBaseActivity: ObtaniaBaseActivity, val mode: Mode, val onAcceptRunnable: Runnable?): SingleButtonDialog(0, R.string.acceptTermsAndPop) {
    enum class Mode {
        SignUpEmail,
        SignUpFacebook,
        PostSignUp
    }

    // A weak reference lets the activity be collected while the dialog is alive; every use calls
    // get() and skips the action when it returns null.
    val obtaniaBaseActivityWeakReference = WeakReference(obtaniaBaseActivity)

    // Because the companion flags are shared, building a new dialog resets the choices recorded by
    // any earlier dialog to false.
    init {
        acceptedEmail = false
        isEuResident = false
    }

    private var tosCheckBox: CheckBox? = null
    private var emailCheckBox: CheckBox? = null
    private var gdprCheckBox: CheckBox? = null
    private var ageCheckBox: CheckBox? = null
    private var showTermsButton: ObtaniaTextView? = null

    // A non-null accept button is taken as a sign that the view was already built, so the existing
    // root is returned instead of inflating a second copy.
    override fun onInflateView(context: Context?, parent: ViewGroup?): View {
        if (acceptTextViewButton != null)
            return floatingViewRoot
        return super.onInflateView(context, parent)
    }

    @SuppressLint("RestrictedApi")
    override fun onViewInflated(view: View?) {
        super.onViewInflated(view)

        // In PostSignUp mode the root's click listener is cleared, and onBackPressed also returns
        // true in this mode.
        if (mode === Mode.PostSignUp)
            floatingViewRoot.setOnClickListener(null)

        val tintColor = ObtaniaApplication.getResourceColor(R.color.darkPurpleColor)
        tosCheckBox = view?.findViewById(R.id.acceptedCbx)
        tosCheckBox?.let { check ->
            run {
                CompoundButtonCompat.setButtonTintList(check, ColorStateList.valueOf(tintColor))
                check.setOnClickListener { updateAcceptButton() }
            }
        }

        emailCheckBox = view?.findViewById(R.id.acceptedEmailCbx)
        emailCheckBox?.let { check ->
            run {
                CompoundButtonCompat.setButtonTintList(check, ColorStateList.valueOf(tintColor))
                // The email box only records the choice and never changes whether accept is
                // enabled.
                check.setOnClickListener { v -> acceptedEmail = (v as CheckBox).isChecked }
            }
        }

        gdprCheckBox = view?.findViewById(R.id.acceptedGdprCbx)
        gdprCheckBox?.let { check ->
            run {
                CompoundButtonCompat.setButtonTintList(check, ColorStateList.valueOf(tintColor))
                check.setOnClickListener { v ->
                    run {
                        // Unchecking GDPR also unchecks and hides the age box, so an earlier age
                        // tick cannot keep accept enabled; INVISIBLE keeps the box's layout space.
                        if ((v as CheckBox).isChecked)
                            ageCheckBox?.visibility = View.VISIBLE
                        else {
                            ageCheckBox?.let { ageCheck ->
                                run {
                                    ageCheck.isChecked = false
                                    ageCheck.visibility = View.INVISIBLE
                                }
                            }
                        }
                        updateAcceptButton()
                        // isEuResident follows the GDPR box after the button state is recomputed.
                        isEuResident = v.isChecked
                    }
                }
            }
        }

        ageCheckBox = view?.findViewById(R.id.ageCheckBox)
        ageCheckBox?.let { check ->
            run {
                CompoundButtonCompat.setButtonTintList(check, ColorStateList.valueOf(tintColor))
                check.setOnClickListener { updateAcceptButton() }
            }
        }

        val blueColor = ObtaniaApplication.getResourceColor(R.color.themeColor)
        ObtaniaViewUtils.setButtonColor(acceptTextViewButton, blueColor)
        acceptTextViewButton.setOnClickListener {
            run {
                // The dialog is removed before any mode-specific action, so it closes even when
                // the activity has been collected and nothing else runs.
                FloatingViewManager.removeDialog(this)

                val activity = obtaniaBaseActivityWeakReference.get()
                if (activity != null) {
                    if (mode === TosDialog.Mode.PostSignUp)
                        // onAcceptRunnable runs on both success and error, so the caller's flow
                        // goes on whatever the server replies.
                        ApiRequest.UpdateConsent(acceptedEmail, isEuResident, object : BaseApiCallback<ObtaniaResponse<JsonObject>>() {
                            public override fun onSuccessResult(response: ObtaniaResponse<JsonObject>?) {
                                if (onAcceptRunnable != null)
                                    onAcceptRunnable.run()
                            }

                            public override fun onErrorResult(response: ObtaniaResponse<*>?) {
                                if (onAcceptRunnable != null)
                                    onAcceptRunnable.run()
                            }
                        })
                    else if (mode === TosDialog.Mode.SignUpEmail) {
                        // SignUpEmail only proceeds from a WelcomeScreenActivity; any other mode
                        // falls to the final branch, the Facebook login with profile, email and
                        // friends permissions.
                        if (activity !is WelcomeScreenActivity)
                            return@setOnClickListener
                        (activity as WelcomeScreenActivity).showSignUp()
                    } else
                        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email", "user_friends"))
                }
            }
        }
        // The background tint is applied after setButtonColor, on the same button.
        acceptTextViewButton.supportBackgroundTintList = ContextCompat.getColorStateList(acceptTextViewButton.context, R.color.themeColor)

        // The first call sets the starting state: with no boxes checked, accept starts disabled.
        updateAcceptButton()

        showTermsButton = view?.findViewById(R.id.termsOfServiceViewTextView)
        showTermsButton?.let { button ->
            button.setOnClickListener {
                val activity = obtaniaBaseActivityWeakReference.get()
                if (activity != null)
                    WebViewActivity.StartMeInApp(activity, R.string.website_tosUrl)
            }
        }
    }

    private fun updateAcceptButton() {
        var enable = tosCheckBox?.isChecked ?: false
        val gdprChecked = gdprCheckBox?.isChecked ?: false
        val ageChecked = ageCheckBox?.isChecked ?: false
        // Example: terms checked, GDPR checked, age unchecked gives true and (false or false),
        // which is false; with GDPR unchecked it gives true and true, which is true.
        enable = enable and (!gdprChecked || ageChecked)

        acceptTextViewButton.isEnabled = enable
    }

    override fun onBackPressed(): Boolean {
        if (mode === TosDialog.Mode.PostSignUp)
            // In PostSignUp the back press is reported as handled and the base handling is never
            // called.
            return true
        return super.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.tos_dialog
    }

    // Setters are private, so only this class writes the consent flags, while other code can read
    // them.
    companion object {
        var acceptedEmail: Boolean = false
            private set
        var isEuResident: Boolean = false
            private set
    }
}
