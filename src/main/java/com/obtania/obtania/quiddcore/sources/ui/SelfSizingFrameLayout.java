/*
 * Measures a frame layout to a fixed aspect ratio read from XML. By default the height becomes
 * width times ratio; with focusOnHeight the width becomes height times ratio. Both results are
 * passed on as EXACTLY specs, so a width of 300 with ratio 1.5 yields 300x450. A ratio of zero or
 * less falls back to normal measuring.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obtania.obtania.R;

/**
 * Custom Frame Layout that resizes based on specific aspect ratio
 */
@SuppressWarnings({"unused"})
public class SelfSizingFrameLayout extends FrameLayout {

    // Defaults to 1, a square.
    private float ratio = 1;
    // Holds the ratio used in the last measure; setRatio compares with the stored ratio instead.
    private float lastRatio = 0;
    private boolean focusOnHeight = false;

    public SelfSizingFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfSizingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // A view built without attributes keeps the defaults.
        if (attrs == null) { return; }
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SelfSizingFrameLayout, defStyle, 0);

        ratio = array.getFloat(R.styleable.SelfSizingFrameLayout_aspectRatio, 1);
        focusOnHeight = array.getBoolean(R.styleable.SelfSizingFrameLayout_focusOnHeight, false);

        // Returns the TypedArray to the framework; its values must be read before this.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        lastRatio = ratio;
        if (lastRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            return;
        }

        // getSize ignores the spec mode, so an UNSPECIFIED width of 0 yields a height of 0 as
        // well.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (focusOnHeight) {
            width = (int) (height * ratio);
        } else {
            height = (int) (width * ratio);
        }

        // EXACTLY forces the derived size on the frame and its match_parent children.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setRatio(float ratio) {
        // Compared with the stored ratio, so a repeated value skips the relayout.
        if (ratio == this.ratio) {
            return;
        }

        this.ratio = ratio;

        // requestLayout is needed because the ratio only takes effect in onMeasure.
        requestLayout();
        invalidate();
    }
}
