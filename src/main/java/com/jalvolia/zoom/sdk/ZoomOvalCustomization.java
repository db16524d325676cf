package com.jalvolia.zoom.sdk;

import android.graphics.Color;

/*
You can use this class to change the look and feel of the ZoOm Oval
*/
public final class ZoomOvalCustomization {

    public int strokeColor;
    public int progressColor1;
    public int progressColor2;
    public int strokeWidth;
    public int progressStrokeWidth;
    public int progressRadialOffset;

    public ZoomOvalCustomization() {
        // The progress colors below use the same RGB with an added alpha byte, B3, so they draw
        // partly transparent.
        strokeColor = Color.parseColor("#417FB2");
        progressColor1 = Color.parseColor("#B3417FB2");
        progressColor2 = Color.parseColor("#B3417FB2");
        // -1 is kept for the three size fields as the default value.
        strokeWidth = -1;
        progressStrokeWidth = -1;
        progressRadialOffset = -1;
    }
}
