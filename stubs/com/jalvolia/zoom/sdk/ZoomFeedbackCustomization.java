// Stand-in for the Zoom (FaceTec) SDK's public API (com.jalvolia.zoom.sdk, not in the tree and not served; a native SDK):
// the look of the feedback bar.
package com.jalvolia.zoom.sdk;

import android.graphics.Typeface;

public final class ZoomFeedbackCustomization {
    public int backgroundColors;
    public int textColor;
    public int cornerRadius;
    public float relativeWidth = 1.0f;
    public Typeface textFont;
    public int textSize;
    public float textSpacing;
    public int elevation;
    // -1: the bar sits at its default place under the frame top.
    public int topMargin = -1;
    // null: the bar takes its default height (60) and the width of the frame.
    public ZoomSize size;
}
