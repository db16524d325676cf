/*
 * Runs one capture session as an abstract activity built on CameraHost. onCreate checks the
 * customization images and the SDK status, sizes the camera frame, opens the camera if permission
 * is already granted, and shows either the pre-enroll screen or the processing fragment. Outcome
 * callbacks such as onZoomSessionComplete, onContextSwitch, cancelCurrentSession and onCameraError
 * all end up in exitSession or finishSession. These hand each result once to the static
 * faceMapProcessor and idScanProcessor, then set the activity result and finish. startIdScan
 * switches the same activity to ID scanning: type selection, capture, review and
 * IdScanProcessTask. Many entry points synchronize on the activity, and flags such as
 * sessionFinished, resultSuppressed, the Sent flags and resultDelivered are shared by all these
 * paths.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Implements the permission-result callback so that onRequestPermissionsResult receives the camera
 * prompt outcome. Its state lives in instance fields that the UI thread, background tasks and the
 * close thread all read and write.
 */
abstract class ZoomSessionActivityImpl extends CameraHost implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * When set, the custom-location back button finishes the session with this status instead of
     * cancelling it.
     */
    private volatile ZoomSessionStatus pendingStatus = null;
    private ImageView selectionBrandingImage;
    private RelativeLayout idScanTypeBackground;
    private LinearLayout selectionBrandingLayout;
    RelativeLayout outerContainer;
    RelativeLayout cameraContainer;
    RelativeLayout signupContainer;
    RelativeLayout borderCover;
    private LinearLayout brandingLogoContainer;
    ImageView brandingLogoBottom;
    RelativeLayout subZoomFrame;
    View zoomFrameShadowView;
    ImageView customLocationBackButton;
    RelativeLayout idScanLayout;
    RelativeLayout idScanCameraContainer;
    RelativeLayout idScanInterfaceLayout;
    ImageView idScanCancelButton;
    TextView idScanSelectionHeader;
    Button passportButton;
    Button photoIdButton;
    RelativeLayout idScanInterfaceButtonLayout;
    LinearLayout idScanSelectionButtonLayout;
    View overlayBackgroundView;
    View captureOverlayView;
    View self_bg_cover;
    View backgroundColorView;
    ImageView introLogo;
    Handler handler;
    PhoenixHandler phoenixHandler;
    /**
     * Layout ID of the container where the pre-enroll, processing, version-warning and result
     * fragments are swapped. It is set once in onCreate.
     */
    int signupContainerId;
    /**
     * Non-null while the pre-enroll screen is showing. showZoomFragment uses it to pick the
     * transition and clears it 800 ms after swapping in the processing fragment.
     */
    volatile PreEnrollFragment preEnrollFragment;
    volatile ResultFragment resultsFragment;
    private volatile ZoomSessionStatus sessionStatus = ZoomSessionStatus.SESSION_UNSUCCESSFUL;
    /**
     * Set once a terminal path starts; isSessionFinished also counts isFinishing() as finished.
     * Code.retry and startIdScan clear it so another round can finish again.
     */
    private boolean sessionFinished = false;
    /**
     * While true, finishSession returns at once. The success path of onZoomSessionComplete sets
     * it, and SessionProcessTask.onSuccess or exitSession clears it.
     */
    private boolean resultSuppressed = false;
    /**
     * True once markResumed has run for the current processing fragment. The cancel and
     * context-switch paths then stop the fragment and hand exitSession to SafeAsyncTask.execute
     * instead of calling it inline. restartZoomSession resets it.
     */
    boolean resumed = false;
    /**
     * Makes the non-production notice appear at most once per activity instance.
     */
    private boolean identityWarningShown = false;
    /**
     * Guards the setResult/finish block in finishSession, so the activity result is written only
     * once even if finishSession runs again.
     */
    private boolean resultDelivered = false;
    /**
     * Whether the face result has already been handed to faceMapProcessor. exitSession and
     * Code.retry clear it so that a later status can be sent.
     */
    private boolean sessionResultSent = false;
    /**
     * Same guard as sessionResultSent, for the handoff to idScanProcessor.
     */
    private boolean idScanResultSent = false;
    /**
     * Replaced by onZoomSessionComplete with the metrics of the attempt that just ended.
     * SessionProcessTask fills in the encrypted payload and the audit data.
     */
    private volatile ZoomFaceBiometricMetrics biometricMetrics;
    /**
     * Filled at the end of onCreate from CameraController.hasCamera; it stays false if that check
     * throws.
     */
    boolean hasCamera = false;
    /**
     * Read from the zoom.serverSessionToken intent extra; a missing extra is replaced so the field
     * is never null.
     */
    String sessionToken = "";
    ZoomSessionResult sessionResult;
    ZoomIDScanResult idScanResult;
    /**
     * Incremented at the end of every onZoomSessionComplete call, including calls that throw, and
     * reported as countOfZoomSessionsPerformed.
     */
    private int attemptCount = 0;
    private int pendingCount = 0;
    volatile ZoomProcessingFragment zoomFragment;
    volatile IdScanFragment idScanFragment;
    RelativeLayout idScanTypeLayout;
    RelativeLayout idScanCameraLayout;
    ZoomFrameView idCaptureFrameView;
    TextView reviewInstructionsText;
    TextView captureInstructionsText;
    TextView tapToFocusText;
    ImageView reviewImageView;
    Button takePictureButton;
    Button retakePictureButton;
    Button acceptPictureButton;
    RelativeLayout shutterEffectContainer;
    LinearLayout reviewButtonsContainer;
    ImageView flashButton;
    RelativeLayout idScanCameraTransitionView;
    /**
     * Stays NOT_SELECTED until a selection button is pressed; it is also placed in every
     * ZoomIDScanResult.
     */
    ZoomIDType idType = ZoomIDType.NOT_SELECTED;
    /**
     * Starts at FRONT and switches to BACK only when the front of an ID card is accepted.
     */
    IdSide idSide = IdSide.FRONT;
    /**
     * Replaced with a new list on each capture of that side. IdScanProcessTask fills each list
     * with the decoded picture followed by the buffered preview frames.
     */
    ArrayList<PixelBuffer> frontIdImages = new ArrayList<>();
    ArrayList<PixelBuffer> backIdImages = new ArrayList<>();
    /**
     * Raw picture bytes from the camera callback, one array per side; IdScanProcessTask decodes
     * them again at full size.
     */
    private byte[] frontImageBytes;
    private byte[] backImageBytes;
    private boolean flashOn = false;
    /**
     * Read when the front of an ID card is accepted and in IdScanProcessTask. FRONT means only the
     * front is captured again and the previous back is reused; BACK means the reverse.
     */
    ZoomIDScanRetryMode retryMode;
    /**
     * Makes the global-layout sizing in applyIdScanStyles run only once, because that listener
     * stays registered.
     */
    boolean layoutAdjusted = false;
    /**
     * Becomes true in startIdScan. From then on, the cancel, context-switch, landscape and
     * camera-error paths report an ID-scan status and keep the face status already in
     * sessionResult.
     */
    private boolean idScanSession = false;
    /**
     * Snapshots of recentFrames taken at the moment each side's picture is shot.
     */
    private ArrayList<PhoenixHandler.FrameData> frontFrames = new ArrayList<>();
    private ArrayList<PhoenixHandler.FrameData> backFrames = new ArrayList<>();
    /**
     * When true, IdScanProcessTask takes the side that was not recaptured from the previous
     * idScanResult.
     */
    boolean retryPending = false;
    /**
     * Rolling buffer of at most two preview frames, filled by addPreviewFrame while
     * capturingIdPhoto is true.
     */
    private ArrayList<PhoenixHandler.FrameData> recentFrames = new ArrayList<>();
    private int frameCounter = 0;
    /**
     * Gates addPreviewFrame. It is set when the capture screen opens or a photo is retaken, and
     * cleared the moment a picture is taken, so the buffer holds frames from just before the
     * shutter.
     */
    private boolean capturingIdPhoto = false;
    Bitmap idBitmap;
    PhoenixProcessingState phoenixState = PhoenixProcessingState.NOT_STARTED;
    /**
     * While true, the brightness animator keeps reversing between its endpoints; see
     * animateBrightness.
     */
    boolean brightnessBoosted = false;
    /**
     * Set the first time the bounce switches to the 0.5 to 0.8 range, so that switch happens only
     * once; stopBrightnessAnimation clears it.
     */
    private boolean brightnessLocked = false;
    /**
     * Pixel size of the camera frame, computed in onCreate only when sizeRatio is below 1 and
     * otherwise left at 0. The RIPPLE_IN exit uses 90% of it.
     */
    private float previewWidth;
    private float previewHeight;
    private CameraController cameraController;
    /**
     * Holds the 60 s ID-scan timeout. resetIdScanTimeout discards its callbacks and posts a new
     * one, so each user action restarts the full 60 s.
     */
    private Handler timeoutHandler;
    private ValueAnimator brightnessAnimator;
    /**
     * Brightness read before the pre-enroll dimming; onDestroy fades back to this value.
     */
    private float originalBrightness = 0.0F;
    /**
     * Marks a one-shot brightness change such as a dim or a restore. The end listener then clears
     * the flag instead of starting the bounce.
     */
    private boolean brightnessAnimating = false;
    /**
     * Halves the brightness animation to 750 ms; onDestroy uses it for the final fade.
     */
    private boolean shortBrightnessFade = false;
    /**
     * Passed to EventCache.sendEvent together with the session-start event. In non-production mode
     * it ends the session with NON_PRODUCTION_MODE_NETWORK_REQUIRED when no network is available,
     * and otherwise runs the online license check. In any other mode it does nothing.
     */
    private Runnable networkCheckTask = new Runnable() {
        @Override public final void run() {
            if (EncryptedSettings.isNonProductionMode(ZoomSessionActivityImpl.this)) {
                if (!CaptureSettings.isNetworkAvailable(getApplicationContext())) {
                    finishSession(ZoomSessionStatus.NON_PRODUCTION_MODE_NETWORK_REQUIRED, null);
                    return;
                }
                CaptureSettings.checkLicenseOnline();
            }
        }
    };

    /**
     * Builds the whole session UI inside one synchronized call: window flags, theme, view lookups,
     * image and SDK-status checks, frame sizing, analytics, the camera and the first screen. Each
     * failure ends the session through exitSession with a matching status.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected synchronized void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        // Without faceMapProcessor, the activity returns RESULT_CANCELED and stops before
        // inflating any view.
        if (ZoomSessionActivity.faceMapProcessor == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // On API 21 and later, the activity draws the status-bar background itself instead of
        // using a translucent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        boolean debuggableCheck = (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        boolean secureWindowCheck = getIntent().getBooleanExtra("ZoomSDK.disableSecureWindow", false);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays. It is skipped
        // for debuggable apps or when the caller sets the ZoomSDK.disableSecureWindow extra to
        // true.
        if (!debuggableCheck && !secureWindowCheck) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // A non-zero activityThemeId overrides the manifest theme; it has to be set before
        // setContentView to affect the inflated views.
        final int customThemeId = ZoomCustomization.activityThemeId;
        if (customThemeId != 0) {
            setTheme(customThemeId);
        }
        sessionToken = getIntent().getStringExtra("zoom.serverSessionToken");
        if (sessionToken == null) {
            sessionToken = "";
        }
        setContentView(R.layout.zoom_enroll_activity);
        signupContainerId = R.id.signupContainer;

        // Starts with empty metrics, so early exits still have an object to wrap in the result.
        biometricMetrics = new ZoomFaceBiometricMetrics();

        zoomFrameShadowView = findViewById(R.id.zoomFrameShadowView);
        outerContainer = findViewById(R.id.outerContainer);
        cameraContainer = findViewById(R.id.cameraContainer);
        signupContainer = findViewById(signupContainerId);
        borderCover = findViewById(R.id.borderCover);
        subZoomFrame = findViewById(R.id.subZoomFrame);
        brandingLogoContainer = findViewById(R.id.brandingLogoContainer);
        findViewById(R.id.zoomSessionLayout);

        idScanTypeLayout = findViewById(R.id.idScanTypeLayout);
        idScanCameraLayout = findViewById(R.id.idScanCameraLayout);
        idCaptureFrameView = findViewById(R.id.idCaptureFrameView);
        reviewInstructionsText = findViewById(R.id.idScanReviewInstructionsText);
        captureInstructionsText = findViewById(R.id.idScanCaptureInstructionsText);
        tapToFocusText = findViewById(R.id.tapToFocusMessageText);
        reviewImageView = findViewById(R.id.reviewImageView);
        takePictureButton = findViewById(R.id.takePictureButton);
        retakePictureButton = findViewById(R.id.retakePictureButton);
        acceptPictureButton = findViewById(R.id.acceptPictureButton);
        shutterEffectContainer = findViewById(R.id.shutterEffectContainer);
        reviewButtonsContainer = findViewById(R.id.reviewButtonsContainer);
        flashButton = findViewById(R.id.flashButton);
        idScanLayout = findViewById(R.id.idScanLayout);
        idScanCameraContainer = findViewById(R.id.idScanCameraContainer);
        idScanInterfaceLayout = findViewById(R.id.idScanInterfaceLayout);
        idScanCancelButton = findViewById(R.id.idScanCancelButton);
        passportButton = findViewById(R.id.passportButton);
        photoIdButton = findViewById(R.id.photoIdButton);
        idScanSelectionHeader = findViewById(R.id.idScanSelectionHeader);
        selectionBrandingImage = findViewById(R.id.idScanSelectionBrandingImage);
        idScanSelectionButtonLayout = findViewById(R.id.idScanSelectionButtonLayout);
        idScanInterfaceButtonLayout = findViewById(R.id.idScanInterfaceButtonLayout);
        idScanTypeBackground = findViewById(R.id.idScanTypeLayoutBackground);
        selectionBrandingLayout = findViewById(R.id.idScanSelectionBrandingImageLayout);
        idScanCameraTransitionView = findViewById(R.id.idScanCameraTransitionView);

        // Custom Location Back Button
        if (ZoomSDK.currentCustomization.cancelButtonCustomization.location ==
                ZoomCancelButtonCustomization.ButtonLocation.CUSTOM &&
                ZoomSDK.currentCustomization.cancelButtonCustomization.customLocation != null) {
            // The custom rectangle is read as dp: left and top become margins, while right and
            // bottom are used as width and height, not as edges. The button starts at alpha 0.
            customLocationBackButton = findViewById(R.id.customLocationBackButton);
            customLocationBackButton.setAlpha(0);
            customLocationBackButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            backLayoutParams.leftMargin = (int)DimensionUtils.dpToPx(ZoomSDK.currentCustomization.cancelButtonCustomization.customLocation.left);
            backLayoutParams.topMargin = (int)DimensionUtils.dpToPx(ZoomSDK.currentCustomization.cancelButtonCustomization.customLocation.top);
            backLayoutParams.width = (int)DimensionUtils.dpToPx(ZoomSDK.currentCustomization.cancelButtonCustomization.customLocation.right);
            backLayoutParams.height = (int)DimensionUtils.dpToPx(ZoomSDK.currentCustomization.cancelButtonCustomization.customLocation.bottom);
            customLocationBackButton.setLayoutParams(backLayoutParams);
            if (ZoomSDK.currentCustomization.cancelButtonCustomization.customImage != 0) {
                // Only a non-zero customImage replaces the layout's icon, and the drawable comes
                // from ColorStyler.getCustomImage.
                customLocationBackButton.setImageDrawable(ContextCompat.getDrawable(this, ColorStyler.getCustomImage()));
            }
            customLocationBackButton.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    // A press dims the button to 40% alpha as visual feedback.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        customLocationBackButton.setAlpha(0.4f);
                    } else {
                        // A cancel, or a finger that leaves the accepted area, only restores full
                        // alpha, so no action fires. The accepted area reaches past the right and
                        // bottom edges by the view's left or top offset plus 10 px.
                        if ((event.getAction() == MotionEvent.ACTION_CANCEL)
                                || (event.getX() < 0)
                                || (event.getX() > customLocationBackButton.getWidth() + customLocationBackButton.getLeft() + 10)
                                || (event.getY() < 0)
                                || (event.getY() > customLocationBackButton.getHeight() + customLocationBackButton.getTop() + 10)) {
                            customLocationBackButton.setAlpha(1);
                        } else {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                customLocationBackButton.setAlpha(1);
                                // The button is disabled before it acts, so a second tap cannot
                                // start another finish or cancel.
                                customLocationBackButton.setEnabled(false);
                                if (pendingStatus != null) {
                                    finishSession(pendingStatus, null);
                                } else {
                                    // If the camera prompt was refused, the session ends as
                                    // CAMERA_PERMISSION_DENIED; otherwise the tap counts as a
                                    // plain user cancel rather than a hardware-button one.
                                    if (isPermissionDenied()) {
                                        clearPermissionRequest();
                                        finishSession(ZoomSessionStatus.CAMERA_PERMISSION_DENIED, null);
                                    } else {
                                        cancelCurrentSession(false);
                                    }
                                }
                            }
                        }
                    }
                    // Every event is consumed, so the view's own click handling never runs.
                    return true;
                }
            });
        }

        // Everything in this block can throw. The catches at the end map CameraException to
        // CAMERA_INITIALIZATION_ISSUE and any other error to UNKNOWN_INTERNAL_ERROR.
        try {
            // Apply fonts
            Fonts.subtextFont = ZoomSDK.currentCustomization.guidanceCustomization.subtextFont;
            Fonts.buttonFont = ZoomSDK.currentCustomization.guidanceCustomization.buttonFont;
            Fonts.headerFont = ZoomSDK.currentCustomization.guidanceCustomization.headerFont;

            CaptureSettings.initialize(this);

            // Set background cover color
            self_bg_cover = findViewById(R.id.backgroundCover);
            self_bg_cover.setAlpha(0);
            int frameBackgroundColor = ZoomSDK.currentCustomization.frameCustomization.backgroundColor;
            // A backgroundColor of 0 is treated as unset and falls back to the
            // zoom_outline_shadow_dark resource color.
            if (frameBackgroundColor == 0) {
                self_bg_cover.setBackgroundColor(getResources().getColor(R.color.zoom_outline_shadow_dark));
            } else {
                self_bg_cover.setBackgroundColor(frameBackgroundColor);
            }
            backgroundColorView = findViewById(R.id.backgroundColor);
            ColorStyler.applyDefaultBackground(findViewById(R.id.backgroundColor));

            introLogo = findViewById(R.id.zoomIntroLogo);
            ColorStyler.applyForegroundColorFilter(this, introLogo.getDrawable());

            PhoenixHandler.ensureSessionId();

            // This main-thread handler receives the camera release that onPause posts, and
            // onDestroy clears it.
            handler = new Handler();

            // Fail fast if any required guidance image is missing
            int idealImageId = ColorStyler.getIdealZoomImage(this);
            int cameraPermissionsImageId = ColorStyler.getCameraPermissionsScreenImage(this);

            // The branding image is resolved in three steps: the customization value, then a
            // drawable named zoom_your_app_logo in the host app, then the built-in drawable.
            // getIdentifier returns 0 when the named resource does not exist.
            int customAppLogoId = ZoomSDK.currentCustomization.overlayCustomization.brandingImage;
            if (customAppLogoId == 0) {
                int zoomInternalYourAppLogoId = R.drawable.zoom_internal_your_app_logo;
                customAppLogoId = this.getResources().getIdentifier("zoom_your_app_logo", "drawable", getPackageName());
                if (customAppLogoId == 0) {
                    customAppLogoId = zoomInternalYourAppLogoId;
                }
            }

            // The cancel icon is resolved the same way: customization value, then the host app's
            // zoom_cancel drawable, then the built-in one.
            int customCancelId = ZoomSDK.currentCustomization.cancelButtonCustomization.customImage;
            if (customCancelId == 0) {
                int zoomInternalCancelId = R.drawable.zoom_internal_cancel;
                customCancelId = this.getResources().getIdentifier("zoom_cancel", "drawable", getPackageName());
                if (customCancelId == 0) {
                    customCancelId = zoomInternalCancelId;
                }
            }

            // Any of three missing-image cases ends the session with MISSING_GUIDANCE_IMAGES
            // before the camera is touched: the ideal image when the retry screen is on, the
            // permission-screen image or branding logo, or the cancel icon unless the cancel
            // button is DISABLED.
            boolean enabledAndMissingCancelIconCheck = ZoomSDK.currentCustomization.cancelButtonCustomization.location != ZoomCancelButtonCustomization.ButtonLocation.DISABLED &&
                    customCancelId == 0;
            boolean missingCustomAppLogoIfRequiredForBrandingCheck = ZoomSessionActivity.faceMapProcessor != null &&
                    (cameraPermissionsImageId == 0 || customAppLogoId == 0);
            ZoomCustomization guidanceCheckCustomization = ZoomSDK.currentCustomization;
            boolean missingIdealImageCheck = guidanceCheckCustomization.showRetryScreen && idealImageId == 0;
            if (missingIdealImageCheck ||
                    missingCustomAppLogoIfRequiredForBrandingCheck ||
                    enabledAndMissingCancelIconCheck) {
                exitSession(ZoomSessionStatus.MISSING_GUIDANCE_IMAGES, null);
                return;
            }
            // The resolved IDs are written back into the shared ZoomSDK.currentCustomization, so
            // later screens read concrete resources instead of resolving the defaults again.
            ZoomGuidanceCustomization guidanceCustomization = guidanceCheckCustomization.guidanceCustomization;
            guidanceCustomization.retryScreenIdealZoomImage = idealImageId;
            guidanceCustomization.cameraPermissionsScreenImage = cameraPermissionsImageId;
            guidanceCheckCustomization.overlayCustomization.brandingImage = customAppLogoId;
            guidanceCheckCustomization.cancelButtonCustomization.customImage = customCancelId;

            // ID-scan images are resolved only when an ID scan can follow. Each one is looked up
            // as a host-app drawable first and as the internal drawable second.
            if (ZoomSessionActivity.idScanProcessor != null) {
                int customIdScanSelectionBrandingImageId = guidanceCheckCustomization.idScanCustomization.selectionScreenBrandingImage;
                if (customIdScanSelectionBrandingImageId == 0) {
                    if (this.getResources().getIdentifier("zoom_branding_logo_id_check", "drawable", getPackageName()) != 0) {
                        customIdScanSelectionBrandingImageId = this.getResources().getIdentifier("zoom_branding_logo_id_check", "drawable", getPackageName());
                    } else {
                        customIdScanSelectionBrandingImageId = this.getResources().getIdentifier("zoom_internal_branding_logo_id_check", "drawable", getPackageName());
                    }
                }

                int customActiveTorchButtonImageId = ZoomSDK.currentCustomization.idScanCustomization.activeTorchButtonImage;
                if (customActiveTorchButtonImageId == 0) {
                    if (this.getResources().getIdentifier("zoom_active_torch", "drawable", getPackageName()) != 0) {
                        customActiveTorchButtonImageId = this.getResources().getIdentifier("zoom_active_torch", "drawable", getPackageName());
                    } else {
                        customActiveTorchButtonImageId = this.getResources().getIdentifier("zoom_internal_active_torch", "drawable", getPackageName());
                    }
                }

                int customInactiveTorchButtonImageId = ZoomSDK.currentCustomization.idScanCustomization.inactiveTorchButtonImage;
                if (customInactiveTorchButtonImageId == 0) {
                    if (this.getResources().getIdentifier("zoom_inactive_torch", "drawable", getPackageName()) != 0) {
                        customInactiveTorchButtonImageId = this.getResources().getIdentifier("zoom_inactive_torch", "drawable", getPackageName());
                    } else {
                        customInactiveTorchButtonImageId = this.getResources().getIdentifier("zoom_internal_inactive_torch", "drawable", getPackageName());
                    }
                }

                // Both torch images must resolve or the session exits; the selection-screen
                // branding image is not part of this check.
                if (customActiveTorchButtonImageId == 0 || customInactiveTorchButtonImageId == 0) {
                    exitSession(ZoomSessionStatus.MISSING_GUIDANCE_IMAGES, null);
                    return;
                }
                ZoomIDScanCustomization idScanCustomization = ZoomSDK.currentCustomization.idScanCustomization;
                idScanCustomization.selectionScreenBrandingImage = customIdScanSelectionBrandingImageId;
                idScanCustomization.activeTorchButtonImage = customActiveTorchButtonImageId;
                idScanCustomization.inactiveTorchButtonImage = customInactiveTorchButtonImageId;
            }

            // Any SDK status other than INITIALIZED ends the session here. Known statuses map to
            // matching session statuses; any other one is logged and reported as
            // UNKNOWN_INTERNAL_ERROR.
            ZoomSDKStatus zoomStatus = ZoomSDK.getStatus(this);
            if (zoomStatus != ZoomSDKStatus.INITIALIZED) {
                switch (zoomStatus) {
                    case INVALID_DEVICE_LICENSE_KEY_IDENTIFIER:
                        exitSession(ZoomSessionStatus.NON_PRODUCTION_MODE_LICENSE_INVALID, null);
                        return;
                    case NETWORK_ISSUES:
                        exitSession(ZoomSessionStatus.NON_PRODUCTION_MODE_NETWORK_REQUIRED, null);
                        return;
                    case GRACE_PERIOD_EXCEEDED:
                        exitSession(ZoomSessionStatus.GRACE_PERIOD_EXCEEDED, null);
                        return;
                    case DEVICE_LOCKED_OUT:
                        exitSession(ZoomSessionStatus.LOCKED_OUT, null);
                        return;
                    case ENCRYPTION_KEY_INVALID:
                        exitSession(ZoomSessionStatus.ENCRYPTION_KEY_INVALID, null);
                        return;
                    case DEVICE_IN_LANDSCAPE_MODE:
                        exitSession(ZoomSessionStatus.LANDSCAPE_MODE_NOT_ALLOWED, null);
                        return;
                    case DEVICE_IN_REVERSE_PORTRAIT_MODE:
                        exitSession(ZoomSessionStatus.REVERSE_PORTRAIT_NOT_ALLOWED, null);
                        return;
                    default:
                        Log.i("ZoomSDK", "Couldn't start session with status: " + zoomStatus.name());
                        exitSession(ZoomSessionStatus.UNKNOWN_INTERNAL_ERROR, null);
                        return;
                }
            }

            brandingLogoBottom = findViewById(R.id.brandingLogoBottom);
            subZoomFrame.setAlpha(0);

            ZoomOverlayCustomization overlayCustomization = ZoomSDK.currentCustomization.overlayCustomization;
            int brandingImage = overlayCustomization.brandingImage;
            // The bottom logo appears only when an image ID is set and showBrandingImage is on.
            if (brandingImage != 0 && overlayCustomization.showBrandingImage) {
                brandingLogoBottom.setImageDrawable(ContextCompat.getDrawable(this, brandingImage));
                brandingLogoBottom.setVisibility(View.VISIBLE);
                // On LARGE and XLARGE screen-size buckets, the logo is capped at 50 dp tall,
                // pinned to the top with a 20 dp margin, and its container gets a weight sum of 1.
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    // Cap the size of the branding logo on large screens
                    brandingLogoContainer.setWeightSum(1);
                    brandingLogoBottom.setMaxHeight((int)DimensionUtils.dpToPx(50));
                    LinearLayout.LayoutParams brandingLogoBottomLayoutParams = (LinearLayout.LayoutParams)brandingLogoBottom.getLayoutParams();
                    brandingLogoBottomLayoutParams.topMargin = (int)DimensionUtils.dpToPx(20);
                    brandingLogoBottomLayoutParams.gravity = Gravity.TOP;
                    brandingLogoBottom.setLayoutParams(brandingLogoBottomLayoutParams);
                    brandingLogoBottom.requestLayout();
                    brandingLogoContainer.requestLayout();
                }
            }

            overlayBackgroundView = findViewById(R.id.overlayBackgroundView);
            // Starts transparent; checkPermissionsAndStart fades it in with the rest of the frame.
            overlayBackgroundView.setAlpha(0);
            ColorStyler.applyViewBackgroundColor(overlayBackgroundView);

            // The PhoenixHandler instance is fetched before any camera is created, because
            // openZoomCamera and startIdScan pass it to CameraController.start.
            phoenixHandler = PhoenixHandler.getInstance(this);
            CameraController.init((Context) this);

            ZoomCustomization customization = ZoomSDK.currentCustomization;

            // Derive a default frame size ratio from the screen size when none is set
            if (Float.compare(customization.frameCustomization.sizeRatio, -1.0F) == 0) {
                ZoomFrameCustomization frameCustomization = customization.frameCustomization;
                DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                float screenWidth = displayMetrics.widthPixels;
                float screenHeight = displayMetrics.heightPixels;
                // Screens with an aspect ratio under 1.4 use 94% of the width, and taller ones
                // 88%.
                float widthRatio = CaptureSettings.getScreenAspectRatio() < 1.4 ? 0.94f : 0.88f;
                float frameWidth = screenWidth * widthRatio;
                float XHDPIWidthThreshold = displayMetrics.density * 340.0F;
                // After the cap, widthRatio is recomputed so that widthRatio times screenWidth
                // still equals the frame width.
                if (frameWidth > XHDPIWidthThreshold) {
                    // Cap the frame width at 340dp
                    widthRatio = XHDPIWidthThreshold / screenWidth;
                    frameWidth = XHDPIWidthThreshold;
                }

                int statusBarResourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = statusBarResourceId > 0 ? Resources.getSystem().getDimensionPixelSize(statusBarResourceId) : 0;

                int navigationBarResourceId = Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android");
                int navigationBarHeight = navigationBarResourceId > 0 ? Resources.getSystem().getDimensionPixelSize(navigationBarResourceId) : 0;

                float frameHeight = CaptureSettings.getScreenAspectRatio() * frameWidth;
                // The height limit leaves room for three gaps of 10 dp each, 10 more pixels, and
                // both system bars.
                float maxScreenHeight = screenHeight - displayMetrics.density * 10.0F * 3.0F - 10.0F - navigationBarHeight - statusBarHeight;
                // Shrink the frame when it would not fit the screen height
                frameCustomization.sizeRatio = frameHeight > maxScreenHeight
                        ? maxScreenHeight / (CaptureSettings.getScreenAspectRatio() * screenWidth)
                        : widthRatio;
            }

            ZoomFrameCustomization frameCustomization = customization.frameCustomization;
            // -1 means unset; the default top margin is 10, and the margins below apply it as
            // pixels.
            if (frameCustomization.topMargin == -1) {
                frameCustomization.topMargin = 10;
            }

            ZoomFeedbackCustomization feedbackCustomization = customization.feedbackCustomization;
            if (feedbackCustomization.topMargin == -1) {
                feedbackCustomization.topMargin = -1;
            }

            // Set the default progressRadialOffset
            ZoomOvalCustomization ovalCustomization = customization.ovalCustomization;
            // -1 means unset; the default offset is the oval stroke width plus the progress stroke
            // width.
            if (ovalCustomization.progressRadialOffset == -1) {
                ovalCustomization.progressRadialOffset = ColorStyler.getStrokeWidth() + ColorStyler.getProgressStrokeWidth();
            }

            // This assigns the same object back; the edits above already changed it in place.
            ZoomSDK.currentCustomization = customization;

            // ID-scan views are styled up front, while still hidden, whenever an ID scan can
            // follow.
            if (ZoomSessionActivity.idScanProcessor != null) {
                applyIdScanStyles();
            }

            EventCache.sendEvent(this, AnalyticsEvent.SESSION_START, networkCheckTask);

            // Uploading cached events is handed to SafeAsyncTask.execute, so it does not hold up
            // onCreate.
            SafeAsyncTask.execute(new Runnable() {
                @Override public final void run() {
                    EventCache.uploadCachedEvents(ZoomSessionActivityImpl.this);
                }
            });

            // Border thickness scales with sizeRatio: a 6 px default border at 0.85 becomes
            // (int)5.1 = 5 px.
            float frameBorderThicknessDefault = DimensionUtils.dpToPx(ColorStyler.getBorderWidth());
            ZoomFrameCustomization scaledFrameCustomization = ZoomSDK.currentCustomization.frameCustomization;
            float sizeRatio = scaledFrameCustomization.sizeRatio;
            int borderThickness = (int)(frameBorderThicknessDefault * sizeRatio);
            int frameTopMargin = scaledFrameCustomization.topMargin;

            // Compute the size of the frame for the current device
            if (sizeRatio < 1.0f) {
                float previewAspectRatio = CameraController.getPreviewAspectRatio(this);
                int screenWidthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
                // Example: a 1080 px width, preview aspect ratio 1.333 and sizeRatio 0.85 give
                // fullPreviewHeight (int)1439.6 = 1439, previewWidth 918 and previewHeight ≈ 1223,
                // with side margins of (1080-918)/2 = 81 px.
                int fullPreviewHeight = (int)((double)Resources.getSystem().getDisplayMetrics().widthPixels * previewAspectRatio);
                float frameSizeRatio = ZoomSDK.currentCustomization.frameCustomization.sizeRatio;
                float screenWidth = screenWidthPixels;
                this.previewWidth = frameSizeRatio * screenWidth;
                this.previewHeight = fullPreviewHeight * frameSizeRatio;

                ViewGroup.MarginLayoutParams outerLayoutParams = new RelativeLayout.LayoutParams((int)previewWidth, (int)previewHeight);
                // The top margin adds half the border, so with a 5 px border and topMargin 10 the
                // preview starts at 12 px, inside borderCover. borderCover is one border thickness
                // larger and starts at topMargin.
                outerLayoutParams.setMargins((int)(screenWidth - previewWidth) / 2, borderThickness / 2 + frameTopMargin, (int)(screenWidth - previewWidth) / 2, 0);
                outerContainer.setLayoutParams(outerLayoutParams);
                zoomFrameShadowView.setLayoutParams(outerLayoutParams);

                // Place this over the outerContainer
                ViewGroup.MarginLayoutParams borderCoverLayoutParams = new RelativeLayout.LayoutParams((int)previewWidth + borderThickness, (int)previewHeight + borderThickness);
                borderCoverLayoutParams.setMargins((int)(screenWidth - (previewWidth + borderThickness)) / 2, frameTopMargin, (int)(screenWidth - (previewWidth + borderThickness)) / 2, 0);
                borderCover.setLayoutParams(borderCoverLayoutParams);

                // The camera, ID-scan camera and fragment containers all take the preview size
                // with no margins.
                ViewGroup.MarginLayoutParams instructionsAndCameraLayoutParams = new RelativeLayout.LayoutParams((int)previewWidth, (int)previewHeight);
                instructionsAndCameraLayoutParams.setMargins(0, 0, 0, 0);
                cameraContainer.setLayoutParams(instructionsAndCameraLayoutParams);
                idScanCameraContainer.setLayoutParams(instructionsAndCameraLayoutParams);
                ViewGroup.MarginLayoutParams signupLayoutParams = new RelativeLayout.LayoutParams((int)previewWidth, (int)previewHeight);
                signupLayoutParams.setMargins(0, 0, 0, 0);
                signupContainer.setLayoutParams(signupLayoutParams);

                // Rounded corners on parent container to make the camera rounded
                GradientDrawable gd = new GradientDrawable();
                int userProvidedCornerRadius = ZoomSDK.currentCustomization.frameCustomization.cornerRadius;
                // A corner radius of -1 means unset and becomes 20. Example: with a 1080 px width,
                // dpToPx(340) = 1020 and aspect ratio 2.0, the scale is 1080/1020 × 2.0/1.7777778
                // ≈ 1.191. round(20 × 1.191) = 24 dp, converted to pixels and then multiplied by
                // frameSizeRatio.
                float cornerRadius = userProvidedCornerRadius == -1 ? 20 : userProvidedCornerRadius;
                float aspectRatioScale = CaptureSettings.getScreenAspectRatio() / 1.7777778f;
                float cornerRadiusResult = DimensionUtils.dpToPx(Math.round(cornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * aspectRatioScale))) * frameSizeRatio;
                // Square corners without a usable camera or during an ID scan
                try {
                    // Corners are forced square when no camera is detected or an idScanProcessor
                    // is set. If the camera check throws, the rounded value is kept.
                    if (!CameraController.hasCamera(this) || ZoomSessionActivity.idScanProcessor != null) {
                        cornerRadiusResult = 0.0F;
                    }
                } catch (Exception e) {
                    ErrorReporter.reportThrowable(e);
                }
                gd.setCornerRadius(cornerRadiusResult);
                gd.setStroke(borderThickness, ColorStyler.resolveColor(this, ZoomSDK.currentCustomization.frameCustomization.borderColor));
                outerContainer.setBackground(gd);
                borderCover.setBackground(gd);

                // Make sure that the frame stays rounded, and create an appropriate shadow.
                if (Build.VERSION.SDK_INT >= 21) {
                    // On API 21 and later, the frame clips its children to the rounded background
                    // outline. A separate shadow view with the same radius and the customized
                    // elevation draws the shadow without clipping.
                    outerContainer.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                    outerContainer.setClipToOutline(true);

                    GradientDrawable gd2 = new GradientDrawable();
                    gd2.setCornerRadius(cornerRadiusResult);
                    gd2.setStroke(0, Color.TRANSPARENT);
                    // The shadow fill uses the guidance background colors normally and white in
                    // lighting mode.
                    gd2.setColor(ColorStyler.resolveColor(this, !ZoomSDK.lightingMode ? ZoomSDK.currentCustomization.guidanceCustomization.backgroundColors : Color.WHITE));
                    zoomFrameShadowView.setBackground(gd2);
                    zoomFrameShadowView.setElevation(DimensionUtils.dpToPx(ZoomSDK.currentCustomization.frameCustomization.elevation));
                    zoomFrameShadowView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                    zoomFrameShadowView.setClipToOutline(false);
                    zoomFrameShadowView.requestLayout();
                }
            }

            // The camera has to open before checkPermissionsAndStart. With permission GRANTED,
            // that method calls startPreview and exits with UNKNOWN_INTERNAL_ERROR if
            // cameraController is still null.
            if (getCameraPermissionStatus() == CameraHost.PermissionStatus.GRANTED) {
                openZoomCamera();
            }
            checkPermissionsAndStart();
            try {
                // A failing camera check leaves hasCamera false without ending the session.
                hasCamera = CameraController.hasCamera(this);
            } catch (CameraException e) {
                e.printStackTrace();
            }
        } catch (final CameraException e) {
            // Any exception thrown anywhere in the setup above lands here and ends the session
            // immediately through exitSession.
            ErrorReporter.reportThrowable(e);
            Log.e("ZoomSDK", "Camera error: " + e.getMessage());
            exitSession(ZoomSessionStatus.CAMERA_INITIALIZATION_ISSUE, null);
        } catch (final SdkException e) {
            ErrorReporter.reportThrowable(e);
            Log.e("ZoomSDK", "Unknown error: " + e.getMessage());
            exitSession(ZoomSessionStatus.UNKNOWN_INTERNAL_ERROR, null);
        } catch (Throwable e) {
            ErrorReporter.reportThrowable(e);
            exitSession(ZoomSessionStatus.UNKNOWN_INTERNAL_ERROR, null);
        }
    }

    /**
     * Switches the activity from the finished face session to ID scanning. Without an
     * idScanProcessor it just finishes with the face status. Otherwise it keeps that status,
     * reopens the camera in idScanCameraContainer, arms a 60 s timeout and cross-fades to the
     * type-selection screen.
     */
    final synchronized void startIdScan() {
        if (ZoomSessionActivity.idScanProcessor == null) {
            finishSession(sessionResult.getStatus(), null);
            return;
        }
        // A fresh result keeps the face status but attaches the current biometric metrics.
        sessionResult = new ZoomSessionResult(sessionResult.getStatus(), biometricMetrics);
        idScanSession = true;
        // Reopening the finish gate lets the ID-scan outcome pass through finishSession later.
        sessionFinished = false;
        CameraController currentController = cameraController;
        // The face camera's preview view is needed for the fade-out, so a missing controller ends
        // the scan with CAMERA_ERROR.
        if (currentController == null) {
            ErrorReporter.reportThrowable(new Throwable("ID Scan started when camera has been cleaned up"));
            exitSession(sessionResult.getStatus(), ZoomIDScanStatus.CAMERA_ERROR);
            return;
        }
        final View previewView = currentController.getPreviewView();
        // The old controller is released before a new one is created for the ID-scan container;
        // the saved previewView is only faded out, not reused.
        releaseCamera();
        try {
            cameraController = CameraController.create(idScanCameraContainer, this, true);
            cameraController.start(phoenixHandler);
        } catch (CameraException e) {
            ErrorReporter.reportThrowable(e);
            Log.e("ZoomSDK", "Camera exception: " + e.getMessage());
            exitSession(sessionResult.getStatus(), ZoomIDScanStatus.CAMERA_ERROR);
        }
        // Tap below the flash button to focus
        idScanCameraContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Only touches below the flash button, plus the top margin and 50 px, trigger
                // focus, so taps on the top buttons do not refocus. Focus failures are ignored.
                if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() > flashButton.getHeight() + ZoomSDK.currentCustomization.frameCustomization.topMargin + 50) {
                    try {
                        cameraController.focusAt(event, idScanCameraContainer);
                    } catch (Exception ignored) {
                    }
                }
                return true;
            }
        });
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new Runnable() {
            @Override public final void run() {
                // After 60000 ms with no resetIdScanTimeout call, the scan ends with TIMED_OUT and
                // the face status is kept.
                finishSession(sessionResult.getStatus(), ZoomIDScanStatus.TIMED_OUT);
            }
        }, 60000);
        // Starts in capture mode, so the review controls are hidden behind the selection screen.
        showReview(false);
        cameraContainer.animate().alpha(0).setDuration(200);
        previewView.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                previewView.setVisibility(View.GONE);
            }
        });
        idScanCameraLayout.setVisibility(View.VISIBLE);
        idScanTypeLayout.setVisibility(View.VISIBLE);
        idScanLayout.setVisibility(View.VISIBLE);
        // Timeline: the face views fade out over 200 ms, the ID layout fades in from 600 to 1200
        // ms, and the selection background fades in from 1200 to 1800 ms. The background's target
        // alpha converts the 0 to 255 setting to 0 to 1, so 128 becomes about 0.5.
        idScanLayout.animate().alpha(1).setDuration(600).setStartDelay(600).setInterpolator(new DecelerateInterpolator());
        idScanTypeBackground.animate().alpha(ColorStyler.getSelectionScreenBackgroundAlpha(this) / 255.0F).setDuration(600).setStartDelay(1200)
                .setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Button handlers are attached only after the last fade ends, so the buttons do
                // nothing during the transition.
                setupButtonActions();
            }
        });
        // The fragment is captured now, so only this one is removed after 2 s; the field itself is
        // cleared either way.
        final ResultFragment previousResults = resultsFragment;
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                if (previousResults != null && !isFinishing()) {
                    getFragmentManager().beginTransaction().remove(previousResults).commitAllowingStateLoss();
                }
                resultsFragment = null;
            }
        }, 2000);
    }

    /**
     * Losing window focus counts as leaving the session. Outside an ID scan, it is ignored while
     * isPermissionDenied() is true or the activity is finishing.
     */
    @Override public synchronized void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            if (idScanSession) {
                onContextSwitch();
            } else if (!isPermissionDenied() && !isFinishing()) {
                onContextSwitch();
            }
        }
    }

    @Override protected synchronized void onResume() {
        super.onResume();
    }

    /**
     * Back does nothing once the session is finished. With the camera permission denied, it
     * reports CAMERA_PERMISSION_DENIED; otherwise it cancels as
     * USER_CANCELLED_VIA_HARDWARE_BUTTON.
     */
    @Override public synchronized void onBackPressed() {
        if (isSessionFinished()) {
            return;
        }

        if (isPermissionDenied()) {
            clearPermissionRequest();
            finishSession(ZoomSessionStatus.CAMERA_PERMISSION_DENIED, null);
            return;
        }

        cancelCurrentSession(true);
    }

    @Override
    protected synchronized void onPause() {
        super.onPause();

        // When finishing, the camera release is posted to the front of the handler queue instead
        // of running inside onPause. Otherwise pausing counts as a context switch unless the
        // permission is denied.
        if (isFinishing()) {
            handler.postAtFrontOfQueue(new Runnable() {
                @Override public void run() {
                    releaseCamera();
                }
            });
            return;
        }

        if (!isPermissionDenied()) {
            onContextSwitch();
        }
    }

    @Override
    protected synchronized void onStop() {
        // closeCamera(true) shuts down the PhoenixHandler instance on this thread before the
        // controller is released.
        super.onStop();
        closeCamera(true);
        releaseCamera();
    }

    /**
     * Nulls the field, so repeated calls do nothing and the null checks in showZoomFragment and
     * startIdScan see the camera as gone.
     */
    private synchronized void releaseCamera() {
        if (cameraController != null) {
            cameraController.release();
            cameraController = null;
        }
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();

        // Lighting mode is a static flag, so it is cleared here and does not carry into the next
        // session.
        ZoomSDK.lightingMode = false;

        // Calls SessionInfo depending on how far phoenix processing got, then resets the state to
        // NOT_STARTED.
        if (phoenixState == PhoenixProcessingState.PRE_SESSION_STARTED) {
            SessionInfo.a(true);
        } else if (phoenixState == PhoenixProcessingState.ZOOM_SESSION_STARTED) {
            SessionInfo.e(true);
        }
        phoenixState = PhoenixProcessingState.NOT_STARTED;
        // The torch is switched off for ID-scan sessions before the controller is released below.
        if (ZoomSessionActivity.idScanProcessor != null) {
            if (cameraController != null) {
                cameraController.setTorch(false);
            }
            flashOn = false;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Runs only when the brightness was changed. It fades back to originalBrightness in 750
        // ms, then cancels the animator after 800 ms so nothing keeps writing the window
        // attributes.
        if (brightnessAnimator != null && ZoomSDK.currentCustomization.lightingModeAllowed && getScreenBrightness() != originalBrightness) {
            shortBrightnessFade = true;
            animateBrightness(getScreenBrightness(), originalBrightness, 0);
            new Handler().postDelayed(new Runnable() {
                @Override public final void run() {
                    if (brightnessAnimator != null) {
                        brightnessAnimator.cancel();
                        brightnessAnimator.removeAllUpdateListeners();
                    }
                }
            }, 800);
        }
        releaseCamera();
        zoomFragment = null;
    }

    @Override
    public synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        clearPermissionRequest();
        // Only request code 0 is handled; any other code is passed to the superclass and otherwise
        // ignored.
        if (requestCode == 0) {
            try {
                // Records that the camera prompt has been shown, whatever the answer was.
                SharedPreferences prefs = getSharedPreferences("zoom.sdk.settings", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("cameraPermissionsShown", true);
                editor.apply();
                // Exactly one grant result equal to PERMISSION_GRANTED counts as granted. An empty
                // array from an interrupted request, or a denial, exits with
                // CAMERA_PERMISSION_DENIED.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openZoomCamera();
                    if (cameraController != null && ZoomSDK.currentCustomization.showPreEnrollmentScreen) {
                        cameraController.startPreview();
                    }
                    // checkPermissionsAndStart creates preEnrollFragment whenever permission was
                    // not yet granted, so it is expected to exist when this callback arrives.
                    preEnrollFragment.onPermissionGranted();
                } else {
                    exitSession(ZoomSessionStatus.CAMERA_PERMISSION_DENIED, null);
                }
            } catch (Exception e) {
                // Any failure here, including a camera that will not open, becomes
                // UNKNOWN_INTERNAL_ERROR.
                ErrorReporter.reportThrowable(e);
                exitSession(ZoomSessionStatus.UNKNOWN_INTERNAL_ERROR, null);
            }
        }
    }

    /**
     * Fades to 0.8 as a one-shot change. brightnessAnimating makes the end listener reset the
     * flags instead of bouncing, and clearing brightnessBoosted stops further pulses.
     */
    final void restoreBrightness() {
        brightnessBoosted = false;
        brightnessAnimating = true;
        animateBrightness(getScreenBrightness(), 0.8f, 0);
    }

    /**
     * Returns brightness in the 0 to 1 range. A negative window value means the window sets no
     * brightness of its own, so the system setting is read instead.
     */
    private float getScreenBrightness() {
        float currentBrightness = getWindow().getAttributes().screenBrightness;
        if (currentBrightness < 0) {
            try {
                int brightness;
                // In manual mode (mode other than 1) the result is screen_brightness/255, so 204
                // gives 0.8. In automatic mode screen_auto_brightness_adj is returned as is,
                // falling back to screen_brightness; if neither setting exists, 0.5 is used.
                if (Settings.System.getInt(getContentResolver(), "screen_brightness_mode") != 1) {
                    brightness = Settings.System.getInt(getContentResolver(), "screen_brightness");
                } else {
                    try {
                        return Settings.System.getFloat(getContentResolver(), "screen_auto_brightness_adj");
                    } catch (Settings.SettingNotFoundException e) {
                        brightness = Settings.System.getInt(getContentResolver(), "screen_brightness");
                    }
                }
                return brightness / 255f;
            } catch (Settings.SettingNotFoundException ignored) {
                currentBrightness = 0.5f;
            }
        }
        return currentBrightness;
    }

    /**
     * Prepares a fresh processing fragment, which showZoomFragment shows later, and starts a
     * face-capture camera in cameraContainer. The false flag differs from the true that
     * startIdScan passes for the ID-scan container. Camera failures propagate to the caller.
     */
    private synchronized void openZoomCamera() throws CameraException {
        ZoomProcessingFragment fragment = new ZoomProcessingFragment();
        Bundle args = new Bundle();
        args.putString("reason", null);
        fragment.setArguments(args);
        zoomFragment = fragment;
        cameraController = CameraController.create(cameraContainer, this, false);
        cameraController.start(phoenixHandler);
    }

    /**
     * Moves from the current screen to the processing fragment. It needs a live cameraController,
     * starts its preview, brightens the screen in lighting mode, and replaces the container's
     * fragment. When a pre-enroll or ID-scan screen was showing, that screen's oval and fragment
     * fade away 800 ms later.
     */
    final synchronized void showZoomFragment() {
        if (isSessionFinished()) {
            return;
        }

        PhoenixHandler currentPhoenixHandler = phoenixHandler;
        // The session update is dispatched only when the pre-enroll screen is enabled.
        if (currentPhoenixHandler != null && ZoomSDK.currentCustomization.showPreEnrollmentScreen) {
            currentPhoenixHandler.dispatchSessionUpdate();
        }

        if (cameraController == null) {
            ErrorReporter.reportThrowable(new Throwable("Zoom started when camera has been cleaned up or never initialized"));
            exitSession(ZoomSessionStatus.UNKNOWN_INTERNAL_ERROR, null);
            return;
        }

        cameraController.startPreview();

        // Lighting mode raises brightness from 0.8 to 1. With brightnessAnimating false, the end
        // listener then keeps bouncing between 1 and 0.8.
        if (ZoomSDK.lightingMode && !brightnessBoosted) {
            brightnessBoosted = true;
            brightnessAnimating = false;
            shortBrightnessFade = false;
            animateBrightness(0.8f, 1, 0);
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Handler handler = new Handler();
        if (preEnrollFragment != null) {
            // The delayed removal below uses commitAllowingStateLoss, which is allowed after
            // onSaveInstanceState, because it runs 800 ms later.
            transaction.replace(signupContainerId, zoomFragment, "Zoom").commit();
            if (ZoomSDK.currentCustomization.showPreEnrollmentScreen) {
                final OvalView ovalView = preEnrollFragment.ovalView;
                ovalView.postDelayed(new Runnable() {
                    @Override public void run() {
                        ovalView.fadeOut();
                    }
                }, 800);
            }
            handler.postDelayed(new Runnable() {
                @Override public final void run() {
                    // Skipped once the session is finished, so no transaction runs on a closing
                    // activity; preEnrollFragment is cleared only when the removal actually
                    // happens.
                    if (isSessionFinished()) {
                        return;
                    }
                    getFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.zoom_fade_out).remove(preEnrollFragment).commitAllowingStateLoss();
                    preEnrollFragment = null;
                }
            }, 800);
            return;
        }
        // Same sequence when the previous screen is an ID-scan fragment, except that the field is
        // not cleared.
        if (idScanFragment != null) {
            transaction.replace(signupContainerId, zoomFragment, "Zoom").commit();
            if (idScanFragment != null && !isFinishing()) {
                if (ZoomSDK.currentCustomization.showPreEnrollmentScreen) {
                    final OvalView ovalView = idScanFragment.ovalView;
                    ovalView.postDelayed(new Runnable() {
                        @Override public void run() {
                            ovalView.fadeOut();
                        }
                    }, 800);
                }
                handler.postDelayed(new Runnable() {
                    @Override public final void run() {
                        if (idScanFragment != null && isSessionFinished()) {
                            return;
                        }
                        getFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.zoom_fade_out).remove(idScanFragment).commitAllowingStateLoss();
                    }
                }, 800);
                return;
            }
        } else {
            // With no earlier screen, the processing fragment simply fades in.
            transaction.setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0).replace(signupContainerId, zoomFragment, "Zoom").commit();
        }
    }

    /**
     * Chooses the first screen. Without the pre-enroll screen and with permission granted, capture
     * starts directly, or the version warning shows in non-production mode for packages outside
     * the excluded name. Otherwise PreEnrollFragment is shown with the permission status ordinal.
     * Either way the frame views are hidden and fade in together 400 ms later.
     */
    private synchronized void checkPermissionsAndStart() {
        CameraHost.PermissionStatus permissionStatus = getCameraPermissionStatus();
        if (!ZoomSDK.currentCustomization.showPreEnrollmentScreen && permissionStatus == CameraHost.PermissionStatus.GRANTED) {
            if (EncryptedSettings.isNewerVersionAvailable() && EncryptedSettings.isNonProductionMode(this) && !getPackageName().contains("com.jalvolia.zoomlogin")) {
                VersionWarningFragment versionWarning = new VersionWarningFragment();
                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
                        .replace(signupContainerId, versionWarning, "VersionWarningZoom")
                        .commit();
            } else {
                showZoomFragment();
            }
        } else {
            SessionInfo.d();

            if (ZoomSDK.currentCustomization.lightingModeAllowed) {
                float brightness = getScreenBrightness();
                originalBrightness = brightness;
                // Only bright screens are dimmed: above about 0.7 the brightness fades to 0.6 as a
                // one-shot change, and originalBrightness is kept for the restore in onDestroy.
                if (brightness > 0.70000005F) {
                    brightnessAnimating = true;
                    animateBrightness(brightness, 0.6f, 0);
                }
            }

            // With permission already granted, the preview runs behind the pre-enroll screen; a
            // null controller means onCreate's openZoomCamera did not run.
            if (permissionStatus == CameraHost.PermissionStatus.GRANTED) {
                if (cameraController == null) {
                    ErrorReporter.reportThrowable(new Throwable("Zoom started when camera has been cleaned up or never initialized"));
                    exitSession(ZoomSessionStatus.UNKNOWN_INTERNAL_ERROR, null);
                    return;
                }
                cameraController.startPreview();
            }
            PreEnrollFragment fragment = new PreEnrollFragment();
            Bundle bundle = new Bundle();
            // The fragment receives the status as its ordinal, so the enum order of
            // PermissionStatus is part of the contract.
            bundle.putInt("PERMISSIONS_STATUS", permissionStatus.ordinal());
            fragment.setArguments(bundle);
            preEnrollFragment = fragment;
            getFragmentManager().beginTransaction().replace(signupContainerId, preEnrollFragment, "PRE_ENROLL").commit();
        }

        // All frame pieces start transparent, and cameraContainer is also set GONE.
        cameraContainer.setVisibility(View.GONE);
        cameraContainer.setAlpha(0);
        zoomFrameShadowView.setAlpha(0);
        overlayBackgroundView.setAlpha(0);
        signupContainer.setAlpha(0);
        outerContainer.setAlpha(0);
        borderCover.setAlpha(0);

        final Handler handler = new Handler(Looper.getMainLooper());
        // After 400 ms the frame, border, shadow, overlay and fragment container fade to full
        // alpha over 500 ms, unless the session has already ended.
        handler.postDelayed(new Runnable() {
            @Override public final void run() {
                handler.removeCallbacksAndMessages(null);
                if (isSessionFinished()) {
                    return;
                }
                outerContainer.animate().alpha(1).setDuration(500);
                borderCover.animate().alpha(1).setDuration(500);
                zoomFrameShadowView.animate().alpha(1).setDuration(500);
                overlayBackgroundView.animate().alpha(1).setDuration(500);
                signupContainer.animate().alpha(1).setDuration(500);
            }
        }, 400);
    }

    /**
     * Moves the window's screenBrightness from start to end with a linear ValueAnimator, after
     * delay ms, over 1500 ms (750 ms with shortBrightnessFade). Only one animator exists at a
     * time, because the previous one is cancelled and stripped of its update listeners first.
     */
    private void animateBrightness(final float start, final float end, int delay) {
        int animationDurationDefault = 1500;
        int animationDuration = shortBrightnessFade ? animationDurationDefault / 2 : animationDurationDefault;
        if (brightnessAnimator != null) {
            brightnessAnimator.cancel();
            brightnessAnimator.removeAllUpdateListeners();
        }
        brightnessAnimator = ValueAnimator.ofFloat(start, end);
        brightnessAnimator.setDuration(animationDuration);
        brightnessAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams layout = getWindow().getAttributes();
                layout.screenBrightness = (Float)animation.getAnimatedValue();
                getWindow().setAttributes(layout);
            }
        });
        brightnessAnimator.setInterpolator(new LinearInterpolator());
        brightnessAnimator.setStartDelay(delay);
        brightnessAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A one-shot change (brightnessAnimating or shortBrightnessFade set) only clears
                // both flags. Otherwise, while boosted, the animation reverses after 1 s.
                if (!brightnessAnimating && !shortBrightnessFade) {
                    // Pulse the brightness while the boost is active
                    if (brightnessBoosted && SessionInfo.getLastResult() == ZoomResult.ZOOM_CLOSE && !brightnessLocked && end == 0.8f) {
                        // Trace: 1→0.8 ends, the last result is ZOOM_CLOSE, the lock is set and
                        // 0.5→0.8 starts after 1 s. That animation's end sees the lock and
                        // reverses to 0.8→0.5, and so on, bouncing between 0.5 and 0.8.
                        brightnessLocked = true;
                        animateBrightness(0.5f, 0.8f, 1000);
                        return;
                    }
                    if (brightnessBoosted) {
                        animateBrightness(end, start, 1000);
                    }
                    return;
                }
                brightnessAnimating = false;
                shortBrightnessFade = false;
            }
        });
        brightnessAnimator.start();
    }

    /**
     * Restarts the 60 s ID-scan timer by discarding the old handler's callbacks and posting a new
     * one. Each capture-screen action calls it, so the limit counts from the last interaction.
     */
    private void resetIdScanTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }

        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new Runnable() {
            @Override public final void run() {
                finishSession(sessionResult.getStatus(), ZoomIDScanStatus.TIMED_OUT);
            }
        }, 60000);
    }

    /**
     * Finished means either a terminal path has started or the activity itself is finishing.
     */
    final synchronized boolean isSessionFinished() {
        return this.sessionFinished || this.isFinishing();
    }

    @Override
    final void restartZoomFlow() {
        // Capture starts now, and any fragment tagged VersionWarningZoom that can still be found
        // is removed 500 ms later.
        Handler versionWarningDelay = new Handler();
        versionWarningDelay.postDelayed(new Runnable() {
            @Override public void run() {
                VersionWarningFragment warningFragment = (VersionWarningFragment)getFragmentManager().findFragmentByTag("VersionWarningZoom");
                if (warningFragment != null) {
                    getFragmentManager().beginTransaction().remove(warningFragment).commit();
                }
            }
        }, 500);
        showZoomFragment();
    }

    @Override
    final void restartZoomSession() {
        // Used by Code.retry. A new processing fragment replaces the old one, and resumed is
        // cleared, so cancels that arrive before the new fragment resumes exit directly.
        ZoomProcessingFragment fragment = new ZoomProcessingFragment();
        Bundle args = new Bundle();
        args.putString("reason", null);
        fragment.setArguments(args);
        zoomFragment = fragment;
        resumed = false;
        showZoomFragment();
    }

    @Override
    final void markResumed() {
        resumed = true;
        // The non-production notice appears on the first resume that needs it and never again for
        // this activity.
        if (CaptureSettings.shouldShowNonProductionNotice() && !identityWarningShown) {
            EncryptedSettings.showNonProductionNotice(this);
            identityWarningShown = true;
        }
    }

    @Override
    final void showVersionWarningOrStart() {
        // Same version check as in checkPermissionsAndStart: the warning fragment replaces the
        // container and capture waits; otherwise capture starts.
        if (EncryptedSettings.isNewerVersionAvailable() && EncryptedSettings.isNonProductionMode(this) && !getPackageName().contains("com.jalvolia.zoomlogin")) {
            VersionWarningFragment versionWarning = new VersionWarningFragment();
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
                    .replace(signupContainerId, versionWarning, "VersionWarningZoom")
                    .commit();
            return;
        }
        showZoomFragment();
    }

    @Override
    final synchronized void onLandscapeDetected() {
        // The camera pipeline stops first. During an ID scan the face status in sessionResult is
        // kept and the ID-scan status carries LANDSCAPE_MODE_NOT_ALLOWED.
        closeCamera(false);
        if (idScanSession) {
            exitSession(sessionResult.getStatus(), ZoomIDScanStatus.LANDSCAPE_MODE_NOT_ALLOWED);
            return;
        }
        exitSession(ZoomSessionStatus.LANDSCAPE_MODE_NOT_ALLOWED, null);
    }

    @Override
    public synchronized void onSuccess() {
        // During an ID scan, success is reported for both parts; otherwise only the face result is
        // sent.
        if (idScanSession) {
            finishSession(ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY, ZoomIDScanStatus.SUCCESS);
            return;
        }
        finishSession(ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY, null);
    }

    @Override
    final void onPermissionDenied() {
        finishSession(ZoomSessionStatus.CAMERA_PERMISSION_DENIED, null);
    }

    /**
     * Attaches setButtonAction's press and highlight handling to the five ID-scan buttons;
     * startIdScan calls it after the selection screen has faded in.
     */
    public void setupButtonActions() {
        setButtonAction(takePictureButton, new Runnable() {
            @Override public void run() { onTakeIDPicture(findViewById(takePictureButton.getId())); }
        });
        setButtonAction(retakePictureButton, new Runnable() {
            @Override public void run() { onRetakePicture(findViewById(retakePictureButton.getId())); }
        });
        setButtonAction(acceptPictureButton, new Runnable() {
            @Override public void run() { onAcceptPicture(findViewById(acceptPictureButton.getId())); }
        });
        setButtonAction(passportButton, new Runnable() {
            @Override public void run() { onIDScanTypePressed(findViewById(passportButton.getId())); }
        });
        setButtonAction(photoIdButton, new Runnable() {
            @Override public void run() { onIDScanTypePressed(findViewById(photoIdButton.getId())); }
        });
    }

    public void enableLightingMode() {
        // Does nothing unless lighting mode is allowed or already on. After setting the static
        // flag and calling SessionInfo, it starts a boosted fade to full brightness on the UI
        // thread, which then bounces.
        if (!ZoomSDK.currentCustomization.lightingModeAllowed && !ZoomSDK.lightingMode) {
            return;
        }
        ZoomSDK.lightingMode = true;
        SessionInfo.p("fnkey_ZOOMSDK_LIGHTINGMODE", 0);
        SessionInfo.i();
        runOnUiThread(new Runnable() {
            @Override public void run() {
                brightnessBoosted = true;
                animateBrightness(getScreenBrightness(), 1.0f, 0);
            }
        });
    }

    @Override
    final void onUnknownError() {
        exitSession(ZoomSessionStatus.UNKNOWN_INTERNAL_ERROR, null);
    }

    final void stopBrightnessAnimation() {
        // Clearing the boost and the lock before cancelling means the end listener, which also
        // runs on cancel, does not start another bounce.
        brightnessBoosted = false;
        brightnessLocked = false;
        if (brightnessAnimator != null) {
            brightnessAnimator.cancel();
            brightnessAnimator.removeAllUpdateListeners();
        }
    }

    @Override
    final void onTimeout() {
        endSession(ZoomSessionStatus.TIMEOUT);
    }

    /**
     * Thin wrapper that sends face-only outcomes through exitSession.
     */
    private synchronized void endSession(final ZoomSessionStatus status) {
        exitSession(status, null);
    }

    /**
     * Central finish routine. After the resultSuppressed check, it hands each result to its static
     * processor at most once, marks the session finished, and on its first full run stops capture,
     * records history and analytics, fills and returns the intent, clears both processors and
     * finishes with an exit transition.
     */
    final synchronized void finishSession(ZoomSessionStatus status, ZoomIDScanStatus idScanStatus) {
        if (resultSuppressed) {
            return;
        }

        // The processor receives the face result together with a Code callback, which can later
        // cancel, retry or mark success.
        if (ZoomSessionActivity.faceMapProcessor != null && !sessionResultSent) {
            sessionResult = new ZoomSessionResult(status, biometricMetrics);
            sessionResultSent = true;
            ZoomSessionActivity.faceMapProcessor.processZoomSessionResultWhileZoomWaits(sessionResult, new Code());
        }

        if (ZoomSessionActivity.idScanProcessor != null && !idScanResultSent) {
            // This ID-scan result carries no metrics; IdScanProcessTask sends the one that does.
            idScanResult = new ZoomIDScanResult(idScanStatus, idType, null);
            idScanResultSent = true;
            ZoomSessionActivity.idScanProcessor.processZoomIDScanResultWhileZoomWaits(idScanResult, new EmptyIdScanResultCallback());
        }

        sessionFinished = true;

        if (!resultDelivered) {
            Intent intent = new Intent();
            try {
                // closeCamera(false) cleans up now and moves the shared-instance shutdown to a
                // background thread.
                closeCamera(false);

                if (zoomFragment != null) {
                    zoomFragment.stopCapture();
                }
                SessionHistory.recordStatus(status, this);
                // Analytics: success enqueues SUCCESS; timeout, context switch, landscape and
                // reverse portrait enqueue INTERRUPTED; user cancel, unsuccessful and permission
                // denial enqueue UNSUCCESSFUL. Other statuses, including
                // USER_CANCELLED_VIA_HARDWARE_BUTTON, enqueue nothing.
                switch (status) {
                    case SESSION_COMPLETED_SUCCESSFULLY:
                        EventCache.enqueue(this, AnalyticsEvent.SUCCESS);
                        break;
                    case TIMEOUT:
                        EventCache.enqueue(this, AnalyticsEvent.INTERRUPTED);
                        break;
                    case CONTEXT_SWITCH:
                        EventCache.enqueue(this, AnalyticsEvent.INTERRUPTED);
                        break;
                    case USER_CANCELLED:
                        EventCache.enqueue(this, AnalyticsEvent.UNSUCCESSFUL);
                        break;
                    case SESSION_UNSUCCESSFUL:
                        EventCache.enqueue(this, AnalyticsEvent.UNSUCCESSFUL);
                        break;
                    case CAMERA_PERMISSION_DENIED:
                        EventCache.enqueue(this, AnalyticsEvent.UNSUCCESSFUL);
                        break;
                    case LANDSCAPE_MODE_NOT_ALLOWED:
                        EventCache.enqueue(this, AnalyticsEvent.INTERRUPTED);
                        break;
                    case REVERSE_PORTRAIT_NOT_ALLOWED:
                        EventCache.enqueue(this, AnalyticsEvent.INTERRUPTED);
                        break;
                    default:
                        break;
                }
                // The intent gets a new result that carries attemptCount and
                // PhoenixHandler.sessionId, and that result also becomes sessionResult.
                final ZoomSessionResult result = new ZoomSessionResult(status, this.biometricMetrics);
                result.setCountOfZoomSessionsPerformed(attemptCount);
                result.setSessionId(PhoenixHandler.sessionId);
                intent.putExtra("zoomsdk.signup.sessionResult", result);
                if (ZoomSessionActivity.idScanProcessor != null) {
                    releaseCamera();
                    intent.putExtra("zoomsdk.signup.idScanResult", idScanResult);
                }
                sessionResult = result;
            } catch (Throwable e) {
                // A failure while building the intent is reported, but the activity still sets its
                // result and finishes.
                ErrorReporter.reportThrowable(e);
            }
            // Once the processors are cleared, later finishSession calls skip the handoffs, and a
            // new session needs faceMapProcessor set before onCreate or it cancels.
            ZoomSessionActivity.faceMapProcessor = null;
            ZoomSessionActivity.idScanProcessor = null;
            setResult(RESULT_OK, intent);
            finish();
            resultDelivered = true;

            int closeAnim;
            // Unsuccessful and successful endings use their own customized exit animation. -1
            // means unset and picks zoom_fade_out when a camera exists, or no animation otherwise;
            // all other statuses close without animation.
            if (status == ZoomSessionStatus.SESSION_UNSUCCESSFUL) {
                closeAnim = ZoomSDK.currentCustomization.exitAnimationUnsuccessResourceID;
                if (closeAnim == -1) {
                    try {
                        closeAnim = CameraController.hasCamera(this) ? R.anim.zoom_fade_out : 0;
                    } catch (Exception e) {
                        ErrorReporter.reportThrowable(e);
                        closeAnim = 0;
                    }
                }
                overridePendingTransition(0, closeAnim);
            } else if (status == ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {
                closeAnim = ZoomSDK.currentCustomization.exitAnimationSuccessResourceID;
                if (closeAnim == -1) {
                    try {
                        closeAnim = CameraController.hasCamera(this) ? R.anim.zoom_fade_out : 0;
                    } catch (Exception e) {
                        ErrorReporter.reportThrowable(e);
                        closeAnim = 0;
                    }
                }
                overridePendingTransition(0, closeAnim);
            } else {
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    final synchronized void onZoomSessionComplete(boolean success, ZoomFaceBiometricMetrics metrics) {
        // Stored first, so the failure path and SessionProcessTask both see this attempt's
        // metrics.
        biometricMetrics = metrics;
        try {
            if (success) {
                LockoutTracker.removeLastAttempt(this);
                sessionFinished = true;
                // Direct finishSession calls return early until SessionProcessTask.onSuccess
                // clears this flag; exitSession clears it too.
                resultSuppressed = true;
                if (ZoomSessionActivity.faceMapProcessor != null) {
                    // The results screen is added 400 ms later unless the activity is finishing or
                    // the field was cleared in the meantime.
                    resultsFragment = ResultFragment.newInstance(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            if (isFinishing() || resultsFragment == null) {
                                return;
                            }
                            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0).add(signupContainerId, resultsFragment, "Results").commitAllowingStateLoss();
                        }
                    }, 400);
                }
                // Packaging runs on the shared thread pool, so it can run in parallel with other
                // AsyncTasks.
                new SessionProcessTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // The failure is recorded first; exit animations play only if that does not lock
                // the device out.
                LockoutTracker.recordFailure(this); if (!LockoutTracker.isLockedOut(this)) {
                    ZoomExitAnimationStyle style = ZoomSDK.currentCustomization.exitAnimationStyle;
                    switch (style) {
                        // Hides the border, and when no camera exists shrinks cameraContainer to
                        // 90% of the preview size. Over 800 ms the frame then scales to 90% while
                        // fading out.
                        case RIPPLE_IN: {
                            borderCover.setVisibility(View.INVISIBLE);
                            try {
                                if (!CameraController.hasCamera(this)) {
                                    float shrunkWidth = previewWidth * 0.9f;
                                    float shrunkHeight = previewHeight * 0.9f;
                                    ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams((int)shrunkWidth, (int)shrunkHeight);
                                    params.setMargins(cameraContainer.getLeft(), cameraContainer.getTop(), cameraContainer.getRight(), cameraContainer.getBottom());
                                    cameraContainer.setLayoutParams(params);
                                }
                            } catch (Exception e) {
                                ErrorReporter.reportThrowable(e);
                            }
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(outerContainer, View.SCALE_X, outerContainer.getScaleX(), 0.9f);
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(outerContainer, View.SCALE_Y, outerContainer.getScaleY(), 0.9f);
                            ObjectAnimator fade = ObjectAnimator.ofFloat(outerContainer, View.ALPHA, 1.0f, 0.0f);
                            AnimatorSet set = new AnimatorSet();
                            set.setDuration(800);
                            set.setInterpolator(new DecelerateInterpolator());
                            set.playTogether(scaleX, scaleY, fade);
                            set.start();
                            zoomFragment.showOval(false);
                            break;
                        }
                        // Fades the background cover over the frame in 600 ms and hides the frame
                        // once the fade ends.
                        case RIPPLE_OUT: {
                            borderCover.setVisibility(View.INVISIBLE);
                            self_bg_cover.animate().alpha(1).setDuration(600).setStartDelay(0)
                                    .setInterpolator(new DecelerateInterpolator())
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            outerContainer.setVisibility(View.INVISIBLE);
                                        }
                                    });
                            zoomFragment.showOval(false);
                            break;
                        }
                        // Only with a camera: a circular reveal from the centre shrinks from the
                        // full width to half of it over 600 ms, while the frame scales to half
                        // over 1 s after a 500 ms delay and fades out in 600 ms.
                        case CIRCLE_FADE:
                            try {
                                if (CameraController.hasCamera(this)) {
                                    borderCover.setVisibility(View.INVISIBLE);
                                    RelativeLayout container = findViewById(R.id.outerContainer);
                                    Animator reveal = ViewAnimationUtils.createCircularReveal(container,
                                            container.getMeasuredWidth() / 2, container.getMeasuredHeight() / 2,
                                            container.getWidth(), container.getWidth() / 2);
                                    reveal.setDuration(600);
                                    reveal.start();
                                    container.animate().scaleX(0.5f).scaleY(0.5f).setDuration(1000).setStartDelay(500).start();
                                    container.animate().alpha(0).setDuration(600).setStartDelay(0).start();
                                    zoomFragment.showOval(false);
                                }
                            } catch (Exception e) {
                                ErrorReporter.reportThrowable(e);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // The session ends as SESSION_UNSUCCESSFUL right away; that status selects the
                // unsuccessful exit transition in finishSession.
                endSession(ZoomSessionStatus.SESSION_UNSUCCESSFUL);
            }
        } catch (Throwable e) {
            ErrorReporter.reportThrowable(e);
            endSession(ZoomSessionStatus.UNKNOWN_INTERNAL_ERROR);
        }
        // Counts every attempt, whatever its outcome, including the exception path above.
        attemptCount++;
    }

    @Override
    final synchronized void onSessionEnded(boolean timedOut) {
        // A timed-out ending reports TIMEOUT; any other ending counts as USER_CANCELLED.
        if (timedOut) {
            exitSession(ZoomSessionStatus.TIMEOUT, null);
            return;
        }
        exitSession(ZoomSessionStatus.USER_CANCELLED, null);
    }

    @Override
    final synchronized void onContextSwitch() {
        // The camera closes first. During an ID scan, the exit keeps the face status and reports
        // CONTEXT_SWITCH for the ID scan.
        closeCamera(false);
        if (idScanSession) {
            exitSession(sessionResult.getStatus(), ZoomIDScanStatus.CONTEXT_SWITCH);
            return;
        }
        // Once the fragment has resumed, it is interrupted and exitSession is handed to
        // SafeAsyncTask.execute; before that, the exit happens inline.
        if (resumed) {
            if (zoomFragment != null) {
                zoomFragment.interrupt();
            }
            SafeAsyncTask.execute(new Runnable() {
                @Override public void run() {
                    exitSession(ZoomSessionStatus.CONTEXT_SWITCH, null);
                }
            });
            return;
        }
        exitSession(ZoomSessionStatus.CONTEXT_SWITCH, null);
    }

    @Override
    final void onCameraError(String message) {
        // During an ID scan the error goes straight to finishSession, so resultSuppressed still
        // applies and the face status is kept. Otherwise it exits with
        // CAMERA_INITIALIZATION_ISSUE.
        if (message != null && !message.isEmpty()) {
            Log.e("ZoomSDK", message);
        }

        if (idScanSession) {
            finishSession(sessionResult.getStatus(), ZoomIDScanStatus.CAMERA_ERROR);
            return;
        }
        exitSession(ZoomSessionStatus.CAMERA_INITIALIZATION_ISSUE, null);
    }

    @Override
    final synchronized void cancelCurrentSession(boolean viaHardwareButton) {
        // The camera closes before any status is chosen, so a cancel stops capture even if the
        // exit is deferred.
        closeCamera(false);
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacks(null);
        }
        // During an ID scan the ID-scan status is USER_CANCELED and the face status is kept; the
        // resumed check works as in the face path below.
        if (idScanSession) {
            final ZoomIDScanStatus idScanStatus = ZoomIDScanStatus.USER_CANCELED;
            if (resumed) {
                if (zoomFragment != null) {
                    zoomFragment.cancel();
                }
                SafeAsyncTask.execute(new Runnable() {
                    @Override public void run() {
                        exitSession(sessionResult.getStatus(), idScanStatus);
                    }
                });
                return;
            }
            exitSession(sessionResult.getStatus(), idScanStatus);
            return;
        }
        final ZoomSessionStatus status;
        // Only the back key passes true, which selects USER_CANCELLED_VIA_HARDWARE_BUTTON.
        if (viaHardwareButton) {
            status = ZoomSessionStatus.USER_CANCELLED_VIA_HARDWARE_BUTTON;
        } else {
            status = ZoomSessionStatus.USER_CANCELLED;
        }
        if (resumed) {
            if (zoomFragment != null) {
                zoomFragment.cancel();
            }
            SafeAsyncTask.execute(new Runnable() {
                @Override public void run() {
                    exitSession(status, null);
                }
            });
            return;
        }
        exitSession(status, null);
    }

    public void onAcceptPicture(View view) {
        // Both review buttons are disabled at once; only the next picture callback enables them
        // again.
        acceptPictureButton.setEnabled(false);
        retakePictureButton.setEnabled(false);

        // Example: for an ID card, the first accept (FRONT) switches to capturing the back, and
        // the second accept (BACK) goes on to processing. A passport, or a retry that recaptures
        // only the front, goes to processing after one side.
        if (idSide == IdSide.FRONT && idType == ZoomIDType.ID_CARD && retryMode != ZoomIDScanRetryMode.FRONT) {
            // Continue with the back of the ID card
            capturingIdPhoto = true;
            // The preview and the frame buffering restart for the back side.
            cameraController.startPreview();
            resetIdScanTimeout();
            captureInstructionsText.setText(R.string.zoom_idscan_capture_id_card_back_instruction_message);
            showReview(false);
            idSide = IdSide.BACK;
            takePictureButton.setEnabled(true);
            return;
        }
        // Before processing, the torch is turned off and the flash and cancel controls are
        // disabled.
        cameraController.setTorch(false);
        flashButton.setImageResource(ColorStyler.getInactiveTorchButtonImage());
        flashButton.setEnabled(false);
        idScanCancelButton.setEnabled(false);

        // The timeout is cancelled, so processing is not cut short by TIMED_OUT.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }

        // Show the results screen
        resultsFragment = ResultFragment.newInstance(true);
        // The results fragment is added on top of the ID-scan UI, which then fades out over 700
        // ms.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0).add(signupContainerId, resultsFragment, "Results").commit();

        // Fade out the UI
        idScanLayout.animate().alpha(0).setDuration(700).setStartDelay(0).setInterpolator(new LinearInterpolator()).start();

        // Process the ID Scan
        new IdScanProcessTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onRetakePicture(View view) {
        // Returns to capture for the same side: frame buffering, the preview and the timeout all
        // restart. The instruction text matches a passport, the front or the back.
        capturingIdPhoto = true;
        cameraController.startPreview();
        resetIdScanTimeout();

        showReview(false);
        retakePictureButton.setEnabled(false);
        acceptPictureButton.setEnabled(false);
        takePictureButton.setEnabled(true);
        if (idType == ZoomIDType.PASSPORT) {
            captureInstructionsText.setText(R.string.zoom_idscan_capture_passport_instruction_message);
        } else if (idSide == IdSide.FRONT) {
            captureInstructionsText.setText(R.string.zoom_idscan_capture_id_card_front_instruction_message);
        } else if (idSide == IdSide.BACK) {
            captureInstructionsText.setText(R.string.zoom_idscan_capture_id_card_back_instruction_message);
        }
    }

    private void showReview(final boolean showReview) {
        // The review instruction for the current side and type is set right away; the visibility
        // changes then run on the UI thread.
        if (idSide == IdSide.FRONT) {
            if (idType == ZoomIDType.PASSPORT) {
                reviewInstructionsText.setText(R.string.zoom_idscan_review_passport_instruction_message);
            } else {
                reviewInstructionsText.setText(R.string.zoom_idscan_review_id_card_front_instruction_message);
            }
        } else if (idSide == IdSide.BACK) {
            reviewInstructionsText.setText(R.string.zoom_idscan_review_id_card_back_instruction_message);
        }
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // Review mode shows the review frame, image, text and buttons and hides the
                // capture controls; capture mode does the reverse. The frame change is posted to
                // the view's queue instead of running inline.
                if (showReview) {
                    idCaptureFrameView.postDelayed(new Runnable() {
                        @Override public void run() {
                            idCaptureFrameView.showReviewFrame();
                        }
                    }, 0);
                    reviewButtonsContainer.setVisibility(View.VISIBLE);
                    reviewImageView.setVisibility(View.VISIBLE);
                    reviewInstructionsText.setVisibility(View.VISIBLE);
                    takePictureButton.setVisibility(View.INVISIBLE);
                    captureInstructionsText.setVisibility(View.INVISIBLE);
                    tapToFocusText.setVisibility(View.INVISIBLE);
                } else {
                    idCaptureFrameView.postDelayed(new Runnable() {
                        @Override public void run() {
                            idCaptureFrameView.showCaptureGuide();
                        }
                    }, 0);
                    reviewButtonsContainer.setVisibility(View.INVISIBLE);
                    reviewImageView.setVisibility(View.INVISIBLE);
                    reviewInstructionsText.setVisibility(View.INVISIBLE);
                    takePictureButton.setVisibility(View.VISIBLE);
                    captureInstructionsText.setVisibility(View.VISIBLE);
                    tapToFocusText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void onTakeIDPicture(View view) {
        // Buffering stops as the shutter fires, and a 300 ms white-out effect plays while the take
        // button is disabled.
        resetIdScanTimeout();
        capturingIdPhoto = false;
        runOnUiThread(new Runnable() {
            @Override public void run() {
                takePictureButton.setEnabled(false);
                shutterEffectContainer.setAlpha(1);
                shutterEffectContainer.animate().alpha(0).setDuration(300);
            }
        });
        // The buffered preview frames (at most two) are copied for the current side, and that
        // side's image list is replaced, so frames from earlier attempts are dropped.
        if (idSide == IdSide.FRONT) {
            frontIdImages = new ArrayList<>();
            frontFrames.clear();
            frontFrames.addAll(recentFrames);
        } else {
            backIdImages = new ArrayList<>();
            backFrames.clear();
            backFrames.addAll(recentFrames);
        }

        // Receives the picture bytes. It switches to review, stores the bytes for the side,
        // decodes a smaller copy for display, and enables accept and retake on the UI thread
        // through run().
        final class IdPictureCallback implements Camera.PictureCallback, Runnable {
            @Override
            public final void onPictureTaken(byte[] data, Camera camera) {
                showReview(true);
                if (idSide == IdSide.FRONT) {
                    frontImageBytes = data;
                } else {
                    backImageBytes = data;
                }
                // Decode the bounds first to pick a sample size, then the scaled image
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // Example: if calculateInSampleSize returns 2, a 4000×3000 picture decodes to
                // 2000×1500, and the 90° rotation turns it into 1500×2000 for the review image.
                options.inSampleSize = Utils2.calculateInSampleSize(options, CameraController.getPictureSize().width, CameraController.getPictureSize().height);
                options.inJustDecodeBounds = false;
                Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                Matrix matrix = new Matrix();
                matrix.postRotate(90.0F);
                Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                reviewImageView.setImageBitmap(rotated);
                runOnUiThread(this);
            }

            @Override
            public final void run() {
                acceptPictureButton.setEnabled(true);
                retakePictureButton.setEnabled(true);
            }
        }
        IdPictureCallback callback = new IdPictureCallback();
        cameraController.takePicture(callback);
    }

    // Keeps the two most recent of every third preview frame while capturing
    final void addPreviewFrame(byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
        // Trace: frames 1 and 2 are skipped, frame 3 is stored and the counter resets, and so on.
        // After frames 3, 6 and 9 the list holds 6 and 9, because each call adds at most one frame
        // and the size check drops the oldest.
        if (!capturingIdPhoto) {
            return;
        }
        this.frameCounter++;
        if (this.frameCounter % 3 == 0) {
            this.recentFrames.add(new PhoenixHandler.FrameData(paramArrayOfByte, paramInt1, paramInt2));
            this.frameCounter = 0;
        }
        if (this.recentFrames.size() > 2) {
            this.recentFrames.remove(0);
        }
    }

    public void onFlashButtonPressed(final View view) {
        // The button is disabled for 1 s after each press to debounce quick taps.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override public void run() {
                view.setEnabled(true);
            }
        }, 1000);
        flashOn = !flashOn;
        if (flashOn) {
            int activeTorchButtonImageId;
            // The assignment sits inside the condition: in dark mode a non-zero dark image is
            // kept; otherwise the normal customization image is used.
            if (!ZoomSDK.isDarkMode() || (activeTorchButtonImageId = ZoomSDK.darkModeCustomization.idScanCustomization.activeTorchButtonImage) == 0) {
                activeTorchButtonImageId = ZoomSDK.currentCustomization.idScanCustomization.activeTorchButtonImage;
            }
            flashButton.setImageResource(activeTorchButtonImageId);
        } else {
            flashButton.setImageResource(ColorStyler.getInactiveTorchButtonImage());
        }
        cameraController.setTorch(flashOn);
    }

    /**
     * Stops the phoenix pipeline in two stages. Under the lock it calls cleanUp; with true it also
     * shuts down the shared instance and drops the field. With false it starts a max-priority
     * thread that calls closeCamera(true), outside the lock and through a weak reference.
     */
    private void closeCamera(final boolean paramBoolean) {
        boolean runClose;
        synchronized (this) {
            // A local copy, so the field can be nulled inside the block without a second read.
            PhoenixHandler currentPhoenixHandler = phoenixHandler;
            if (currentPhoenixHandler != null) {
                currentPhoenixHandler.cleanUp();
                if (!paramBoolean) {
                    runClose = true;
                } else {
                    PhoenixHandler.shutdownInstance();
                    phoenixHandler = null;
                    runClose = false;
                }
            } else {
                runClose = false;
            }
        }
        if (runClose) {
            Thread closeThread = new Thread(new SessionWeakRunnable(this));
            closeThread.setPriority(Thread.MAX_PRIORITY);
            closeThread.start();
        }
    }

    public void setButtonAction(final Button button, final Runnable action) {
        // Highlights the button on press, restores it on cancel or when the finger leaves its
        // bounds, and runs action only on a release inside it. Every event is consumed, so
        // ordinary click listeners never fire.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Colors come from the dark-mode customization when dark mode is on, otherwise
                    // from the current one.
                    int highlightColor = ColorStyler.resolveColor(
                            ZoomSessionActivityImpl.this,
                            (ZoomSDK.isDarkMode() ? ZoomSDK.darkModeCustomization : ZoomSDK.currentCustomization).idScanCustomization.buttonTextHighlightColor
                    );
                    ColorStyler.setButtonBackground(button, R.drawable.zoom_button_highlight_background);
                    button.setTextColor(highlightColor);
                } else {
                    if ((event.getAction() == MotionEvent.ACTION_CANCEL)
                            || (event.getX() < 0)
                            || (event.getX() > button.getWidth())
                            || (event.getY() < 0)
                            || (event.getY() > button.getHeight())) {
                        int normalColor = ColorStyler.resolveColor(
                                ZoomSessionActivityImpl.this,
                                (ZoomSDK.isDarkMode() ? ZoomSDK.darkModeCustomization : ZoomSDK.currentCustomization).idScanCustomization.buttonTextNormalColor
                        );
                        ColorStyler.setButtonBackground(button, R.drawable.zoom_button_background);
                        button.setTextColor(normalColor);
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            int normalColor = ColorStyler.resolveColor(
                                    ZoomSessionActivityImpl.this,
                                    (ZoomSDK.isDarkMode() ? ZoomSDK.darkModeCustomization : ZoomSDK.currentCustomization).idScanCustomization.buttonTextNormalColor
                            );
                            ColorStyler.setButtonBackground(button, R.drawable.zoom_button_background);
                            button.setTextColor(normalColor);
                            action.run();
                        }
                    }
                }
                return true;
            }
        });
    }

    public void styleButton(final Button button) {
        if (button instanceof ThemedButton) {
            ((ThemedButton)button).setupButtonForIdentityCheck();
        }
        Drawable bg = ContextCompat.getDrawable(this, R.drawable.zoom_button_background);
        final Drawable highlightBg = ContextCompat.getDrawable(this, R.drawable.zoom_button_highlight_background);

        button.setTextColor((ZoomSDK.isDarkMode() ? ZoomSDK.darkModeCustomization : ZoomSDK.currentCustomization).idScanCustomization.buttonTextNormalColor);
        button.setTypeface(ZoomSDK.currentCustomization.idScanCustomization.buttonFont);
        float buttonTextSize = ZoomSDK.currentCustomization.idScanCustomization.buttonTextSize;
        float aspectRatioScale = CaptureSettings.getScreenAspectRatio() / 1.7777778f;
        // Example: with a 1080 px width, dpToPx(340) = 1020 and aspect ratio 2.0, the scale is
        // 1.0588 × 1.125 ≈ 1.191. At sizeRatio 0.85 a 20 sp setting becomes about 20.25 sp.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * aspectRatioScale) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        if (Build.VERSION.SDK_INT >= 21) {
            button.setLetterSpacing(ZoomSDK.currentCustomization.idScanCustomization.buttonTextSpacing);
        }
        int backgroundColor = ColorStyler.resolveColor(this, (ZoomSDK.isDarkMode() ? ZoomSDK.darkModeCustomization : ZoomSDK.currentCustomization).idScanCustomization.buttonBackgroundNormalColor);
        int backgroundHighlightColor = ColorStyler.resolveColor(this, (ZoomSDK.isDarkMode() ? ZoomSDK.darkModeCustomization : ZoomSDK.currentCustomization).idScanCustomization.buttonBackgroundHighlightColor);
        int borderColor = ColorStyler.resolveColor(this, (ZoomSDK.isDarkMode() ? ZoomSDK.darkModeCustomization : ZoomSDK.currentCustomization).idScanCustomization.buttonBorderColor);
        // The normal and highlight drawables get their own fill colors; both get the same border
        // color, width and corner radius scaled by sizeRatio.
        ColorStyler.applyButtonDrawableColor(this, button, bg, backgroundColor);
        ColorStyler.applyButtonDrawableColor(this, button, highlightBg, backgroundHighlightColor);
        ColorStyler.applyButtonStroke(this, button, bg, borderColor, Math.round(DimensionUtils.dpToPx(ColorStyler.getButtonBorderWidth()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio), DimensionUtils.dpToPx(ColorStyler.getButtonCornerRadius()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        ColorStyler.applyButtonStroke(this, button, highlightBg, borderColor, Math.round(DimensionUtils.dpToPx(ColorStyler.getButtonBorderWidth()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio), DimensionUtils.dpToPx(ColorStyler.getButtonCornerRadius()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        button.setBackground(bg);
    }

    /**
     * Styles all ID-scan views at once: fonts, texts, colors, backgrounds and cancel handling. It
     * also registers a one-time layout pass that sizes buttons, margins and text once real view
     * sizes are known.
     */
    public void applyIdScanStyles() {
        idScanSelectionHeader.setTypeface(ZoomSDK.currentCustomization.idScanCustomization.headerFont);
        reviewInstructionsText.setTypeface(ZoomSDK.currentCustomization.idScanCustomization.subtextFont);
        captureInstructionsText.setTypeface(ZoomSDK.currentCustomization.idScanCustomization.subtextFont);
        tapToFocusText.setTypeface(ZoomSDK.currentCustomization.idScanCustomization.captureScreenFocusMessageFont);
        if (Build.VERSION.SDK_INT >= 21) {
            idScanSelectionHeader.setLetterSpacing(ZoomSDK.currentCustomization.idScanCustomization.headerTextSpacing);
            reviewInstructionsText.setLetterSpacing(ZoomSDK.currentCustomization.idScanCustomization.subtextTextSpacing);
            captureInstructionsText.setLetterSpacing(ZoomSDK.currentCustomization.idScanCustomization.subtextTextSpacing);
            tapToFocusText.setLetterSpacing(ZoomSDK.currentCustomization.idScanCustomization.captureScreenFocusMessageTextSpacing);
        }

        idScanSelectionHeader.setText(R.string.zoom_idscan_type_selection_header);
        photoIdButton.setText(R.string.zoom_action_select_id_card);
        passportButton.setText(R.string.zoom_action_select_passport);

        ZoomIDScanCustomization idScanCustomization = ZoomSDK.currentCustomization.idScanCustomization;
        // The branding image uses the dark-mode variant when dark mode is on and that image is
        // set.
        if (idScanCustomization.selectionScreenBrandingImage != 0 && idScanCustomization.showSelectionScreenBrandingImage) {
            int brandingImageId;
            if (!ZoomSDK.isDarkMode() || (brandingImageId = ZoomSDK.darkModeCustomization.idScanCustomization.selectionScreenBrandingImage) == 0) {
                brandingImageId = ZoomSDK.currentCustomization.idScanCustomization.selectionScreenBrandingImage;
            }
            selectionBrandingImage.setImageDrawable(ContextCompat.getDrawable(this, brandingImageId));
            selectionBrandingImage.setVisibility(View.VISIBLE);
        } else {
            // Without the image, its layout's weight is set to 0, so it takes no share of the
            // space.
            selectionBrandingImage.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)selectionBrandingLayout.getLayoutParams();
            layoutParams.weight = 0;
            selectionBrandingLayout.setLayoutParams(layoutParams);
        }

        // Set branded message box color manually since it is an overlay.
        Drawable captureInstructionsBackground = ContextCompat.getDrawable(this, R.drawable.zoom_idscan_capture_instructions_background);
        ColorStyler.applyDrawableColor(this, captureInstructionsText, captureInstructionsBackground, (ZoomSDK.isDarkMode() ? ZoomSDK.darkModeCustomization : ZoomSDK.currentCustomization).idScanCustomization.captureScreenTextBackgroundColor);
        int captureInstructionsBackgroundBorderColor = ColorStyler.resolveColor(this, (ZoomSDK.isDarkMode() ? ZoomSDK.darkModeCustomization : ZoomSDK.currentCustomization).idScanCustomization.captureScreenTextBackgroundBorderColor);
        int captureInstructionsBackgroundBorderWidth = ZoomSDK.currentCustomization.idScanCustomization.captureScreenTextBackgroundBorderWidth;
        // -1 means unset and becomes 0, so there is no border.
        if (captureInstructionsBackgroundBorderWidth == -1) {
            captureInstructionsBackgroundBorderWidth = 0;
        }
        // A non-zero width never scales down to 0 px: a width of 1 at scale 0.4 rounds to 0, and
        // max(1, 0) keeps 1 dp before the sizeRatio multiply.
        int captureInstructionsBackgroundBorderWidthMin = captureInstructionsBackgroundBorderWidth == 0 ? 0 : 1;
        float captureInstructionsBackgroundBorderWidthAspectRatio = captureInstructionsBackgroundBorderWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (CaptureSettings.getScreenAspectRatio() / 1.7777778f));
        int captureInstructionsBackgroundBorderWidthFinal = (int) (DimensionUtils.dpToPx(Math.max(captureInstructionsBackgroundBorderWidthMin, Math.round(captureInstructionsBackgroundBorderWidthAspectRatio))) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        int captureCornerRadiusSetting = ZoomSDK.currentCustomization.idScanCustomization.captureScreenTextBackgroundCornerRadius;
        // -1 means unset and gives a 6 dp corner radius before scaling.
        float captureInstructionsCornerRadius = captureCornerRadiusSetting == -1 ? 6 : captureCornerRadiusSetting;
        float captureInstructionsCornerRadiusAspectRatio = captureInstructionsCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (CaptureSettings.getScreenAspectRatio() / 1.7777778f));
        int captureInstructionsBackgroundCornerRadiusFinal = (int) (DimensionUtils.dpToPx(Math.round(captureInstructionsCornerRadiusAspectRatio)) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        ColorStyler.applyViewStroke(this, captureInstructionsText, captureInstructionsBackground, captureInstructionsBackgroundBorderColor, captureInstructionsBackgroundBorderWidthFinal, captureInstructionsBackgroundCornerRadiusFinal);
        captureInstructionsText.setBackground(captureInstructionsBackground);
        Drawable reviewInstructionsBackground = ContextCompat.getDrawable(this, R.drawable.zoom_idscan_review_instructions_background);
        ColorStyler.applyDrawableColor(this, reviewInstructionsText, reviewInstructionsBackground, (ZoomSDK.isDarkMode() ? ZoomSDK.darkModeCustomization : ZoomSDK.currentCustomization).idScanCustomization.reviewScreenTextBackgroundColor);
        int reviewInstructionsBackgroundBorderColor = ColorStyler.resolveColor(this, (ZoomSDK.isDarkMode() ? ZoomSDK.darkModeCustomization : ZoomSDK.currentCustomization).idScanCustomization.reviewScreenTextBackgroundBorderColor);
        int reviewInstructionsBackgroundBorderWidth = ZoomSDK.currentCustomization.idScanCustomization.reviewScreenTextBackgroundBorderWidth;
        // The review text background follows the same rules: -1 becomes 0, a non-zero width never
        // drops below 1 dp, and the radius defaults to 6.
        if (reviewInstructionsBackgroundBorderWidth == -1) {
            reviewInstructionsBackgroundBorderWidth = 0;
        }
        int reviewInstructionsBackgroundBorderWidthMin = (reviewInstructionsBackgroundBorderWidth == 0 ? 0 : 1);
        float reviewInstructionsBackgroundBorderWidthAspectRatio = reviewInstructionsBackgroundBorderWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (CaptureSettings.getScreenAspectRatio() / 1.7777778f));
        int reviewInstructionsBackgroundBorderWidthFinal = (int)(DimensionUtils.dpToPx(Math.max(reviewInstructionsBackgroundBorderWidthMin, Math.round(reviewInstructionsBackgroundBorderWidthAspectRatio))) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        int reviewCornerRadiusSetting = ZoomSDK.currentCustomization.idScanCustomization.reviewScreenTextBackgroundCornerRadius;
        float reviewInstructionsCornerRadius = reviewCornerRadiusSetting == -1 ? 6 : reviewCornerRadiusSetting;
        float reviewInstructionsCornerRadiusAspectRatio = reviewInstructionsCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (CaptureSettings.getScreenAspectRatio() / 1.7777778f));
        int reviewInstructionsCornerRadiusFinal = (int)(DimensionUtils.dpToPx(Math.round(reviewInstructionsCornerRadiusAspectRatio)) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        ColorStyler.applyViewStroke(this, reviewInstructionsText, reviewInstructionsBackground, reviewInstructionsBackgroundBorderColor, reviewInstructionsBackgroundBorderWidthFinal, reviewInstructionsCornerRadiusFinal);
        reviewInstructionsText.setBackground(reviewInstructionsBackground);

        ColorStyler.applySelectionScreenForegroundColor(idScanSelectionHeader);
        ColorStyler.applyCaptureScreenForegroundColor(captureInstructionsText);
        ColorStyler.applyReviewScreenForegroundColor(reviewInstructionsText);
        ColorStyler.applyCaptureScreenFocusMessageTextColor(tapToFocusText);
        tapToFocusText.setText(R.string.zoom_idscan_capture_tap_to_focus_message);
        ColorStyler.applySelectionScreenBackground(idScanTypeBackground);
        idScanCameraTransitionView.setBackgroundColor(ColorStyler.getBackgroundColor(this));

        styleButton(takePictureButton);
        styleButton(retakePictureButton);
        styleButton(acceptPictureButton);
        styleButton(passportButton);
        styleButton(photoIdButton);

        takePictureButton.setText(R.string.zoom_action_take_photo);
        retakePictureButton.setText(R.string.zoom_action_retake_photo);
        acceptPictureButton.setText(R.string.zoom_action_accept_photo);

        // The ID-scan cancel icon and its handler are set up only for built-in positions; CUSTOM
        // and DISABLED hide it below.
        if (ZoomSDK.currentCustomization.cancelButtonCustomization.location != ZoomCancelButtonCustomization.ButtonLocation.DISABLED &&
                ZoomSDK.currentCustomization.cancelButtonCustomization.location != ZoomCancelButtonCustomization.ButtonLocation.CUSTOM) {
            idScanCancelButton.setImageDrawable(ContextCompat.getDrawable(this, ColorStyler.getCustomImage()));
            idScanCancelButton.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        idScanCancelButton.setAlpha(0.4f);
                    } else {
                        // The same accepted-area rule as the custom back button: the area reaches
                        // past the right and bottom edges by the view's left or top offset plus 10
                        // px.
                        if ((event.getAction() == MotionEvent.ACTION_CANCEL)
                                || (event.getX() < 0)
                                || (event.getX() > idScanCancelButton.getWidth() + idScanCancelButton.getLeft() + 10)
                                || (event.getY() < 0)
                                || (event.getY() > idScanCancelButton.getHeight() + idScanCancelButton.getTop() + 10)) {
                            idScanCancelButton.setAlpha(1);
                        } else {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                idScanCancelButton.setAlpha(1);
                                idScanCancelButton.setEnabled(false);
                                acceptPictureButton.setEnabled(false);
                                retakePictureButton.setEnabled(false);
                                takePictureButton.setEnabled(false);
                                // Cancelling the ID scan reports the face part as
                                // SESSION_COMPLETED_SUCCESSFULLY and the ID scan as USER_CANCELED,
                                // through finishSession directly.
                                finishSession(ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY, ZoomIDScanStatus.USER_CANCELED);
                            }
                        }
                    }
                    return true;
                }
            });
        }

        switch (ZoomSDK.currentCustomization.cancelButtonCustomization.location) {
            // TOP_RIGHT moves the cancel button to the end edge; the flash button is then placed
            // at the start edge in the layout pass.
            case TOP_RIGHT: {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)idScanCancelButton.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                idScanCancelButton.setLayoutParams(layoutParams);
                break;
            }
            case CUSTOM:
                idScanCancelButton.setVisibility(View.GONE);
                break;
            case DISABLED:
                idScanCancelButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Size the ID scan UI once the layout is known
        idScanCancelButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // The guard keeps this from running again, since every later layout pass calls the
                // listener too.
                if (!layoutAdjusted) {
                    layoutAdjusted = true;

                    // The same screen scale as styleButton, multiplied by sizeRatio, so all sizes
                    // below follow the frame.
                    float screenDensityScale = (CaptureSettings.getScreenAspectRatio() / 1.7777778f) * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340));
                    float aspectRatioScale = screenDensityScale * ZoomSDK.currentCustomization.frameCustomization.sizeRatio;

                    // Example at scale ≈1.0125 with dpToPx(20) = 60: button_padding, button_margin
                    // and idscan_ui_margin become 121, 182 and 60 px after truncation.
                    // button_margin is used as the button height, and button_padding as the icon
                    // button size.
                    int button_padding = (int)(DimensionUtils.dpToPx(40) * aspectRatioScale);
                    int button_margin = (int)(DimensionUtils.dpToPx(60) * aspectRatioScale);
                    int idscan_ui_margin = (int)(DimensionUtils.dpToPx(20) * aspectRatioScale);
                    int cancel_button_margin = (int)(DimensionUtils.dpToPx(10) * aspectRatioScale);
                    int flash_button_margin = (int)(DimensionUtils.dpToPx(10) * aspectRatioScale);
                    DimensionUtils.dpToPx(30);

                    int buttonTextSize = (int)(ZoomSDK.currentCustomization.idScanCustomization.buttonTextSize * aspectRatioScale);
                    int headerTextSize = (int)(ZoomSDK.currentCustomization.idScanCustomization.headerTextSize * aspectRatioScale);
                    int subtextTextSize = (int)(ZoomSDK.currentCustomization.idScanCustomization.subtextTextSize * aspectRatioScale);
                    int focusMessageTextSize = (int)(ZoomSDK.currentCustomization.idScanCustomization.captureScreenFocusMessageTextSize * aspectRatioScale);
                    int addtionalPadding = (int)(DimensionUtils.dpToPx(10) * aspectRatioScale);

                    // Selection Screen
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)idScanSelectionButtonLayout.getLayoutParams();
                    layoutParams.setMargins(idscan_ui_margin, 0, idscan_ui_margin, idscan_ui_margin);
                    idScanSelectionButtonLayout.setLayoutParams(layoutParams);
                    idScanSelectionButtonLayout.requestLayout();

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)idScanInterfaceButtonLayout.getLayoutParams();
                    layoutParams2.setMargins(idscan_ui_margin, 0, idscan_ui_margin, idscan_ui_margin);
                    layoutParams2.height = button_margin;
                    idScanInterfaceButtonLayout.setLayoutParams(layoutParams2);
                    idScanInterfaceButtonLayout.requestLayout();

                    LinearLayout.LayoutParams selectionButtonLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, button_margin);
                    passportButton.setLayoutParams(selectionButtonLayoutParams);
                    passportButton.requestLayout();
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, button_margin);
                    layoutParams1.setMargins(0, 0, 0, idscan_ui_margin);
                    photoIdButton.setLayoutParams(layoutParams1);
                    photoIdButton.requestLayout();

                    // The widest button allowed is the frame width minus both side margins.
                    float maxPossibleButtonWidth = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels * ZoomSDK.currentCustomization.frameCustomization.sizeRatio - (idscan_ui_margin << 1), Resources.getSystem().getDisplayMetrics().widthPixels * ZoomSDK.currentCustomization.frameCustomization.sizeRatio - (idscan_ui_margin << 1));
                    float buttonRelativeWidth = ZoomSDK.currentCustomization.idScanCustomization.buttonRelativeWidth;
                    // -1 means unset and uses the full width. The result is kept between one
                    // button height and that maximum.
                    float desiredButtonWidth = buttonRelativeWidth == -1.0F ? 1 : buttonRelativeWidth;
                    float desiredButtonWidthUI = Math.max(button_margin, desiredButtonWidth * maxPossibleButtonWidth);
                    // Example: with a 1080 px width, sizeRatio 0.85 and a 60 px margin, the
                    // maximum is 918-120 = 798. A relative width of 0.5 gives 399, and the unset
                    // default gives 798.
                    float finalButtonWidth = Math.min(desiredButtonWidthUI, maxPossibleButtonWidth);
                    idScanSelectionButtonLayout.getLayoutParams().width = (int)finalButtonWidth;
                    idScanSelectionButtonLayout.requestLayout();
                    takePictureButton.getLayoutParams().width = (int)finalButtonWidth;
                    takePictureButton.requestLayout();

                    // Review buttons get half the main width, at least one button height, and at
                    // most half of the maximum minus one margin. Continuing with 798: min(399,
                    // 369) = 369. On a 918 px wide idScanLayout, 180 px remain and the separator
                    // gets a third of them, 60 px.
                    float maxButtonWidth = (Math.max(button_margin, finalButtonWidth / 2));
                    float finalButtonWidth2 = Math.min(maxButtonWidth, (maxPossibleButtonWidth - (idscan_ui_margin)) / 2);
                    float widthRemaining = idScanLayout.getWidth() - (finalButtonWidth2 * 2);
                    float finalSeparatorWidth = widthRemaining / 3;

                    findViewById(R.id.reviewButtonSeparator).getLayoutParams().width = (int)finalSeparatorWidth;
                    acceptPictureButton.getLayoutParams().width = (int)finalButtonWidth2;
                    retakePictureButton.getLayoutParams().width = (int)finalButtonWidth2;
                    ((LinearLayout.LayoutParams)acceptPictureButton.getLayoutParams()).weight = 0;
                    ((LinearLayout.LayoutParams)retakePictureButton.getLayoutParams()).weight = 0;
                    acceptPictureButton.requestLayout();
                    retakePictureButton.requestLayout();

                    // The cancel and flash buttons become squares of button_padding with equal
                    // margins and inner padding.
                    RelativeLayout.LayoutParams cancelButtonLayoutParams = (RelativeLayout.LayoutParams)idScanCancelButton.getLayoutParams();
                    cancelButtonLayoutParams.setMargins(0, cancel_button_margin, 0, cancel_button_margin);
                    cancelButtonLayoutParams.setMarginStart(cancel_button_margin);
                    cancelButtonLayoutParams.setMarginEnd(cancel_button_margin);
                    idScanCancelButton.setLayoutParams(cancelButtonLayoutParams);
                    idScanCancelButton.setPadding(cancel_button_margin, cancel_button_margin, cancel_button_margin, cancel_button_margin);
                    idScanCancelButton.getLayoutParams().height = button_padding;
                    idScanCancelButton.getLayoutParams().width = button_padding;
                    idScanCancelButton.requestLayout();

                    RelativeLayout.LayoutParams flashButtonLayoutParams = (RelativeLayout.LayoutParams)flashButton.getLayoutParams();
                    flashButtonLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    flashButtonLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    flashButtonLayoutParams.setMargins(0, cancel_button_margin, 0, cancel_button_margin);
                    flashButtonLayoutParams.setMarginStart(cancel_button_margin);
                    flashButtonLayoutParams.setMarginEnd(cancel_button_margin);
                    flashButton.setLayoutParams(flashButtonLayoutParams);
                    flashButton.setPadding(flash_button_margin, flash_button_margin, flash_button_margin, flash_button_margin);
                    flashButton.getLayoutParams().height = button_padding;
                    flashButton.getLayoutParams().width = button_padding;
                    flashButton.requestLayout();

                    // Place the flash button opposite the cancel button
                    if (ZoomSDK.currentCustomization.cancelButtonCustomization.location == ZoomCancelButtonCustomization.ButtonLocation.TOP_RIGHT) {
                        ((RelativeLayout.LayoutParams)flashButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_START);
                    } else {
                        ((RelativeLayout.LayoutParams)flashButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
                    }

                    // Text sizes are truncated to whole sp values before being applied.
                    passportButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
                    photoIdButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
                    acceptPictureButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
                    retakePictureButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
                    takePictureButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);

                    idScanSelectionHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerTextSize);
                    captureInstructionsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtextTextSize);
                    reviewInstructionsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtextTextSize);

                    captureInstructionsText.setPadding(addtionalPadding, addtionalPadding, addtionalPadding, addtionalPadding);
                    reviewInstructionsText.setPadding(addtionalPadding, addtionalPadding, addtionalPadding, addtionalPadding);

                    tapToFocusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, focusMessageTextSize);
                }
            }
        });
    }

    public void onIDScanTypePressed(View view) {
        // Both choices are disabled at once, so a second tap cannot change the type.
        passportButton.setEnabled(false);
        photoIdButton.setEnabled(false);
        resetIdScanTimeout();
        // Any view other than photoIdButton is taken to be the passport button.
        if (view.getId() == R.id.photoIdButton) {
            idType = ZoomIDType.ID_CARD;
            captureInstructionsText.setText(R.string.zoom_idscan_capture_id_card_front_instruction_message);
        } else {
            idType = ZoomIDType.PASSPORT;
            captureInstructionsText.setText(R.string.zoom_idscan_capture_passport_instruction_message);
        }
        idCaptureFrameView.setIDType(idType);
        flashButton.setImageResource(ColorStyler.getInactiveTorchButtonImage());
        idScanTypeLayout.setVisibility(View.GONE);
        idScanInterfaceLayout.setVisibility(View.VISIBLE);
        captureInstructionsText.setVisibility(View.VISIBLE);
        // Buffering of preview frames starts as soon as the capture screen appears.
        capturingIdPhoto = true;
        float screenDensityScale = (CaptureSettings.getScreenAspectRatio() / 1.7777778f) * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340));
        final float aspectRatioScale = screenDensityScale * ZoomSDK.currentCustomization.frameCustomization.sizeRatio;
        // Position the instructions above and the focus message below the capture frame
        RelativeLayout captureInstructionsContainer = findViewById(R.id.idScanInstructionsContainer);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)captureInstructionsContainer.getLayoutParams();
        // The instructions container is placed so that its bottom sits 20 dp (scaled) above the
        // capture frame's top, based on its current height. The focus message starts the same
        // distance below the frame's bottom.
        params1.topMargin = (int)(idCaptureFrameView.getFrame().top - captureInstructionsContainer.getHeight() - DimensionUtils.dpToPx(20) * aspectRatioScale);
        captureInstructionsContainer.setLayoutParams(params1);
        RelativeLayout focusMessageContainers = findViewById(R.id.focusMessageContainer);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)focusMessageContainers.getLayoutParams();
        params2.topMargin = (int)(idCaptureFrameView.getFrame().bottom + DimensionUtils.dpToPx(20) * aspectRatioScale);
        focusMessageContainers.setLayoutParams(params2);
        RelativeLayout captureFrameViewIdScan = findViewById(R.id.idScanCroppedFrame);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)captureFrameViewIdScan.getLayoutParams();
        // The cropped frame's height is its current width divided by 1.59, so a 795 px width gives
        // 500 px.
        params3.height = (int)(captureFrameViewIdScan.getWidth() / 1.59);
        captureFrameViewIdScan.setLayoutParams(params3);
    }

    /**
     * The exit path for ending conditions. It clears resultSuppressed so the outcome always
     * reaches finishSession, and reopens a Sent flag when the session had already finished.
     */
    private synchronized void exitSession(final ZoomSessionStatus statusResult, final ZoomIDScanStatus idScanStatusResult) {
        resultSuppressed = false;
        if (isSessionFinished()) {
            // When already finished, only the matching Sent flag is reopened, so the new status
            // goes to the processor again if that processor has not yet been cleared.
            if (idScanStatusResult == null) {
                sessionResultSent = false;
                finishSession(statusResult, null);
                return;
            }
            idScanResultSent = false;
            finishSession(statusResult, idScanStatusResult);
            return;
        }
        // An ID scan that has not finished goes straight to finishSession with both statuses.
        if (idScanSession) {
            finishSession(statusResult, idScanStatusResult);
            return;
        }
        // A face session is marked finished before finishSession runs.
        sessionFinished = true;
        resultSuppressed = false;
        finishSession(statusResult, idScanStatusResult);
    }

    /**
     * Builds the ID-scan metrics away from the UI. runInBackground decodes the images and encrypts
     * the payload, and onSuccess sends a SUCCESS result to idScanProcessor. As an inner class, it
     * holds the activity while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    final class IdScanProcessTask extends SafeAsyncTask {
        private ZoomIDScanMetrics idScanMetrics;

        IdScanProcessTask() {
            super(null);
        }

        @Override
        final void runInBackground() {
            // Each side's list gets the full picture first, then the buffered preview frames in
            // capture order. Back images are added only for ID cards.
            frontIdImages.add(PixelBuffer.fromBitmap(BitmapFactory.decodeByteArray(frontImageBytes, 0, frontImageBytes.length)));
            for (PhoenixHandler.FrameData frame : frontFrames) {
                Bitmap bitmap = Utils2.decodeFrame(frame.data, frame.offset, frame.length);
                frontIdImages.add(PixelBuffer.fromBitmap(bitmap));
            }
            if (idType == ZoomIDType.ID_CARD) {
                backIdImages.add(PixelBuffer.fromBitmap(BitmapFactory.decodeByteArray(backImageBytes, 0, backImageBytes.length)));
                for (PhoenixHandler.FrameData frame : backFrames) {
                    Bitmap bitmap = Utils2.decodeFrame(frame.data, frame.offset, frame.length);
                    backIdImages.add(PixelBuffer.fromBitmap(bitmap));
                }
            }

            // On a retry, reuse the side that was not captured again
            if (retryPending) {
                // Example: retryMode FRONT recaptures only the front, so the back list is replaced
                // by the back frames of the previous idScanResult; BACK does the reverse. This
                // needs that earlier result to carry metrics, like the one onSuccess sends.
                if (retryMode == ZoomIDScanRetryMode.FRONT) {
                    backIdImages = idScanResult.getIDScanMetrics().getBackFrames();
                } else if (retryMode == ZoomIDScanRetryMode.BACK) {
                    frontIdImages = idScanResult.getIDScanMetrics().getFrontFrames();
                }
            }

            idScanMetrics = new ZoomIDScanMetrics();
            idScanMetrics.setFrontFrames(frontIdImages);
            idScanMetrics.setBackFrames(backIdImages);

            // A random UUID labels the metrics and is also built into the payload, so both refer
            // to the same scan.
            String sessionId = UUID.randomUUID().toString();
            idScanMetrics.setLabel(sessionId);

            String statusCounts = SessionHistory.getStatusCounts();
            // The payload is built from the front images, an empty list in the second position and
            // the status-history counts, then encrypted with HybridCrypto.hybridEncrypt.
            byte[] encryptedPayload = HybridCrypto.hybridEncrypt(SessionInfo.buildIdScanPayload(frontIdImages, new ArrayList<PixelBuffer>(), statusCounts, sessionId));
            idScanMetrics.setRawData(encryptedPayload);
        }

        @Override
        protected final void onSuccess() {
            // If finishSession has already cleared the processor, the finished metrics are
            // dropped.
            if (ZoomSessionActivity.idScanProcessor == null) {
                return;
            }
            idScanResult = new ZoomIDScanResult(ZoomIDScanStatus.SUCCESS, idType, idScanMetrics);
            idScanResultSent = true;
            ZoomSessionActivity.idScanProcessor.processZoomIDScanResultWhileZoomWaits(idScanResult, new EmptyIdScanResultCallback());
        }
    }

    /**
     * Packages a successful face session in the background, then hands the result to
     * faceMapProcessor or finishes the session.
     */
    @SuppressLint("StaticFieldLeak")
    final class SessionProcessTask extends SafeAsyncTask {
        private byte[][] frameBytes;
        private ArrayList<PixelBuffer> pixelBuffers;
        private byte[] sessionPayload;
        private byte[][] imageBytes;

        SessionProcessTask() {
            super(null);
        }

        @Override
        final void runInBackground() {
            try {
                // Encryption failures are only logged; sessionPayload then stays null, and
                // onSuccess sets that null face map.
                sessionPayload = HybridCrypto.hybridEncrypt(SessionInfo.t());
                biometricMetrics.setFaceMap(sessionPayload);
            } catch (Exception exception) {
                DimensionUtils.logMessage(exception.getMessage());
            }

            // Audit data is collected only when the setting is on, the fragment had resumed, and
            // metrics exist. The first audit frame is also decoded into idBitmap.
            if (CaptureSettings.isAuditTrailEnabled() && resumed && biometricMetrics != null) {
                imageBytes = SessionInfo.getAuditImages();
                frameBytes = SessionInfo.getAuditFrames();
                biometricMetrics.setAuditImages(imageBytes);
                biometricMetrics.setAuditFrames(frameBytes);
                pixelBuffers = Utils2.toPixelBuffers(imageBytes);
                if (frameBytes.length > 0) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(frameBytes[0], 0, frameBytes[0].length);
                    idBitmap = bitmap;
                }
                biometricMetrics.setAuditPixelBuffers(pixelBuffers);
                ArrayList<ArrayList<PixelBuffer>> frameSequences = SessionInfo.getAuditSequences();
                biometricMetrics.setAuditSequences(frameSequences);
            }

            if (CaptureSettings.extraImagesEnabled && biometricMetrics != null) {
                ArrayList<PixelBuffer> extraImages = Utils2.toPixelBuffers(SessionInfo.getExtraImages());
                biometricMetrics.setExtraImages(extraImages);
            }

            // Capture stops and the fragment's resources are released once their data has been
            // copied out.
            if (zoomFragment != null) {
                zoomFragment.stopCapture();
                zoomFragment.releaseResources();
            }
        }

        @Override
        protected final void onSuccess() {
            // Clears resultSuppressed, so a finishSession triggered by the processor's callbacks
            // can go through.
            resultSuppressed = false;
            ZoomFaceBiometricMetrics metrics = biometricMetrics;
            metrics.setFaceMap(sessionPayload);
            metrics.setAuditImages(imageBytes);
            metrics.setAuditFrames(frameBytes);
            metrics.setAuditPixelBuffers(pixelBuffers);
            ZoomSessionStatus status = ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY;
            ZoomSessionResult result = new ZoomSessionResult(status, metrics);
            // The count read here already includes this attempt, because onZoomSessionComplete
            // increments it after starting this task.
            result.setCountOfZoomSessionsPerformed(attemptCount);
            result.setSessionId(PhoenixHandler.sessionId);
            // With a processor present, the activity waits for its Code callback instead of
            // finishing here.
            if (ZoomSessionActivity.faceMapProcessor != null) {
                sessionResultSent = true;
                sessionResult = result;
                ZoomSessionActivity.faceMapProcessor.processZoomSessionResultWhileZoomWaits(result, new Code());
                return;
            }
            finishSession(status, null);
        }
    }

    /**
     * Passed with every ID-scan result handed to idScanProcessor; it declares no members of its
     * own.
     */
    final class EmptyIdScanResultCallback implements ZoomIDScanResultCallback {
    }

    /**
     * The callback handed to faceMapProcessor with each face result. Its methods lead to
     * finishing, a retry, the success display or progress updates on the results screen.
     */
    final class Code implements ZoomFaceMapResultCallback {
        final ZoomSessionActivityImpl activity = ZoomSessionActivityImpl.this;

        @Override
        public final void cancel() {
            // Finishes with the status already in sessionResult. sessionResultSent is still true,
            // so the processor is not called again.
            finishSession(sessionResult.getStatus(), null);
        }

        @Override
        public final void retry() {
            // Reopens every finish gate so the next attempt's result can be sent, and stops the
            // current phoenix session. Then, on the UI thread, it removes the results screen and
            // starts a fresh processing fragment.
            sessionFinished = false;
            resultSuppressed = false;
            sessionResultSent = false;
            PhoenixHandler currentPhoenixHandler = phoenixHandler;
            if (currentPhoenixHandler != null) {
                currentPhoenixHandler.stopSession(true);
            }
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (resultsFragment != null) {
                        getFragmentManager().beginTransaction().remove(resultsFragment).commitAllowingStateLoss();
                        resultsFragment = null;
                    }
                    restartZoomSession();
                }
            });
        }

        @Override
        public final void succeed() {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (resultsFragment != null) {
                        // Only shows the success state with an empty completion action; the
                        // activity is not finished here.
                        resultsFragment.showResult(true, new Runnable() { @Override public void run() { } });
                    }
                }
            });
        }

        @Override
        public final void uploadProgress(final float progress) {
            // Progress values are forwarded to the results screen on the UI thread and dropped if
            // it is already gone.
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (resultsFragment != null) {
                        resultsFragment.updateProgress(progress);
                    }
                }
            });
        }
    }

    /**
     * The body of the thread started by closeCamera(false). It completes the shutdown with
     * closeCamera(true) if the activity is still reachable; the weak reference keeps the thread
     * from holding a destroyed activity.
     */
    static final class SessionWeakRunnable implements Runnable {
        private WeakReference<ZoomSessionActivityImpl> activityRef;

        SessionWeakRunnable(ZoomSessionActivityImpl activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void run() {
            ZoomSessionActivityImpl activity = this.activityRef.get();
            if (activity != null) {
                activity.closeCamera(true);
            }
        }
    }

    /**
     * onDestroy calls a different SessionInfo method for each started state, then resets the state
     * to NOT_STARTED.
     */
    protected enum PhoenixProcessingState {
        NOT_STARTED,
        PRE_SESSION_STARTED,
        ZOOM_SESSION_STARTED
    }

    /**
     * The side of an ID card being captured; passports stay on FRONT throughout.
     */
    enum IdSide {
        FRONT,
        BACK
    }
}
