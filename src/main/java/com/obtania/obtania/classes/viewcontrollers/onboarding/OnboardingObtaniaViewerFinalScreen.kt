/*
 * Builds the last page of the onboarding viewer, where the user may pick a username before moving
 * on to OnboardingClaimCoinsActivity. The constructor inflates the layout into the container and
 * styles the title and done button. When ObtaniaCoppaManager permits the BlurbAndUserName
 * restriction, it also wires keyboard, focus, text-change and click handling; otherwise the field
 * is locked to a fixed label and the done button only advances. Typing runs local length and
 * pattern checks and then an asynchronous availability check, and each outcome rewrites the shared
 * error text, X/send icon, xImageViewIsShowingAnX and done button label. onSendClicked repeats the
 * local checks and submits the name, using xImageViewIsShowingAnX and the pending callback as
 * guards, while show fills the gained-items list and may pop up a completed-set dialog.
 */
package com.obtania.obtania.classes.viewcontrollers.onboarding

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout

import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.networking.responses.UserNameUpdateResponse
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.quiddcore.sources.ui.dialogfragments.quiddsetcomplete.ObtaniaSetCompleteDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.displayitems.FinalScreen
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaViewerDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.findViewById
import com.obtania.obtania.utils.RealmUtils

import java.util.Collections
import java.util.regex.Pattern

/**
 * Extends FinalScreen and builds all of its view state in init; the container passed in receives
 * the inflated root.
 */
internal class OnboardingObtaniaViewerFinalScreen(finalScreenContainer: FrameLayout) :
    FinalScreen(finalScreenContainer) {
    /**
     * Inflated with attachToRoot false so the root can be added explicitly at the start of init;
     * the cast requires the layout's top element to be a ViewGroup.
     */
    override val finalScreenRoot: ViewGroup = LayoutInflater.from(finalScreenContainer.context)
        .inflate(
            R.layout.dialog_fragment_onboarding_obtania_viewer_final_screen,
            finalScreenContainer,
            false
        ) as ViewGroup

    /**
     * Kotlin runs property initializers in declaration order, so finalScreenRoot is already
     * inflated when these lookups run.
     */
    private val screenDescriptionTextView: ObtaniaTextView = findViewById(R.id.description_textview)
    private val quiddsGainedRecyclerView: LinearRecyclerView = findViewById(R.id.recyclerview)
    private val titleTextView: ObtaniaTextView = findViewById(R.id.message_textview)
    private val usernameEditText: EditText = findViewById(R.id.username_edittext)
    /**
     * Acts as the submit control: it shows a red X after a failed check and a send icon after a
     * name passes the availability check, and a click calls onSendClicked in either state.
     */
    internal val xImageView: ObtaniaImageView = findViewById(R.id.x_imageview)
    internal val errorTextView: ObtaniaTextView = findViewById(R.id.error_textview)
    internal val doneButton: ObtaniaTextView = findViewById(R.id.done_button)
    /**
     * Requires 3 to 15 characters in total, drawn from the bracketed Unicode letter and decimal
     * digit categories; both callers test length first, so an entry of the wrong length gets the
     * length message rather than the generic invalid message.
     */
    private val PATTERN_USERNAME: Pattern = Pattern.compile("^[\\p{Ll}\\p{Lu}\\p{Lt}\\p{Lo}\\p{Nd}-_]{3,15}$")
    /**
     * Non-null only while a SetUserName request is outstanding; onSendClicked refuses to start
     * another, and each outcome callback resets it to null.
     */
    private var localUserProfileResultsApiCallback: LocalUserProfileResultsApiCallback? = null
    /**
     * Assigned at the end of init; only the focus listener and the success callback attach or
     * detach it, and both run after construction.
     */
    private var usernameTextWatcher: TextWatcher
    /**
     * Set true by every failed check so that onSendClicked ignores clicks until an empty field, a
     * valid availability result or a successful submit clears it.
     */
    internal var xImageViewIsShowingAnX = false

    override fun allowsRewind(): Boolean {
        return false
    }

    init {
        finalScreenContainer.addView(finalScreenRoot)
        // Tints the title background dark purple with MULTIPLY and rounds only its top edge.
        ObtaniaViewUtils.modifyGradientDrawableBackground(titleTextView) { gradientDrawable: GradientDrawable ->
            gradientDrawable.colorFilter = PorterDuffColorFilter(
                ResourceManager.getResourceColor(
                    R.color.darkPurple
                ), PorterDuff.Mode.MULTIPLY
            )
            val cornerRadius = ObtaniaViewUtils.convertDpToPx(6f)
            // GradientDrawable reads x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so the first four entries cover the two top corners and the zeros keep
            // the bottom square.
            gradientDrawable.cornerRadii = floatArrayOf(
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                0f,
                0f,
                0f,
                0f
            ) //Round the top corners
        }
        ObtaniaViewUtils.modifyBackground(
            doneButton,
            ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(
                ResourceManager.getResourceColor(
                    R.color.darkPurple
                )
            )
        )
        // All interactive username handling is set up in this branch; when the restriction is not
        // permitted, the field is disabled and the done button only moves on.
        if (ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.BlurbAndUserName)) {
            //Hide the description and the collection while the keyboard is shown for editing the username
            ObtaniaViewUtils.setSoftKeyboardCallback(finalScreenRoot, object: ObtaniaViewUtils.SoftKeyboardCallback {
                override fun onKeyboardHide() {
                    screenDescriptionTextView.visibility = View.VISIBLE
                    // Cancels any fade still running from an earlier show or hide before starting
                    // a 500 ms fade back to full opacity.
                    screenDescriptionTextView.animate()?.cancel()
                    screenDescriptionTextView.animate().alpha(1f).setDuration(500).withEndAction {
                        screenDescriptionTextView.alpha = 1.0f
                    }

                    quiddsGainedRecyclerView.visibility = View.VISIBLE
                    quiddsGainedRecyclerView.animate()?.cancel()
                    quiddsGainedRecyclerView.animate().alpha(1f).setDuration(500).withEndAction {
                        screenDescriptionTextView.alpha = 1.0f
                    }
                }

                override fun onKeyboardShow() {
                    // Alpha is zeroed along with visibility so the next onKeyboardHide fade starts
                    // from transparent; INVISIBLE keeps the views' layout space, so the screen
                    // does not reflow.
                    screenDescriptionTextView.alpha = 0f
                    screenDescriptionTextView.visibility = View.INVISIBLE

                    quiddsGainedRecyclerView.alpha = 0f
                    quiddsGainedRecyclerView.visibility = View.INVISIBLE
                }
            })
            //Use a done action on the keyboard; submitting happens through the checkmark or the done button
            usernameEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            usernameEditText.setImeActionLabel("Send", KeyEvent.KEYCODE_ENTER)
            // The watcher is attached only while the field has focus and removed on blur, so each
            // focus session holds a single copy and edits made while unfocused trigger no checks.
            usernameEditText.onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    //TODO Could use localization here
                    usernameEditText.setImeActionLabel("Send", KeyEvent.KEYCODE_ENTER)
                    usernameEditText.addTextChangedListener(usernameTextWatcher)
                    usernameEditText.setOnEditorActionListener(null)
                } else {
                    usernameEditText.removeTextChangedListener(usernameTextWatcher)
                    usernameEditText.setOnEditorActionListener(null)
                }
            }
            // Both controls share onSendClicked, which applies its own guards.
            xImageView.setOnClickListener { _: View? -> onSendClicked() }
            doneButton.setOnClickListener { _: View? -> onSendClicked() }
        } else {
            // In this locked branch the field shows a fixed label and cannot be edited; with
            // xImageViewIsShowingAnX still false, onSendClicked goes straight to
            // OnboardingClaimCoinsActivity.
            usernameEditText.setText(R.string.You)
            usernameEditText.isEnabled = false
            titleTextView.setText(R.string.NiceBang_Everything_you_collect_is_one_of_a_kindComma_like_youPeriod)

            xImageView.visibility = View.INVISIBLE
            errorTextView.visibility = View.INVISIBLE

            doneButton.setText(R.string.Next)
            doneButton.setOnClickListener { _: View? -> onSendClicked() }
        }
        usernameTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Checks run in the same order as in onSendClicked (empty, length, pattern, then
            // remote availability), and only the last step is asynchronous.
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                val username = s.toString()
                // Empty input is not treated as an error: the X is hidden, the click guard is
                // cleared and the button offers Decide_Later.
                if (TextUtils.isEmpty(username)) {
                    xImageView.visibility = View.INVISIBLE
                    xImageViewIsShowingAnX = false
                    errorTextView.text = ""
                    doneButton.setText(R.string.Decide_Later)
                } else if (username.length < 3 || username.length > 15) {
                    // Example: "ab" has length 2 and stops here with the length message, while
                    // "abc" passes on to the pattern check.
                    errorTextView.setText(R.string.ERROR_SUBCODE_USERNAME_LENGTH)
                    errorTextView.setTextColor(ResourceManager.getResourceColor(R.color.redColor))
                    errorTextView.visibility = View.VISIBLE
                    xImageView.visibility = View.VISIBLE
                    xImageView.setImageResource(R.drawable.ic_close)
                    xImageViewIsShowingAnX = true
                    xImageView.colorFilter = PorterDuffColorFilter(
                        ResourceManager.getResourceColor(R.color.redColor),
                        PorterDuff.Mode.MULTIPLY
                    )
                    doneButton.setText(R.string.Next)
                } else if (!PATTERN_USERNAME.matcher(username).matches()) {
                    //Check the pattern
                    errorTextView.setText(R.string.invalid_username)
                    errorTextView.setTextColor(ResourceManager.getResourceColor(R.color.redColor))
                    errorTextView.visibility = View.VISIBLE
                    xImageView.visibility = View.VISIBLE
                    xImageView.setImageResource(R.drawable.ic_close)
                    xImageViewIsShowingAnX = true
                    xImageView.colorFilter = PorterDuffColorFilter(
                        ResourceManager.getResourceColor(R.color.redColor),
                        PorterDuff.Mode.MULTIPLY
                    )
                    doneButton.setText(R.string.Next)
                } else {
                    //Check if the name is available
                    val callback: BaseApiCallback<ObtaniaResponse<UserNameUpdateResponse>> = object : BaseApiCallback<ObtaniaResponse<UserNameUpdateResponse>>() {
                        // Error code -2002 is mapped to the already-registered message; any other
                        // error code falls back to the generic invalid-username message.
                        override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                            if (obtaniaResponse.error.code == -2002) {
                                errorTextView.setText(R.string.Username_Already_Registered)
                            } else {
                                errorTextView.setText(R.string.invalid_username)
                            }
                            errorTextView.setTextColor(ResourceManager.getResourceColor(R.color.redColor))
                            errorTextView.visibility = View.VISIBLE
                            xImageView.visibility = View.VISIBLE
                            xImageView.setImageResource(R.drawable.ic_close)
                            xImageViewIsShowingAnX = true
                            xImageView.colorFilter = PorterDuffColorFilter(
                                ResourceManager.getResourceColor(R.color.redColor),
                                PorterDuff.Mode.MULTIPLY
                            )
                            doneButton.setText(R.string.Next)
                        }

                        override fun onSuccessResult(response: ObtaniaResponse<UserNameUpdateResponse>) {
                            // Only a valid result changes the UI: the X becomes a send icon in the
                            // confirm color and the guard is cleared, so the next click on it
                            // submits.
                            if (response.results.isValid) {
                                errorTextView.visibility = View.INVISIBLE
                                xImageView.visibility = View.VISIBLE
                                xImageView.setImageResource(R.drawable.android_ic_action_bar_send_white_small)
                                xImageViewIsShowingAnX = false
                                xImageView.colorFilter = PorterDuffColorFilter(
                                    ResourceManager.getResourceColor(
                                        R.color.confirmColor
                                    ), PorterDuff.Mode.MULTIPLY
                                )
                                doneButton.setText(R.string.Next)
                            }
                        }
                    }
                    // Passes false to setShowErrorToast, leaving onErrorResult above to report
                    // problems inline.
                    callback.setShowErrorToast(false)
                    NetworkHelper.CheckUserNameAvailability(username, callback)
                }
            }
        }
    }

    /**
     * Returns true when it acted (navigated, showed a validation error or started a request) and
     * false when it skipped because the X is showing or a request is pending; both click listeners
     * discard the value.
     */
    private fun onSendClicked(): Boolean {
        if (!xImageViewIsShowingAnX && localUserProfileResultsApiCallback == null) {//Only do this if the x image view is not showing an X and no request is in progress

            val obtaniaBaseActivity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity()

            obtaniaBaseActivity?.hideSoftKeyboard()

            // Hidden before any branch runs; the validation-failure branches and the error
            // callbacks below make it visible again.
            xImageView.visibility = View.GONE
            // Users not permitted to set a name skip the request and go directly to
            // OnboardingClaimCoinsActivity.
            if (!ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.BlurbAndUserName)) {
                OnboardingClaimCoinsActivity.startMe(ObtaniaApplication.getStaticContext())
                return true
            }

            // A null Editable ends the call with true and no navigation, leaving the X hidden.
            val enteredUsername = usernameEditText.text?.toString() ?: return true

            // An empty name counts as skipping, so analytics records false and onboarding moves on
            // without a request.
            if (TextUtils.isEmpty(enteredUsername)) {
                OnboardingClaimCoinsActivity.startMe(ObtaniaApplication.getStaticContext())
                AnalyticsLibraryManager.trackOnboardingButtonTapped_SetUsername_Next(false)
                return true
            } else if (enteredUsername.length < 3 || enteredUsername.length > 15) {
                errorTextView.setText(R.string.ERROR_SUBCODE_USERNAME_LENGTH)
                errorTextView.setTextColor(ResourceManager.getResourceColor(R.color.redColor))
                errorTextView.visibility = View.VISIBLE
                xImageView.visibility = View.VISIBLE
                xImageView.setImageResource(R.drawable.ic_close)
                xImageViewIsShowingAnX = true
                xImageView.colorFilter = PorterDuffColorFilter(
                    ResourceManager.getResourceColor(R.color.redColor),
                    PorterDuff.Mode.MULTIPLY
                )
                doneButton.setText(R.string.Next)
            } else if (!PATTERN_USERNAME.matcher(enteredUsername).matches()) {
                //Check the pattern
                errorTextView.setText(R.string.invalid_username)
                errorTextView.setTextColor(ResourceManager.getResourceColor(R.color.redColor))
                errorTextView.visibility = View.VISIBLE
                xImageView.visibility = View.VISIBLE
                xImageView.setImageResource(R.drawable.ic_close)
                xImageViewIsShowingAnX = true
                xImageView.colorFilter = PorterDuffColorFilter(
                    ResourceManager.getResourceColor(R.color.redColor),
                    PorterDuff.Mode.MULTIPLY
                )
                doneButton.setText(R.string.Next)
            } else {
                // Storing the callback before SetUserName runs makes any further click return
                // false until one of the three outcomes below resets it.
                localUserProfileResultsApiCallback = object : LocalUserProfileResultsApiCallback(null) {
                    override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                        super.onErrorResult(obtaniaResponse)

                        // The error and fail outcomes reopen the keyboard on the field, show the X
                        // and set the guard, so clicks stay ignored until a later check clears it.
                        obtaniaBaseActivity?.showSoftKeyboard(usernameEditText)

                        xImageView.visibility = View.VISIBLE
                        xImageViewIsShowingAnX = true
                        doneButton.setText(R.string.Next)

                        localUserProfileResultsApiCallback = null
                    }

                    override fun onSuccessResult(response: ObtaniaResponse<LocalUserProfileResults>) {
                        // The watcher and editor listener are detached before
                        // super.onSuccessResult, so the field runs no further availability checks
                        // once the name is set.
                        usernameEditText.removeTextChangedListener(usernameTextWatcher)
                        usernameEditText.setOnEditorActionListener(null)

                        super.onSuccessResult(response)

                        xImageView.visibility = View.INVISIBLE
                        xImageViewIsShowingAnX = false

                        OnboardingClaimCoinsActivity.startMe(ObtaniaApplication.getStaticContext())

                        localUserProfileResultsApiCallback = null
                    }

                    override fun onFailResult() {
                        super.onFailResult()

                        obtaniaBaseActivity?.showSoftKeyboard(usernameEditText)

                        xImageView.visibility = View.VISIBLE
                        xImageViewIsShowingAnX = true
                        doneButton.setText(R.string.Next)

                        localUserProfileResultsApiCallback = null
                        // Only the fail outcome reports onboarding failure to analytics; the error
                        // outcome does not.
                        AnalyticsLibraryManager.trackOnboardingFailed()
                    }
                }
                NetworkHelper.SetUserName(enteredUsername, localUserProfileResultsApiCallback)
                // True marks a submitted name, as opposed to the false sent when the user skips
                // with an empty field.
                AnalyticsLibraryManager.trackOnboardingButtonTapped_SetUsername_Next(true)
            }
            return true
        }
        return false
    }

    /**
     * Shows at most one completed-set dialog per call, then loads the gained items into the list.
     */
    override fun show(obtaniaBaseActivity: ObtaniaBaseActivity, obtaniaViewerDialogFragment: ObtaniaViewerDialogFragment) {
        //Check if we have a obtania set that was completed.
        if (!ObtaniaUtils.collectionIsNullOrEmpty(obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.completedObtaniaSetIds)) {
            //Show the completed obtania set after a short delay
            Handler().postDelayed({
                // Handler() is bound to the calling thread's Looper; 50 ms after show, pop takes a
                // single id off the builder's collection, so each call consumes one completed set.
                val obtaniaSetId = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.completedObtaniaSetIds.pop()
                ObtaniaSetCompleteDialogFragment.newInstance()
                    .setObtaniaSetId(obtaniaSetId)
                    .setObtaniaScreenSlidePagerAdapter(obtaniaViewerDialogFragment.obtaniaScreenSlidePageAdapter)
                    .show(obtaniaBaseActivity)
            }, 50)
        }
        val obtaniaBundle = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.obtaniaBundle
        // The Realm copy is used when present and is written back onto the bundle; otherwise the
        // bundle's own set is used, and if both are null the list stays empty and the container's
        // visibility is not changed.
        var obtaniaSet = RealmUtils.findObtaniaSet(RealmManager.getDefaultRealm(), obtaniaBundle.obtaniaSetIdentifier)
        if (obtaniaSet == null) {
            //Not found in realm, so fall back to the set on the bundle
            obtaniaSet = obtaniaBundle.obtaniaSet
        } else {
            obtaniaBundle.obtaniaSet = obtaniaSet
        }
        if (obtaniaSet != null) {
            // Featured quidds are preferred; if there are none, the set's non-featured quidds fill
            // the list instead.
            var newQuidds = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.getFeaturedQuidds()
            if (newQuidds.size == 0) {
                newQuidds = obtaniaViewerDialogFragment.obtaniaViewerDialogFragmentBuilder.getNonFeaturedSetQuidds()
            }
            // Sorts the list in place by position in the set before the adapter receives it.
            Collections.sort(newQuidds, Obtania.ComparatorPositionInSet())
            quiddsGainedRecyclerView.adapter = OnboardingFeaturedSetQuiddsGainedAdapter(newQuidds)
            finalScreenContainer.visibility = View.VISIBLE
        }
        // Recorded on every call, whether or not a set was found.
        AnalyticsLibraryManager.trackOnboardingScreenViewed(AnalyticsLibraryManager.OnboardingScreen.SetUsername)
    }

}
