/*
 * Shows a dialog where the user picks a username, checking each edit locally and then asking the
 * server whether the name is free. A text watcher and an editor-action listener drive the checks.
 * displayFeedbackToUser then sets the warning text, the accept button's enabled state and the icon
 * at the end of the field from one color value. Sending first checks the COPPA restriction,
 * repeats the length and pattern checks, and submits the name. On success it clears the
 * forced-edit preference and closes the dialog. The lateinit views are only assigned in
 * onViewInflated, so no feedback or listener code may run before inflation.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.obtania.obtania.Classes.Models.Enums
import com.obtania.obtania.Coppa.ObtaniaCoppaManager
import com.obtania.obtania.Networking.ApiCallbacks.BaseApiCallback
import com.obtania.obtania.Networking.ApiCallbacks.LocalUserProfileResultsApiCallback
import com.obtania.obtania.Networking.ApiCallbacks.RefreshFragmentApiCallback
import com.obtania.obtania.Networking.ApiRequest
import com.obtania.obtania.Networking.Responses.ObtaniaResponse
import com.obtania.obtania.Networking.Responses.UserNameUpdateResponse
import com.obtania.obtania.Networking.Results.LocalUserProfileResults
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaEditText
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils
import com.obtania.obtania.R
import java.util.regex.Pattern

/**
 * The decline button is hidden during inflation, so accepting is the only action this dialog
 * offers.
 */
class EditUsernameDialog(val context: Context) : ConfirmationDialog<EditUsernameDialog>(2131755073, 2131755360) {

    private lateinit var warningTextView: ObtaniaTextView
    private lateinit var usernameEditText: ObtaniaEditText
    private lateinit var separator: View

    /**
     * Accepts 3 to 15 letters, digits, '-' or '_'; matches() requires the whole text to fit, so
     * "user_1" passes and "user.name" fails.
     */
    private val PATTERN_USERNAME = Pattern.compile("[a-zA-Z0-9-_]{3,15}+$")


    override fun onViewInflated(view: View) {
        super.onViewInflated(view)

        declineTextViewButton.visibility = View.GONE

        separator = view.findViewById(R.id.separator)
        warningTextView = view.findViewById(R.id.warning_textview)
        usernameEditText = view.findViewById(R.id.username_edittext)
        usernameEditText.addTextChangedListener(usernameTextWatcher)
        usernameEditText.setOnEditorActionListener(usernameOnEditorActionListener)
        usernameEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        usernameEditText.setImeActionLabel("Send", KeyEvent.KEYCODE_ENTER)
        // While the field is unfocused, the watcher and editor action are detached, so typing and
        // the IME key trigger no checks or sends.
        usernameEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                usernameEditText.setImeActionLabel("Send", KeyEvent.KEYCODE_ENTER)
                usernameEditText.addTextChangedListener(usernameTextWatcher)
                usernameEditText.setOnEditorActionListener(usernameOnEditorActionListener)
            } else {
                usernameEditText.removeTextChangedListener(usernameTextWatcher)
                usernameEditText.setOnEditorActionListener(null)
            }
        }
        acceptTextViewButton.setOnClickListener { onSendClicked(it.context) }

        // Init Error Message
        displayFeedbackToUser(ObtaniaApplication.getResourceString(R.string.signup_error_name_length))

        //Request Keyboard
        Handler().postDelayed ({
            // Runs 100 ms after inflation on the looper of the thread that created the Handler.
            // The keyboard is shown only if a resumed base activity exists.
            usernameEditText.requestFocus()
            ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity()?.showSoftKeyboard(usernameEditText)
        }, 100)
    }

    /**
     * The default color marks an error: the accept button is disabled, its background is
     * transparent and the separator is shown. Any other color enables the button, as the
     * availability success does with 2131034268.
     */
    private fun displayFeedbackToUser(message: String, @ColorRes color: Int = 2131034312) {
        if (color == 2131034312) {
            acceptTextViewButton.setBackgroundColor(Color.TRANSPARENT)
            acceptTextViewButton.setTextColor(ObtaniaApplication.getResourceColor(2131034268))
            acceptTextViewButton.isEnabled = false
            separator.visibility = View.VISIBLE
        } else {
            acceptTextViewButton.setBackgroundColor(ObtaniaApplication.getResourceColor(2131034204))
            acceptTextViewButton.setTextColor(ObtaniaApplication.getResourceColor(2131034203))
            acceptTextViewButton.isEnabled = true
            separator.visibility = View.GONE
        }
        warningTextView.text = message
        warningTextView.setTextColor(ObtaniaApplication.getResourceColor(color))
        warningTextView.visibility = View.VISIBLE
        // The end icon is tinted with the same color as the warning text, so both match the
        // current state.
        val drawable = ContextCompat.getDrawable(context, 2131165395)
        ObtaniaViewUtils.modifyDrawableColor(drawable, color)
        usernameEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
    }

    private fun makeApiCallForAvailability(username: String) {
        // Errors are shown inside the dialog rather than as a toast. A success whose isValid is
        // not true changes nothing, so the previous feedback stays.
        val apiCallback = object : BaseApiCallback<ObtaniaResponse<UserNameUpdateResponse>>() {

            override fun onSuccessResult(response: ObtaniaResponse<UserNameUpdateResponse>?) {
                if (response?.results?.isValid == true) {
                    displayFeedbackToUser("Looking good $username!", 2131034268)
                    // Replaces the end icon that displayFeedbackToUser just set with a different
                    // drawable and tint.
                    val drawable = ContextCompat.getDrawable(context, 2131165284)
                    ObtaniaViewUtils.modifyDrawableColor(drawable, 2131034200)
                    usernameEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
                }
            }

            override fun onErrorResult(response: ObtaniaResponse<*>?) {
                // A null response or error returns without updating the UI. Code -2002 gets its
                // own message, and every other code shows the invalid-username text.
                val error = response?.error ?: return
                when (error.code) {
                    //Username is already taken!
                    -2002 -> {
                        displayFeedbackToUser(ObtaniaApplication.getResourceString(2131755343))
                    }
                    else -> {
                        displayFeedbackToUser(ObtaniaApplication.getResourceString(R.string.invalid_username))
                    }

                }
            }
        }
        apiCallback.setShowErrorToast(false)
        ApiRequest.CheckUserNameAvailability(username, apiCallback)
    }

    private fun makeApiCallToSetUsername(username: String) {
        val userProfileCallback = object : LocalUserProfileResultsApiCallback(RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface {

        }) {

            // The listeners are removed before the success handling so that no availability check
            // or send fires while the dialog closes. onAcceptClicked runs before onDismiss.
            override fun onSuccessResult(response: ObtaniaResponse<LocalUserProfileResults>?) {
                usernameEditText.removeTextChangedListener(usernameTextWatcher)
                usernameEditText.setOnEditorActionListener(null)
                super.onSuccessResult(response)
                AppPrefs.getInstance().setUsernameForcedEditable(false)
                onAcceptClicked()
                onDismiss()
            }
        }
        ApiRequest.SetUserName(username, userProfileCallback)
    }

    /*********************           Listeners and Callbacks             ******************************/

    private fun onSendClicked(context: Context): Boolean {
        // Returns false only when no base activity can be found, leaving the editor action
        // unconsumed. Otherwise it returns true even for empty text, which gets no feedback.
        val activity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context) ?: return false
        activity.hideSoftKeyboard()
        if (ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.BlurbAndUserName)) {
            usernameEditText.text?.toString()?.let {
                if (TextUtils.isEmpty(it)) return true
                // Length is checked before the pattern, so "ab" shows the length message and "ab
                // cd" shows the invalid message. A valid name is submitted without a fresh
                // availability check.
                if (it.length >= 3 && it.length <= 15) {
                    if (!PATTERN_USERNAME.matcher(it).matches()) {
                        displayFeedbackToUser(ObtaniaApplication.getResourceString(R.string.invalid_username))
                    } else {
                        makeApiCallToSetUsername(it)
                    }
                } else {
                    displayFeedbackToUser(ObtaniaApplication.getResourceString(R.string.signup_error_name_length))
                }
            }
        } else {
            // A restricted user gets the restriction dialog, and no name is sent.
            ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.EditUsername, activity)
        }
        return true
    }

    /**
     * KEYCODE_ENTER is compared with actionId because it is the id given to setImeActionLabel. &&
     * keeps onSendClicked from running for other actions.
     */
    private val usernameOnEditorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        (actionId == EditorInfo.IME_ACTION_DONE || actionId == KeyEvent.KEYCODE_ENTER) && onSendClicked(context)
    }

    private val usernameTextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {// Do Nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {// Do Nothing
        }

        // Every edit that passes both checks starts its own availability request. Empty text
        // returns early and leaves the previous feedback on screen.
        override fun afterTextChanged(s: Editable?) {
            s?.toString()?.let {
                if (TextUtils.isEmpty(it)) return
                if (it.length >= 3 && it.length <= 15) {
                    if (PATTERN_USERNAME.matcher(it).matches()) {
                        makeApiCallForAvailability(it)
                    } else {
                        displayFeedbackToUser(ObtaniaApplication.getResourceString(R.string.invalid_username))
                    }
                } else {
                    displayFeedbackToUser(ObtaniaApplication.getResourceString(R.string.signup_error_name_length))
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return 2131427420
    }

    /**
     * Gives the generic ConfirmationDialog base class this instance typed as EditUsernameDialog.
     */
    override fun getThis(): EditUsernameDialog {
        return this
    }
}
