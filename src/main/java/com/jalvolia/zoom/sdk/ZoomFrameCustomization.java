package com.jalvolia.zoom.sdk;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * This class contains white label customization options affecting the Zoom frame system
 */
public final class ZoomFrameCustomization {
    @ColorInt
    public int borderColor = Color.parseColor("#417FB2");
    @ColorInt
    public int backgroundColor = Color.WHITE;
    public float sizeRatio = -1f;
    public int borderWidth = -1;
    public int topMargin = -1;
    public int cornerRadius = -1;
    public int elevation = 0;
}
