/*
 * Forces a relative layout into a set proportion by taking one side from the measure spec,
 * deriving the other from the ratio, and measuring the children against both as exact sizes. The
 * ratio and the driving side are read from attributes, and setRatio can replace the ratio later,
 * which requests a new measure and redraw.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obtania.obtania.R;

public class SelfSizingRelativeLayout extends RelativeLayout {
    private float ratio = 1.0f;
    private float lastRatio = 0.0f;

    private boolean focusOnHeight = false;

    public SelfSizingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public SelfSizingRelativeLayout(Context context) {
        this(context, null);
    }

    public SelfSizingRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Without attributes the ratio stays 1 and width drives. Otherwise the raw styleable index 0
     * supplies the ratio and index 1 the focusOnHeight flag.
     */
    private void init(AttributeSet attrs, int defaultStyle) {
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SelfSizingRelativeLayout, defaultStyle, 0);
        ratio = a.getFloat(0, 1.0f);
        focusOnHeight = a.getBoolean(1, false);

        a.recycle();
    }

    public void setRatio(float ratio) {
        // Skips the relayout when the value matches the current ratio.
        if (ratio == this.ratio) {
            return;
        }

        this.ratio = ratio;
        requestLayout();
        invalidate();
    }

    /**
     * Ratios of zero or below measure as a plain relative layout. Example: a 600 px width with
     * ratio 0.25 makes a 150 px height. With focusOnHeight, a 200 px height and ratio 3 make a 600
     * px width. Fractions are truncated by the int cast.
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

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
