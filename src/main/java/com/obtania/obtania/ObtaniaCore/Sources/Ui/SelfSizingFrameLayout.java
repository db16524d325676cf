/*
 * Makes a frame layout take one side from the parent's measure spec and derive the other side from
 * a ratio, then measures its children against both sides as exact sizes. The ratio and the driving
 * side come from the styled attributes, and setRatio can change the ratio later and trigger a
 * fresh measure.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obtania.obtania.R;

public class SelfSizingFrameLayout extends FrameLayout {
    private float ratio = 1.0f;
    private float lastRatio = 0.0f;

    private boolean focusOnHeight = false;

    public SelfSizingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public SelfSizingFrameLayout(Context context) {
        this(context, null, 0);
    }

    public SelfSizingFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styleable by raw position: index 0 is the ratio (default 1) and index 1 says
     * whether height drives width. Without attributes the ratio stays 1 and width drives.
     */
    private void init(AttributeSet attrs, int defaultStyle) {
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SelfSizingFrameLayout, defaultStyle, 0);
        ratio = a.getFloat(0, 1.0f);
        focusOnHeight = a.getBoolean(1, false);

        a.recycle();
    }

    public void setRatio(float ratio) {
        // Compares with the current ratio, so a repeated value skips the
        // relayout.
        if (ratio == this.ratio) {
            return;
        }

        this.ratio = ratio;
        requestLayout();
        invalidate();
    }

    /**
     * A ratio of zero or less falls back to ordinary measuring. Example: a 400 px width spec with
     * ratio 0.5 gives a 200 px height. With focusOnHeight set, a 300 px height and ratio 2 give a
     * 600 px width. The int cast drops any fraction.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        lastRatio = ratio;

        if (ratio <= 0.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);


        if (focusOnHeight) {
            width = (int) ((float) height * ratio);
        } else {
            height = (int) ((float) width * ratio);
        }

        super.onMeasure(
        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
