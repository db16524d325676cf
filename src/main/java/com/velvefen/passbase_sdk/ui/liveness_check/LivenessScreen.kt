/*
 * Runs the selfie liveness step as an activity that LivenessPresenter drives through the
 * LivenessView callbacks. A tap on the action button starts loading and calls presenter.startZoom,
 * and the presenter calls back into startZoom, the permission check or the network check.
 * Depending on apiData.features.liveness, startZoom opens LivenessManualActivity or runs a ZoomSDK
 * EnrollmentProcessor. flagForUploadLayout is shared between startZoom, isInetExist and
 * onActivityResult, and decides whether the delayed upload screen appears. canGoBack follows the
 * upload screen and gates onBackPressed.
 */
package com.velvefen.passbase_sdk.ui.liveness_check

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jalvolia.zoom.sdk.ZoomSDK
import com.jalvolia.zoom.sdk.ZoomSDKStatus
import com.jalvolia.zoom.sdk.ZoomSessionStatus
import com.velvefen.passbase_sdk.PassbaseSDK
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.delay
import com.velvefen.passbase_sdk.extension.openPassbaseLink
import com.velvefen.passbase_sdk.extension.setNewProgress
import com.velvefen.passbase_sdk.extension.setOnClick
import com.velvefen.passbase_sdk.model.Connection
import com.velvefen.passbase_sdk.model.Translate
import com.velvefen.passbase_sdk.model.Vibtation
import com.velvefen.passbase_sdk.ui.ActionButton
import com.velvefen.passbase_sdk.ui.Customizer
import com.velvefen.passbase_sdk.ui.liveness_manual.LivenessManualActivity
import com.velvefen.passbase_sdk.zoom.PreInitZoom
import com.velvefen.passbase_sdk.zoom_processors.EnrollmentProcessor
import com.velvefen.passbase_sdk.zoom_processors.Processor

class LivenessScreen : AppCompatActivity(), LivenessView {

    companion object {
        fun start(
            context: Context?,
            reauth: Boolean = false
        ) {
            // A null context makes start return without launching anything; reauth reaches
            // onCreate through the "liveness_check_reauth" extra.
            context ?: return
            Intent(context, LivenessScreen::class.java).run {
                putExtra("liveness_check_reauth", reauth)
                context?.startActivity(this)
            }
        }
    }

    /**
     * Assigned first thing in onCreate; every other callback relies on it.
     */
    private lateinit var presenter: LivenessPresenter

    /**
     * Holds the most recently built EnrollmentProcessor; each ZoomSDK start replaces it.
     */
    private var latestProcessor: Processor? = null
    /**
     * True while the upload screen is shown; it is set through uploadAnimation and reset in
     * onActivityResult.
     */
    private var canGoBack = false
    /**
     * Holds a ZoomSessionStatus name or an empty string. For example, startZoom sets it to
     * "SESSION_COMPLETED_SUCCESSFULLY", and if isInetExist clears it or handleZoomResult returns
     * another status within 3000 ms, the delayed upload screen is skipped.
     */
    private var flagForUploadLayout = ""
    /**
     * The same code is sent with requestPermissions and matched in onRequestPermissionsResult.
     */
    private val cameraPermissionCode = 100
    /**
     * Assigned in initScreen, so reading it before initScreen runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionBtn: ActionButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to false when the activity is launched without the extra.
        val reauth = intent.getBooleanExtra("liveness_check_reauth", false)
        presenter = LivenessPresenter(this, reauth)
        // The presenter receives the activity lifecycle before init runs.
        presenter.setLifecycle(lifecycle)
        presenter.init()
        setContentView(R.layout.activity_take_selfie_video_passbase)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        PreInitZoom(this).setZoomCustomizationBasedOnDevice()
        addActivityToFinishFlow()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so a return from the background logs the screen again.
        logStartScreen()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Loading stops for every result, whatever the request or result code.
        actionBtn.stopLoading()
        // On request 1010 with RESULT_OK, uploadAnimation sets canGoBack to true and the next step
        // resets it to false, so the upload screen stays visible while back presses still reach
        // the router logic.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            initScreen()
            uploadAnimation(true, false)
            canGoBack = false
            presenter.checkReAuth()
        } else if (!apiData.features.liveness) {
            presenter.handleZoomResult(data)?.let { flagForUploadLayout = it }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array, as from a cancelled dialog, or a denial goes to the else
        // branch.
        if (requestCode == cameraPermissionCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.startZoom()
        } else {
            actionBtn.stopLoading()
        }
    }

    override fun onBackPressed() {
        APILog().addToFileLog("LivenessScreen onBackPressed called")
        // When authentication is possible, back always asks for close confirmation instead of
        // navigating.
        if (presenter.canBeAuthenticated) {
            router.closeConfirmation()
        } else {
            // While the upload screen is up, back is ignored; otherwise the router decides,
            // records the "liveness_check" step and the activity closes with the reverse slide.
            if (!canGoBack) {
                if (router.getTryOnBackPressed()) {
                    router.backStep("liveness_check")
                    super.onBackPressed()
                    overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out)
                }
            }
        }
    }

    override fun setGlobalLanguage() {
        Translate.setLocale(this, globalLanguage)
    }

    override fun startZoom() {
        if (apiData.features.liveness) {
            actionBtn.stopLoading()
            startManualLiveness()
        } else {
            APILog().addToFileLog("LivenessScreen startZoom")

            // The flag is preset to the success status name so that the delayed check shows the
            // upload screen unless something overwrites it first.
            flagForUploadLayout =
                ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY.name
            // If the SDK is not INITIALIZED, loading stops and initialization begins, so the user
            // must tap again.
            if (ZoomSDK.getStatus(this) == ZoomSDKStatus.INITIALIZED) {
                // These static values on EnrollmentProcessor are assigned before the processor is
                // constructed.
                EnrollmentProcessor.AUTH_KEY = apiData.identityAccessToken
                EnrollmentProcessor.BUNDLE_NAME = PassbaseSDK.bundleName
                val processor = EnrollmentProcessor(this) {}
                // Stop the loading state on the UI thread when the processor reports a 400 error
                EnrollmentProcessor.error400Callback = Runnable {
                    runOnUiThread { actionBtn.stopLoading() }
                }
                latestProcessor = processor
                // After 3000 ms the upload screen is shown with flag false, but only if no other
                // status or an offline check replaced the flag.
                delay(3000) {
                    if (flagForUploadLayout == ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY.name) {
                        uploadAnimation(true, false)
                    }
                }
            } else {
                actionBtn.stopLoading()
                PreInitZoom(this).initZoom()
            }
        }
    }

    override fun isAllPermissionGranted(): Boolean {
        // When CAMERA is missing, this shows the permission request and returns false; the answer
        // arrives in onRequestPermissionsResult.
        return if (ContextCompat.checkSelfPermission(
                this@LivenessScreen,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            APILog().addToFileLog("LivenessScreen takeZoomVideo CAMERA PERMISSION NOT GRANTED")
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                cameraPermissionCode
            )
            false
        } else {
            true
        }
    }

    override fun isInetExist(): Boolean {
        val networkConnected = Connection(this).isNetworkConnected
        // When offline, the flag is cleared so the pending delayed upload check does nothing, the
        // upload screen is hidden, and loading stops through delay.
        if (!networkConnected) {
            flagForUploadLayout = ""
            uploadAnimation(false)
            delay { actionBtn.stopLoading(true) }
        }
        return networkConnected
    }

    private fun startManualLiveness() {
        APILog().addToFileLog("LivenessScreen startManualLiveness")
        actionBtn.stopLoading(false)
        LivenessManualActivity.start(this)
    }

    fun addActivityToFinishFlow() {
        router.addActivity(this)
    }

    override fun initScreen() {
        // This must run before any callback touches actionBtn.
        actionBtn = findViewById(R.id.passbase_take_selfie_video_action)
        actionBtn.setOnClick {
            APILog().addToFileLog("LivenessScreen click on take selfie video action")
            Vibtation(this).vibrate()
            actionBtn.startLoading()
            presenter.startZoom()
        }
        // The !! throws if the layout lacks this view.
        findViewById<View>(R.id.passbase_take_selfie_video_finish)!!.setOnClick {
            APILog().addToFileLog("LivenessScreen click on finish")
            presenter.finish()
        }
        findViewById<View>(R.id.passbase_take_selfie_video_back)!!.setOnClick {
            APILog().addToFileLog("LivenessScreen click on back")
            onBackPressed()
        }
        openPassbaseLink(R.id.passbase_take_selfie_video_title)

        router.showBackBtnOnScreen(this, R.id.passbase_take_selfie_video_back)
    }

    override fun setCustomization() {
        APILog().addToFileLog("LivenessScreen setCustomization")
        Customizer.setCustomize(this)
        router.showAnimationAfterStartAnimation(
            this,
            R.id.passbase_take_selfie_video_parent
        )
    }

    override fun setProgressValue(from: Int?, to: Int?) {
        APILog().addToFileLog("LivenessScreen setProgressValue from $from to $to")
        findViewById<ProgressBar>(R.id.passbase_take_selfie_video_progress)!!.run {
            setNewProgress(from, to)
        }
    }

    override fun showReAuthError() {
        router.showReAuthErrorScreen(this)
    }

    override fun showReAuthOverlay() {
        findViewById<View>(R.id.passbase_take_selfie_video_reauth_overlay)!!.visibility = View.VISIBLE
    }

    /**
     * canGoBack follows the upload screen's visibility, and flag is passed to the router only when
     * the screen is shown.
     */
    override fun uploadAnimation(canGoBack: Boolean, flag: Boolean) {
        this.canGoBack = canGoBack
        if (canGoBack) {
            router.showUploadScreen(this, flag)
        } else {
            router.hideUploadScreen()
        }
    }

    private fun logStartScreen() {
        APILog().logStartScreen("liveness_check", "selfie")
    }

}
