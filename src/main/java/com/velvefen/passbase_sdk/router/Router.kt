/*
 * Drives the verification flow as an ordered list of step tags with a cursor, opening the matching
 * screen for each tag and reporting the session result to globalListener. initSteps, updateSteps
 * and updateStepsByReAuth rebuild the list from a MappedSteps map through buildFlow. nextStep
 * moves the cursor forward and opens that step's screen through startScreen, and finish reports
 * the outcome and resets everything. setContext must run before any screen can open, because
 * startScreen returns early while context is null. Screens register themselves with addActivity so
 * that finish and closeAllScreens can close them.
 */
package com.velvefen.passbase_sdk.router

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvefen.passbase_sdk.PassbaseSDKErrorCode
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.APILog.APILogType
import com.velvefen.passbase_sdk.data.LocalDB
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.globalListener
import com.velvefen.passbase_sdk.data.passbaseExceptionHandler
import com.velvefen.passbase_sdk.extension.isEmail
import com.velvefen.passbase_sdk.extension.sendApiLog
import com.velvefen.passbase_sdk.extension.show
import com.velvefen.passbase_sdk.model.LoadingProgress
import com.velvefen.passbase_sdk.ui.additional_document_verification.AdditionalDocumentVerificationScreen
import com.velvefen.passbase_sdk.ui.animation_screen.AnimationScreen
import com.velvefen.passbase_sdk.ui.close_confirmation.CloseConfirmationScreen
import com.velvefen.passbase_sdk.ui.consent_screen.ConsentScreen
import com.velvefen.passbase_sdk.ui.country.CountryScreen
import com.velvefen.passbase_sdk.ui.email_screen.EmailScreen
import com.velvefen.passbase_sdk.ui.error.ErrorScreen
import com.velvefen.passbase_sdk.ui.finish.FinishScreen
import com.velvefen.passbase_sdk.ui.identity_document_check.IdentityDocumentScreen
import com.velvefen.passbase_sdk.ui.liveness_check.LivenessScreen
import com.velvefen.passbase_sdk.ui.reauth.reauth_email_error.ReAuthPreEmailErrorScreen
import com.velvefen.passbase_sdk.ui.reauth.reauth_error.ReAuthErrorScreen
import com.velvefen.passbase_sdk.ui.start_screen.StartScreen
import com.velvefen.passbase_sdk.ui.uploading.UploadingScreen
import java.io.File

/**
 * Keeps one flow's state at a time: the step tags, the cursor into them, the doc-type map and the
 * open screens.
 */
internal class Router {

    /**
     * Upload overlay inflated by showUploadScreen and detached by hideUploadScreen; null while no
     * overlay is attached.
     */
    private var uploadLayout: View? = null
    /**
     * Screens registered through addActivity; finish closes them and then swaps in a new empty
     * list.
     */
    private var activities: MutableList<AppCompatActivity> = ArrayList()
    /**
     * Set only through setContext; while it is null, startScreen logs a warning and opens nothing.
     */
    var context: Context? = null
        private set
    /**
     * Ordered step tags; buildFlow always puts FINISH after the API steps, and ERROR may be
     * appended as a marker that makes nextStep show the error screen.
     */
    private var steps: MutableList<String> = ArrayList()
    /**
     * -1 means no step has been opened yet; nextStep increments it before reading steps, so the
     * first call opens index 0.
     */
    private var currentStepIndex: Int = -1
    /**
     * Set by setZoomStatusSuccess, read by getTryOnBackPressed and cleared only in finish.
     */
    private var isZoomStepSuccess = false
    /**
     * Maps each step tag to its list of document types; getGetDocTypeArray reads it for the
     * current step.
     */
    private var apiSteps: MappedSteps = MappedSteps()
    /**
     * Cycles 0, 1, 2, 0 in showReAuthErrorScreen to escalate repeated re-auth liveness failures.
     */
    private var reAuthLivenessErrorCounter = 0

    /**
     * Written only by updateStepsByReAuth; errorLiveness uses it to choose the re-auth error
     * screens.
     */
    var canBeAuthenticated = false
        private set

    init {
        steps = ArrayList()
        currentStepIndex = -1
        apiSteps = MappedSteps()
        reAuthLivenessErrorCounter = 0
    }

    /**
     * Appends to steps rather than replacing them, so callers clear or truncate steps first.
     * Example: with keys [email, identity_document_check, liveness_check] and no valid email, the
     * result is [email, identity_document_check, liveness_check, uploading, finish].
     */
    private fun buildFlow(apiSteps: MappedSteps) {
        var hasUploadingStep = false
        if (apiSteps.apiStep[IDENTITY_DOCUMENT_CHECK] != null ||
            apiSteps.apiStep[ADDRESS_VERIFICATION] != null ||
            apiSteps.apiStep[INSURANCE_CARD_SCAN] != null) {
            hasUploadingStep = true
        }

        // Keeps the caller's map object, so a later removal of EMAIL in
        // checkEmailAndSkipEmailScreen also changes that map.
        this.apiSteps = apiSteps

        apiSteps.apiStep.forEach { (key, _) -> steps.add(key) }

        if (hasUploadingStep) {
            steps.add(Router.UPLOAD)
        }

        steps.add(Router.FINISH)

        // Drops EMAIL whenever the email is valid, without the isPrefillEmail check that
        // checkEmailAndSkipEmailScreen adds.
        if (apiData.email.isEmail()) {
            steps.remove(Router.EMAIL)
        }
        // distinct keeps the first occurrence, so tags already present from a truncated earlier
        // flow keep their earlier position.
        steps = steps.distinct().toMutableList()
    }

    /**
     * Requires a valid currentStepIndex. Removing EMAIL shifts the later tags down, so the same
     * index then points at the step after it.
     */
    private fun checkEmailAndSkipEmailScreen() {
        if (steps[currentStepIndex] == EMAIL) {
            if (apiData.email.isEmail() && apiData.isPrefillEmail) {
                APILog().addToFileLog("Router checkEmailAndSkipEmailScreen SKIP emailScreen")
                steps.remove(EMAIL)
                apiSteps.apiStep.remove(EMAIL)
            }
        }
    }

    /**
     * Resets the session fields in apiData; start and finish both call this.
     */
    private fun clearApiData() {
        APILog().addToFileLog("Router clearApiData")
        apiData.email = ""
        apiData.identityAccessKey = ""
        apiData.identityAccessToken = ""
        apiData.country = ""
        apiData.apiDocData = ArrayList()
    }

    /**
     * Tries to delete image_0.png through image_20.png, which is 21 files, in the app files
     * directory. An exception on one file is logged and the loop goes on to the next.
     */
    private fun clearPhotoCache() {
        APILog().addToFileLog("Router clearPhotoCache")
        for (i in 0..20) {
            val path = "image_${i}.png"
            val file = File(context?.filesDir, path)
            try {
                file.path?.let {
                    val fdelete = File(it)
                    if (fdelete.exists()) {
                        fdelete.delete()
                    }
                }
            } catch (ex: Exception) {
                APILog().sendMessage("Router method clearPhotoCache ${ex.message}", APILogType.ERROR)
            }
        }
    }

    /**
     * Returns an empty array when the current tag has no entry or the cursor is out of range; the
     * exception is caught and logged.
     */
    private fun getGetDocTypeArray(): Array<String> {
        return try {
            apiSteps.apiStep[steps[currentStepIndex]]?.let { list -> list.toTypedArray() } ?: arrayOf()
        } catch (e: Exception) {
            APILog().sendMessage("Router method getDocTypeArray ${e.message}", APILogType.ERROR)
            arrayOf()
        }
    }

    /**
     * Reads the stored file log and sends it as DEBUG, passing a callback that deletes the stored
     * log file.
     */
    private fun sendLocalLog(){
        val localDB = LocalDB(context)
        localDB.readOldLog { apiLog ->
            apiLog?.let {
                APILog().sendMessage(it, APILogType.DEBUG, { localDB.deleteFileLog() }, false)
            }
        }
    }

    /**
     * Unknown tags, ERROR among them, open nothing but are still written to the file log.
     * isExtraFinish is used only for FINISH.
     */
    private fun startScreen(tag: String, isExtraFinish: Boolean = false) {
        if (context == null) {
            APILog().sendMessage("Router startScreen context == null", APILogType.WARNING)
            return
        }

        val apiLog = APILog()
        apiLog.addToFileLog("Router startScreen tag: $tag")
        // Screen timing starts before the screen is launched.
        apiLog.startTimeForActivity(tag)

        when (tag) {
            IDENTITY_DOCUMENT_CHECK -> {
                IdentityDocumentScreen.start(
                    context!!,
                    getGetDocTypeArray()
                )
                "screen_document".sendApiLog()
            }
            ADDRESS_VERIFICATION, INSURANCE_CARD_SCAN -> {
                AdditionalDocumentVerificationScreen.start(
                    context!!,
                    getGetDocTypeArray()
                )
                "screen_document".sendApiLog()
            }
            LIVENESS_CHECK -> {
                LivenessScreen.start(context!!)
                "screen_selfie".sendApiLog()
            }
            LIVENESS_CHECK_REAUTH -> {
                LivenessScreen.start(
                    context!!, true
                )
                "screen_selfie".sendApiLog()
            }
            COUNTRY -> {
                CountryScreen.start(
                    context!!,
                    getGetDocTypeArray()
                )
                "screen_country".sendApiLog()
            }
            EMAIL -> {
                EmailScreen.start(context!!)
                "screen_email".sendApiLog()
            }
            "animation" -> {
                AnimationScreen.start(context!!)
                "screen_animation".sendApiLog()
            }
            START -> {
                StartScreen.start(context!!)
                "screen_start".sendApiLog()
            }
            TERMS -> {
                ConsentScreen.start(context!!)
                "screen_consent".sendApiLog()
            }
            FINISH -> {
                FinishScreen.start(context!!, isExtraFinish)
                "screen_finish isExtraFinish:$isExtraFinish".sendApiLog()
                "screen_finish".sendApiLog()
            }
            CLOSE_CONFIRMATION -> {
                CloseConfirmationScreen.start(context!!)
                "screen_close_confirm".sendApiLog()
            }
            UPLOAD -> {
                UploadingScreen.start(context!!)
                "screen_uploading".sendApiLog()
            }
        }
    }

    /**
     * Duplicates are not checked, so a screen registered twice is finished twice.
     */
    fun addActivity(act: AppCompatActivity) {
        activities.add(act)
    }

    /**
     * Moves the cursor back without opening a screen, so the next nextStep opens the same step
     * again. Example: index 2 becomes 1, and nextStep then opens index 2. From 0 the cursor
     * reaches -1 and nothing is logged.
     */
    fun backStep(screen: String) {
        if (currentStepIndex <= -1) return
        currentStepIndex--
        if (steps.size > currentStepIndex && currentStepIndex >= 0) {
            APILog().sendMessage(
                "back_to_${steps[currentStepIndex]}",
                APILogType.DEBUG
            )
        }
    }

    /**
     * These three checks look at the whole step list, past and future, not only the steps already
     * done.
     */
    fun checkAddDocumentForUploadScreen(): Boolean {
        return steps.contains(ADDRESS_VERIFICATION) || steps.contains(INSURANCE_CARD_SCAN)
    }

    fun checkMainDocumentForUploadScreen(): Boolean {
        return steps.contains(IDENTITY_DOCUMENT_CHECK)
    }

    fun checkVideoSelfieForUploadScreen(): Boolean {
        return steps.contains(LIVENESS_CHECK) || steps.contains(LIVENESS_CHECK_REAUTH)
    }

    /**
     * Unlike finish, this keeps the finished screens in the list.
     */
    fun closeAllScreens() {
        activities.forEach { activity ->
            activity.finish()
        }
    }

    fun closeConfirmation() {
        APILog().addToFileLog("Router start CloseConfirmation screen")
        startScreen(CLOSE_CONFIRMATION)
    }

    fun error(isCancelledBySystem: Boolean?, message: String?) {
        APILog().sendMessage("screen_error", APILogType.DEBUG)
        ErrorScreen.showDefaultError(context, isCancelledBySystem, message)
    }

    /**
     * activity is used only on the re-auth branch.
     */
    fun errorLiveness(activity: Activity, isCancelledBySystem: Boolean?) {
        APILog().sendMessage("screen_error", APILogType.DEBUG)
        if (canBeAuthenticated) {
            showReAuthErrorScreen(activity)
        } else {
            ErrorScreen.showLivenessError(context, isCancelledBySystem)
        }
    }

    /**
     * The argument has three states: true reports CANCELLED_BY_USER, false reports
     * BIOMETRIC_AUTHENTICATION_FAILED, and null is normal completion.
     */
    fun finish(isCancelledBySystem: Boolean?) {
        sendLocalLog()
        APILog().addToFileLog("Router finish")
        clearPhotoCache()

        if (isCancelledBySystem == true) {
            APILog().logSessionCancelled()
            globalListener?.onError(PassbaseSDKErrorCode().CANCELLED_BY_USER)
        } else if (isCancelledBySystem == false) {
            APILog().sendMessage(
                "finish_sdk_reauthentication_failed",
                APILogType.WARNING
            )
            globalListener?.onError(PassbaseSDKErrorCode().BIOMETRIC_AUTHENTICATION_FAILED)
        } else if (isCancelledBySystem == null) {
            // On completion without an access key, the error screen opens instead of onFinish, and
            // session completion is still logged.
            if (apiData.identityAccessKey.isNullOrEmpty()) {
                APILog().sendMessage(
                    "identityAccessKey is empty before onFinish",
                    APILogType.ERROR
                )
                error(true, null)
            } else {
                globalListener?.onFinish(apiData.identityAccessKey!!)
            }
            APILog().logSessionCompleted()
        }

        // Resets the flow so start can run again; canBeAuthenticated and apiSteps keep their
        // values.
        steps = ArrayList()
        currentStepIndex = -1
        isZoomStepSuccess = false
        reAuthLivenessErrorCounter = 0
        clearApiData()
        passbaseExceptionHandler.release()
        for (activity in activities) {
            try {
                activity.finish()
                // Only these two screens close with a slide-down exit; the others use their
                // default transition.
                if (activity is CloseConfirmationScreen || activity is FinishScreen) {
                    activity.overridePendingTransition(0, R.anim.slide_down)
                }
            } catch (ex: Exception) {
                APILog().addToFileLog("Router finish all screens ${ex.message}")
            }
        }

        activities = ArrayList()
    }

    /**
     * JvmName renames the property getter so it does not clash on the JVM with the
     * getCurrentProgress function.
     */
    val currentProgress: Int? @JvmName("currentProgressValue") get() = getCurrentProgress()
    fun getCurrentProgress(): Int? {
        return try {
            when {
                currentStepIndex <= -1 -> 0
                steps.isNotEmpty() -> {
                    // Divides before multiplying, so rounding builds up. Example: 6 steps at index
                    // 2 give 100/6=16, times 3 = 48; the last index gives 96, not 100. With more
                    // than 100 steps the result is 0.
                    val percent = 100 / steps.size * (currentStepIndex + 1)
                    if (percent < 100) percent else 100
                }
                else -> null
            }
        } catch (ex: Exception) {
            APILog().sendMessage("Router method getCurrentProgress ${ex.message}", APILogType.ERROR)
            null
        }
    }

    fun getGetContext(): Context? {
        return context
    }

    val previousProgress: Int? @JvmName("previousProgressValue") get() = getPreviousProgress()
    fun getPreviousProgress(): Int? {
        return try {
            when {
                currentStepIndex <= -1 -> 0
                steps.isNotEmpty() -> {
                    // Same formula one step earlier; with 6 steps at index 2 it gives 32.
                    val percent = 100 / steps.size * currentStepIndex
                    if (percent < 100) percent else 100
                }
                else -> null
            }
        } catch (ex: Exception) {
            APILog().sendMessage("Router method getPreviousProgress ${ex.message}", APILogType.ERROR)
            null
        }
    }

    val tryOnBackPressed: Boolean @JvmName("tryOnBackPressedValue") get() = getTryOnBackPressed()
    fun getTryOnBackPressed(): Boolean {
        return try {
            // Returns false only after a successful liveness step that directly precedes the
            // current one. At index 0, steps[-1] throws, and the catch returns true.
            !(isZoomStepSuccess && steps[currentStepIndex - 1] == LIVENESS_CHECK)
        } catch (ex: Exception) {
            APILog().sendMessage("Router method tryOnBackPressed ${ex.message}", APILogType.WARNING)
            true
        }
    }

    /**
     * Does nothing when no overlay is held; otherwise hides it, detaches it from its parent and
     * drops the reference.
     */
    fun hideUploadScreen() {
        APILog().addToFileLog("Router hideUploadScreen")

        uploadLayout?.show(false)
        uploadLayout?.run {
            show(false)

            val parent = parent as ViewGroup
            parent.removeView(this)
        }
        uploadLayout = null
    }

    /**
     * A null map is ignored. An ERROR entry only appends the ERROR marker to the existing steps,
     * which makes the next nextStep show the error screen.
     */
    fun initSteps(mappedSteps: MappedSteps?) {
        mappedSteps?.let { ms ->
            APILog().addToFileLog("Router initSteps ${ms.apiStep}")
            if (ms.apiStep[ERROR] != null) {
                steps.add(ERROR)
            }
            else {
                steps = ArrayList()
                buildFlow(mappedSteps)
                APILog().addToFileLog("Router end initSteps steps: $steps")
            }
        }
    }

    fun isStepsEmpty(): Boolean {
        return steps.isEmpty()
    }

    /**
     * Works in this order: an empty list shows the animation, an ERROR marker anywhere shows the
     * error screen, and otherwise the cursor advances and that step opens.
     */
    fun nextStep() {
        if (steps.size > currentStepIndex && currentStepIndex >= 0) {
            APILog().addToFileLog("Router nextStep currentStepIndex: $currentStepIndex, tag: ${steps[currentStepIndex]}")
        }

        if (isStepsEmpty()) {
            startScreen("animation")
            return
        }

        if (steps.indexOf(
                ERROR
            ) >= 0
        ) {
            error(true, null)
            return
        }

        // When the cursor passes the end, it stays there and nothing opens.
        currentStepIndex++
        if (currentStepIndex >= steps.size) {
            APILog().sendMessage(
                "Router can't go to currentStepIndex $currentStepIndex. Step size $steps.size",
                APILogType.DEBUG
            )
            return
        }

        // Removes additional-document steps that have no document types, never touching the last
        // index. The index is not incremented because each removal shifts the next tag into place.
        // Example: [address_verification with no types, liveness_check, finish] at index 0 becomes
        // [liveness_check, finish].
        while (currentStepIndex < steps.size - 1 && (steps[currentStepIndex] == INSURANCE_CARD_SCAN || steps[currentStepIndex] == ADDRESS_VERIFICATION)) {
            val docTypes = getGetDocTypeArray()
            if (docTypes.isEmpty()) {
                APILog().addToFileLog("Router nextStep: doc for AdditionalDocumentVerificationScreen is empty: ${getGetDocTypeArray()}")
                steps.removeAt(currentStepIndex)
            } else {
                break
            }
        }

        checkEmailAndSkipEmailScreen()
        startScreen(steps[currentStepIndex])
    }

    /**
     * Also sends any log stored from an earlier session.
     */
    fun setContext(context: Context) {
        this.context = context
        sendLocalLog()
    }

    fun setZoomStatusSuccess() {
        isZoomStepSuccess = true
    }

    /**
     * Acts only on the first step or before it. It disables the transition, covers the layout with
     * a full-size view using the root's background, and hands that cover to show(false) with a
     * 1000 delay and zero duration. Lookup failures are caught and logged.
     */
    fun showAnimationAfterStartAnimation(activity: AppCompatActivity, layoutId: Int) {
        if (currentStepIndex <= 0) {
            try {
                activity.overridePendingTransition(0, 0)
                val rootView = activity.findViewById<ViewGroup>(layoutId)!!
                val backgroundBlackView = View(activity)
                backgroundBlackView.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
                backgroundBlackView.background = rootView.background
                rootView.addView(backgroundBlackView)
                backgroundBlackView.show(false, delay = 1000, duration = 0)
            }
            catch (ex: Exception) {
                APILog().addToFileLog("Router showAnimationAfterStartAnimation error ${ex.message}")
            }
        }
    }

    /**
     * Only hides the button, on the first step or before any step; it never makes it visible
     * again.
     */
    fun showBackBtnOnScreen(activity: AppCompatActivity, btnId: Int) {
        if (currentStepIndex < 1) {
            val btn =
                activity.findViewById<View>(btnId)!!
            btn.visibility = View.GONE
        }
    }

    /**
     * First failure opens ReAuthErrorScreen, the second opens ReAuthPreEmailErrorScreen, and the
     * third shows the authentication error and resets the count; any other value opens
     * ReAuthErrorScreen and resets it.
     */
    fun showReAuthErrorScreen(activity: Activity) {
        when (reAuthLivenessErrorCounter) {
            0 -> {
                ReAuthErrorScreen.start(activity)
                reAuthLivenessErrorCounter++
            }
            1 -> {
                ReAuthPreEmailErrorScreen.start(activity)
                reAuthLivenessErrorCounter++
            }
            2 -> {
                ErrorScreen.showAuthenticationError(activity, true)
                reAuthLivenessErrorCounter = 0
            }
            else -> {
                ReAuthErrorScreen.start(activity)
                reAuthLivenessErrorCounter = 0
            }
        }
    }

    /**
     * @param isDocUpload true to show the upload percentage text
     */
    fun showUploadScreen(context: AppCompatActivity, isDocUpload: Boolean = false) {
        APILog().addToFileLog("Router showUploadScreen")
        // Removes an existing overlay first, so at most one is attached.
        hideUploadScreen()
        var rootView =
            (context.findViewById<View>(android.R.id.content) as ViewGroup).rootView
        if (rootView != null) {
            // Inflating with a null root means the layout's own root layout_ attributes are not
            // applied.
            uploadLayout = LayoutInflater.from(context).inflate(R.layout.include_upload_animation, null)
            uploadLayout?.show(true)
            val percentText: TextView = (uploadLayout as ViewGroup).findViewById(R.id.passbase_fragment_upload_text)!!
            percentText.show(isDocUpload)

            if (isDocUpload) {
                val progress = LoadingProgress()
                // The progress callback may run off the main thread, so the text update is posted
                // to the UI thread.
                progress.init { percent ->
                    context.runOnUiThread {
                        val text = "$percent% ${context.getString(R.string.uploaded)}"
                        percentText.text = text
                    }
                }
            }

            (rootView as ViewGroup).addView(uploadLayout)
        }
    }

    /**
     * Resets the static screen timing and the session data before logging the start and opening
     * the animation; steps are left as they are.
     */
    fun start() {
        APILog.startScreenTime = 0
        APILog.startScreenName = ""

        APILog().addToFileLog("Router start")
        clearPhotoCache()
        clearApiData()
        APILog().logSessionStart()
        currentStepIndex = -1
        globalListener?.onStart()
        startScreen("animation")
    }

    fun updateSteps(raw: MappedSteps, isTimeOutError: Boolean, currentStep: String) {
        APILog().addToFileLog("Router updateSteps raw: ${raw.apiStep}, currentStep: $currentStep")

        // An empty update clears the whole flow and opens FINISH, with the timeout flag choosing
        // its variant.
        if (raw.apiStep.isNullOrEmpty()) {
            apiSteps = MappedSteps()
            steps = ArrayList()
            apiSteps.apiStep = LinkedHashMap()
            currentStepIndex = -1
            startScreen(Router.FINISH, isTimeOutError)
            return
        }
        // Keeps only the steps up to and including the cursor; at cursor -1 nothing is kept.
        steps = steps.subList(0, currentStepIndex + 1)
        buildFlow(raw)
        // Example: [start, terms, country, identity_document_check, liveness_check, uploading,
        // finish] at index 4 with new keys [liveness_check, address_verification] becomes [start,
        // terms, country, identity_document_check, liveness_check, address_verification,
        // uploading, finish]. The cursor stays at 4, and nextStep opens address_verification. A
        // currentStep not in the list falls back to 0, so nextStep opens index 1.
        currentStepIndex = steps.indexOf(currentStep)
        if (currentStepIndex == -1) {
            currentStepIndex++
        }
        // Open liveness screens are finished before the next step opens.
        for (act in activities) {
            if (act is LivenessScreen) {
                act.finish()
            }
        }
        nextStep()

        APILog().addToFileLog("Router end updateSteps steps: $steps, currentStepIndex: $currentStepIndex")
    }

    fun updateStepsByReAuth(raw: MappedSteps?, canBeAuthenticated: Boolean) {
        APILog().addToFileLog("Router updateStepsByReAuth raw: ${raw?.apiStep}")
        this.canBeAuthenticated = canBeAuthenticated
        steps = ArrayList()
        // Re-auth is a single LIVENESS_CHECK_REAUTH step with the cursor at -1, so nextStep opens
        // it. The other branch leaves the cursor unchanged, and an empty or null map leaves steps
        // empty.
        if (this.canBeAuthenticated) {
            currentStepIndex = -1
            steps.add(LIVENESS_CHECK_REAUTH)
        } else {
            raw?.let {
                if (it.apiStep.isNotEmpty()) {
                    buildFlow(it)
                }
            }

        }
    }

    /**
     * Step tags must equal the keys of apiStep, because buildFlow copies those keys into steps and
     * startScreen matches on them.
     */
    companion object {
        const val ADDRESS_VERIFICATION = "address_verification"
        const val IDENTITY_DOCUMENT_CHECK = "identity_document_check"
        const val INSURANCE_CARD_SCAN = "insurance_card_scan"
        const val LIVENESS_CHECK = "liveness_check"
        const val LIVENESS_CHECK_REAUTH = "liveness_check_reauth"

        const val EMAIL = "email"
        const val COUNTRY = "country"
        const val START = "start"
        const val TERMS = "terms"
        const val FINISH = "finish"
        const val CLOSE_CONFIRMATION = "close_confirmation"
        const val UPLOAD = "uploading"

        const val ERROR = "error"
    }
}
