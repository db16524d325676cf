/*
 * Android SurfaceView whose measured width comes from the parent's measure spec and whose height,
 * once a width:height ratio is set, is derived from that width. setAspectRatio stores the ratio
 * and requests layout, so onMeasure applies it on the next pass.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

final class AspectRatioSurfaceView extends SurfaceView {
    private int ratioHeight;
    private int ratioWidth;

    public AspectRatioSurfaceView(Context context) {
        this(context, (AttributeSet) null);
    }

    public AspectRatioSurfaceView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AspectRatioSurfaceView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.ratioWidth = 0;
        this.ratioHeight = 0;
    }

    /**
     * Zero in either value switches the ratio off. requestLayout makes the new ratio apply on the
     * next measure pass.
     */
    public final void setAspectRatio(int i, int i2) {
        if (i < 0 || i2 < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        this.ratioWidth = i;
        this.ratioHeight = i2;
        requestLayout();
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        int i3 = this.ratioWidth;
        // With no ratio set, the view takes the spec sizes exactly as given.
        if (i3 == 0 || this.ratioHeight == 0) {
            setMeasuredDimension(size, size2);
        } else {
            // Integer division truncates. Ratio 4:3 at width 1080 gives 3*1080/4 = 810.
            setMeasuredDimension(size, (this.ratioHeight * size) / i3);
        }
    }
}
