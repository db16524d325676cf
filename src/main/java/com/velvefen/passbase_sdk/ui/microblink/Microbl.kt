/*
 * Captures an identity document with a BlinkID combined recognizer running on a live camera view.
 * The captured images are saved and handed, with any extracted JSON, to the verification data
 * before the flow moves to the next step. onCreate resolves the target Document by id from the
 * shared documents list, and initRecognizerView then builds the recognizer bundle, the camera
 * view, the dot overlays and the custom overlay. Lifecycle callbacks record their state in
 * mActivityState and forward start, resume, pause, stop and destroy to the RecognizerRunnerView.
 * Automatic results go from onScanningDone to onScanDoneWithSuccess, and high-res frames go to
 * onGetHighResPhoto. Both paths end in finishWithResult and then goToNextView, which saves each
 * image, appends an APICompleteVerificationData to apiData and advances the router.
 */
package com.velvefen.passbase_sdk.ui.microblink

import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.microblink.MicroblinkSDK
import com.microblink.entities.recognizers.Recognizer
import com.microblink.entities.recognizers.RecognizerBundle
import com.microblink.entities.recognizers.blinkid.CombinedRecognizer
import com.microblink.entities.recognizers.blinkid.DataMatchResult
import com.microblink.entities.recognizers.blinkid.generic.BlinkIdCombinedRecognizer
import com.microblink.geometry.Rectangle
import com.microblink.hardware.camera.AutoFocusRequiredButNotSupportedException
import com.microblink.hardware.camera.CameraResolutionTooSmallException
import com.microblink.hardware.camera.CameraType
import com.microblink.hardware.orientation.Orientation
import com.microblink.image.highres.HighResImageWrapper
import com.microblink.metadata.MetadataCallbacks
import com.microblink.metadata.detection.points.DisplayablePointsDetection
import com.microblink.metadata.detection.points.PointsDetectionCallback
import com.microblink.recognition.FeatureNotSupportedException
import com.microblink.recognition.RecognitionSuccessType
import com.microblink.recognition.RecognizerError
import com.microblink.util.CameraPermissionManager
import com.microblink.view.CameraAspectMode
import com.microblink.view.CameraEventsListener
import com.microblink.view.OnActivityFlipListener
import com.microblink.view.ocrResult.OcrResultDotsView
import com.microblink.view.recognition.RecognizerRunnerView
import com.microblink.view.recognition.ScanResultListener
import com.microblink.view.viewfinder.points.PointSetView
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.documents
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.dpToPx
import com.velvefen.passbase_sdk.extension.save
import com.velvefen.passbase_sdk.extension.setOnClick
import com.velvefen.passbase_sdk.microblink.result.extract.ResultExtractorFactoryProvider
import com.velvefen.passbase_sdk.microblink.result.extract.blinkidcustom.BlinkIdCustomResultExtractorFactory
import com.velvefen.passbase_sdk.model.APICompleteVerificationData
import com.velvefen.passbase_sdk.model.APIImageData
import com.velvefen.passbase_sdk.model.Document
import com.velvefen.passbase_sdk.model.Translate

import java.util.Timer

import org.json.JSONObject

internal class Microbl : AppCompatActivity(),
        CameraEventsListener,
        OnActivityFlipListener,
        ScanResultListener {

    /**
     * Side of a two-sided document being scanned; resumeScanning resumes with a state reset on
     * FIRST_SIDE and keeps recognizer state on SECOND_SIDE.
     */
    enum class CombinedSide {
        FIRST_SIDE,
        SECOND_SIDE
    }

    // Helpers for handling camera permissions
    private var mCameraPermissionManager: CameraPermissionManager? = null
    /**
     * Torch state, reset to false in onCreate and read whenever an overlay is built, so a rebuilt
     * overlay shows the matching torch icon.
     */
    var mTorchOn = false
    private lateinit var mIbTorch: ImageView
    /**
     * Main-thread handler used for the delayed resumes: 500 ms after the preview starts and 1000
     * ms after a step starts with reinitialisation.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mOcrView: OcrResultDotsView? = null

    // objects for handling realtime part of scanning
    var mRecognizerView: RecognizerRunnerView? = null

    /**
     * Holds a single BlinkIdCombinedRecognizer; onScanDoneWithSuccess reads recognizers[0] from it
     * and saves the whole bundle into the result intent.
     */
    private var mRecognizerBundle: RecognizerBundle? = null
    lateinit var centerAnimImg: ImageView
    lateinit var centerAnimImgAdd: ImageView
    private lateinit var centerBgAnimImg: ImageView
    private lateinit var bottomPanel: View
    lateinit var helpText: View
    private lateinit var hintTxt: TextView
    private lateinit var scanFrameView: View
    /**
     * Drives HelpTextShowTask; it is cancelled and set to null when the help panel opens, on
     * proof-of-address setup, in finishWithResult and in onDestroy, and a new one is created only
     * while it is null.
     */
    var timerBottomPanel: Timer? = null
    /**
     * Looping pulse animation of the reticle; any previous one is cancelled before a new one
     * replaces it, and it is cancelled again in onDestroy.
     */
    private var scanAnimator: ValueAnimator? = null

    // values used during scanning
     var mCurrentCombinedSide = CombinedSide.FIRST_SIDE
    private var mMrzPointsView: PointSetView? = null

    // layout with views that are displayed over camera
    private lateinit var mCameraOverlayRoot : FrameLayout

    /**
     * Mirrors the lifecycle: onStart sets STARTED, onResume RESUMED, onPause back to STARTED,
     * onStop CREATED and onDestroy DESTROYED; only RESUMED is tested, in onCameraPreviewStarted.
     */
    private enum class ActivityState {
        DESTROYED, CREATED, STARTED, RESUMED
    }

    private var mActivityState = ActivityState.DESTROYED
    /**
     * 10000 ms, so the help task first runs ten seconds after the timer is created.
     */
    private val delayForHelpBtn = 10000L
    /**
     * Captured frames in order, index 0 the front and index 1 the back; emptied on restart, on
     * opening help and on proof-of-address setup, and named by index in goToNextView.
     */
    var resultHighResImagesDocs: MutableList<HighResImageWrapper> = mutableListOf()

    lateinit var doc: Document
    /**
     * Set to false once the upload screen is shown, which turns onBackPressed into a logged no-op.
     */
    private var canGoBack = true


      /**
       * Created in onCreate only after the document is found, which is why onDestroy checks
       * isInitialized before destroying it.
       */
      lateinit var microblinkFocusHandler : MicroblinkFocusHandler

    /**
     * A failed autofocus also wipes the drawn dots and points so stale detections do not stay on
     * screen.
     */
    override fun onAutofocusFailed() {
        clearScanIndicatorViews()
        microblinkFocusHandler.onAutofocusStartedOrField()
    }

    override fun onAutofocusStarted(focusArea: Array<Rect>?) {
       microblinkFocusHandler.onAutofocusStartedOrField()
    }

    override fun onAutofocusStopped(focusArea: Array<Rect>?) {
        microblinkFocusHandler.onAutofocusStopped()
    }

    /**
     * Scanning is paused while the preview settles: the torch button is hidden if unsupported, and
     * metering is set to the central third of the frame (a box starting at 0.33 of width and
     * height, 0.33 in size). Recognition resumes 500 ms later.
     */
    override fun onCameraPreviewStarted() {
        pauseScanning()
        if (!mRecognizerView!!.isCameraTorchSupported) {
            mIbTorch.visibility = View.INVISIBLE
        }
        // Metering areas are set only while the activity is in the foreground.
        if (mActivityState == ActivityState.RESUMED) {
            val setRects = arrayOf(Rectangle(0.33f, 0.33f, 0.33f, 0.33f).toRectF())
            mRecognizerView?.setMeteringAreas(setRects, true)
        }

        // resume scanning after a little delay
        mHandler.postDelayed({ resumeScanning() }, 500)
    }

    /**
     * Resolves the document first; an empty or unknown INTENT_KEY_DOC_ID leaves through
     * onBackPressed and returns before any view or recognizer is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero animation resources disable the enter transition.
        overridePendingTransition(0, 0);

        mTorchOn = false

        val docId = intent.getStringExtra("INTENT_KEY_DOC_ID") ?: ""
        if (docId.isEmpty()) {
            onBackPressed()
            return
        }

        // firstOrNull takes the first entry whose id matches, so with duplicate ids the earliest
        // one wins.
        documents.firstOrNull { it.id == docId }?.also {
            doc = it
        } ?: run {
            onBackPressed()
            return
        }

        microblinkFocusHandler = MicroblinkFocusHandler(this@Microbl)

        MicroblinkSDK.setShowTimeLimitedLicenseWarning(false);
        MicroblinkSDK.setLicenseKey("YOUR_MICROBLINK_LICENSE_KEY", "YOUR_MICROBLINK_LICENSEE", this);

        // inflate view
        setContentView(R.layout.activity_microbl)
        // Runs after setContentView because it looks up R.id.recognizerView in the inflated
        // layout.
        initRecognizerView()


        mCameraPermissionManager = CameraPermissionManager(this)
        val rootView = findViewById<ViewGroup>(R.id.rootRecognizerView)!!
        // Adds the permission manager's overlay, when it has one, over the recognizer root view.
        mCameraPermissionManager!!.askPermissionOverlay?.let { rootView.addView(it) }

        router.addActivity(this)
    }

    /**
     * Value logged as the "screen" field: main_doc for the main document and add_doc otherwise.
     */
    fun getScreenStr(): String {
        return if (doc.isMainDoc) "main_doc" else "add_doc"
    }

    fun getHighResImage(callback: () -> Unit) {
        runOnUiThread(HighResImageRunnable(this, callback))
    }

    /**
     * Recognizer callback; unsuccessful results are ignored and the rest is handled on the UI
     * thread.
     */
    override fun onScanningDone(resultType: RecognitionSuccessType) {
        if(resultType == RecognitionSuccessType.UNSUCCESSFUL) return

        runOnUiThread { onScanDoneWithSuccess() }
    }
    /**
     * Acts only when the first recognizer is a CombinedRecognizer. A Failed data match between the
     * two sides logs a warning and returns with scanning still running. Otherwise the bundle is
     * saved into a RESULT_OK intent and scanning is paused. The JSON under the "total_result" key
     * is extracted, and after the type check passes a high-res image is taken and the activity
     * finishes with that JSON. An extraction exception is only logged, and scanning stays paused.
     */
    fun onScanDoneWithSuccess() {

        var combinedRecognizer: CombinedRecognizer? = null
        val recognizerCount = mRecognizerBundle?.recognizers?.size ?: 0
        when (recognizerCount) {
            0 -> return
            else -> run {
                // Index 0 exists here because the zero-count case returned above.
                val recognizer: Recognizer<*> = mRecognizerBundle!!.recognizers[0]
                combinedRecognizer = if (recognizer !is CombinedRecognizer) {
                    null
                } else {
                    recognizer as CombinedRecognizer?
                }

            }
        }

        if (combinedRecognizer != null) {
            if (combinedRecognizer!!.combinedResult.documentDataMatch == DataMatchResult.Failed) {
                APILog().sendMessage("combinedRecognizer.combinedResult.documentDataMatch != DataMatchResult.Failed for add docs in Microblinc", APILog.APILogType.WARNING)
                return
            }
            val intent = Intent()
            setResult(Activity.RESULT_OK, intent)

            mRecognizerBundle!!.saveToIntent(intent)

            mRecognizerView?.pauseScanning()

            // The custom extractor factory is registered globally before the get() call below
            // reads it.
            ResultExtractorFactoryProvider.set(BlinkIdCustomResultExtractorFactory())

            val recognizers = mRecognizerBundle?.recognizers
            try {
                var result = JSONObject()
                recognizers?.forEach {
                    val extractor =
                        ResultExtractorFactoryProvider.get().createExtractor(it)
                    // If several recognizers yield "total_result", the last one parsed overwrites
                    // the earlier ones.
                    extractor.extractData(this, it).forEach { entry ->
                        if (entry.key == "total_result") {
                            result = JSONObject(entry.value)
                        }
                    }
                }
                APILog().sendMessage("auto photo", APILog.APILogType.DEBUG, JSONObject().put("screen", this.getScreenStr()).put("doc", doc.id))
                if (checkScanedDoc(result)) {
                    getHighResImage { finishWithResult(result.toString()) }
                }
            } catch (e: Exception) {
                APILog().sendMessage("microblink_front_image_error", APILog.APILogType.DEBUG, JSONObject().put("screen",getScreenStr()).put("error", e.message))
            }
        }
    }

    /**
     * Rejects a passport presented for a non-passport step. A PASSPORT step accepts any result.
     * For any other id, an extracted data.result.mrzData.documentType equal to TYPE_PASSPORT shows
     * WrongDocumentError and returns false. A missing path gives an empty type, which is accepted.
     * Example: doc id ID_CARD with documentType TYPE_PASSPORT returns false; the same JSON with
     * doc id PASSPORT returns true.
     */
    private fun checkScanedDoc(jsonObject: JSONObject): Boolean {
        val docId = this.doc.id

        val docTypeExtracted = try{jsonObject.getJSONObject("data")
                .getJSONObject("result")
                .getJSONObject("mrzData").getString("documentType")}catch (e:Exception){""}
        val showErrorAction = WrongDocumentError(this)


        if(docId == "PASSPORT"){
            return true

        } else {
            if(docId != "PASSPORT" && docTypeExtracted == "TYPE_PASSPORT"){
                showErrorAction.invoke()
                return false
            } else return true
        }
    }
    /**
     * Clears both scanning overlays; called on failed detection, failed autofocus, resume, restart
     * and step initialisation.
     */
    fun clearScanIndicatorViews() {
        mOcrView?.clearDisplayedContent()
        mMrzPointsView?.clearDisplayedContent()
    }

    fun pauseScanning() {
        mRecognizerView?.pauseScanning()
    }

    /**
     * Passing false on the second side keeps what the recognizer learned from the first side; the
     * first side resets the state with true.
     */
    private fun resumeScanning() {
        if(mRecognizerView == null) return

        // combined step, first scan front side and then back side
        if (mCurrentCombinedSide == CombinedSide.SECOND_SIDE) {
            mRecognizerView!!.resumeScanning(false)
        } else {
            mRecognizerView!!.resumeScanning(true)
        }
    }


    /**
     * Reports start of new scanning state if scanning state is currently active
     *
     * @param shouldInitialize true if recognizers should be reinitialized, false otherwise
     */
    fun reportStepStart(shouldInitialize: Boolean) {
        if(mCurrentCombinedSide == null) return
            when (mCurrentCombinedSide) {
                CombinedSide.FIRST_SIDE -> onStartCombinedFirstSide(shouldInitialize)
                CombinedSide.SECOND_SIDE -> onStartCombinedSecondSide(shouldInitialize)
                else -> {}
            }

    }

    /**
     * Called when scanning with first side of combined recognizer starts.
     *
     * @param shouldInitialize true if recognizers should be reinitialized, false otherwise
     */
    private fun onStartCombinedFirstSide(shouldInitialize: Boolean) {
        // Pauses now and resumes 1000 ms later, giving the recognizer a clean restart on this
        // side.
        if(shouldInitialize) pauseScanning()

        if(shouldInitialize) mHandler.postDelayed({ resumeScanning() }, 1000)
    }

    /**
     * Called when scanning with second side of combined recognizer starts.
     *
     * @param shouldInitialize true if recognizers should be reinitialized, false otherwise
     */
    private fun onStartCombinedSecondSide(shouldInitialize: Boolean) {
        if(shouldInitialize) pauseScanning()


        if(shouldInitialize) mHandler.postDelayed({ resumeScanning()}, 1000)
    }

    /**
     * Replaces the camera overlay and reports start of the current scanning step.
     *
     * @param shouldInitialize true if recognizers should be reinitialized, false otherwise
     */
    private fun initStep(shouldInitialize: Boolean) {
        // Rebuilding the overlay reruns initCustomView, so the help panel, hint and reticle
        // animation return to their initial state before the step is reported.
        clearScanIndicatorViews()
        mCameraOverlayRoot.removeAllViews()
        mCameraOverlayRoot.addView(createCombinedStepCameraOverlay())
        reportStepStart(shouldInitialize)
    }

    /**
     * Drops captured images and starts scanning again from the first side.
     */
    fun restartScan() {
        // Resets to the first side with no images. reportStepStart(true) pauses and schedules a
        // resume in 1000 ms, while the direct resumeScanning call below resumes right away.
        resultHighResImagesDocs = mutableListOf()
        if(mCurrentCombinedSide != null)  mCurrentCombinedSide = CombinedSide.FIRST_SIDE

        clearScanIndicatorViews()
        reportStepStart(true)
        resumeScanning()
    }


    override fun onCameraPreviewStopped() {

    }

    override fun onUnrecoverableError(p0: Throwable) {
        APILog().sendMessage("microblink " + " onUnrecoverableError " + p0.message, APILog.APILogType.WARNING)
    }

    /**
     * Maps the exception to a description by the first matching type, falling back to "Camera not
     * ready", and only logs it; the activity keeps running.
     */
    override fun onError(exc: Throwable) {
        var errorDescriptionId: String? = null
        if (exc is CameraResolutionTooSmallException) {
            errorDescriptionId = "Camera resolution too low"
        } else if (exc is RecognizerError) {
            errorDescriptionId = ("There was an error starting a native recognizer")
        } else if (exc is UnsatisfiedLinkError) {
            errorDescriptionId = "Native library not loaded"
        } else if (exc is AutoFocusRequiredButNotSupportedException) {
            errorDescriptionId = "Autofocus required, but not supported"
        } else if (exc is FeatureNotSupportedException) {
            errorDescriptionId = ""
        } else if (exc is SecurityException) {
            errorDescriptionId = "Camera permission not given"
        } else {
            errorDescriptionId = "Camera not ready"
        }

        APILog().sendMessage("microblink_front_image_error", APILog.APILogType.WARNING, JSONObject()
                .put("screen", getScreenStr())
                .put("error", errorDescriptionId)
                )
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onCameraPermissionDenied() {
        // A denied permission triggers a new request through the permission manager.
        mCameraPermissionManager!!.askForCameraPermission()
    }

    /**
     * Both overlays take the view's host orientation so dots keep being drawn in the right place
     * after the activity flips.
     */
    override fun onActivityFlip() {
        // hint that orientation has changed for OCR result drawing
        if (mRecognizerView != null) {
            if (mOcrView != null) {
                mOcrView!!.setHostActivityOrientation(mRecognizerView!!.getHostScreenOrientation())
            }
            if (mMrzPointsView != null) {
                mMrzPointsView!!.setHostActivityOrientation(mRecognizerView!!.getHostScreenOrientation())
            }
        }
    }

    /**
     * Every attempt is written to the file log, but leaving is blocked once canGoBack is false;
     * otherwise it leaves with the slide-back animation.
     */
    override fun onBackPressed() {
        APILog().addToFileLog("Microblink onBackPressed called")
        if(!canGoBack) return

        super.onBackPressed()
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Returns early when there is no recognizer view, so the overlays are updated only after
        // the view has taken the new configuration.
        mRecognizerView?.changeConfiguration(newConfig) ?: return
        // hint that orientation has changed for OCR result drawing
        mOcrView?.setHostActivityOrientation(mRecognizerView?.getHostScreenOrientation() ?: return)
        mMrzPointsView?.setHostActivityOrientation(mRecognizerView?.getHostScreenOrientation() ?: return)
    }

    /**
     * Releases the camera view, the help timer, the reticle animator and, if it was created, the
     * focus handler.
     */
    override fun onDestroy() {
        super.onDestroy()
        mActivityState = ActivityState.DESTROYED
        mRecognizerView?.destroy()

        timerBottomPanel?.cancel()
        timerBottomPanel = null
        scanAnimator?.cancel()
        scanAnimator = null
        if (::microblinkFocusHandler.isInitialized) microblinkFocusHandler.destroy()
    }

    override fun onPause() {
        super.onPause()
        mActivityState = ActivityState.STARTED
        mRecognizerView?.pause()

    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        mCameraPermissionManager!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Coming back while on the second side restarts the document from the first side and rebuilds
     * the overlay without reinitialising; otherwise reportStepStart(false) changes nothing. The
     * recognizer view resumes after this.
     */
    override fun onResume() {
        super.onResume()
        mActivityState = ActivityState.RESUMED
        clearScanIndicatorViews()

        // this is a special case for combined scanning
        if(mCurrentCombinedSide == CombinedSide.SECOND_SIDE) {
            // we should reset combined scanning here
            mCurrentCombinedSide = CombinedSide.FIRST_SIDE
            initStep(false)
        } else {
            reportStepStart(false)
        }

        mRecognizerView?.resume()
    }

    override fun onStart() {
        super.onStart()
        logStartScreen()
        mActivityState = ActivityState.STARTED
        mRecognizerView?.start()
    }

    override fun onStop() {
        super.onStop()
        mActivityState = ActivityState.CREATED
        mRecognizerView?.stop()
    }

    /**
     * Shows the upload screen, then writes each high-res frame as a PNG through
     * SavedImageCallback, which fills imageList. The savedImages handler then appends one
     * APICompleteVerificationData (a null JSON becomes "") to apiData. nextHandler finishes the
     * activity and calls router.nextStep.
     */
    private fun goToNextView(jsonByMicrobl: String?) {
        showUploadAnimation()
        val nextHandler = android.os.Handler {
            finish()
            router.nextStep()
            true
        }

        val imageList: MutableList<APIImageData> = mutableListOf()

        // save all High res images into one collection
        val savedImages: android.os.Handler = android.os.Handler {

            val data = APICompleteVerificationData(doc.id, imageList, jsonByMicrobl ?: "", doc.isMainDoc)
            apiData.apiDocData.add(data)
            nextHandler.sendEmptyMessage(0)
            true
        }

        // loop to all high res images, save it and add to imageList
        val imagesCount = resultHighResImagesDocs.size
        // Offsets file names when apiData already holds documents: two images become image_10.png
        // and image_11.png instead of image_0.png and image_1.png.
        val extraNumber = if (apiData.isDocsExists()) 10 else 0
        resultHighResImagesDocs.forEachIndexed { index, resultHighResImage ->
            val imgName = "image_${index + extraNumber}.png"

            // A frame whose bitmap conversion returns null is not saved.
            resultHighResImage.image.convertToBitmap()?.let {
                it.save(this, imgName, SavedImageCallback(index, imgName, this, extraNumber, imageList, imagesCount, savedImages))
            }
        }

    }

    /**
     * Wires the overlay. Big-corner mode enlarges the center image to 300 by 218 dp. A help tap
     * slides the bottom panel up from a 1000 px offset, fades in the scan frame, shows the front
     * hint, clears images, pauses scanning and stops the help timer. Proof of address opens that
     * panel straight away and returns before the reticle animation. Every other document gets the
     * front hint and the pulsing reticle.
     */
    private fun initCustomView(rootView: ViewGroup) {
        if (doc.isBigCornerMode) {
            val animImg = rootView.findViewById<View>(R.id.passbase_detect_center_image)!!
            val animImgParams = animImg.layoutParams
            animImgParams.width = this.dpToPx(300)
            animImgParams.height = this.dpToPx(218)
            animImg.layoutParams = animImgParams
        }
        centerAnimImg = rootView.findViewById(R.id.passbase_microbl_anim)!!
        centerAnimImgAdd = rootView.findViewById(R.id.passbase_microbl_anim_add)!!
        centerBgAnimImg = rootView.findViewById(R.id.passbase_microbl_bg_img)!!
        centerBgAnimImg.alpha = 0F
        bottomPanel = rootView.findViewById(R.id.passbase_microbl_scan_layout)!!

        helpText = rootView.findViewById(R.id.passbase_microbl_help)!!
        hintTxt = rootView.findViewById(R.id.passbase_microbl_hint)!!
        scanFrameView = rootView.findViewById(R.id.fragment_scan_corners)!!



        helpText.setOnClick {
            APILog().addToFileLog("MicroblinkScreen click on microblink hint")
            APILog().sendMessage("microblink_help", APILog.APILogType.DEBUG, JSONObject()
                    .put("screen",getScreenStr()))
            bottomPanel.translationY = 1000f
            bottomPanel.visibility = View.VISIBLE
            bottomPanel.animate().setDuration(300).translationY(0f).start()
            centerAnimImg.alpha = 0f
            helpText.animate().setDuration(300).translationY( - 1000f).start()
            scanFrameView.alpha = 0f
            scanFrameView.visibility = View.VISIBLE
            scanFrameView.animate().setDuration(300).alpha(1f).start()
            showHint(false)
            centerAnimImgAdd.visibility = View.GONE
            resultHighResImagesDocs = mutableListOf()
            pauseScanning()
            this.timerBottomPanel?.cancel()
            this.timerBottomPanel = null
        }
        val scanBtn = rootView.findViewById<View>(R.id.passbase_microbl_scan_btn)!!
        scanBtn.setOnClick(action = ScanButtonAction(this))
        val backBtn = rootView.findViewById<View>(R.id.passbase_microbl_back)!!
        backBtn.setOnClick {
            APILog().addToFileLog("MicroblinkScreen click on microblink back button")
            this.onBackPressed()
        }
        if(timerBottomPanel == null) {
            timerBottomPanel = Timer()
            // First run after delayForHelpBtn, then every 1000 ms until cancelled.
            this.timerBottomPanel!!.schedule(HelpTextShowTask(this), delayForHelpBtn, 1000)
        }

        // pause scanning for proof of address doc
        if (doc.id == "PROOF_OF_ADDRESS") {
            bottomPanel.translationY = 1000f
            bottomPanel.visibility = View.VISIBLE
            bottomPanel.animate().setDuration(300).translationY(0f).start()
            showHint(false)


            resultHighResImagesDocs = mutableListOf()
            pauseScanning()
            this.timerBottomPanel?.cancel()
            this.timerBottomPanel = null

            centerAnimImg.alpha = 0f
            centerAnimImgAdd.alpha = 0f
            scanFrameView.visibility = View.GONE
            scanFrameView.alpha = 0f
            return
        }
        showHint(false)
        showScanAnimation()
    }

    /**
     * Inflated with the recognizer view as parent only for layout parameters (attachToRoot is
     * false); the caller adds it to mCameraOverlayRoot. The torch button is bound here because
     * each rebuild creates a new one.
     */
    private fun createCombinedStepCameraOverlay(): View {

        val cameraOverlay = layoutInflater.inflate(R.layout.activity_microbl_custom, mRecognizerView, false)
        cameraOverlay.findViewById<View>(R.id.viewfinderMarginTop)?.visibility = View.GONE
        mIbTorch = cameraOverlay.findViewById(R.id.passbase_microbl_flash)!!
        setTorchButtonIcon(mTorchOn)
        mIbTorch.setOnClickListener(TorchToggleListener(this))
        initCustomView(cameraOverlay as ViewGroup)
        return cameraOverlay
    }
    /**
     * All recognizer-view settings are applied before create(), and the overlays are added
     * afterwards. The second assignment replaces the empty bundle with one holding the combined
     * recognizer.
     */
    private fun initRecognizerView() {
        mRecognizerBundle = RecognizerBundle()
        mRecognizerBundle = RecognizerBundle(BlinkIdCombinedRecognizer())
        mRecognizerView = findViewById(R.id.recognizerView)
        mRecognizerView?.setForceUseLegacyCamera(true)
        mRecognizerView?.setRecognizerBundle(mRecognizerBundle)
        mRecognizerView?.setCameraType(CameraType.CAMERA_BACKFACE)
        mRecognizerView?.setAspectMode(CameraAspectMode.ASPECT_FILL)
        mRecognizerView?.setScanResultListener(this)
        mRecognizerView?.setCameraEventsListener(this)
        mRecognizerView?.setInitialOrientation(Orientation.ORIENTATION_PORTRAIT)
        mRecognizerView?.isPinchToZoomAllowed = false

        mRecognizerView?.setHighResFrameCaptureEnabled(true);

        // Rotation is allowed only in multi-window mode on API 24 and later; otherwise the view
        // stays in its initial portrait orientation.
        mRecognizerView?.setOrientationAllowedListener { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) isInMultiWindowMode else false }
        // 30000 ms, a 30-second limit for recognition.
        mRecognizerBundle?.numMsBeforeTimeout = 30000
        mRecognizerView?.create()
        // create and add Points view for displaying scanning state
        mMrzPointsView = PointSetView(
                this, null,
                mRecognizerView?.getHostScreenOrientation() ?: 0,
                7,
                ContextCompat.getColor(this, R.color.mb_mrz_point_color))
        mRecognizerView?.addChildView(mMrzPointsView, false)
        mOcrView = OcrResultDotsView(
                this,
                mRecognizerView?.getHostScreenOrientation()?: 0,
                mRecognizerView?.getInitialOrientation()
        )
        mRecognizerView?.addChildView(mOcrView?.getView(), false)
        mCameraOverlayRoot = FrameLayout(this)
        mCameraOverlayRoot.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The overlay root is created once; initStep later swaps only its child.
        mCameraOverlayRoot.addView(createCombinedStepCameraOverlay())
        mRecognizerView?.addChildView(mCameraOverlayRoot, true)
        // create and add custom XML overlay
        setupMetadataCallbacks()
    }

     /**
      * Failed detections clear the overlays, and glare events go to GlareIgnoreCallback. Detected
      * points are drawn by the OCR dots view while the MRZ point view is cleared. The end of
      * first-side recognition goes to FirstSideRecognitionHandler, and all of these are registered
      * on the recognizer view.
      */
     private fun setupMetadataCallbacks() {
        val metadataCallbacks =   MetadataCallbacks()
        metadataCallbacks.setFailedDetectionCallback {
            clearScanIndicatorViews()
        }

        metadataCallbacks.setGlareCallback(GlareIgnoreCallback)

        // callbacks for states of scanning methods
        metadataCallbacks.setPointsDetectionCallback(object: PointsDetectionCallback {
            override fun onPointsDetection(displayablePointsDetection: DisplayablePointsDetection) {
                mOcrView!!.addDisplayablePointsDetection(displayablePointsDetection)
                if (mMrzPointsView != null) {
                    mMrzPointsView!!.clearDisplayedContent()
                }
            }
        })
        metadataCallbacks.setFirstSideRecognitionCallback(FirstSideRecognitionHandler(this))

        mRecognizerView?.setMetadataCallbacks(metadataCallbacks);
    }

    /**
     * Logs the capture and then appends the frame on the UI thread. A document that needs a back
     * side stops at one image to show the flip animation and back hint; otherwise the activity
     * finishes without JSON. Example: for a two-sided document the first frame gives size 1 and
     * shows the hint, and the second gives size 2 and finishes.
     */
    fun onGetHighResPhoto(highResImage: HighResImageWrapper?) {
        APILog().sendMessage("microblink_manual_capture", APILog.APILogType.DEBUG, JSONObject()
                .put("screen", this.getScreenStr())
                .put("doc", doc.id))
        runOnUiThread {
            resultHighResImagesDocs.add(highResImage!!)
            // a document with a back side needs one more capture
            if (doc.isNeedBackSide && resultHighResImagesDocs.size <= 1) {
                showFrontBackAnimation { }
                showHint(true)
            } else {
                finishWithResult()
            }
        }
    }

    /**
     * The icon is set on the UI thread because this can be called from other threads.
     */
    fun setTorchButtonIcon(isOn: Boolean) {
        runOnUiThread {
            if (isOn) mIbTorch.setImageResource(R.drawable.aic_micribl_flash_on)
        else mIbTorch.setImageResource(R.drawable.aic_micribl_flash_off)
    }
    }

    fun showFrontBackAnimation(finishCallback: () -> Unit) {
        runOnUiThread(FrontBackAnimation(this, finishCallback))
    }

    /**
     * The front title is requested when isBackSide is false; a null resource id leaves the current
     * hint text unchanged.
     */
    fun showHint(isBackSide: Boolean) {
        runOnUiThread {

            Translate.getDocTitleString(doc.id, !isBackSide)?.let { hintTxt.text = getString(it) }
        }

    }

    /**
     * Fades the reticle in over 100 ms, then pulses the overlay image. Each 1000 ms cycle runs
     * from 0.45 to 1, with scale equal to the value and alpha equal to one minus it, so it starts
     * at scale 0.45 and alpha 0.55 and ends at full size and fully transparent. The cycle repeats
     * 9999 more times.
     */
    fun showScanAnimation() {

        runOnUiThread {
            centerAnimImg.rotationY = 0f
            centerAnimImg.alpha =  0f

            centerAnimImg.setImageResource(R.drawable.mb_reticle_default)
            centerAnimImg.animate().setDuration(100).alpha(1f).start()
        }

        centerAnimImgAdd.visibility = View.VISIBLE
        val loopOffset = .45f
        scanAnimator?.cancel()
        val anim = ValueAnimator.ofFloat(loopOffset, 1f)
        scanAnimator = anim
        anim.duration = 1000
        anim.repeatMode = ValueAnimator.RESTART
        anim.repeatCount = 9999
        anim.addUpdateListener { animation ->
            val currentValue = animation.animatedValue as Float
            centerAnimImgAdd.scaleX = currentValue
            centerAnimImgAdd.scaleY = currentValue
            centerAnimImgAdd.alpha = 1f - currentValue
        }
        anim.start()
    }

    /**
     * Back navigation is disabled before the upload screen appears, so the user cannot leave while
     * images are being saved.
     */
    private fun showUploadAnimation() {
        canGoBack = false
        router.showUploadScreen(this)
    }

    /**
     * Logs the raw intent id, which may be null here.
     */
    private fun logStartScreen() {
        val docId = intent.getStringExtra("INTENT_KEY_DOC_ID")
        APILog().logStartScreen("Microbl", docId)
    }

    /**
     * Fades out the scan frame and stops the help timer before saving and moving on; a null JSON
     * is stored as an empty string.
     */
    private fun finishWithResult(jsonByMicrobl: String? = null) {
        scanFrameView.animate().setDuration(300).alpha(0f).start()
        timerBottomPanel?.cancel()
        timerBottomPanel = null
        goToNextView(jsonByMicrobl)
    }

    companion object {

    }
}
