// Stand-in for the Zoom (FaceTec) SDK's public API (com.jalvolia.zoom.sdk, not in the tree and not served; a native SDK):
// the look of the guidance screens.
package com.jalvolia.zoom.sdk;

import android.graphics.Typeface;

public final class ZoomGuidanceCustomization {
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
    public float headerTextSpacing;
    public float subtextTextSpacing;
    public Typeface buttonFont;
    public float buttonTextSpacing;
    public int cameraPermissionsScreenImage;
    public int retryScreenIdealZoomImage;
    public int[] retryScreenSlideshowImages = new int[0];
    public ZoomGuidanceImagesCustomization imageOverrides = new ZoomGuidanceImagesCustomization();
}
