/*
 * Drives the upload-and-result screen: it shows an activity indicator and an upload progress bar,
 * then plays a success or failure animation and calls back when it is done. The host creates it
 * through newInstance, which stores the identity-check flag in the arguments. onCreateView styles
 * and sizes every view from the SDK customization. updateProgress advances the bar while
 * uploading. showResultMessage or showResult then drives the bar to full, whose end listener calls
 * showResultAnimation or fades the container out before running the caller's callback. A shared
 * static Handler holds a 60-second upload timeout: onCreate arms it, each accepted progress update
 * re-arms it, and showResultMessage cancels it.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.jalvolia.zoom.sdk.libs.SpinKitDrawable;
import com.jalvolia.zoom.sdk.libs.SpinKitProgressBar;

/**
 * The fragment must be built through newInstance, because onCreateView, showResultMessage and the
 * end listener all read the "isIdentityCheck" argument and would fail on a null arguments bundle.
 */
public final class ResultFragment extends Fragment {
    /**
     * The same runnable instance is posted, removed and re-posted on timeoutHandler, so at most
     * one pending timeout exists for each fragment.
     */
    private final FragmentRunnable timeoutTask;
    /**
     * Static and shared by all instances; removeCallbacks with this fragment's own task leaves
     * other fragments' posts alone.
     */
    private static Handler timeoutHandler;
    protected View zoomResultBackground;
    protected RelativeLayout progressBarLayout;
    protected RelativeLayout zoomResultLayout;
    protected RelativeLayout zoomResultContainer;
    private SpinKitProgressBar spinKitActivityIndicator;
    private ImageView customActivityIndicator;
    protected ImageView resultAnimationBackground;
    protected ImageView resultAnimationForeground;
    protected ProgressBar uploadProgressBar;
    /**
     * The one live progress-bar animator, shared by the initial fill, updateProgress and the final
     * fill in showResultMessage; each of them ends the previous animator before replacing it.
     */
    protected ObjectAnimator progressAnimator;
    protected TextView resultTextView;
    private TextView progressTextView;
    private LayerDrawable progressDrawable;
    private FrameLayout resultFrame;

    private View resultView;

    /**
     * The flag decides the upload message, whether the background alpha is customized, and which
     * text and exit path a failed result uses.
     */
    static ResultFragment newInstance(final boolean isIdentityCheck) {
        ResultFragment resultFragment = new ResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("isIdentityCheck", isIdentityCheck);
        resultFragment.setArguments(args);
        return resultFragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the upload timeout when the fragment is created; if neither updateProgress nor
        // showResultMessage touches it within 60000 ms, timeoutTask notifies the host.
        timeoutHandler.postDelayed(timeoutTask, 60000);
    }

    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        resultView = inflater.inflate(R.layout.zoom_results_fragment, container, false);
        spinKitActivityIndicator = (SpinKitProgressBar) resultView.findViewById(R.id.spinKitActivityIndicator);
        customActivityIndicator = resultView.findViewById(R.id.customActivityIndicator);
        uploadProgressBar = resultView.findViewById(R.id.uploadProgressBar);
        progressTextView = resultView.findViewById(R.id.progressTextView);
        resultTextView = resultView.findViewById(R.id.resultTextView);
        zoomResultBackground = resultView.findViewById(R.id.zoomResultBackground);
        progressBarLayout = resultView.findViewById(R.id.progressBarLayout);
        zoomResultLayout = resultView.findViewById(R.id.zoomResultLayout);
        zoomResultContainer = resultView.findViewById(R.id.zoomResultContainer);
        resultAnimationBackground = (ImageView) resultView.findViewById(R.id.resultAnimationBackground);
        resultAnimationForeground = (ImageView) resultView.findViewById(R.id.resultAnimationForeground);
        resultFrame = (FrameLayout) resultView.findViewById(R.id.resultFrame);
        // The default background is applied first so that the alpha set just below acts on that
        // drawable; an identity check keeps the default alpha.
        ColorStyler.applyDefaultBackground(zoomResultBackground);
        if (!getArguments().getBoolean("isIdentityCheck")) {
            // An opaque background wins over the color setting; otherwise the alpha comes from the
            // configured background colors, or from -1 when the SDK ignores background colors.
            zoomResultBackground.getBackground().setAlpha(ZoomSDK.currentCustomization.useOpaqueBackground ?
                    0xFF :
                    ColorStyler.resolveAlpha(
                            this.getActivity(),
                            ZoomSDK.ignoreBackgroundColors ?
                                    -1 :
                                    ZoomSDK.currentCustomization.resultScreenCustomization.backgroundColors
                    ));
        }
        // Scale relative to a 16:9 screen and a 340dp-wide reference layout.
        float screenAspectRatio = CaptureSettings.getScreenAspectRatio();
        float referenceAspectRatio = 1.7777778f;
        float aspectRatioScale = screenAspectRatio / referenceAspectRatio;
        // For example, a 2.0 screen aspect ratio gives aspectRatioScale 2.0 / 1.7777778 = 1.125;
        // if the screen width equals 340 dp in pixels, scaleRatio is 1.125, and an 80 dp frame
        // with sizeRatio 1 becomes 90 dp worth of pixels.
        float scaleRatio = (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340)) * aspectRatioScale;
        float sizeRatio = ZoomSDK.currentCustomization.frameCustomization.sizeRatio;
        resultFrame.getLayoutParams().height = (int)(DimensionUtils.dpToPx(80) * scaleRatio * sizeRatio);
        resultFrame.getLayoutParams().width = (int)(DimensionUtils.dpToPx(80) * scaleRatio * sizeRatio);
        // The override customization, when present, supplies both animation tint colors; SRC_IN
        // recolors the image's opaque pixels to that color while keeping its shape.
        resultAnimationBackground.setColorFilter(ColorStyler.resolveColor(this.getActivity(), ((
                ZoomSDK.hasOverrideCustomization()
                        ?
                        ZoomSDK.overrideCustomization
                        :
                        ZoomSDK.currentCustomization
        ).resultScreenCustomization.resultAnimationBackgroundColor)), PorterDuff.Mode.SRC_IN);
        resultAnimationForeground.setColorFilter(ColorStyler.resolveColor(this.getActivity(), ((
                ZoomSDK.hasOverrideCustomization()
                        ?
                        ZoomSDK.overrideCustomization
                        :
                        ZoomSDK.currentCustomization
        ).resultScreenCustomization.resultAnimationForegroundColor)), PorterDuff.Mode.SRC_IN);
        // mutate gives this drawable its own state, so the corner radii and colors set below do
        // not leak into other drawables loaded from the same resource.
        progressDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.zoom_progress_bar);
        progressDrawable.mutate();
        Drawable progressBackground = progressDrawable.getDrawable(0);
        // The casts fix the resource's structure: layer 0 is a GradientDrawable track, and layer 1
        // is a ScaleDrawable around a LayerDrawable with progressFill and progressGlow
        // GradientDrawable layers; any other layout throws ClassCastException here.
        LayerDrawable progress = (LayerDrawable)((ScaleDrawable)progressDrawable.getDrawable(1)).getDrawable();
        Drawable progressFill = progress.findDrawableByLayerId(R.id.progressFill);
        Drawable progressGlow = progress.findDrawableByLayerId(R.id.progressGlow);
        ((GradientDrawable)progressBackground).setCornerRadius((int)(scaleRatio * DimensionUtils.dpToPx(3) * sizeRatio));
        ((GradientDrawable)progressFill).setCornerRadius((int)(scaleRatio * DimensionUtils.dpToPx(3) * sizeRatio));
        ((GradientDrawable)progressGlow).setCornerRadius((int)(scaleRatio * DimensionUtils.dpToPx(3) * sizeRatio));
        // Colors are applied to the layers before the drawable is handed to the bar.
        ColorStyler.applyUploadProgressTrackColor(uploadProgressBar, progressBackground);
        ColorStyler.applyUploadProgressFill(uploadProgressBar, progressFill, progressGlow);
        uploadProgressBar.setProgressDrawable(progressDrawable);
        LinearLayout.LayoutParams progressBarLp = (LinearLayout.LayoutParams) uploadProgressBar.getLayoutParams();
        // The bar height and its top margin use the same scale as the frame, so the bar keeps its
        // proportions on every screen size.
        progressBarLp.height = (int)(DimensionUtils.dpToPx(6) * scaleRatio * sizeRatio);
        progressBarLp.topMargin = (int)(DimensionUtils.dpToPx(25) * scaleRatio * sizeRatio);
        uploadProgressBar.setLayoutParams(progressBarLp);
        ColorStyler.applyUploadForegroundColor(progressTextView);
        ColorStyler.applyUploadForegroundColor(resultTextView);
        progressTextView.setTypeface(ZoomSDK.currentCustomization.resultScreenCustomization.messageFont);
        resultTextView.setTypeface(ZoomSDK.currentCustomization.resultScreenCustomization.messageFont);
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressTextView.setLetterSpacing(ZoomSDK.currentCustomization.resultScreenCustomization.messageTextSpacing);
            resultTextView.setLetterSpacing(ZoomSDK.currentCustomization.resultScreenCustomization.messageTextSpacing);
        }
        if (getArguments().getBoolean("isIdentityCheck")) {
            progressTextView.setText(getResources().getString(R.string.zoom_result_idscan_upload_message));
        }
        else {
            progressTextView.setText(getResources().getString(R.string.zoom_result_facemap_upload_message));
        }
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the configured size is in sp before scaling.
        progressTextView.setTextSize(2, (float)ZoomSDK.currentCustomization.resultScreenCustomization.messageTextSize * scaleRatio * sizeRatio);
        resultTextView.setTextSize(2, (float)ZoomSDK.currentCustomization.resultScreenCustomization.messageTextSize * scaleRatio * sizeRatio);
        LinearLayout.LayoutParams progressTextLp = (LinearLayout.LayoutParams) progressTextView.getLayoutParams();
        progressTextLp.topMargin = (int) (DimensionUtils.dpToPx(15) * scaleRatio * sizeRatio);
        progressTextLp.leftMargin = (int) (DimensionUtils.dpToPx(20) * scaleRatio * sizeRatio);
        progressTextLp.rightMargin = (int) (DimensionUtils.dpToPx(20) * scaleRatio * sizeRatio);
        progressTextView.setLayoutParams(progressTextLp);
        LinearLayout.LayoutParams resultTextLp = (LinearLayout.LayoutParams) resultTextView.getLayoutParams();
        resultTextLp.topMargin = (int)(DimensionUtils.dpToPx(15) * scaleRatio * sizeRatio);
        resultTextLp.leftMargin = (int)(DimensionUtils.dpToPx(20) * scaleRatio * sizeRatio);
        resultTextLp.rightMargin = (int)(DimensionUtils.dpToPx(20) * scaleRatio * sizeRatio);
        resultTextView.setLayoutParams(resultTextLp);
        ViewGroup.LayoutParams customActivityIndicatorParams = customActivityIndicator.getLayoutParams();
        customActivityIndicatorParams.height = (int)(DimensionUtils.dpToPx(80) * scaleRatio * sizeRatio);
        customActivityIndicatorParams.width = (int)(DimensionUtils.dpToPx(80) * scaleRatio * sizeRatio);
        customActivityIndicator.setLayoutParams(customActivityIndicatorParams);
        ViewGroup.LayoutParams spinKitActivityIndicatorParams = spinKitActivityIndicator.getLayoutParams();
        spinKitActivityIndicatorParams.height = (int)(DimensionUtils.dpToPx(80) * scaleRatio * sizeRatio);
        spinKitActivityIndicatorParams.width = (int)(DimensionUtils.dpToPx(80) * scaleRatio * sizeRatio);
        spinKitActivityIndicator.setLayoutParams(spinKitActivityIndicatorParams);
        // A non-zero resource id selects the custom indicator image; zero falls back to the
        // SpinKit drawable, so only one of the two indicators is made visible.
        if (ColorStyler.getActivityIndicatorImage() != 0) {
            customActivityIndicator.setImageResource(ColorStyler.getActivityIndicatorImage());
            customActivityIndicator.clearAnimation();
            customActivityIndicator.setVisibility(View.VISIBLE);
            // Pivots at 0.5 of the view's own width and height, so the image spins in place about
            // its center.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            // The rotation interval is the length of one full turn; LinearInterpolator and
            // INFINITE repeat keep the speed steady with no pause between turns.
            rotate.setDuration(ZoomSDK.currentCustomization.resultScreenCustomization.customActivityIndicatorRotationInterval);
            rotate.setRepeatCount(Animation.INFINITE);
            customActivityIndicator.startAnimation(rotate);
        }
        else {
            SpinKitDrawable indeterminateDrawable = new SpinKitDrawable();
            ColorStyler.applyActivityIndicatorColor(indeterminateDrawable, spinKitActivityIndicator);
            spinKitActivityIndicator.setIndeterminateDrawable(indeterminateDrawable);
            spinKitActivityIndicator.setVisibility(View.VISIBLE);
        }
        if (ZoomSDK.currentCustomization.resultScreenCustomization.showUploadProgressBar) {
            uploadProgressBar.setVisibility(View.VISIBLE);
            getActivity().runOnUiThread(new FragmentRunnable(this) {
                @Override
                public void onFragmentAttached() {
                    // Starts a 3-second ramp from the bar's current value to 3000, so the bar
                    // moves even before any real progress arrives.
                    progressAnimator =
                            ObjectAnimator.ofInt(
                                    uploadProgressBar,
                                    "progress",
                                    uploadProgressBar.getProgress(),
                                    3000);
                    progressAnimator.setDuration(3000);
                    progressAnimator.start();
                }
            });

        } else {
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so the text below
            // does not shift.
            uploadProgressBar.setVisibility(View.INVISIBLE);
        }
        getActivity().runOnUiThread(new FragmentRunnable(this) {
            @Override
            public void onFragmentAttached() {
                // ViewPropertyAnimator starts on its own at the next frame, so no start() call is
                // needed for this 800 ms fade-in.
                zoomResultContainer.animate().alpha(1).setDuration(800).setStartDelay(0).setInterpolator(new DecelerateInterpolator());
            }
        });
        return resultView;
    }

    final void showResultMessage(final boolean isSuccess, final String message, final Runnable runnable) {
        // The timeout is cancelled before the activity check, so a detached fragment also stops
        // its pending timeout.
        timeoutHandler.removeCallbacks(timeoutTask);
        if (this.getActivity() == null) {
            return;
        }
        // A non-null static override replaces the success text from resources.
        String successMessage = ZoomCustomization.overrideResultScreenSuccessMessage;
        if (successMessage == null) {
            successMessage = getResources().getString(R.string.zoom_result_success_message);
        }
        // A face-scan result, or any success, shows the success text; only a failed identity check
        // shows the caller's message, or the default unsuccess text when the message is null.
        if (!this.getArguments().getBoolean("isIdentityCheck") || isSuccess) {
            this.resultTextView.setText(successMessage);
        }
        else if (message == null) {
            this.resultTextView.setText(getResources().getString(R.string.zoom_result_idscan_unsuccess_message));
        }
        else {
            this.resultTextView.setText(message);
        }
        getActivity().runOnUiThread(new FragmentRunnable(this) {
            @Override
            public void onFragmentAttached() {
                // The listener also acts as the Runnable handed to showResultAnimation on success,
                // so that path runs the caller's callback through run().
                class ProgressEndListener extends AnimatorListenerAdapter implements Runnable {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // There are three exits: success plays the success animation; a failed
                        // identity check plays the failure animation, then runs the callback and
                        // fades the container out and the background in; any other failure skips
                        // the animation and runs the callback only after the container has faded
                        // out.
                        if (isSuccess) {
                            showResultAnimation(true, this);
                            return;
                        }

                        if (ResultFragment.this.getArguments().getBoolean("isIdentityCheck")) {
                            showResultAnimation(false, new FragmentRunnable(ResultFragment.this) {
                                @Override
                                public void onFragmentAttached() {
                                    runnable.run();
                                    zoomResultContainer.animate().alpha(0).setDuration(600).setStartDelay(0).setInterpolator(new DecelerateInterpolator());
                                    zoomResultBackground.animate().alpha(1).setDuration(600).setStartDelay(0).setInterpolator(new DecelerateInterpolator());
                                }
                            });
                            return;
                        }
                        final class CompletionRunnable extends FragmentRunnable {
                            CompletionRunnable(final Fragment fragment) {
                                super(fragment);
                            }

                            @Override
                            public void onFragmentAttached() {
                                runnable.run();
                            }
                        }
                        final CompletionRunnable completion = new CompletionRunnable(ResultFragment.this);
                        final Activity activity = ResultFragment.this.getActivity();
                        // The activity is checked again here because this listener runs after the
                        // 500 ms fill, when the fragment may already be detached.
                        if (activity != null) {
                            activity.runOnUiThread(new FragmentRunnable(ResultFragment.this) {
                                @Override
                                public void onFragmentAttached() {
                                    zoomResultContainer.animate().alpha(0).setDuration(600)
                                            .setStartDelay(0)
                                            .setInterpolator(new DecelerateInterpolator())
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    // The callback waits for the 600 ms fade-out to end,
                                                    // so the caller sees the container already hidden.
                                                    completion.run();
                                                }
                                            }).start();
                                }
                            });
                        }
                    }
                }
                // end() jumps the running animator to its final value and notifies its listeners,
                // so any earlier ramp is finished before the final fill starts from the bar's
                // current progress.
                if (progressAnimator != null) {
                    progressAnimator.end();
                    progressAnimator = null;
                }
                // ProgressBar clamps values above its max, so the target of 100000 fills the bar
                // whatever its max is, over 500 ms.
                progressAnimator =
                        ObjectAnimator.ofInt(
                                uploadProgressBar,
                                "progress",
                                uploadProgressBar.getProgress(),
                                100000);
                progressAnimator.setDuration(500);
                // The whole result sequence hangs off this listener, so it starts only once the
                // bar has reached its end value.
                progressAnimator.addListener(new ProgressEndListener());
                progressAnimator.start();
            }
        });
    }

    final void showResult(final boolean isSuccess, final Runnable onComplete) {
        showResultMessage(isSuccess, null, onComplete);
    }

    final void updateProgress(final float progress) {
        // Progress can arrive before onCreateView has run; such calls are dropped and do not
        // re-arm the timeout.
        if (uploadProgressBar == null) {
            return;
        }
        float currentProgress = ((float)uploadProgressBar.getProgress())/((float)uploadProgressBar.getMax());
        // Updates are accepted only when the value is at most 1 and above the bar's current
        // fraction, so the bar never moves backward; rejected updates leave the timeout running.
        if (progress <= 1 && currentProgress < progress) {
            // The 1000-unit offset keeps the bar short of the reported value. For example,
            // progress 0.5 gives 4000; if the initial ramp has left the bar at 3000, the bar moves
            // to 4000, but 0.35 gives 2500, below 3000, so the bar stays put.
            float targetProgress = progress * 10000 - 1000;
            if (targetProgress > uploadProgressBar.getProgress()) {
                // Ending the previous animator first stops it from writing its own values over the
                // setProgress below.
                if (progressAnimator != null) {
                    progressAnimator.end();
                    progressAnimator = null;
                }
                // The two-argument setProgress that animates the change exists only from API 24;
                // older devices jump straight to the value.
                if (Build.VERSION.SDK_INT >= 24) {
                    uploadProgressBar.setProgress(Math.round(targetProgress), true);
                }
                else {
                    uploadProgressBar.setProgress(Math.round(targetProgress));
                }
            }
            // Each accepted update restarts the full 60-second window, so the timeout fires only
            // after 60 s with no forward progress.
            timeoutHandler.removeCallbacks(timeoutTask);
            timeoutHandler.postDelayed(timeoutTask, 60000);
        }
    }

    final void showResultAnimation(final boolean isSuccess, final Runnable onComplete) {
        if ((this.getActivity()) == null) {
            return;
        }
        final int backgroundImage;
        // For both success and failure, a non-zero image from the override customization wins;
        // otherwise the current customization's image is used, and 0 there means the built-in
        // vector drawables.
        if (isSuccess) {
            if (ZoomSDK.hasOverrideCustomization()) {
                backgroundImage = (ZoomSDK.overrideCustomization.resultScreenCustomization.resultAnimationSuccessBackgroundImage != 0) ?
                        ZoomSDK.overrideCustomization.resultScreenCustomization.resultAnimationSuccessBackgroundImage :
                        ZoomSDK.currentCustomization.resultScreenCustomization.resultAnimationSuccessBackgroundImage;
            } else {
                backgroundImage = ZoomSDK.currentCustomization.resultScreenCustomization.resultAnimationSuccessBackgroundImage;
            }

        }
        else if (ZoomSDK.hasOverrideCustomization()) {
            backgroundImage = (ZoomSDK.overrideCustomization.resultScreenCustomization.resultAnimationUnsuccessBackgroundImage != 0) ?
                    ZoomSDK.overrideCustomization.resultScreenCustomization.resultAnimationUnsuccessBackgroundImage :
                    ZoomSDK.currentCustomization.resultScreenCustomization.resultAnimationUnsuccessBackgroundImage;
        } else {
            backgroundImage = ZoomSDK.currentCustomization.resultScreenCustomization.resultAnimationUnsuccessBackgroundImage;
        }
        final boolean hasImage = backgroundImage != 0;
        // A custom image drops the tint set in onCreateView, so the image shows its own colors.
        if (hasImage) {
            this.resultAnimationBackground.setImageDrawable(null);
            this.resultAnimationBackground.clearColorFilter();
            this.resultAnimationBackground.invalidate();
        }
        this.getActivity().runOnUiThread(new FragmentRunnable(this) {
            @Override
            public void onFragmentAttached() {
                zoomResultLayout.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (hasImage) {
                        resultAnimationBackground.setImageResource(backgroundImage);
                        // The zero-duration animation snaps the view to alpha 0 first, so the
                        // 1-second fade that follows always starts from fully transparent.
                        resultAnimationBackground.animate().alpha(0).scaleX(1).scaleY(1).setDuration(0).setStartDelay(0).start();
                        resultAnimationBackground.animate().alpha(1).scaleX(1).scaleY(1).setDuration(1000).setStartDelay(0).setInterpolator(new DecelerateInterpolator());
                    }
                    else {
                        AnimatedVectorDrawableCompat avd_background = AnimatedVectorDrawableCompat.create(ResultFragment.this.getActivity(), R.drawable.zoom_animated_result_background);
                        assert avd_background != null;
                        // mutate gives each run its own animation state, so restarting the result
                        // screen does not share progress with an earlier drawable.
                        avd_background = (AnimatedVectorDrawableCompat) avd_background.mutate();
                        resultAnimationBackground.setImageDrawable(avd_background);
                        ((AnimatedVectorDrawableCompat) resultAnimationBackground.getDrawable()).start();
                    }
                    // The foreground is always the built-in animated check or cross, chosen by
                    // isSuccess, whether or not a custom background image is set.
                    AnimatedVectorDrawableCompat avd_foreground = AnimatedVectorDrawableCompat.create(ResultFragment.this.getActivity(), isSuccess ? R.drawable.zoom_animated_success_foreground : R.drawable.zoom_animated_unsuccess_foreground);
                    assert avd_foreground != null;
                    avd_foreground = (AnimatedVectorDrawableCompat) avd_foreground.mutate();
                    resultAnimationForeground.setImageDrawable(avd_foreground);
                    ((AnimatedVectorDrawableCompat) resultAnimationForeground.getDrawable()).start();
                }
                else {
                    // Before API 21 the static vector drawables are used, and the background and
                    // foreground are scaled up from 0.5 with an overshoot for a comparable pop-in
                    // effect.
                    if (hasImage) {
                        resultAnimationBackground.setImageResource(backgroundImage);
                    }
                    else {
                        resultAnimationBackground.setImageResource(R.drawable.zoom_static_result_background_vector_drawable);
                    }
                    resultAnimationForeground.setImageDrawable(null);
                    resultAnimationForeground.setImageResource(isSuccess ? R.drawable.zoom_static_success_foreground_vector_drawable : R.drawable.zoom_static_unsuccess_foreground_vector_drawable);
                    resultAnimationBackground.animate().alpha(0).scaleX(0.5f).scaleY(0.5f).setDuration(0).setStartDelay(0).start();
                    resultAnimationBackground.animate().alpha(1).scaleX(1).scaleY(1).setDuration(1000).setStartDelay(0).setInterpolator(new OvershootInterpolator()).start();
                    resultAnimationForeground.animate().alpha(0).scaleX(0.5f).scaleY(0.5f).setDuration(0).setStartDelay(0).start();
                    resultAnimationForeground.animate().alpha(1).scaleX(1).scaleY(1).setDuration(1000).setStartDelay(0).setInterpolator(new OvershootInterpolator()).start();
                }
                // Both crossfades start from each layout's current alpha, so a half-faded view
                // resumes without a jump.
                final ObjectAnimator progressOut = ObjectAnimator.ofFloat(progressBarLayout, "alpha", progressBarLayout.getAlpha(), 0F);
                final ObjectAnimator resultIn = ObjectAnimator.ofFloat(zoomResultLayout, "alpha", zoomResultLayout.getAlpha(), 1F);
                resultIn.setDuration(800);
                progressOut.setDuration(800);
                progressOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The result text fades in only after the progress layout has gone, so the
                        // two messages never show at once.
                        resultTextView.animate().alpha(1).setDuration(500).setStartDelay(0).start();
                        // The Handler is created inside the animator callback, so it uses that
                        // thread's looper; onComplete runs 2000 ms after the text starts to
                        // appear.
                        new Handler().postDelayed(new FragmentRunnable(ResultFragment.this) {
                            @Override
                            public void onFragmentAttached() {
                                onComplete.run();
                            }
                        }, 2000);
                    }
                });
                resultIn.start();
                progressOut.start();
            }
        });
    }

    static {
        // Handler() binds to the looper of the thread that first loads this class, which must have
        // a looper; all timeout posts then run on that thread.
        timeoutHandler = new Handler();
    }

    public ResultFragment() {
        // Notifies the host activity when no upload progress arrives within the timeout.
        timeoutTask = new FragmentRunnable(this) {
            @Override
            public void onFragmentAttached() {
                // The host activity must implement CameraHost, or this cast throws when the
                // timeout fires; a detached fragment does nothing.
                CameraHost activity = (CameraHost) ResultFragment.this.getActivity();
                if (activity != null) {
                    activity.onUploadTimeout();
                }
            }
        };
    }
}
