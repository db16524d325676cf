/*
 * Runs a guidance dialog screen as an abstract fragment. It inflates a shared layout, styles its
 * texts and action button from the global customization, and fades the buttons and center content
 * in after the first layout pass. Touches are routed to subclass hooks: onSessionStarted after the
 * first post, onSessionCancelled from the back button, and onSessionPrepared from the action
 * button through refreshContent. When lighting checks apply, startPreSession moves the activity's
 * phoenixHandler through detection phases using delayed main-thread posts, an ambient light
 * monitor built on a background executor, and an expression listener. onDestroy tears down the
 * handler, the monitor and the listener.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

abstract class BaseZoomDialogFragment extends Fragment {
    protected ViewGroup bottomLayout;
    protected ImageView backButton;
    protected ThemedButton zoomDialogActionButton;
    protected ViewGroup zoomDialogForeground;
    protected TextView zoomDialogIconSubtext;
    protected TextView zoomDialogHeader;
    private TextView zoomDialogText1;
    private TextView zoomDialogText2;
    private TextView zoomDialogText3;
    private TextView zoomDialogText4;
    protected OvalFaceView zoomDialogBackground;
    protected ImageView zoomDialogImage;
    protected View centerContentView;
    protected RelativeLayout guidanceTransitionView;
    /**
     * Package-private because ButtonColorFadeRunnable recolors this normal-state fill and its
     * stroke while fading to identity colors. It is assigned in setupViews, so it is null before
     * the view is created.
     */
    Drawable buttonBackgroundDrawable;
    /**
     * Highlight background tinted ahead of time in setupViews and applyCustomization, so a press
     * only has to swap drawables.
     */
    private Drawable buttonHighlightDrawable;
    /**
     * Created only when the action button is released. onCreateAnimator then returns it for the
     * exit transition, giving a 1000 ms fade from alpha 1 to 0.
     */
    protected Animator buttonFadeAnimator;
    /**
     * Set only by fadeOutThen, so it stays null until a fade has been requested.
     */
    private AnimatorSet fadeAnimatorSet;

    private View rootView;
    /**
     * The global layout listener is never removed and fires on every layout pass. This flag limits
     * button sizing and the fade-in to the first pass; without it, each relayout would reset
     * margins and restart the fades.
     */
    private boolean animationsStarted = false;
    /**
     * Created in startPreSession and shared by every delayed pre-session step. It stays null when
     * no pre-session ran, which is why onDestroy checks it.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, int nextAnim) {
        // Only exit transitions use the button fade. Enter transitions, and exits before the
        // action button was ever released, fall back to the default animator.
        if (!enter && buttonFadeAnimator != null) {
            return buttonFadeAnimator;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so that onPause and setupViews can post and remove runnables on the root view.
        rootView = inflater.inflate(R.layout.zoom_dialog_fragment, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        rootView.removeCallbacks(null);

        // Cancelling a running Animator still delivers onAnimationEnd, so a fade interrupted by
        // pause still runs the runnable given to fadeOutThen.
        if (fadeAnimatorSet != null) {
            fadeAnimatorSet.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Pending posts are dropped first, so no delayed step can register a listener or start the
        // monitor after the cleanup below.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (expressionDetector != null) {
            expressionDetector.stop();
            expressionDetector = null;
        }
        // Removing the listener stops phoenixHandler from calling back into a destroyed fragment.
        // The activity may already be gone, which is why both lookups are null-checked.
        ZoomSessionActivity sessionActivity = (ZoomSessionActivity) getActivity();
        PhoenixHandler phoenixHandler = sessionActivity != null ? sessionActivity.phoenixHandler : null;
        if (phoenixHandler != null && sessionCallback != null) {
            phoenixHandler.removeExpressionListener(sessionCallback);
            sessionCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        centerContentView = view.findViewById(R.id.centerContentView);
        zoomDialogBackground = view.findViewById(R.id.zoomDialogBackground);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        zoomDialogForeground = view.findViewById(R.id.zoomDialogForeground);
        backButton = view.findViewById(R.id.backButton);
        zoomDialogIconSubtext = view.findViewById(R.id.zoomDialogIconSubtext);
        zoomDialogImage = view.findViewById(R.id.zoomDialogImage);
        zoomDialogHeader = view.findViewById(R.id.zoomDialogHeader);
        zoomDialogText1 = view.findViewById(R.id.zoomDialogText1);
        zoomDialogText2 = view.findViewById(R.id.zoomDialogText2);
        zoomDialogText3 = view.findViewById(R.id.zoomDialogText3);
        zoomDialogText4 = view.findViewById(R.id.zoomDialogText4);
        zoomDialogActionButton = view.findViewById(R.id.zoomDialogActionButton);
        guidanceTransitionView = view.findViewById(R.id.guidanceTransitionView);

        final ZoomSessionActivity sessionActivity = (ZoomSessionActivity) getActivity();

        // The pre-session runs only when the lighting check is enabled, the activity exists, it
        // has a phoenixHandler, and camera permission is granted. Otherwise the fragment goes
        // straight to setupViews.
        if (ZoomSDK.customization.lightingCheckEnabled
                && (sessionActivity != null ? sessionActivity.phoenixHandler : null) != null
                && sessionActivity != null
                && sessionActivity.getCameraPermissionStatus() == CameraHost.PermissionStatus.GRANTED) {
            startPreSession(getActivity());
        }

        setupViews();
    }

    /**
     * Re-applies the back button image. In identity mode it also posts the fade from standard to
     * identity colors and retints the highlight drawable at once, since only the normal fill,
     * stroke and text are animated. It ends by handing control to the subclass through
     * onButtonReady.
     */
    public void applyCustomization() {
        if (ZoomSDK.customization.cancelButtonCustomization.location != ZoomCancelButtonCustomization.ButtonLocation.DISABLED) {
            backButton.setImageResource(ColorStyler.getCustomImage());
        }

        if (ZoomSDK.isIdentityMode()) {
            new Handler(Looper.getMainLooper()).post(new ButtonColorFadeRunnable(BaseZoomDialogFragment.this,
                    BaseZoomDialogFragment.this));

            int buttonHighlightTextColor = ColorStyler.resolveColor(getActivity(),
                    (ZoomSDK.isIdentityMode() ? ZoomSDK.identityCustomization : ZoomSDK.customization).guidanceCustomization.buttonBackgroundHighlightColor);
            int buttonBorderColor = ColorStyler.resolveColor(getActivity(),
                    (ZoomSDK.isIdentityMode() ? ZoomSDK.identityCustomization : ZoomSDK.customization).guidanceCustomization.buttonBorderColor);

            ColorStyler.applyButtonDrawableColor(getActivity(), zoomDialogActionButton, buttonHighlightDrawable, buttonHighlightTextColor);
            ColorStyler.applyButtonStroke(getActivity(), zoomDialogActionButton, buttonHighlightDrawable, buttonBorderColor,
                    Math.round(DimensionUtils.dpToPx(ColorStyler.getButtonBorderWidth())
                            * ZoomSDK.customization.frameCustomization.sizeRatio),
                    DimensionUtils.dpToPx(ColorStyler.getButtonCornerRadius())
                            * ZoomSDK.customization.frameCustomization.sizeRatio);
        }

        onButtonReady();
    }

    /**
     * Registered on phoenixHandler by the 20 ms step of startPreSession. owner fixes the enclosing
     * fragment so that callbacks can reach its fields.
     */
    final class SessionExpressionListener implements PhoenixHandler.ExpressionListener {
        private BaseZoomDialogFragment owner = BaseZoomDialogFragment.this;

        @Override
        public final void onNoFaceDetected() {
            owner.zoomDialogActionButton.setEnabled(true);

            if (owner.expressionDetector != null) {
                owner.expressionDetector.stop();
                owner.expressionDetector = null;
            }

            ZoomSessionActivity sessionActivity =
                    (ZoomSessionActivity) owner.getActivity();
            PhoenixHandler phoenixHandler = sessionActivity != null ? sessionActivity.phoenixHandler : null;
            if (phoenixHandler != null) {
                phoenixHandler.removeExpressionListener(owner.sessionCallback);
                owner.sessionCallback = null;
            }
        }

        @Override
        public final void onExpressionResult(FeedbackHint hint) {
            // Null hints are ignored. Only the neutral-expression hint acts, advancing sessionStep
            // to READY_TO_START_ZOOM_SESSION. Every other hint falls through to the no-op default.
            if (hint == null) {
                return;
            }

            switch (hint) {
                case SHOULD_NOT_SHOW_MESSAGE_NEUTRAL_EXPRESSION_DETECTED:
                    ZoomSessionActivity sessionActivityCaption =
                            (ZoomSessionActivity) owner.getActivity();
                    PhoenixHandler handlerCaption = sessionActivityCaption != null ? sessionActivityCaption.phoenixHandler : null;
                    if (handlerCaption != null) {
                        handlerCaption.sessionStep = DetectionPhase.READY_TO_START_ZOOM_SESSION;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Held so that onDestroy or onNoFaceDetected can unregister it; it is null whenever no
     * listener is registered.
     */
    private PhoenixHandler.ExpressionListener sessionCallback;
    /**
     * Built on a thread-pool thread in startPreSession, started by the 185 ms step, and stopped
     * and nulled in onDestroy or onNoFaceDetected.
     */
    AmbientLightMonitor expressionDetector;

    /**
     * The action button's release path ends here and is forwarded to the subclass's
     * onSessionPrepared.
     */
    protected void refreshContent() {
        onSessionPrepared();
    }

    /**
     * Called at the end of applyCustomization, after button colors are set.
     */
    protected abstract void onButtonReady();

    /**
     * Called from the first rootView post in setupViews, once both buttons are enabled.
     */
    protected abstract void onSessionStarted();

    /**
     * Called when the back button is released inside its bounds, after both buttons are disabled.
     */
    protected abstract void onSessionCancelled();

    protected abstract void onSessionPrepared();

    /**
     * Marks the activity PRE_SESSION_STARTED, then schedules its work on handler. At 20 ms it
     * registers the expression listener and starts the light-mode check. If light mode is disabled
     * or light-mode-only is set, sessionStep jumps straight to DETECTING_FACE_EXPRESSION and the
     * method returns without a monitor. Otherwise sessionStep becomes DETECTING_LIGHT_MODE and the
     * monitor is built off the main thread. At 185 ms the monitor is started, and at 2000 ms light
     * detection is forced to end.
     */
    protected final void startPreSession(final Context ctx) {
        final ZoomSessionActivityImpl activity = (ZoomSessionActivity) getActivity();

        if (activity != null) {
            activity.phoenixState = ZoomSessionActivityImpl.PhoenixProcessingState.PRE_SESSION_STARTED;
        }

        // Constructs the monitor when RunnableAsyncTask1 executes it on the thread pool, keeping
        // that work off the main thread.
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                expressionDetector = new AmbientLightMonitor((ZoomSessionActivity) getActivity());
            }
        };

        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new FragmentRunnable(BaseZoomDialogFragment.this) {
            @Override
            public final void onFragmentAttached() {
                ZoomSessionActivity sessionActivityStart =
                        (ZoomSessionActivity) getActivity();
                PhoenixHandler phoenixHandler = sessionActivityStart != null ? sessionActivityStart.phoenixHandler : null;
                if (phoenixHandler != null) {
                    sessionCallback = new SessionExpressionListener();
                    phoenixHandler.addExpressionListener(sessionCallback);

                    // If the light-mode check cannot start, the activity, when still attached, is
                    // told of an unknown error.
                    if (!phoenixHandler.startLightModeCheck(ctx)) {
                        if ((ZoomSessionActivity) getActivity() != null) {
                            ((ZoomSessionActivity) getActivity()).onUnknownError();
                        }
                    }
                }
            }
        }, 20);

        // In this branch no light screening happens: face-expression detection starts immediately
        // and none of the posts below are scheduled.
        if (!ZoomSDK.customization.lightModeEnabled || ZoomSDK.lightModeOnly) {

            ZoomSessionActivity sessionActivityNoLightScreening =
                    (ZoomSessionActivity) getActivity();
            PhoenixHandler phoenixHandlerNoLightScreening =
                    sessionActivityNoLightScreening != null ?
                            sessionActivityNoLightScreening.phoenixHandler :
                            null;
            if (phoenixHandlerNoLightScreening != null) {
                ZoomSessionActivity sessionActivityNoLightScreeningSuccess =
                        (ZoomSessionActivity) getActivity();
                PhoenixHandler phoenixHandlerNoLightScreeningSuccess =
                        sessionActivityNoLightScreeningSuccess != null ?
                                sessionActivityNoLightScreeningSuccess.phoenixHandler :
                                null;
                phoenixHandlerNoLightScreeningSuccess.sessionStep = DetectionPhase.DETECTING_FACE_EXPRESSION;
            }
            return;
        }

        ZoomSessionActivity sessionActivityLightScreening = (ZoomSessionActivity) getActivity();
        PhoenixHandler phoenixHandlerLightScreening =
                sessionActivityLightScreening != null ? sessionActivityLightScreening.phoenixHandler : null;
        if (phoenixHandlerLightScreening != null) {
            ZoomSessionActivity sessionActivityLightScreeningSuccess = (ZoomSessionActivity) getActivity();
            PhoenixHandler phoenixHandlerLightScreeningSuccess =
                    sessionActivityLightScreeningSuccess != null ? sessionActivityLightScreeningSuccess.phoenixHandler : null;
            phoenixHandlerLightScreeningSuccess.sessionStep = DetectionPhase.DETECTING_LIGHT_MODE;
            if ((ZoomSessionActivity) getActivity() != null) {
                // The monitor is created asynchronously, so it may not exist yet when the 185 ms
                // step runs. In that case the step falls back to face-expression detection
                // instead.
                new RunnableAsyncTask1(run).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            // Timeout for light detection. If sessionStep is still DETECTING_LIGHT_MODE after 2000
            // ms, for example because the monitor never reported dim light, it is moved on to
            // DETECTING_FACE_EXPRESSION. Any step already advanced by other code is left
            // untouched.
            handler.postDelayed(new FragmentRunnable(BaseZoomDialogFragment.this) {
                @Override
                public final void onFragmentAttached() {
                    ZoomSessionActivity sessionActivity = (ZoomSessionActivity) getActivity();
                    PhoenixHandler phoenixHandler =
                            sessionActivity != null ? sessionActivity.phoenixHandler : null;
                    if (phoenixHandler != null && phoenixHandler.sessionStep == DetectionPhase.DETECTING_LIGHT_MODE) {
                        phoenixHandler.sessionStep = DetectionPhase.DETECTING_FACE_EXPRESSION;
                    }
                }
            }, 2000);
        }

        // Reached only on the light-screening path. Although it is scheduled after the 2000 ms
        // post, it fires first, at 185 ms.
        handler.postDelayed(new FragmentRunnable(BaseZoomDialogFragment.this) {
            @Override
            public final void onFragmentAttached() {
                ZoomSessionActivity sessionActivityMaybeDetector =
                        (ZoomSessionActivity) getActivity();
                PhoenixHandler phoenixHandlerMaybeDetector =
                        sessionActivityMaybeDetector != null ? sessionActivityMaybeDetector.phoenixHandler : null;
                // The monitor needs both its listener and the handler. If either is missing, light
                // detection is skipped rather than left waiting for the 2000 ms timeout.
                if (expressionDetector != null && phoenixHandlerMaybeDetector != null) {
                    expressionDetector.start(detectorListener, phoenixHandlerMaybeDetector);
                } else {
                    ZoomSessionActivity sessionActivityFailedDetector =
                            (ZoomSessionActivity) getActivity();
                    PhoenixHandler phoenixHandlerFailedDetector =
                            sessionActivityFailedDetector != null ? sessionActivityFailedDetector.phoenixHandler : null;
                    if (phoenixHandlerFailedDetector != null) {
                        ZoomSessionActivity sessionActivityFailedDetectorSuccess =
                                (ZoomSessionActivity) getActivity();
                        PhoenixHandler phoenixHandlerFailedDetectorSuccess =
                                sessionActivityFailedDetectorSuccess != null ? sessionActivityFailedDetectorSuccess.phoenixHandler : null;
                        phoenixHandlerFailedDetectorSuccess.sessionStep = DetectionPhase.DETECTING_FACE_EXPRESSION;
                    }
                }
            }
        }, 185);
    }

    /**
     * Passed to the monitor in the 185 ms step. On dim light it ends the light phase by moving
     * sessionStep to DETECTING_FACE_EXPRESSION, and it switches the activity into lighting mode if
     * the activity is still attached.
     */
    private final AmbientLightMonitor.DimLightListener detectorListener = new AmbientLightMonitor.DimLightListener() {
        @Override
        public final void onDimLight() {
            ZoomSessionActivity sessionActivityOnDimLight =
                    (ZoomSessionActivity) getActivity();
            PhoenixHandler phoenixHandlerOnDimLight =
                    sessionActivityOnDimLight != null ?
                            sessionActivityOnDimLight.phoenixHandler :
                            null;

            if (phoenixHandlerOnDimLight != null) {
                phoenixHandlerOnDimLight.sessionStep = DetectionPhase.DETECTING_FACE_EXPRESSION;
            }

            ZoomSessionActivity sessionActivityWaitForGuidance =
                    (ZoomSessionActivity) getActivity();
            if (sessionActivityWaitForGuidance != null) {
                sessionActivityWaitForGuidance.enableLightingMode();
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    void setupViews() {
        // Disabled until the first rootView post below enables it together with the action button.
        backButton.setEnabled(false);

        if (ZoomSDK.customization.cancelButtonCustomization.location != ZoomCancelButtonCustomization.ButtonLocation.DISABLED) {
            backButton.setImageResource(ColorStyler.getCustomImage());
        }

        // CUSTOM and DISABLED hide the built-in back button, and TOP_RIGHT moves it from the start
        // edge to the end edge. Any other location keeps the layout's placement.
        switch (ZoomSDK.customization.cancelButtonCustomization.location) {
            case CUSTOM:
                backButton.setVisibility(View.GONE);
                break;
            case TOP_RIGHT:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                backButton.setLayoutParams(layoutParams);
                break;
            case DISABLED:
                backButton.setVisibility(View.GONE);
                break;
        }

        // Scale factor from the screen width relative to a 340dp reference and the 16:9 ratio
        final float screenWidth = CaptureSettings.getScreenWidth();
        final float screenHeight = screenWidth / 1.77777778f;
        int defaultSize = (int) DimensionUtils.dpToPx(340);
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Example: widthPixels 1080 at density 3 gives defaultSize 1020, so the width factor is
        // about 1.059. With an aspect ratio of 1.7777778 and sizeRatio 1, scale is about 1.06, and
        // every sp text size below is multiplied by it.
        final float scale = (float) width / defaultSize * (CaptureSettings.getScreenAspectRatio() / 1.7777778f) * ZoomSDK.customization.frameCustomization.sizeRatio;

        ColorStyler.applyRetryScreenBackground(guidanceTransitionView);

        zoomDialogIconSubtext.setTypeface(Fonts.headerFont);
        zoomDialogIconSubtext.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.customization.guidanceCustomization.subtextTextSize * scale);
        ColorStyler.applyForegroundColor(zoomDialogIconSubtext);

        zoomDialogHeader.setTypeface(Fonts.headerFont);
        ColorStyler.applyForegroundColor(zoomDialogHeader);

        zoomDialogHeader.setTypeface(Fonts.headerFont);
        zoomDialogHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.customization.guidanceCustomization.headerTextSize * scale);

        zoomDialogText1.setTypeface(Fonts.subtextFont);
        zoomDialogText2.setTypeface(Fonts.subtextFont);
        zoomDialogText3.setTypeface(Fonts.subtextFont);
        zoomDialogText4.setTypeface(Fonts.subtextFont);

        zoomDialogText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.customization.guidanceCustomization.subtextTextSize * scale);
        zoomDialogText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.customization.guidanceCustomization.subtextTextSize * scale);
        zoomDialogText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.customization.guidanceCustomization.subtextTextSize * scale);
        zoomDialogText4.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.customization.guidanceCustomization.subtextTextSize * scale);

        ColorStyler.applyForegroundColor(zoomDialogText1);
        ColorStyler.applyForegroundColor(zoomDialogText2);
        ColorStyler.applyForegroundColor(zoomDialogText3);
        ColorStyler.applyForegroundColor(zoomDialogText4);

        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            zoomDialogHeader.setLetterSpacing(ZoomSDK.customization.guidanceCustomization.headerTextSpacing);
            zoomDialogText1.setLetterSpacing(ZoomSDK.customization.guidanceCustomization.subtextTextSpacing);
            zoomDialogText2.setLetterSpacing(ZoomSDK.customization.guidanceCustomization.subtextTextSpacing);
            zoomDialogText3.setLetterSpacing(ZoomSDK.customization.guidanceCustomization.subtextTextSpacing);
            zoomDialogText4.setLetterSpacing(ZoomSDK.customization.guidanceCustomization.subtextTextSpacing);
            zoomDialogIconSubtext.setLetterSpacing(ZoomSDK.customization.guidanceCustomization.subtextTextSpacing);
        }

        // Both drawables get the same border below. The normal fill becomes the initial
        // background, and the highlight is tinted ahead of time for the press state.
        buttonBackgroundDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.zoom_button_background);
        buttonHighlightDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.zoom_button_highlight_background);
        zoomDialogActionButton.setTextColor((ZoomSDK.isIdentityMode() ? ZoomSDK.identityCustomization : ZoomSDK.customization).guidanceCustomization.buttonTextNormalColor);

        // While disabled, the touch listener below swallows every event, so presses before the
        // first post do nothing.
        zoomDialogActionButton.setEnabled(false);
        zoomDialogActionButton.setTypeface(Fonts.buttonFont);
        zoomDialogActionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZoomSDK.customization.guidanceCustomization.buttonTextSize * scale);

        int buttonBackgroundNormalColor = ColorStyler.resolveColor(getActivity(),
                (ZoomSDK.isIdentityMode() ? ZoomSDK.identityCustomization : ZoomSDK.customization).guidanceCustomization.buttonBackgroundNormalColor);
        int buttonHighlightTextColor = ColorStyler.resolveColor(getActivity(),
                (ZoomSDK.isIdentityMode() ? ZoomSDK.identityCustomization : ZoomSDK.customization).guidanceCustomization.buttonBackgroundHighlightColor);
        int buttonBorderColor = ColorStyler.resolveColor(getActivity(),
                (ZoomSDK.isIdentityMode() ? ZoomSDK.identityCustomization : ZoomSDK.customization).guidanceCustomization.buttonBorderColor);

        ColorStyler.applyButtonDrawableColor(getActivity(), zoomDialogActionButton, buttonBackgroundDrawable, buttonBackgroundNormalColor);
        ColorStyler.applyButtonDrawableColor(getActivity(), zoomDialogActionButton, buttonHighlightDrawable, buttonHighlightTextColor);
        ColorStyler.applyButtonStroke(getActivity(), zoomDialogActionButton, buttonBackgroundDrawable, buttonBorderColor,
                Math.round(DimensionUtils.dpToPx(ColorStyler.getButtonBorderWidth())
                        * ZoomSDK.customization.frameCustomization.sizeRatio),
                DimensionUtils.dpToPx(ColorStyler.getButtonCornerRadius())
                        * ZoomSDK.customization.frameCustomization.sizeRatio);
        ColorStyler.applyButtonStroke(getActivity(), zoomDialogActionButton, buttonHighlightDrawable, buttonBorderColor,
                Math.round(DimensionUtils.dpToPx(ColorStyler.getButtonBorderWidth())
                        * ZoomSDK.customization.frameCustomization.sizeRatio),
                DimensionUtils.dpToPx(ColorStyler.getButtonCornerRadius())
                        * ZoomSDK.customization.frameCustomization.sizeRatio);

        zoomDialogActionButton.setBackground(buttonBackgroundDrawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            zoomDialogActionButton.setLetterSpacing(ZoomSDK.customization.guidanceCustomization.buttonTextSpacing);
        }

        // Hidden until the first layout pass sizes the buttons; the global layout listener then
        // fades them to full opacity over 300 ms.
        zoomDialogActionButton.setAlpha(0f);
        backButton.setAlpha(0f);
        centerContentView.setAlpha(0f);

        zoomDialogActionButton.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!animationsStarted) {
                            animationsStarted = true;

                            // Sizes are derived from dp times scale. At density 3 and scale 1.06,
                            // the button height and minimum width become 190 px, the bottom margin
                            // 63 px and the back button 127 px.
                            int defaultMinButtonWidth = (int) (DimensionUtils.dpToPx(60) * scale);
                            int backButtonSize = (int) (DimensionUtils.dpToPx(40) * scale);
                            int buttonBottomMargin = (int) (DimensionUtils.dpToPx(20) * scale);
                            int backButtonMargin = (int) (DimensionUtils.dpToPx(10) * scale);
                            int backButtonPadding = (int) (DimensionUtils.dpToPx(10) * scale);

                            ViewGroup.MarginLayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                            marginLayoutParams.setMargins(0, 0, 0, buttonBottomMargin);
                            bottomLayout.setLayoutParams(marginLayoutParams);

                            // Shifting left by one doubles the margin, allowing space on both
                            // sides. Example: 1080 × 1 − 126 = 954 px.
                            float maxButtonWidth = (Resources.getSystem().getDisplayMetrics().widthPixels
                                    * ZoomSDK.customization.frameCustomization.sizeRatio) - (buttonBottomMargin << 1);
                            float minButtonWidth = defaultMinButtonWidth;

                            // A buttonRelativeWidth of -1 means full width. The result is clamped
                            // to [min, max], with max winning if the minimum exceeds it. Example:
                            // relative width 0.5 gives min(max(190, 477), 954) = 477 px.
                            float buttonWidth = Math.min(Math.max(minButtonWidth, maxButtonWidth *
                                            (ZoomSDK.customization.guidanceCustomization.buttonRelativeWidth == -1 ? 1 :
                                                    ZoomSDK.customization.guidanceCustomization.buttonRelativeWidth)),
                                    maxButtonWidth);

                            zoomDialogActionButton.setLayoutParams(
                                    new LinearLayout.LayoutParams((int) buttonWidth, defaultMinButtonWidth));
                            zoomDialogActionButton.requestLayout();

                            RelativeLayout.LayoutParams backButtonLayoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();

                            backButtonLayoutParams.setMargins(backButtonMargin, backButtonMargin, 0, 0);
                            // Start and end margins are set explicitly so the same inset applies
                            // whichever side TOP_RIGHT placed the button on.
                            backButtonLayoutParams.setMarginStart(backButtonMargin);
                            backButtonLayoutParams.setMarginEnd(backButtonMargin);
                            backButton.setLayoutParams(backButtonLayoutParams);
                            backButton.setPadding(backButtonPadding, backButtonPadding, backButtonPadding, backButtonPadding);
                            backButton.getLayoutParams().height = backButtonSize;
                            backButton.getLayoutParams().width = backButtonSize;
                            backButton.requestLayout();

                            zoomDialogActionButton.animate().alpha(1f).setDuration(300);
                            backButton.animate().alpha(1f).setDuration(300);
                            centerContentView.animate().alpha(1f).setDuration(300);
                        }
                    }
                });

        DimensionUtils.updateDisplayMetrics(getActivity());
        // Consumes every event, so no click listener fires. A press dims the button, and cancel or
        // a pointer outside the bounds restores it. The bounds test allows 10 px of slack plus the
        // view's own left and top offsets, and it is checked before ACTION_UP, so releasing
        // outside does not cancel the session.
        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    backButton.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    backButton.setAlpha(1f);
                } else if (event.getX() < 0
                        || event.getX() > backButton.getWidth() + backButton.getLeft() + 10
                        || event.getY() < 0
                        || event.getY() > backButton.getHeight() + backButton.getTop() + 10) {
                    backButton.setAlpha(1f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    backButton.setAlpha(1f);
                    backButton.setEnabled(false);

                    // The action text is reset to the standard customization's normal color, not
                    // the identity color.
                    int buttonNormalTextColor = ColorStyler.resolveColor((getActivity()),
                            ZoomSDK.customization.guidanceCustomization.buttonTextNormalColor);
                    zoomDialogActionButton.setTextColor(buttonNormalTextColor);
                    zoomDialogActionButton.setEnabled(false);
                    onSessionCancelled();
                }

                return true;
            }
        });

        // Touches are ignored while the button is disabled. A press swaps to the highlight
        // background and text color; cancel or leaving the bounds restores the normal look. A
        // release inside disables both buttons, prepares the exit fade, and forwards to
        // refreshContent.
        zoomDialogActionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!zoomDialogActionButton.isEnabled()) {
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int buttonHighlightTextColor = ColorStyler.resolveColor((getActivity()),
                            (ZoomSDK.isIdentityMode() ? ZoomSDK.identityCustomization : ZoomSDK.customization).guidanceCustomization.buttonTextHighlightColor);
                    ColorStyler.setButtonBackground(zoomDialogActionButton, R.drawable.zoom_button_highlight_background);

                    zoomDialogActionButton.setTextColor(buttonHighlightTextColor);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    int buttonNormalTextColor = ColorStyler.resolveColor((getActivity()),
                            (ZoomSDK.isIdentityMode() ? ZoomSDK.identityCustomization : ZoomSDK.customization).guidanceCustomization.buttonTextNormalColor);
                    ColorStyler.setButtonBackground(zoomDialogActionButton, R.drawable.zoom_button_background);

                    zoomDialogActionButton.setTextColor(buttonNormalTextColor);
                } else if (event.getX() < 0
                        || event.getX() > zoomDialogActionButton.getWidth()
                        || event.getY() < 0
                        || event.getY() > zoomDialogActionButton.getHeight()) {
                    int buttonNormalTextColor = ColorStyler.resolveColor((getActivity()),
                            (ZoomSDK.isIdentityMode() ? ZoomSDK.identityCustomization : ZoomSDK.customization).guidanceCustomization.buttonTextNormalColor);
                    ColorStyler.setButtonBackground(zoomDialogActionButton, R.drawable.zoom_button_background);

                    zoomDialogActionButton.setTextColor(buttonNormalTextColor);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int buttonNormalTextColor = ColorStyler.resolveColor((getActivity()),
                            (ZoomSDK.isIdentityMode() ? ZoomSDK.identityCustomization : ZoomSDK.customization).guidanceCustomization.buttonTextNormalColor);
                    ColorStyler.setButtonBackground(zoomDialogActionButton, R.drawable.zoom_button_background);

                    zoomDialogActionButton.setTextColor(buttonNormalTextColor);

                    backButton.setEnabled(false);
                    zoomDialogActionButton.setEnabled(false);

                    // Created without a target. onCreateAnimator hands it to the fragment
                    // transition when this fragment exits.
                    buttonFadeAnimator = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f).setDuration(1000);
                    refreshContent();
                }

                return true;
            }
        });

        // Runs after the current main-thread work. The buttons are enabled and the subclass is
        // notified only if an activity is still attached.
        rootView.post(new FragmentRunnable(BaseZoomDialogFragment.this) {
            @Override
            public final void onFragmentAttached() {
                if (getActivity() != null) {
                    backButton.setEnabled(true);
                    zoomDialogActionButton.setEnabled(true);
                    onSessionStarted();
                }
            }
        });
    }

    /**
     * Fades the foreground container from opaque to transparent over duration milliseconds and
     * then runs runnable, which must not be null. The set is stored so that onPause can cancel it;
     * cancelling still runs runnable.
     */
    protected final void fadeOutThen(final Runnable runnable, int duration) {
        fadeAnimatorSet = new AnimatorSet();
        fadeAnimatorSet.playTogether(ObjectAnimator.ofFloat(zoomDialogForeground, View.ALPHA, 1f, 0f));
        fadeAnimatorSet.setDuration(duration);
        fadeAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                runnable.run();
            }
        });
        fadeAnimatorSet.start();
    }

    /**
     * Exactly two paragraphs separated by a blank line go to the first two text views, and
     * anything else goes whole into the first with the second hidden. "A\n\nB" shows two views;
     * "A\n\nB\n\nC" and "A" show one. Trailing separators are dropped by split, so "A\n\n" counts
     * as one paragraph.
     */
    protected final void setMessage(String message) {
        final String[] paragraphs = message.split("\n\n");

        if (paragraphs.length == 2) {
            zoomDialogText1.setText(paragraphs[0]);
            zoomDialogText2.setText(paragraphs[1]);
            zoomDialogText2.setVisibility(View.VISIBLE);
        } else {
            zoomDialogText1.setText(message);
            zoomDialogText2.setVisibility(View.GONE);
        }
    }
}
