// Stand-in for the Zoom (FaceTec) SDK's public API (com.jalvolia.zoom.sdk, not in the tree and not served; a native SDK):
// the look of the liveness screens: colours, sizes, fonts and images, in public fields as the SDK has them.
package com.jalvolia.zoom.sdk;

import android.graphics.Typeface;

public class ZoomCustomization {
    public static String overrideResultScreenSuccessMessage;

    public OverlayCustomization overlayCustomization = new OverlayCustomization();
    public FrameCustomization frameCustomization = new FrameCustomization();
    public OvalCustomization ovalCustomization = new OvalCustomization();
    public GuidanceCustomization guidanceCustomization = new GuidanceCustomization();
    public ResultScreenCustomization resultScreenCustomization = new ResultScreenCustomization();
    public FeedbackCustomization feedbackCustomization = new FeedbackCustomization();
    public ZoomCancelButtonCustomization cancelButtonCustomization = new ZoomCancelButtonCustomization();

    public static class OverlayCustomization {
        public int backgroundColor;
        public boolean showBrandingImage = true;
        public int brandingImage;
    }

    public static class FrameCustomization {
        public int backgroundColor;
        public int borderColor;
        public int borderWidth;
        public int cornerRadius;
        public int elevation;
    }

    public static class OvalCustomization {
        public int strokeColor;
        public int progressColor1;
        public int progressColor2;
    }

    public static class GuidanceCustomization {
        public int backgroundColors;
        public int foregroundColor;
        public int headerTextSize;
        public int subtextTextSize;
        public int buttonTextSize;
        public Typeface headerFont;
        public Typeface subtextFont;
        public int buttonTextNormalColor;
        public int buttonBackgroundNormalColor;
        public int buttonTextHighlightColor;
        public int buttonBackgroundHighlightColor;
        public int buttonTextDisabledColor;
        public int buttonBackgroundDisabledColor;
        public int buttonBorderColor;
        public int buttonBorderWidth;
        public int buttonCornerRadius;
        public float buttonRelativeWidth = 1.0f;
        public int readyScreenOvalFillColor;
        public int readyScreenTextBackgroundColor;
        public int readyScreenTextBackgroundCornerRadius;
        public int retryScreenImageBorderColor;
        public int retryScreenImageBorderWidth;
        public int retryScreenImageCornerRadius;
        public int retryScreenOvalStrokeColor;
        public int retryScreenSlideshowInterval;
        public boolean enableRetryScreenSlideshowShuffle;
        public boolean enableRetryScreenBulletedInstructions;
    }

    public static class ResultScreenCustomization {
        public int backgroundColors;
        public int foregroundColor;
        public int activityIndicatorColor;
        public int customActivityIndicatorRotationInterval;
        public int resultAnimationBackgroundColor;
        public int resultAnimationForegroundColor;
        public int resultAnimationSuccessBackgroundImage;
        public boolean showUploadProgressBar;
        public int uploadProgressTrackColor;
        public int uploadProgressFillColor;
        public Typeface messageFont;
    }

    public static class FeedbackCustomization {
        public int backgroundColors;
        public int textColor;
        public int cornerRadius;
        public float relativeWidth = 1.0f;
        public Typeface textFont;
    }
}
