/*
 * Shows face-positioning guidance text inside a styled container and swaps it with a cross-fade.
 * setupLayout must run before the other methods: it finds the text and container views, applies
 * the customization's font, color, size, padding and elevation, and builds the 400 ms fade-out and
 * fade-in animators. setFeedbackType maps each TypeEnum to a string resource and calls
 * showFeedbackText, which starts the fade-out. The shared listener replaces the text when the
 * fade-out ends and then starts the fade-in. isChangingText, cleared 800 ms later, drops any
 * request that arrives during a transition, and startPulseAnimation adds a repeating scale only
 * for the move-closer messages.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

class FeedbackView extends LinearLayout {
    /**
     * Set in setupLayout; FeedbackFadeInRunnable reads its height to decide how far above its
     * resting place the view starts.
     */
    View containerView;
    private AutoSizeTextView feedbackText;
    private final AnimatorListenerAdapter fadeOutListener;
    private Animation pulseAnimation;
    private Animator fadeOutAnimator = null;
    private Animator fadeInAnimator = null;
    /**
     * Starts as FACE_NOT_FOUND, so a first setFeedbackType(FACE_NOT_FOUND) counts as no change and
     * shows nothing.
     */
    private TypeEnum currentType = TypeEnum.FACE_NOT_FOUND;
    /**
     * 0 means no message has been chosen yet. The next resource id is compared against it so the
     * same message is not faded in again.
     */
    private int currentTextResId = 0;
    /**
     * True from the start of a change until 800 ms later. While it is set, both setFeedbackType
     * and showFeedbackText drop requests rather than queue them.
     */
    private boolean isChangingText = false;

    public FeedbackView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Once the old text has faded out, swap in the new text and fade it back in
        this.fadeOutListener = new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                // currentTextResId was set before the fade-out began, so the text shown is always
                // the request that was accepted.
                FeedbackView.this.feedbackText.setText(FeedbackView.this.getResources().getString(FeedbackView.this.currentTextResId));
                FeedbackView.this.fadeInAnimator.start();
            }
        };
    }

    final void setupLayout() {
        // INVISIBLE (4) keeps the view's space in the layout while hiding it until something such
        // as FeedbackFadeInRunnable reveals it.
        setVisibility(4);
        AutoSizeTextView autoSizeTextView = (AutoSizeTextView) findViewById(R.id.zoomFeedbackText);
        this.feedbackText = autoSizeTextView;
        autoSizeTextView.setTypeface(ZoomSDK.currentCustomization.feedbackCustomization.textFont);
        ColorStyler.applyTextColor(this.feedbackText);
        // setLetterSpacing exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            this.feedbackText.setLetterSpacing(ZoomSDK.currentCustomization.feedbackCustomization.textSpacing);
        }
        AutoSizeTextView autoSizeTextView2 = this.feedbackText;
        float f = ZoomSDK.currentCustomization.feedbackCustomization.textSize;
        // Scales against a 16:9 screen. For example, an aspect ratio of 2.0 gives 2.0 / 1.7778 =
        // 1.125.
        float aspectScale = CaptureSettings.getScreenAspectRatio() / 1.7777778f;
        float f2 = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Unit 2 is sp. The size is the configured size × (screen width px / dpToPx(340)) × aspect
        // factor × sizeRatio. For example, size 20 with a width quotient of 1.0588, a 16:9 screen
        // and ratio 1 gives about 21.2 sp.
        autoSizeTextView2.setTextSize(2, f * (f2 / DimensionUtils.dpToPx(340) * aspectScale) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        GradientDrawable createGradientDrawable = ColorStyler.createGradientDrawable(getContext());
        View findViewById = findViewById(R.id.zoomFeedbackContainer);
        this.containerView = findViewById;
        findViewById.setBackground(createGradientDrawable);
        // Below API 21 this whole block is skipped, so padding, elevation and outline stay as
        // inflated.
        if (Build.VERSION.SDK_INT >= 21) {
            float basePadding = DimensionUtils.dpToPx(20);
            float aspectScale2 = CaptureSettings.getScreenAspectRatio() / 1.7777778f;
            float f3 = Resources.getSystem().getDisplayMetrics().widthPixels;
            // The same width, aspect and sizeRatio scaling as the text, applied to a base of
            // dpToPx(20) and truncated to whole pixels.
            int i = (int) (basePadding * (f3 / DimensionUtils.dpToPx(340) * aspectScale2) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
            // The bottom padding is 1.5 times the others. For example, i = 24 gives 24 px on three
            // sides and 36 px at the bottom.
            setPadding(i, i, i, (int) (i * 1.5d));
            this.containerView.setElevation(DimensionUtils.dpToPx(ZoomSDK.currentCustomization.feedbackCustomization.elevation));
            // The elevation shadow follows the background drawable's outline. With clipping off,
            // children are not cut to that shape.
            this.containerView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            this.containerView.setClipToOutline(false);
            this.containerView.requestLayout();
        }
        // The fade-out's end fires fadeOutListener, which chains the fade-in, so one text change
        // lasts 800 ms in total. This matches the delay that clears isChangingText.
        Animator ofFloat = ObjectAnimator.ofFloat(this.feedbackText, View.ALPHA, 0.0f);
        this.fadeOutAnimator = ofFloat;
        ofFloat.setDuration(400L);
        this.fadeOutAnimator.addListener(this.fadeOutListener);
        Animator ofFloat2 = ObjectAnimator.ofFloat(this.feedbackText, View.ALPHA, 1.0f);
        this.fadeInAnimator = ofFloat2;
        ofFloat2.setDuration(400L);
        // The indicator size from ColorStyler, scaled by sizeRatio. Its height becomes the text
        // view's height.
        float indicatorHeight = DimensionUtils.dpToPx(ColorStyler.getIndicatorSize().height) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio;
        float indicatorWidth = DimensionUtils.dpToPx(ColorStyler.getIndicatorSize().width) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio;
        // At least twice the height, but never wider than the indicator
        float feedbackWidth = Math.min(Math.max(2.0f * indicatorHeight, (ZoomSDK.currentCustomization.feedbackCustomization.relativeWidth == -1.0f ? 1.0f : ZoomSDK.currentCustomization.feedbackCustomization.relativeWidth) * indicatorWidth), indicatorWidth);
        this.feedbackText.getLayoutParams().height = (int) indicatorHeight;
        this.feedbackText.getLayoutParams().width = (int) feedbackWidth;
        this.feedbackText.requestLayout();
    }

    public final void startPulseAnimation() {
        int i = this.currentTextResId;
        // Only the two move-closer messages pulse; every other message stays still.
        if (i == R.string.zoom_feedback_move_phone_closer || i == R.string.zoom_feedback_move_phone_even_closer) {
            // Scales from 1.0 to 1.15 about the view's centre (relative-to-self 0.5). Reverse mode
            // with an infinite count makes it grow and shrink every 800 ms until showFeedbackText
            // cancels it.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f, 1, 0.5f, 1, 0.5f);
            this.pulseAnimation = scaleAnimation;
            scaleAnimation.setDuration(800L);
            this.pulseAnimation.setRepeatMode(2);
            this.pulseAnimation.setRepeatCount(-1);
            this.feedbackText.startAnimation(this.pulseAnimation);
        }
    }

    public final void setFeedbackType(TypeEnum typeEnum) {
        // A repeated type or a change already in progress leaves everything as it is. currentType
        // is stored before the mapping, so a type with no branch is still recorded but shows no
        // text.
        if (typeEnum != this.currentType && !this.isChangingText) {
            this.currentType = typeEnum;
            if (typeEnum == TypeEnum.HOLD_STEADY) {
                showFeedbackText(R.string.zoom_feedback_hold_steady);
                return;
            }
            if (typeEnum == TypeEnum.MOVE_FACE_CLOSER) {
                showFeedbackText(R.string.zoom_feedback_move_phone_closer);
                return;
            }
            if (typeEnum == TypeEnum.MOVE_FACE_EVEN_CLOSER) {
                showFeedbackText(R.string.zoom_feedback_move_phone_even_closer);
                return;
            }
            if (typeEnum == TypeEnum.MOVE_FACE_FURTHER_AWAY) {
                showFeedbackText(R.string.zoom_feedback_move_phone_away);
                return;
            }
            // All four off-centre directions share one message, as do the two rotation cases.
            // Switching between them updates currentType, but showFeedbackText skips the repeated
            // resource id.
            if (typeEnum == TypeEnum.FACE_CENTERED_TOO_FAR_TOP) {
                showFeedbackText(R.string.zoom_feedback_center_face);
                return;
            }
            if (typeEnum == TypeEnum.FACE_CENTERED_TOO_FAR_BOTTOM) {
                showFeedbackText(R.string.zoom_feedback_center_face);
                return;
            }
            if (typeEnum == TypeEnum.FACE_CENTERED_TOO_FAR_LEFT) {
                showFeedbackText(R.string.zoom_feedback_center_face);
                return;
            }
            if (typeEnum == TypeEnum.FACE_CENTERED_TOO_FAR_RIGHT) {
                showFeedbackText(R.string.zoom_feedback_center_face);
                return;
            }
            if (typeEnum == TypeEnum.MOVE_FACE_AWAY_A_LITTLE) {
                showFeedbackText(R.string.zoom_feedback_move_phone_away);
                return;
            }
            if (typeEnum == TypeEnum.FACE_ROTATED_TOO_FAR_LEFT) {
                showFeedbackText(R.string.zoom_feedback_face_not_upright);
                return;
            }
            if (typeEnum == TypeEnum.FACE_ROTATED_TOO_FAR_RIGHT) {
                showFeedbackText(R.string.zoom_feedback_face_not_upright);
                return;
            }
            if (typeEnum == TypeEnum.FACE_NOT_FOUND) {
                showFeedbackText(R.string.zoom_feedback_face_not_found);
                return;
            }
            if (typeEnum == TypeEnum.MOVE_PHONE_TO_EYE_LEVEL) {
                showFeedbackText(R.string.zoom_feedback_move_phone_to_eye_level);
            } else if (typeEnum == TypeEnum.FACE_NOT_LOOKING_STRAIGHT_AHEAD) {
                showFeedbackText(R.string.zoom_feedback_face_not_looking_straight_ahead);
            } else if (typeEnum == TypeEnum.USE_EVEN_LIGHTING) {
                showFeedbackText(R.string.zoom_feedback_use_even_lighting);
            }
        }
    }

    private void showFeedbackText(int i) {
        // Requests during a transition are dropped, as is a request for the message already shown.
        if (this.isChangingText || i == this.currentTextResId) {
            return;
        }
        this.currentTextResId = i;
        this.isChangingText = true;
        // The text itself changes in fadeOutListener once this 400 ms fade ends.
        this.fadeOutAnimator.start();
        Animation animation = this.pulseAnimation;
        // Any running pulse is stopped and the scale reset to 1, so the next message starts at
        // normal size.
        if (animation != null) {
            animation.cancel();
            this.pulseAnimation = null;
            this.feedbackText.setScaleX(1.0f);
            this.feedbackText.setScaleY(1.0f);
        }
        // Block further text changes until the transition has finished
        postDelayed(new Runnable() {
            @Override
            public final void run() {
                FeedbackView.this.isChangingText = false;
            }
        }, 800L);
    }
}
