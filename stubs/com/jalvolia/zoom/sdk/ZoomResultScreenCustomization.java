// Stand-in for the Zoom (FaceTec) SDK's public API (com.jalvolia.zoom.sdk, not in the tree and not served; a native SDK):
// the look of the result screen.
package com.jalvolia.zoom.sdk;

import android.graphics.Typeface;

public final class ZoomResultScreenCustomization {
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
    public int messageTextSize;
    public float messageTextSpacing;
    public int resultAnimationUnsuccessBackgroundImage;
    public int customActivityIndicatorImage;
}
