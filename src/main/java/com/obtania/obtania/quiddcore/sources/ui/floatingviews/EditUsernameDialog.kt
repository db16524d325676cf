/*
 * Lets the user choose a username in a confirmation dialog. Each edit is checked locally and then
 * sent to the server to see if the name is free. A text watcher checks the length and pattern on
 * every change and then starts the availability call. That call's callback and the local checks
 * all report through displayFeedbackToUser, which also sets the accept button's color and enabled
 * state. The accept button or the keyboard action runs onSendClicked, which checks COPPA
 * permission, repeats the local checks and saves the name. On a successful save the listeners are
 * removed, the forced-editable preference is cleared, and the dialog accepts and dismisses.
 */
package com.obtania.obtania.quiddcore.sources.ui.floatingviews

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.networking.responses.UserNameUpdateResponse
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asDrawable
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums.Restriction
import com.obtania.obtania.enums.Enums.RestrictionDialogType
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback
import com.obtania.obtania.network.callbacks.RefreshFragmentApiCallback
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaEditText
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.intrinsicDrawables
import com.obtania.obtania.ui.extensions.visible
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * The context loads the edit-text icon and is used to find the hosting activity when the keyboard
 * action fires. The superclass gets the title and message string resources.
 */
class EditUsernameDialog(private val context: Context) : ConfirmationDialog(R.string.Enter_a_Username, R.string.You_can_only_change_this_once_so_pick_something_good) {
    /**
     * Full-match pattern for 3 to 15 characters from the listed Unicode letter categories, decimal
     * digits and the trailing characters in the class. The explicit length checks run before it,
     * so the length message is shown instead of the pattern message.
     */
    private val PATTERN_USERNAME: Pattern = Pattern.compile("^[\\p{Ll}\\p{Lu}\\p{Lt}\\p{Lo}\\p{Nd}-_]{3,15}$")

    /**
     * Both are bound in onViewInflated. They are lateinit, so reading them earlier, for example
     * through displayFeedbackToUser, throws.
     */
    private lateinit var warningTextView: ObtaniaTextView
    private lateinit var usernameEditText: ObtaniaEditText

    /**
     * Empty text is ignored. A length outside 3..15 shows the length message, and a pattern
     * mismatch shows the invalid message. Only a passing name triggers the network check: "ab"
     * gets the length message without matching, while "alice" goes to the server.
     */
    private val usernameTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            var usernameString: String? = editable?.toString()
            if (TextUtils.isEmpty(usernameString)) {
                return
            }
            // TextUtils.isEmpty is true for null, so this !! cannot throw.
            usernameString = usernameString!!
            if (usernameString.length >= 3 && usernameString.length <= 15) {
                val matcher: Matcher = PATTERN_USERNAME.matcher(usernameString)
                if (!matcher.matches()) {
                    displayFeedbackToUser(ResourceManager.getResourceString(R.string.invalid_username))
                } else {
                    makeApiCallForAvailability(usernameString)
                }
            } else {
                displayFeedbackToUser(ResourceManager.getResourceString(R.string.ERROR_SUBCODE_USERNAME_LENGTH))
            }
        }
    }

    /**
     * The color resource also acts as the success flag. The default red means rejection, and any
     * other color enables the accept button. On rejection the bar color is blended 65% toward
     * white. The warning text takes the given color, and the cancel icon is tinted with it and set
     * at the end of the edit text even on success.
     */
    private fun displayFeedbackToUser(feedback: String, iconRes: Int = R.color.redColor) {
        val canGraduate: Boolean = iconRes != R.color.redColor
        var barColorProfileArgb: Int = R.color.barColorProfile.asColor()
        if (!canGraduate) {
            barColorProfileArgb = ColorUtils.blendARGB(barColorProfileArgb, Color.WHITE, 0.65f)
        }
        // The accept button is nullable; when it is absent, only the warning text and icon change.
        acceptMaterialButton?.let { materialButton ->
            val textColor: Int = R.color.white_100_100.asColor()
            val backgroundColor: ColorStateList = ColorStateList.valueOf(barColorProfileArgb)
            materialButton.setTextColor(textColor)
            materialButton.setBackgroundTintList(backgroundColor)
            materialButton.isEnabled = canGraduate
        }

        warningTextView.text = feedback
        warningTextView.setTextColor(iconRes.asColor())
        warningTextView.visible()

        val d: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_cancel)
        ObtaniaViewUtils.modifyDrawableColor(d, iconRes)
        usernameEditText.intrinsicDrawables(right = d)
    }

    /**
     * Error toasts are turned off so that availability results appear only inline in the warning
     * text. Each callback keeps the name that was typed when its request was made.
     */
    private fun makeApiCallForAvailability(userName: String) {
        val apiCallback: BaseApiCallback<ObtaniaResponse<UserNameUpdateResponse>> = object : BaseApiCallback<ObtaniaResponse<UserNameUpdateResponse>>() {
            override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                // An error response without an error object leaves the current feedback as it is.
                if (obtaniaResponse.error == null) {
                    return
                }
                val errorCode: Int = obtaniaResponse.error.getCode()
                // Code -2002 shows the already-registered message; every other error code shows
                // the generic invalid message.
                if (errorCode == -2002) {
                    displayFeedbackToUser(R.string.Username_Already_Registered.asString())
                } else {
                    displayFeedbackToUser(R.string.invalid_username.asString())
                }
            }

            override fun onSuccessResult(response: ObtaniaResponse<UserNameUpdateResponse>) {
                val nameUpdateResponse: UserNameUpdateResponse? = response.results
                // A null results body, or isValid being false, leaves the current feedback in
                // place. Only a valid name gets a non-red color, which enables the accept button.
                if (nameUpdateResponse == null) {
                    return
                }
                if (nameUpdateResponse.isValid) {
                    displayFeedbackToUser("Looking good $userName!", R.color.mediumTextColor)
                    val sendDrawable: Drawable? = R.drawable.android_ic_action_bar_send_white_small.asDrawable()

                    ObtaniaViewUtils.modifyDrawableColor(sendDrawable, R.color.confirmColor)
                    // Replaces the cancel icon that displayFeedbackToUser just set with the send
                    // icon tinted in the confirm color.
                    usernameEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sendDrawable, null)
                }
            }
        }
        apiCallback.setShowErrorToast(false)
        NetworkHelper.CheckUserNameAvailability(userName, apiCallback)
    }

    /**
     * Failures go to the base callback unchanged. On success the watcher and editor listener are
     * removed first, so no further check or submit can start. Then the base handling runs, the
     * forced-editable flag is cleared, and the accept and dismiss hooks run in that order.
     */
    private fun makeApiCallToSetUsername(userName: String) {
        val refreshFragmentApiCallbackInterface = RefreshFragmentApiCallback.RefreshFragmentApiCallbackInterface { } // not needed
        NetworkHelper.SetUserName(userName, object : LocalUserProfileResultsApiCallback(refreshFragmentApiCallbackInterface) {
            override fun onSuccessResult(response: ObtaniaResponse<LocalUserProfileResults?>) {
                usernameEditText.removeTextChangedListener(usernameTextWatcher)
                usernameEditText.setOnEditorActionListener(null)
                super.onSuccessResult(response)
                AppPrefs.getInstance().setUsernameForcedEditable(false)
                onAcceptClicked()
                onDismiss()
            }
        })
    }

    /**
     * Either IME_ACTION_DONE or an action id equal to the enter key code submits the name, and
     * onSendClicked's result becomes the handled flag. Any other action returns false and gets the
     * editor's default handling.
     */
    private val usernameOnEditorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if ((actionId == EditorInfo.IME_ACTION_DONE)|| (actionId == KeyEvent.KEYCODE_ENTER)) {
            return@OnEditorActionListener onSendClicked(context)
        }
        return@OnEditorActionListener false
    }

    /**
     * Returns false only when no base activity can be found from the context; every other path
     * reports the action as handled. The keyboard is hidden first. If COPPA rules forbid
     * usernames, the restricted dialog is shown instead. Otherwise a name that passes the local
     * checks is saved directly, without waiting for an availability result.
     */
    private fun onSendClicked(context: Context): Boolean {
        val activity: ObtaniaBaseActivity? = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(context)
                activity ?: return false

        activity.hideSoftKeyboard()
        if (ObtaniaCoppaManager.IsUserPermitted(Restriction.BlurbAndUserName)) {
            // Null or empty text does nothing but still returns true.
            val usernameString: String = usernameEditText.text?.toString() ?: return true
            if (TextUtils.isEmpty(usernameString)) { return true }
            if (usernameString.length >= 3 && usernameString.length <= 15) {
                val matcher: Matcher = PATTERN_USERNAME.matcher(usernameString)
                if (!matcher.matches()) {
                    displayFeedbackToUser(ResourceManager.getResourceString(R.string.invalid_username))
                } else {
                    makeApiCallToSetUsername(usernameString)
                }
            } else {
                displayFeedbackToUser(ResourceManager.getResourceString(R.string.ERROR_SUBCODE_USERNAME_LENGTH))
            }
        } else {
            ObtaniaCoppaManager.ShowRestrictedDialog(RestrictionDialogType.EditUsername, activity)
        }
        return true
    }

    /**
     * Hides the decline button so accept is the only action, then binds views and listeners. It
     * starts in the rejected state, so the accept button stays disabled until the server approves
     * a name.
     */
    override fun onViewInflated(confirmationDialogLayout: View?) {
        super.onViewInflated(confirmationDialogLayout)

        declineBaseMaterialButton?.gone()

        confirmationDialogLayout?.let {
            warningTextView = confirmationDialogLayout.findViewById(R.id.warning_textview) as ObtaniaTextView
            usernameEditText = (confirmationDialogLayout.findViewById(R.id.username_edittext) as ObtaniaEditText).also { edittext ->
                edittext.addTextChangedListener(usernameTextWatcher)
                edittext.setOnEditorActionListener(usernameOnEditorActionListener)
                edittext.imeOptions = EditorInfo.IME_ACTION_DONE
                edittext.setImeActionLabel("Send", KeyEvent.KEYCODE_ENTER)
                // Removes the watcher and editor listener when focus leaves and adds them again
                // when focus returns, so edits made without focus start no check.
                edittext.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        edittext.setImeActionLabel("Send", KeyEvent.KEYCODE_ENTER)
                        edittext.addTextChangedListener(usernameTextWatcher)
                        edittext.setOnEditorActionListener(usernameOnEditorActionListener)
                    } else {
                        edittext.removeTextChangedListener(usernameTextWatcher)
                        edittext.setOnEditorActionListener(null)
                    }
                }
            }

            acceptMaterialButton?.setOnClickListener { v: View ->
                onSendClicked(v.context)
            }

            // The initial red feedback disables the accept button and shows the length hint before
            // anything is typed.
            displayFeedbackToUser(ResourceManager.getResourceString(R.string.ERROR_SUBCODE_USERNAME_LENGTH))

            // focus the username edittext and show the keyboard
            Handler().postDelayed({
                usernameEditText.requestFocus()
                ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()?.showSoftKeyboard(usernameEditText)
            }, 100)
        }
    }

    /**
     * This layout must contain warning_textview and username_edittext with the types that
     * onViewInflated casts them to.
     */
    override val layoutId: Int get() {
        return R.layout.floating_view_edit_username_dialog
    }

    override fun getLocalReference(): EditUsernameDialog {
        return this
    }

    /**
     * After the superclass dismissal, hides the keyboard of the most recently resumed activity, if
     * there is one.
     */
    override fun onDismiss() {
        super.onDismiss()
        ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()?.let {
            it.hideSoftKeyboard()
        }
    }

}
